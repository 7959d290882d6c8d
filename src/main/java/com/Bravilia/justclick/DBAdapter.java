/*
 * Keeps game data in a SQLite database with two tables: BI, whose rows hold a price and an open
 * flag, and PI, whose rows hold one integer value. The nested SQLiteOpenHelper creates both tables
 * and, when the version changes, drops and recreates them. Callers must call open() before any
 * insert, query, update or delete, because those use the db field it sets, and close() when done.
 * The methods with a table_id pick the table by number: 1 for BI, 2 for PI. For any other id,
 * getAllRows and getRow return null and deleteRow returns false.
 */
package com.Bravilia.justclick;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {
	// for balls_info
	public static final String KEY_ROWID = "id";
	public static final String KEY_BRICE = "BRICE";
	public static final String KEY_ISOPEN = "ISOPEN";
	// for Play_info
	public static final String KEY_VALUE = "VALUE";

	private static final String TAG = "DBAdapter";

	public static final String DATABASE_NAME = "INFO";
	public static final String DATABASE_PLAY_INFO_TABLE = "PI";
	public static final String DATABASE_BALLS_INFO_TABLE = "BI";
	public static final int DATABASE_VERSION = 2;

	/**
	 * Column positions match the order of ALL_KEYS_1, so they are valid only for cursors from BI
	 * queries.
	 */
	public static final int COL_ROWID = 0;
	public static final int COL_BRICE = 1;
	public static final int COL_ISOPEN = 2;

	/**
	 * Position 1 in ALL_KEYS_2, valid only for cursors from PI queries.
	 */
	public static final int COL_VALUE = 1;

	public static final String[] ALL_KEYS_1 = new String[] { KEY_ROWID,
			KEY_BRICE, KEY_ISOPEN };

	public static final String[] ALL_KEYS_2 = new String[] { KEY_ROWID,
			KEY_VALUE };

	private static final String DATABASE_CREATE_SQL_BALLS = "create table "
			+ DATABASE_BALLS_INFO_TABLE + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + KEY_BRICE
			+ " integer not null, " + KEY_ISOPEN + " integer not null);";

	private static final String DATABASE_CREATE_SQL_PLAY = "create table "
			+ DATABASE_PLAY_INFO_TABLE + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + KEY_VALUE
			+ " integer not null );";

	/**
	 * Null until open() runs; every data method reads it.
	 */
	private SQLiteDatabase db;

	private final Context context;

	private DatabaseHelper myDBHelper;

	public DBAdapter(Context ctx) {
		this.context = ctx;
		myDBHelper = new DatabaseHelper(context);
	}

	public DBAdapter open() {
		db = myDBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		myDBHelper.close();
	}

	public long insertRow(int BRICE, int ISOPEN) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_BRICE, BRICE);
		initialValues.put(KEY_ISOPEN, ISOPEN);

		return db.insert(DATABASE_BALLS_INFO_TABLE, null, initialValues);
	}

	public long insertRow(int VALUE) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_VALUE, VALUE);

		return db.insert(DATABASE_PLAY_INFO_TABLE, null, initialValues);
	}

	/**
	 * Returns true for table id 1 or 2 even when no row has that id, since the count returned by
	 * delete is not checked.
	 */
	public boolean deleteRow(long rowId, int table_id) {
		boolean prosses = false;
		switch (table_id) {
		case 1:
			String where_1 = KEY_ROWID + "=" + rowId;
			db.delete(DATABASE_BALLS_INFO_TABLE, where_1, null);
			prosses = true;
			break;

		case 2:
			String where_2 = KEY_ROWID + "=" + rowId;
			db.delete(DATABASE_PLAY_INFO_TABLE, where_2, null);
			prosses = true;
			break;

		}
		return prosses;
	}

	/**
	 * Collects the ids first and then deletes them one row at a time through deleteRow, so each
	 * row costs a separate DELETE; the cursor is closed after the loop.
	 */
	public void deleteAll(int table_id) {
		Cursor c = getAllRows(table_id);
		int id_column = c.getColumnIndexOrThrow(KEY_ROWID);
		if (c.moveToFirst()) {
			do {
				deleteRow(c.getLong(id_column), table_id);
			} while (c.moveToNext());
		}
		c.close();
	}

	/**
	 * Runs a distinct query with no filter, so every row is returned. The cursor is already moved
	 * to the first row; on an empty table there is no current row, so check getCount before
	 * reading.
	 */
	public Cursor getAllRows(int table_id) {
		String where = null;
		Cursor c = null;
		switch (table_id) {
		case 1:
			c = db.query(true, DATABASE_BALLS_INFO_TABLE, ALL_KEYS_1, where,
					null, null, null, null, null);
			if (c != null) {
				c.moveToFirst();
			}
			break;

		case 2:
			c = db.query(true, DATABASE_PLAY_INFO_TABLE, ALL_KEYS_2, where,
					null, null, null, null, null);
			if (c != null) {
				c.moveToFirst();
			}
			break;

		}

		return c;
	}

	/**
	 * rowId is a long, so the where clause is digits only; rowId 6 gives "id=6". The cursor is
	 * positioned on the match if there is one.
	 */
	public Cursor getRow(long rowId, int table_id) {
		String where = KEY_ROWID + "=" + rowId;
		Cursor c = null;
		switch (table_id) {
		case 1:
			c = db.query(true, DATABASE_BALLS_INFO_TABLE, ALL_KEYS_1, where,
					null, null, null, null, null);
			if (c != null) {
				c.moveToFirst();
			}
			break;
		case 2:
			c = db.query(true, DATABASE_PLAY_INFO_TABLE, ALL_KEYS_2, where,
					null, null, null, null, null);
			if (c != null) {
				c.moveToFirst();
			}
			break;

		}
		return c;

	}

	/**
	 * Returns true when at least one BI row changed; an unknown id gives false and adds no row.
	 */
	public boolean updateRow(long rowId, int BRICE, int ISOPEN) {
		String where = KEY_ROWID + "=" + rowId;

		ContentValues newValues = new ContentValues();
		newValues.put(KEY_BRICE, BRICE);
		newValues.put(KEY_ISOPEN, ISOPEN);
		return db.update(DATABASE_BALLS_INFO_TABLE, newValues, where, null) != 0;
	}

	/**
	 * Same as the BI version but sets VALUE in PI.
	 */
	public boolean updateRow(long rowId, int VALUE) {
		String where = KEY_ROWID + "=" + rowId;

		ContentValues newValues = new ContentValues();
		newValues.put(KEY_VALUE, VALUE);
		return db.update(DATABASE_PLAY_INFO_TABLE, newValues, where, null) != 0;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE_SQL_BALLS);
			db.execSQL(DATABASE_CREATE_SQL_PLAY);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading application's database from version "
					+ oldVersion + " to " + newVersion
					+ ", which will destroy all old data!");
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_BALLS_INFO_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_PLAY_INFO_TABLE);
			onCreate(db);
		}
	}
}
