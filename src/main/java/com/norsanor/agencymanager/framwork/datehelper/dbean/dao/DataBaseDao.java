/*
 * Gives each DAO subclass the readable and writable handles of the shared TotalSQLHelper database,
 * fetched once in the constructor.
 */
package com.norsanor.agencymanager.framwork.datehelper.dbean.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norsanor.agencymanager.framwork.datehelper.dbean.TotalSQLHelper;

/**
 * 基类，持有可读与可写的数据库对象
 */
public class DataBaseDao {
	private Context context;
    public SQLiteDatabase mReadSQL;
	public SQLiteDatabase mWriteSQL;

	public DataBaseDao(Context context) {
		this.context = context;
		// Both are taken at construction, so after TotalSQLHelper.closeDataBase the subclass needs
		// to be rebuilt.
		mReadSQL=TotalSQLHelper.getReadTableDatabase(context);
		mWriteSQL = TotalSQLHelper.getWriteAbleDateBase(context);
	}
}
