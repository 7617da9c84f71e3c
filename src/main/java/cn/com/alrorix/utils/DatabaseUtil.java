/*
 * Wraps one shared SQLiteDatabase, opened through a private SQLiteOpenHelper, and offers create,
 * insert, delete, update and raw query calls on it. getInstance builds the instance and opens the
 * database in init, and every other method then works on mDb. Tables are made on demand rather
 * than at creation, one per room or user id, each named with a leading T. The upgrade step uses
 * that same prefix to drop them all. Each operation catches its own exceptions and reports failure
 * as false, 0 or null.
 */
package cn.com.alrorix.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库操作类 添加一些简单的方法 根据需要添加方法的其他参数 如排序、分组、事物..
 */
public class DatabaseUtil {

	private SQLiteDatabase mDb;

	private DatabaseHelper mDbHelper;

	private static Context mCtx = null;

	private static DatabaseUtil instance = null;

	/**
	 * The instance is tied to one Context by reference, so a different Context object closes the
	 * old helper and opens a new one. The boolean from init is ignored, so a failed open still
	 * returns an instance.
	 */
	public static DatabaseUtil getInstance(Context ctx) {
		if (instance == null) {
			instance = new DatabaseUtil(ctx);
			instance.init();
		} else {
			if (ctx != mCtx) {
				instance.close();
				instance = new DatabaseUtil(ctx);
				instance.init();
			}
		}

		return instance;
	}

	private DatabaseUtil(Context ctx) {

		mCtx = ctx;
	}

	/**
	 * Reuses the helper and reopens only when mDb is missing or closed. Any exception leaves ok
	 * false and mDb possibly null, and later mDb.isOpen() calls then throw inside each method's
	 * own catch.
	 */
	private boolean init() {
		boolean ok = false;

		try {

			if (mCtx == null) {

				return ok;
			}

			if (mDbHelper == null) {
				mDbHelper = new DatabaseHelper(mCtx);
			}

			if (mDbHelper == null) {

				return ok;
			}

			if (mDb == null || !mDb.isOpen()) {
				mDb = mDbHelper.getWritableDatabase();
			}

			if (mDb == null) {

			} else {
				ok = true;
			}

		} catch (Exception e) {

		}

		return ok;
	}

	/**
	 * Closing the helper closes mDb too. getInstance with the same Context still returns this
	 * instance, and its methods then log "database not open".
	 */
	public void close() {
		if (mDbHelper != null) {
			mDbHelper.close();
		}
	}

	private static final String DATABASE_NAME = "uj_msg.db";
	private static final int DATABASE_VERSION = 2;
	private static final String TAG = "DatabaseUtil";

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {

			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
			// SQLite's LIKE ignores ASCII case, so every table starting with T or t is dropped.
			// Such tables return only when createMsgTable or createPublicTable runs again.
			Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name like 'T%'", null);
			while (c.moveToNext()) {
				db.execSQL("drop table '" + c.getString(0).replace("'", "''") + "'");
			}
			c.close();
		}
	}

	public boolean createMsgTable(String roomid){
		boolean ok = false;

		try {

			if (mDb.isOpen()) {
				// quotes in the table name are doubled so it stays a single quoted identifier
				String name = String.valueOf(roomid).replace("'", "''");
				// Roomid "42" gives table 'T42', and a null id gives 'Tnull'. A room id and a user
				// id with the same text share one table, and "if not exists" keeps whichever
				// schema was created first.
				String sql = "create table if not exists 'T"+name+"' (_id integer primary key autoincrement,chat_id varchar(50),room_id varchar(50)"+
						",user_id INTEGER,nickname varchar(100),create_time INTEGER,content_type INTEGER,content varchar(500)"+
						",sendstatus INTEGER,recoder_time INTEGER,voice_url varchar(500));";

				mDb.execSQL(sql);
				ok=true;
			} else {
				Log.w(TAG, "database not open");
			}

		} catch (Exception e) {
			Log.e(TAG, "database insert error");
		}

		return ok;
	}

	public boolean createPublicTable(String userId){
		boolean ok = false;

		try {

			if (mDb.isOpen()) {
				// quotes in the table name are doubled so it stays a single quoted identifier
				String name = String.valueOf(userId).replace("'", "''");
				String sql = "create table if not exists 'T"+name+"' (_id integer primary key autoincrement,user_id varchar(50),ptitle varchar(200)"+
						",create_time varchar(50),pcontent_type varchar(1000),pcontent varchar(500));";

				mDb.execSQL(sql);
				ok=true;
			} else {
				Log.w(TAG, "database not open");
			}

		} catch (Exception e) {
			Log.e(TAG, "database insert error");
		}

		return ok;
	}
	public boolean insert(String table, String nullColumnHack, ContentValues values) {
		boolean ok = false;

		try {

			if (mDb.isOpen()) {
				// SQLiteDatabase.insert returns -1 on failure instead of throwing, so true means
				// only that the call ran, not that a row was written.
				mDb.insert(table, nullColumnHack, values);
				ok = true;
			} else {
				Log.w(TAG, "database not open");
			}

		} catch (Exception e) {
			Log.e(TAG, "database insert error");
		}

		return ok;
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		int affectRows = 0;

		try {

			if (mDb.isOpen()) {
				affectRows = mDb.delete(table, whereClause, whereArgs);
			} else {
				Log.w(TAG, "database not open");
			}

		} catch (Exception e) {

			Log.e(TAG, "database delete error");
		}

		return affectRows;
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		int affectRows = 0;

		try {

			if (mDb.isOpen()) {
				affectRows = mDb.update(table, values, whereClause, whereArgs);
			} else {
				Log.w(TAG, "database not open");
			}

		} catch (Exception e) {

			Log.e(TAG, "database update error");
		}

		return affectRows;
	}

	public Cursor query(String sql, String[] selectionArgs) {
		Cursor c = null;

		try {

			if (mDb.isOpen()) {
				c = mDb.rawQuery(sql, selectionArgs);
				// An empty result returns null. A non-null cursor is already on its first row, so
				// a caller looping with moveToNext would skip that row, and the caller must close
				// it.
				if (!c.moveToFirst()) {
					c = null;
				}
			} else {
				Log.w(TAG, "database not open");
			}

		} catch (Exception e) {
			c = null;
			Log.w(TAG, "database query error");
		}

		return c;
	}
}
