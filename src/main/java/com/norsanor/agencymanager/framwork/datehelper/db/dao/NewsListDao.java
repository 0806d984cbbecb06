/*
 * Stores per-name message records in the message_list table and looks up whether a name exists and
 * which state it has. getInstance caches one instance built with handles from AppDataBaseHelper.
 * close only drops that cache, and AppDataBaseHelper.closeDataBase calls it.
 */
package com.norsanor.agencymanager.framwork.datehelper.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class NewsListDao extends BaseDao {
    private static final String TABLE_NAME_MESSAGE_LIST = "message_list";
    private static final String SELECT_MESSAGE_SQL = "select exit from message_list where name=?";
    private static final String UPDATESUBJECT_MESSAGE_SQL = "update message_list set state=? where name=?";
    private static final String SELECT_MESSAGE_READ_SQL = "select state from message_list where name=?";

    private static final String SELECT_MESSAGE_SQLX = "select * from message_list";

    /**
     * The cached instance; because the constructor is public, callers can also create separate
     * instances.
     */
    private static NewsListDao newsListDao;

    public NewsListDao(Context context) {
        super(context);
    }

    public static NewsListDao getInstance(Context context) {
        if (newsListDao == null) {
            newsListDao = new NewsListDao(context);
        }
        return newsListDao;
    }

    public static void close() {
        if (newsListDao != null) {
            newsListDao = null;
        }
    }

    /**
     * Each call adds a new row even when the name already exists; queryExitISO can tell whether
     * one does.
     */
    public void insertMessage(String name, String state, String exit) {
        try {
            writeDatabase.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("name", name);
            cv.put("state", state);
            cv.put("exit", exit);
            writeDatabase.insert(TABLE_NAME_MESSAGE_LIST, null, cv);
            // Only this call commits; if insert throws, endTransaction in the finally block rolls
            // back.
            writeDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writeDatabase.endTransaction();
        }
    }


    /**
     * Returns true when at least one row has this name, because moveToFirst returns false on an
     * empty cursor.
     */
    public boolean queryExitISO(String name) {
        Cursor c = writeDatabase.rawQuery(SELECT_MESSAGE_SQL, new String[]{name});//selectionArgs参数，是用来对占位符赋值的。返回的集合里面一个元素就是-条查到的数据
        boolean result = c.moveToFirst();
        c.close();
        return result;
    }
    /**
     * Returns the name of every row in table order, duplicates included; on a query error it
     * returns whatever it collected so far, which may be empty.
     */
    public List<String> getMessageName() {
        List<String> associateList = new ArrayList<String>();
        try {
            Cursor cursor = readDatabase.rawQuery(SELECT_MESSAGE_SQLX,
                    null);
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor
                            .getColumnIndex("name"));
                    associateList.add(name);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return associateList;
    }

    public void updateMessage(String name,String state,String exit){
        // Sets state on every row with this name, and does nothing when no row matches.
        writeDatabase.execSQL(UPDATESUBJECT_MESSAGE_SQL, new Object[]{state,name});
    }

    /**
     * 查询消息状态，未查到时返回"1"
     * @param name
     * @return
     */
    public String getMessageNameState(String name) {
        // Returned when no row matches or the query fails.
        String updateString = "1";
        try {
            Cursor cursor = readDatabase.rawQuery(SELECT_MESSAGE_READ_SQL,
                    new String[]{ name });
            try {
                // When several rows share the name, the last one read wins; for example, rows with
                // states "0" and then "1" give "1".
                while (cursor.moveToNext()) {
                    updateString = cursor.getString(cursor
                            .getColumnIndex("state"));
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateString;
    }
}
