/*
 * Base class for the DAOs: the constructor fetches read and write handles once from the shared
 * TotalSQLHelper, and subclasses run their SQL through mReadSQL and mWriteSQL.
 */
package com.norsanor.agencymanager.db.dbfood;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseFood {
    /**
     * 读数据库
     */
    public SQLiteDatabase mReadSQL;
    /**
     * 写数据库
     */
    public SQLiteDatabase mWriteSQL;
    /**
     * 客户端上下文
     */
    private Context context;

    public DataBaseFood(Context context) {
        this.context = context;
        mReadSQL = TotalSQLHelper.getReadTableDatabase(context);
        mWriteSQL = TotalSQLHelper.getWriteAbleDateBase(context);
    }
}
