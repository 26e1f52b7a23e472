/*
 * An SQLiteOpenHelper that creates the three tables on first open and keeps one writable
 * connection in db. insert, update, delete and the find methods pass straight through to that
 * connection. Calling any of them before open() has set db throws NullPointerException.
 * closeConnection closes the helper's database, so open() must run again before further use.
 */
package com.dalnezo.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local order records: game_order_record (orders placed), game_miss_order_record (orders the
 * channel reported as missed) and game_reward_issued_record (orders whose goods were delivered).
 * open() before any other call, closeConnection() after.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "ym_game_order.db";
    /**
     * Raising this runs onUpgrade, which is empty, so existing tables stay as they were.
     */
    private static final int DB_VERSION = 1;

    private SQLiteDatabase db;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, and IF NOT EXISTS makes a repeat
        // harmless. price and productCount are stored as integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS game_order_record (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "cpOrderId TEXT, productName TEXT, productCode TEXT, productCount INTEGER, price INTEGER, "
                + "cpExtra TEXT, transNo TEXT, isReOrder INTEGER, status INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS game_miss_order_record (id INTEGER PRIMARY KEY AUTOINCREMENT, cpOrderId TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS game_reward_issued_record (id INTEGER PRIMARY KEY AUTOINCREMENT, cpOrderId TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        // The first call creates the file and runs onCreate.
        db = getWritableDatabase();
    }

    public void closeConnection() {
        close();
    }

    public long insert(String table, ContentValues values) {
        // Returns the new row id, or -1 on failure, as SQLiteDatabase.insert does.
        return db.insert(table, null, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Returns the number of rows changed; whereArgs fill the ? placeholders in order.
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    /**
     * The cursor comes back moved to the first matching row; with no match it stands on no row,
     * so reading it throws.
     */
    public Cursor findOne(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                          String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = findList(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * The cursor stands before the first row, ready for moveToNext().
     */
    public Cursor findList(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                           String groupBy, String having, String orderBy, String limit) {
        // The caller owns the returned cursor and must close it; a null limit means no limit.
        return db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }
}
