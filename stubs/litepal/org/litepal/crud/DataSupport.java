// Stand-in for LitePal's DataSupport: save, deleteAll, findFirst and updateAll on Android's SQLite, a table per class from its fields.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

    private static SQLiteOpenHelper sHelper;
    private static Context sOpenedFor;
    private static final Set<String> sTables = new HashSet<>();

    /**
     * Always inserts a new row and never stores the generated id on the object, so saving twice
     * gives two rows; LitePal instead updates an object that was already saved.
     */
    public synchronized boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        return db(getClass()).insert(table(getClass()), null, values) != -1;
    }

    public static synchronized int deleteAll(Class<?> cls, String... conditions) {
        return db(cls).delete(table(cls), where(conditions), args(conditions));
    }

    public static synchronized int updateAll(Class<?> cls, ContentValues values, String... conditions) {
        return db(cls).update(table(cls), values, where(conditions), args(conditions));
    }

    /**
     * isEager is ignored here; LitePal loads associated models when it is true.
     */
    public static synchronized <T> T findFirst(Class<T> cls, boolean isEager) {
        Cursor cursor = db(cls).query(table(cls), null, null, null, null, null, "id", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T item = cls.newInstance();
            for (Field field : columns(cls)) {
                int index = cursor.getColumnIndex(field.getName());
                if (!cursor.isNull(index)) {
                    field.set(item, field.getType() == String.class ? cursor.getString(index) : cursor.getInt(index));
                }
            }
            return item;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
    }

    private static String table(Class<?> cls) {
        return cls.getSimpleName().toLowerCase();
    }

    private static String where(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    /** The stored fields: non-static, non-transient String and int fields. */
    private static List<Field> columns(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    /**
     * Only String and int map to columns here; LitePal also stores other field types such as long,
     * boolean and Date.
     */
    private static String sqlType(Class<?> type) {
        return type == String.class ? "TEXT" : type == int.class ? "INTEGER" : null;
    }

    private static SQLiteDatabase db(Class<?> cls) {
        Context context = LitePalApplication.getContext();
        if (sHelper == null || sOpenedFor != context) {
            sOpenedFor = context;
            sTables.clear();
            sHelper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        String table = table(cls);
        if (!sTables.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(cls)) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
            sTables.add(table);
        }
        return db;
    }
}
