/*
 * Opens or creates search_shop_history.db, which holds a single table, history_shop_data, the same
 * name HistoryShopShopDataBaseInfo reads and writes. One helper is shared through getInstance.
 * getReadDataBase and getWriteDataBase create that helper first if needed, then hand out its
 * readable or writable database.
 */
package com.norsanor.agencymanager.db.searchshopdp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of the shop-search history, as db.searchdb.SearchHistoryHelper does for the
 * address search.
 */
public class SearchShopHistoryHelper extends SQLiteOpenHelper {
    private static SearchShopHistoryHelper helper;
    /**
     * Passed to SQLiteOpenHelper; onCreate builds the table only when the database file does not
     * exist yet.
     */
    private static final int DB_VERSON = 1;
    private static final String DB_NAME = "search_shop_history.db";
    private static final String TABLE_NAME = "history_shop_data";

    public SearchShopHistoryHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSON);
    }

    public synchronized static SearchShopHistoryHelper getInstance(Context context) {
        if (helper == null) {
            helper = new SearchShopHistoryHelper(context);
        }
        return helper;
    }

    /**
     * getInstance is called for its side effect of creating the shared helper, so helper is not
     * null on the next line.
     */
    public static SQLiteDatabase getReadDataBase(Context context) {
        getInstance(context);
        return helper.getReadableDatabase();
    }

    public static SQLiteDatabase getWriteDataBase(Context context) {
        getInstance(context);
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id autoincrements and records insertion order; name has no unique constraint.
        db.execSQL("create table " + TABLE_NAME + "(id INTEGER PRIMARY KEY autoincrement,position integer,name text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
