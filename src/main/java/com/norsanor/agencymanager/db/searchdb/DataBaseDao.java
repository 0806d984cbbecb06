/*
 * Base for the search history store: its constructor takes a readable and a writable
 * SQLiteDatabase from the shared SearchHistoryHelper and keeps them for subclasses.
 */
package com.norsanor.agencymanager.db.searchdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseDao {
    private Context context;
    public SQLiteDatabase mReadSQL;
    public SQLiteDatabase mWriteSQL;

    public DataBaseDao(Context context) {
        this.context = context;
        mReadSQL = SearchHistoryHelper.getReadDataBase(context);
        mWriteSQL = SearchHistoryHelper.getWriteDataBase(context);
    }
}
