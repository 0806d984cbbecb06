/*
 * Owns search_history.db through one lazily created SQLiteOpenHelper. The static getReadDataBase
 * and getWriteDataBase build the shared helper on demand and open the database. When the file does
 * not yet exist, the open runs onCreate, which creates history_data with an autoincrement id plus
 * position, content, lat and lon columns. closeDataBase closes the helper and clears it so that a
 * later getter builds a fresh one.
 */
package com.norsanor.agencymanager.db.searchdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchHistoryHelper extends SQLiteOpenHelper{
    private static SearchHistoryHelper helper;
    private static final int DB_VERSON = 1;
    private static final String DB_NAME = "search_history.db";
    private static final String TABLE_NAME = "history_data";

    public SearchHistoryHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSON);
    }

    /**
     * Synchronized so that concurrent first calls create only one helper.
     */
    public synchronized static SearchHistoryHelper getInstance(Context context) {
        if (helper == null) {
            helper = new SearchHistoryHelper(context);
        }
        return helper;
    }

    public static SQLiteDatabase getReadDataBase(Context context) {
        getInstance(context);
        return helper.getReadableDatabase();
    }

    public static SQLiteDatabase getWriteDataBase(Context context) {
        getInstance(context);
        return helper.getWritableDatabase();
    }

    public void createDataBase(SQLiteDatabase db) {
        String sql = "create table "  + TABLE_NAME + "(id INTEGER PRIMARY KEY autoincrement,position integer,content text,lat text,lon text)";
        db.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createDataBase(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static void closeDataBase() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
