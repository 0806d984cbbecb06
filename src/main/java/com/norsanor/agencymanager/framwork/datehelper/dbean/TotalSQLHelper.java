/*
 * Keeps one SQLite database file with a cart table (getcar_data) and a shop goods table
 * (message_list), reached through one shared helper. The static accessors create that helper on
 * first use via getInstance and return readable or writable handles from it; closeDataBase closes
 * it and clears the reference, so the next accessor call builds a new helper. SQLiteOpenHelper
 * calls onCreate to build both tables in a new file, and calls onUpgrade when an existing file has
 * an older stored version; that path creates only message_list.
 */
package com.norsanor.agencymanager.framwork.datehelper.dbean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TotalSQLHelper extends SQLiteOpenHelper {


    /**
     * Must match the table name GoodsListData uses in its own SQL, since it keeps a separate copy
     * of this string.
     */
    private static final String MY_SHOP_MESSAGE_LIST = "message_list";//店铺商品分类列表数据

    /**
     * Must match the table name CarInfoDao uses in its own SQL, since it keeps a separate copy of
     * this string.
     */
    private static final String TABLE_NAME_GETCAR_DATA = "getcar_data";//购物车列表内容

	/**
	 * Raising this number makes SQLiteOpenHelper run onUpgrade on devices whose file has a lower
	 * stored version.
	 */
	public static final int DB_VERSON = 2;// 数据库版本号
	/**
	 * Not the current generation's MoumouSuGou.db (db.dbfood.TotalSQLHelper, version 5, other cart
	 * columns): one app holds both, and opening that file at version 2 fails.
	 */
	public static final String DB_NAME = "MoumouSuGouPartner.db";// 数据库名称

	/**
	 * Shared by getInstance, both static accessors and closeDataBase; null until first use and
	 * again after closeDataBase.
	 */
	private static TotalSQLHelper dbopenHelper = null;

	public TotalSQLHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSON);
	}

	/**
	 * 单例获取
	 *
	 * @param context
	 * @return
	 */
	public static synchronized TotalSQLHelper getInstance(Context context) {
		// The context is only used when the helper is built; later calls return the existing
		// helper whatever context they pass.
		if (dbopenHelper == null) {
			dbopenHelper = new TotalSQLHelper(context);
			return dbopenHelper;
		} else {
			return dbopenHelper;
		}
	}

	/**
	 * 获取数据库打开对象
	 *
	 * @return
	 */
	public static SQLiteDatabase getReadTableDatabase(Context context) {
		// Called for its side effect, so dbopenHelper is non-null before it is dereferenced on the
		// next line.
		getInstance(context);
		return dbopenHelper.getReadableDatabase();

	}

	public static SQLiteDatabase getWriteAbleDateBase(Context context) {
		getInstance(context);
		return dbopenHelper.getWritableDatabase();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createDbTable(db);

	}

	/**
	 * 创建表的sql
	 */
	private void createDbTable(SQLiteDatabase db) {

		// Each cart row gets an auto-increment id; price is stored as text, and CarInfoDao reads
		// it back with getDouble.
		String CREATE_GETCAR_DATA_TABLE = "create table " + TABLE_NAME_GETCAR_DATA
				+ "(" + "id INTEGER PRIMARY KEY autoincrement, "
				+ "headpic text,"
                + "position integer,"
				+ "name text,"
				+ "shopId text,"
				+ "entityId text,"
				+ "num integer,"
				+ "price text,"
				+ "spec text"
				+")";

		db.execSQL(CREATE_GETCAR_DATA_TABLE);


		// Every goods column except id is text, including counts, score and the isCheck flag.
		String CREATE_MY_SHOP_MESSAGE_TABLE = "create table " + MY_SHOP_MESSAGE_LIST
				+ "(" + "id INTEGER PRIMARY KEY autoincrement, "
				+ "entityId text,"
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
				+ "isCheck text,"
				+ "spec text"
				+")";
		db.execSQL(CREATE_MY_SHOP_MESSAGE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Recreates only message_list; getcar_data keeps its existing schema and rows.
		if(oldVersion != newVersion){
			String CREATE_MY_SHOP_MESSAGE_TABLE = "create table " + MY_SHOP_MESSAGE_LIST
					+ "(" + "id INTEGER PRIMARY KEY autoincrement, "
					+ "entityId text,"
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
					+ "isCheck text,"
					+ "spec text"
					+")";
			db.execSQL(CREATE_MY_SHOP_MESSAGE_TABLE);
		}
	}

	/**
	 * 关闭数据库
	 */
	public static void closeDataBase() {
		// Database handles fetched earlier, such as those held by DataBaseDao instances, come from
		// the helper closed here; callers must get new handles afterwards.
		if (dbopenHelper != null) {
			dbopenHelper.close();
			dbopenHelper= null;
		}
	}
}
