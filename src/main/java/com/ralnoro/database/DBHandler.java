/*
 * Stores quiz scores in one SQLite table through a single shared instance, which opens a writable
 * database in its constructor via the inner helper. The helper creates the table on first use and
 * rebuilds it when the version changes. Callers insert a percentage stamped with the current time
 * and get rows back as cursors, which they must close.
 */
package com.ralnoro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class DBHandler {
	
	private final String DATABASE_NAME = "MDTest.db";
	private final int DATABASE_VERSION = 1;
	private SQLiteDatabase sqliteDatabase;
	private final String SCORE_TABLE = "score_table";
	private final String SCORE = "score";
	private final String ADDED_ON = "added_on";
	/**
	 * Created lazily by getDataStorageHandle; once it exists, the context passed to later calls is
	 * ignored.
	 */
	private static DBHandler sStorage;
	
	private DBHandler(Context context)
	{
		OpenHelper openHelper = new OpenHelper(context);
		sqliteDatabase = openHelper.getWritableDatabase();
	}
	
	public static DBHandler getDataStorageHandle(Context context)
	{
		if(sStorage==null)
			sStorage = new DBHandler(context);
		return sStorage;
	}
	
	public void insert(int score)
	{
		ContentValues values = new ContentValues();
		values.put(SCORE, score);
		values.put(ADDED_ON, System.currentTimeMillis());
		sqliteDatabase.insert(SCORE_TABLE, null, values);
	}
	
	public Cursor getData()
	{
		String[] columns = new String[]{BaseColumns._ID, SCORE, ADDED_ON};
		// No ORDER BY is given, so rows come back in whatever order SQLite returns them.
		return sqliteDatabase.query(SCORE_TABLE, columns, null, null, null, null, null);
	}
	
	public Cursor getHighScore()
	{
		String[] columns = new String[]{BaseColumns._ID, SCORE, ADDED_ON};
		// Sorted ascending by score, so the best score is the last row, which is why
		// HomeScreenView calls moveToLast; the order among equal scores is not fixed.
		return sqliteDatabase.query(SCORE_TABLE, columns, null, null, null, null, SCORE);
	}

	public void deleteAll()
	{
		sqliteDatabase.delete(SCORE_TABLE, null, null);
	}
	
	private class OpenHelper extends SQLiteOpenHelper{
		
		OpenHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			// ADDED_ON is declared as text, so the millisecond timestamp is read back with
			// getString and parsed to a long.
			db.execSQL("CREATE TABLE "+SCORE_TABLE+" ("+BaseColumns._ID+" INTEGER PRIMARY KEY,"+ADDED_ON+"  varchar(100), "+SCORE+" INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Raising DATABASE_VERSION drops every stored score before the table is recreated.
			db.execSQL("DROP TABLE IF EXISTS "+SCORE_TABLE);
			onCreate(db);
		}
	}
}
