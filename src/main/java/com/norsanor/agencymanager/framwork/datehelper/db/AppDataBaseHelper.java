/*
 * Opens the app's single SQLite database and creates the two tables, search_history and
 * message_list, that the DAO classes use. getInstance keeps one shared helper, and the static
 * getters return database handles from it. closeDataBase closes that helper and discards the
 * cached DAO singletons, so later calls rebuild everything from a new helper.
 */
package com.norsanor.agencymanager.framwork.datehelper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norsanor.agencymanager.framwork.datehelper.db.dao.NewsListDao;
import com.norsanor.agencymanager.framwork.datehelper.db.dao.SearchHistoryDao;

/**
 * @Description: 本地数据库操作
 */
public class AppDataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "tongchuangongxian.db";
    private static final int DB_VERSION = 1; // 数据库版本
    private static final String TABLE_NAME_MESSAGE_LIST = "message_list";

    // 搜索记录
    private static final String TABLE_NAME_SEARCH_HISTORY = "search_history";

    /**
     * The shared helper, which is null before the first getInstance call and again after
     * closeDataBase.
     */
    private static AppDataBaseHelper dbOpenHelper = null;

    private AppDataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls create only one helper.
     */
    public synchronized static AppDataBaseHelper getInstance(Context context) {
        if (dbOpenHelper == null) {
            dbOpenHelper = new AppDataBaseHelper(context);
        }
        return dbOpenHelper;
    }

    /**
     * 获得可写的数据库实例
     *
     * @param context
     * @return
     */
    public static SQLiteDatabase getWriteAbleDateBase(Context context) {
        // Makes sure the helper exists first; without this call dbOpenHelper could be null on the
        // next line.
        getInstance(context);
        return dbOpenHelper.getWritableDatabase();
    }

    /**
     * 获取可读的数据库实例
     *
     * @param context
     * @return
     */
    public static SQLiteDatabase getReadAbleDateBase(Context context) {
        getInstance(context);
        return dbOpenHelper.getReadableDatabase();
    }

    /**
     * Runs only when the database file is first created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createDbTable(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    private void createDbTable(SQLiteDatabase db) {
        StringBuilder buffer = new StringBuilder();
        // "if not exists" keeps the statement from failing when the table is already present.
        buffer.append("create table if not exists ");
        buffer.append(TABLE_NAME_SEARCH_HISTORY);
        buffer.append("(");
        buffer.append("id INTEGER PRIMARY KEY autoincrement");
        buffer.append(",");
        buffer.append("name TEXT");
        buffer.append(",");
        // Each row holds a search term in name and the time it was last searched in time.
        buffer.append("time long)");
        db.execSQL(buffer.toString());


        StringBuilder buffera = new StringBuilder();
        buffera.append("create table if not exists ");
        buffera.append(TABLE_NAME_MESSAGE_LIST);
        buffera.append("(");
        buffera.append("id INTEGER PRIMARY KEY autoincrement");
        buffera.append(",");
        buffera.append("name text");
        buffera.append(",");
        buffera.append("state text");
        buffera.append(",");
        buffera.append("exit");
        buffera.append(",");
        buffera.append("text)");
        // NewsListDao reads and writes the name, state and exit columns of this table.
        db.execSQL(buffera.toString());
    }

    /**
     * Not reached while DB_VERSION stays at 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 关闭数据库
     */
    public static void closeDataBase() {
        if (dbOpenHelper != null) {
            dbOpenHelper.close();
            dbOpenHelper = null;
        }
        // The DAOs hold handles from the closed helper, so their cached singletons are dropped as
        // well, and the next getInstance builds them against a new helper.
        SearchHistoryDao.close();
        NewsListDao.close();
    }
}
