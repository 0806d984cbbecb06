/*
 * Owns the MainSearch.db SQLite file through a single lazily created SQLiteOpenHelper. Callers use
 * the static getReadDataBase or getWriteDataBase, which create the shared helper on demand; the
 * first database open runs onCreate to build main_search_data, and closeDataBase closes the helper
 * and drops it so the next getter makes a new one.
 */
package com.norsanor.agencymanager.db.mainsearch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MainSearchHelper extends SQLiteOpenHelper {
    private static MainSearchHelper helper;
    private static final int DB_VERSON = 1;
    private static final String DB_NAME = "MainSearch.db";

    private static final String MAIN_SEARCH_NAME = "main_search_data";

    public MainSearchHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSON);
    }

    public synchronized static MainSearchHelper getInstance(Context context) {
        if (helper == null) {
            helper = new MainSearchHelper(context);
        }
        return helper;
    }

    /**
     * Calls getInstance only for its side effect of setting the static helper field; the returned
     * value is not used.
     */
    public static SQLiteDatabase getReadDataBase(Context context) {
        getInstance(context);
        return helper.getReadableDatabase();
    }

    public static SQLiteDatabase getWriteDataBase(Context context) {
        getInstance(context);
        return helper.getWritableDatabase();
    }

    public void createDataBase(SQLiteDatabase db) {
        String sql = "create table " + MAIN_SEARCH_NAME + "(id INTEGER PRIMARY KEY autoincrement,name text)";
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
