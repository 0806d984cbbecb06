/*
 * Base for data-access classes. Each instance takes a writable and a readable handle from the
 * shared AppDataBaseHelper in its constructor, and subclasses use these public fields directly.
 */
package com.norsanor.agencymanager.base.datahelper.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norsanor.agencymanager.base.datahelper.AppDataBaseHelper;

/**
 * 基础Dao类
 */
public abstract class BaseDao {
    private Context context;
    public SQLiteDatabase writeDatabase;
    public SQLiteDatabase readDatabase;

    public BaseDao(Context context) {
        this.writeDatabase = AppDataBaseHelper.getWriteAbleDateBase(context);
        this.readDatabase = AppDataBaseHelper.getReadAbleDateBase(context);
    }
}
