/*
 * Opens the local SQLite database through one shared helper instance. When the file is first
 * created, it creates the search_history and message_list tables. Callers get database handles
 * from the static getters, which create the helper on demand. closeDataBase closes the helper and
 * clears the instance, so the next getter call starts a fresh helper.
 */
package com.norsanor.agencymanager.base.datahelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDataBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "tongchuangongxian.db";

    private static final String TABLE_NAME_SEARCH_HISTORY = "search_history";

    private static final String TABLE_NAME_MESSAGE_LIST = "message_list";

    private static final int DB_VERSION = 1;

    private static AppDataBaseHelper dbOpenHelper;

    private AppDataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Only the first Context passed is kept; later calls return the existing helper whatever
     * Context they pass.
     */
    public static synchronized AppDataBaseHelper getInstance(Context context) {
        if (dbOpenHelper == null) {
            dbOpenHelper = new AppDataBaseHelper(context);
        }
        return dbOpenHelper;
    }

    public static SQLiteDatabase getWriteAbleDateBase(Context context) {
        AppDataBaseHelper.getInstance(context);
        return dbOpenHelper.getWritableDatabase();
    }

    public static SQLiteDatabase getReadAbleDateBase(Context context) {
        AppDataBaseHelper.getInstance(context);
        return dbOpenHelper.getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createDbTable(db);
    }

    /**
     * Runs when DB_VERSION is raised above the stored version. The body is empty, so no table
     * changes then.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    private void createDbTable(SQLiteDatabase db) {
        // The if not exists clause makes a repeat run harmless.
        db.execSQL("create table if not exists " + TABLE_NAME_SEARCH_HISTORY + "(id INTEGER PRIMARY KEY autoincrement,name TEXT,time long)");
        db.execSQL("create table if not exists " + TABLE_NAME_MESSAGE_LIST + "(id INTEGER PRIMARY KEY autoincrement,name text,state text,exit,text)");
    }

    public static void closeDataBase() {
        if (dbOpenHelper != null) {
            dbOpenHelper.close();
            dbOpenHelper = null;
        }
    }
}
