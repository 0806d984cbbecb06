/*
 * Base for the main-page search store: its constructor fetches a readable and a writable
 * SQLiteDatabase from the shared MainSearchHelper and keeps both for subclasses.
 */
package com.norsanor.agencymanager.db.mainsearch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 主页搜索历史数据
 */
public class MainSearchBaseDao {
    private Context context;
    public SQLiteDatabase mReadShopSQL;
    public SQLiteDatabase mWriteShopSQL;

    public MainSearchBaseDao(Context context) {
        this.context = context;
        mReadShopSQL = MainSearchHelper.getReadDataBase(context);
        mWriteShopSQL = MainSearchHelper.getWriteDataBase(context);
    }
}
