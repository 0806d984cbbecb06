/*
 * Opens the shop SQLite database through one shared helper and creates the tg_car cart table when
 * the database file is first created. The static getters create the helper on demand and return
 * its handles. closeDataBase closes the helper and clears the instance, so a later getter builds a
 * new one.
 */
package com.norsanor.agencymanager.base.datahelper.shopDatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShopDataBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "tongchuangongxian.db";

    private static final String TABLE_NAME_SHOP_LIST = "tg_car";

    private static final int DB_VERSION = 1;

    private static ShopDataBaseHelper dbOpenHelper;

    private ShopDataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The first Context passed is kept; later calls reuse that helper.
     */
    public static synchronized ShopDataBaseHelper getInstance(Context context) {
        if (dbOpenHelper == null) {
            dbOpenHelper = new ShopDataBaseHelper(context);
        }
        return dbOpenHelper;
    }

    public static SQLiteDatabase getWriteAbleDateBase(Context context) {
        ShopDataBaseHelper.getInstance(context);
        return dbOpenHelper.getWritableDatabase();
    }

    public static SQLiteDatabase getReadAbleDateBase(Context context) {
        ShopDataBaseHelper.getInstance(context);
        return dbOpenHelper.getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createDbTable(db);
    }

    /**
     * Called only when DB_VERSION rises above the stored version. Being empty, it leaves tg_car as
     * it was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    private void createDbTable(SQLiteDatabase db) {
        // id is an autoincrement key. The other columns match the ContentValues keys GoodsListData
        // writes, so both must change together.
        db.execSQL("create table if not exists " + TABLE_NAME_SHOP_LIST + "(id INTEGER PRIMARY KEY autoincrement,shopid text,goodsid text," +
                "name text,price double,saleCount integer,images text,spec text,specid text,specPrice double,num integer)");

    }

    public static void closeDataBase() {
        if (dbOpenHelper != null) {
            dbOpenHelper.close();
            dbOpenHelper = null;
        }
    }
}
