package com.drateno.anti.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drateno.android.sdk.kit.YLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SQLiteDataBase 封装
 *
 */
public class AntiDatabaseManager {
    public static SQLiteOpenHelper helper;

    public SQLiteDatabase database;

    /**
     * 数据库对象的引用计数
     */
    public AtomicInteger refCount = new AtomicInteger();

    public static AntiDatabaseManager instance;

    public static synchronized AntiDatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(AntiDatabaseManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }

    /**
     * 访问一下数据库，执行更新动作
     */
    public synchronized boolean update(String sql, Object[] bindArgs) {
        boolean result = false;
        try {
            YLog.d("[Yodo1AntiAddiction][AntiDatabaseManager]", "updateSQLite localDB, sql = " + sql);
            if (bindArgs != null && bindArgs.length > 0) {
                YLog.d("[Yodo1AntiAddiction][AntiDatabaseManager]", "updateSQLite localDB, bindArgs = " + Arrays.toString(bindArgs));
                acquire().execSQL(sql, bindArgs);
            } else {
                acquire().execSQL(sql);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release();
        }
        return result;
    }

    /**
     * 访问一下数据库，执行查询动作
     */
    public synchronized ArrayList<HashMap<String, String>> query(String sql, String[] selectionArgs) {
        ArrayList<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();
        YLog.d("[Yodo1AntiAddiction][AntiDatabaseManager]", "querySQLite localDB, sql = " + sql);
        YLog.d("[Yodo1AntiAddiction][AntiDatabaseManager]", "querySQLite localDB, bindArgs = " + Arrays.toString(selectionArgs));
        Cursor cursor = null;
        try {
            cursor = acquire().rawQuery(sql, selectionArgs);
            int clomnCount = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                HashMap<String, String> r = new HashMap<String, String>();
                for (int i = 0; i < clomnCount; i++) {
                    String columnName = cursor.getColumnName(i);
                    String columnValue = cursor.getString(cursor.getColumnIndex(columnName));
                    if (columnValue == null) {
                        columnValue = "";
                    }
                    r.put(columnName, columnValue);
                }
                records.add(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            release();
        }
        return records;
    }

    /**
     * 从数据库获取一个Database对象
     */
    public synchronized SQLiteDatabase acquire() {
        if (refCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * 释放Database对象的引用，计数归零时关闭数据库
     */
    public synchronized void release() {
        if (refCount.decrementAndGet() == 0) {
            database.close();
        }
    }
}
