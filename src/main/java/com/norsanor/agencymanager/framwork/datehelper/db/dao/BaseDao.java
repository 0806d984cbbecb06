/*
 * Base class for the DAOs: its constructor takes writable and readable handles from the shared
 * AppDataBaseHelper, and subclasses query through them directly.
 */
package com.norsanor.agencymanager.framwork.datehelper.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norsanor.agencymanager.framwork.datehelper.db.AppDataBaseHelper;

/**
 * @Description: dao层基类,公共数据库操作方法
 */
public abstract class BaseDao {
    private Context context;

    /**
     * 可写的数据库
     */
    public SQLiteDatabase writeDatabase;

    /**
     * 可读的数据库
     */
    public SQLiteDatabase readDatabase;

    /**
     * Opening the database here runs AppDataBaseHelper.onCreate on first use, which creates the
     * tables.
     */
    public BaseDao(Context context) {
        writeDatabase = AppDataBaseHelper.getWriteAbleDateBase(context);
        readDatabase = AppDataBaseHelper.getReadAbleDateBase(context);
    }
}
