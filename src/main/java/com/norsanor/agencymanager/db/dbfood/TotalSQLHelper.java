/*
 * Opens the app's SQLite file through one shared SQLiteOpenHelper and defines its schema, a
 * getcar_data cart table and a message_list goods table. DataBaseFood uses the static getters,
 * which go through getInstance, so every DAO shares one helper. onCreate builds both tables on
 * first open, and onUpgrade rebuilds only the cart table. closeDataBase closes the helper and
 * clears it, so the next call opens a new one.
 */
package com.norsanor.agencymanager.db.dbfood;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TotalSQLHelper extends SQLiteOpenHelper {
    private static TotalSQLHelper dbopenHelper = null;

    // 数据库----版本-----数据库表

    // 数据库名称
    public static final String DB_NAME = "MoumouSuGou.db";
    // 数据库版本号
    public static final int DB_VERSON = 5;

    //购物车表名
    private static final String TABLE_NAME_GETCAR_DATA = "getcar_data";
    //商品数据
    private static final String MY_SHOP_MESSAGE_LIST = "message_list";

    public TotalSQLHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSON);
    }

    // 返回数据库单例
    public static synchronized TotalSQLHelper getInstance(Context context) {
        if (dbopenHelper == null) {
            // The helper keeps the first context it gets; contexts passed in later calls are
            // ignored.
            return dbopenHelper = new TotalSQLHelper(context);
        }
        return dbopenHelper;
    }

    //返回可读数据库
    public static SQLiteDatabase getReadTableDatabase(Context context) {
        // getReadableDatabase normally returns the same object as getWritableDatabase, so
        // DataBaseFood's two handles usually point to one connection.
        SQLiteDatabase db = getInstance(context)
                .getReadableDatabase();
        return (db);
    }

    //返回可写数据库
    public static SQLiteDatabase getWriteAbleDateBase(Context context) {
        SQLiteDatabase db = getInstance(context).getWritableDatabase();
        return (db);
    }

    //在数据库中创建表
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file does not exist yet, before either getter returns.
        createDbTable(db);
    }

    /**
     *
     * 创建表
     *
     */
    private void createDbTable(SQLiteDatabase db) {
        // 商品购物车
        db.execSQL("create table getcar_data(id INTEGER PRIMARY KEY autoincrement,"
                + " srcThumbs text,"
                + "position integer,"
                + "name text,"
                + "shopid text,"
                + "goodsid text,"
                + "num integer,"
                + "price text,"
                + "specname text," + "stockTotal text,"
                + "specid text,"
                + "specprice text,"
                + "specstockCount text,"
                + "specnum integer,"+
                "goodscateid text"
                + ")");

        db.execSQL("create table message_list(id INTEGER PRIMARY KEY autoincrement,"
                + " entityId text,"
                + "shopId text,"
                + "shopcatid text,"
                + "mid text,"
                + "name text,"
                + "headPic text,"
                + "price text,"
                + "saleCount text,"
                + "status text,"
                + "stockCount text,"
                + "commentCount text,"
                + "score text,"
                + "createTime text,"
                + "updateTime text,"
                + "remark text,"
                + "description text,"
                + "sort text,"
                + "cat_name text,"
                + "isCheck text," +
                "spec text"
                + ")");
    }

    /**
     * 更新数据库：重建购物车表，旧数据丢弃
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls onUpgrade only when the stored version is below DB_VERSON, so
        // this check always passes; for example, a file at version 4 opened with 5 arrives here
        // with 4 and 5.
        if (oldVersion != newVersion) {
            // The rename frees the getcar_data name for the new table; dropping the renamed copy
            // afterwards removes the old cart rows, and message_list is not touched.
            db.execSQL("alter table getcar_data rename to _temp_user");
            db.execSQL("create table getcar_data(id INTEGER PRIMARY KEY autoincrement,"
                    + " srcThumbs text,"
                    + "position integer,"
                    + "name text,"
                    + "shopid text,"
                    + "goodsid text,"
                    + "num integer,"
                    + "price text,"
                    + "specname text," + "stockTotal text,"
                    + "specid text,"
                    + "specprice text,"
                    + "specstockCount text,"
                    + "specnum integer,"+
                    "goodscateid text"
                    + ")");
            db.execSQL("drop table _temp_user");

        }
    }

    /**
     *
     * 关闭数据库
     *
     */
    public static void closeDataBase() {
        // Only DAOs built after this call fetch handles from the new helper; CarInfoDao's cached
        // instance keeps its earlier handles until CarInfoDao.close is called.
        if (dbopenHelper != null) {
            dbopenHelper.close();
            dbopenHelper = null;
        }
    }


}
