package com.altavel.adsdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载记录数据库(表 table_records)
 */
public class DatabaseProvider extends SQLiteOpenHelper {

	private static final String DB_NAME = "altavel_records.db";
	private static DatabaseProvider instance;
	private final Context context;

	private DatabaseProvider(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	public static synchronized DatabaseProvider getDBProvider(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DatabaseProvider(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE table_records (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, pkgName TEXT,"
				+ " filePath TEXT, cname TEXT, iaction TEXT, md5 TEXT, downsucc TEXT, installsucc TEXT, appactive TEXT,"
				+ " sin INTEGER, rpt INTEGER, dayOfYear INTEGER, deltimes INTEGER DEFAULT 0, appname TEXT, appicon TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
		return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
	}

	public long insert(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}
}
