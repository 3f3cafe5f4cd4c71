package com.dalbeto.manager.datacounts;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalbeto.base.App;
import com.dalbeto.entry.DataCount;

import java.util.List;

/** 实时数据（点赞、评论、阅读数）的本地库，一个 id（articleId_type）一行。 */
public class DataCountsDBManager {

	private static final String TABLE = "datacounts";
	private static DataCountsDBManager manager;

	public static DataCountsDBManager getInstance() {
		if (manager == null) {
			manager = new DataCountsDBManager();
		}
		return manager;
	}

	private SQLiteDatabase open() {
		return new DBHelper(App.getContext()).getWritableDatabase();
	}

	/** 保存（同 id 覆盖） */
	public synchronized void saveDataCountsToDB(List<DataCount> counts) {
		SQLiteDatabase db = open();
		db.beginTransaction();
		try {
			for (DataCount count : counts) {
				ContentValues cv = new ContentValues();
				cv.put("id", count.getId());
				cv.put(DataCount.TYPE_LIKE, count.getLikes_count());
				cv.put("comment_count", count.getComment_count());
				cv.put("read_count", count.getRead_count());
				db.insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/** Sets one count (column DataCount.TYPE_LIKE, ...) of an id, keeping its other counts. */
	public synchronized void saveCount(String id, String column, String value) {
		SQLiteDatabase db = open();
		try {
			ContentValues cv = new ContentValues();
			cv.put(column, value);
			if (db.update(TABLE, cv, "id=?", new String[] { id }) == 0) {
				cv.put("id", id);
				db.insert(TABLE, null, cv);
			}
		} finally {
			db.close();
		}
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, "datacounts.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, likes_count TEXT, comment_count TEXT,"
					+ " read_count TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
