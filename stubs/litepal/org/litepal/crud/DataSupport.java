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

    public synchronized boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value.toString());
                }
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

    /** isEager would load associations; this stand-in keeps none. */
    public static synchronized <T> T findFirst(Class<T> cls, boolean isEager) {
        Cursor cursor = db(cls).query(table(cls), null, null, null, null, null, "id", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T item = cls.newInstance();
            List<Field> fields = columns(cls);
            Field id = field(cls, "id");
            if (id != null) {
                fields.add(id);
            }
            for (Field field : fields) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(item, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(item, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(item, cursor.getLong(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(item, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(item, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(item, cursor.getDouble(index));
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
        return conditions != null && conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] args(String[] conditions) {
        return conditions != null && conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    private static Field field(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /** The stored fields: non-static, non-transient, of a plain type, without the id. */
    private static List<Field> columns(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(field.getType()) == null
                        || "id".equalsIgnoreCase(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        } else if (type.isPrimitive() || type == Integer.class || type == Long.class || type == Short.class
                || type == Boolean.class) {
            return type == char.class || type == byte.class ? null : "INTEGER";
        }
        return null;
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
