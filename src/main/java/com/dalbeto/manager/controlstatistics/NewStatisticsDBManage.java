package com.dalbeto.manager.controlstatistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalbeto.base.App;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 统计数据库：每条统计记录一行（点击、频道浏览、广告）。 */
public class NewStatisticsDBManage {

    private static final String TABLE = "statistics";
    private static final String[] COLUMNS = {"type", "item_id", "name", "time", "action", "extra"};
    private static NewStatisticsDBManage manager;
    private long mReadUpTo;

    public static NewStatisticsDBManage getInstance() {
        if (manager == null) {
            manager = new NewStatisticsDBManage();
        }
        return manager;
    }

    private SQLiteDatabase open() {
        return new DBHelper(App.getContext()).getWritableDatabase();
    }

    public synchronized void insert(String type, String itemId, String name, String time, String action,
            String extra) {
        String[] values = {type, itemId, name, time, action, extra};
        ContentValues cv = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            cv.put(COLUMNS[i], values[i]);
        }
        SQLiteDatabase db = open();
        db.insert(TABLE, null, cv);
        db.close();
    }

    public synchronized int getCount() {
        SQLiteDatabase db = open();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        db.close();
        return count;
    }

    public synchronized List<Map<String, String>> getAll() {
        List<Map<String, String>> list = new ArrayList<>();
        SQLiteDatabase db = open();
        Cursor max = db.rawQuery("SELECT MAX(_id) FROM " + TABLE, null);
        mReadUpTo = max.moveToFirst() ? max.getLong(0) : 0;
        max.close();
        Cursor cursor = db.query(TABLE, COLUMNS, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < COLUMNS.length; i++) {
                row.put(COLUMNS[i], cursor.getString(i));
            }
            list.add(row);
        }
        cursor.close();
        db.close();
        return list;
    }

    /** 上传成功后删除已读出上传的统计数据（getAll 之后记下的留到下次） */
    public synchronized void setEmpty() {
        SQLiteDatabase db = open();
        db.delete(TABLE, "_id <= ?", new String[] {String.valueOf(mReadUpTo)});
        db.close();
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, "statistics.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, item_id TEXT,"
                    + " name TEXT, time TEXT, action TEXT, extra TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
