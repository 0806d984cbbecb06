/*
 * Base for the shop search store: its constructor obtains a readable and a writable SQLiteDatabase
 * from SearchShopHistoryHelper's static getters and keeps both for subclasses.
 */
package com.norsanor.agencymanager.db.searchshopdp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 搜索商品的数据库
 */

public class ShopDataBaseDao {
    private Context context;
    public SQLiteDatabase mReadShopSQL;
    public SQLiteDatabase mWriteShopSQL;

    public ShopDataBaseDao(Context context) {
        this.context = context;
        mReadShopSQL = SearchShopHistoryHelper.getReadDataBase(context);
        mWriteShopSQL = SearchShopHistoryHelper.getWriteDataBase(context);
    }
}
