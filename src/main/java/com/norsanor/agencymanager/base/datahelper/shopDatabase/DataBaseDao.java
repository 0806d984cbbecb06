/*
 * Base for the shop data classes. The constructor takes readable and writable handles from the
 * shared ShopDataBaseHelper for subclasses to query with.
 */
package com.norsanor.agencymanager.base.datahelper.shopDatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseDao {
    private Context context;
    public SQLiteDatabase mWriteSQL;
    public SQLiteDatabase mReadSQL;

    public DataBaseDao(Context context) {
        this.context = context;
        this.mReadSQL = ShopDataBaseHelper.getReadAbleDateBase(context);
        this.mWriteSQL = ShopDataBaseHelper.getWriteAbleDateBase(context);
    }
}
