/*
 * Keeps a search history in search_history, storing each term once with the time it was last
 * searched, and reads back the six most recent terms. insertHistory wraps updateList in a
 * transaction, and updateList either refreshes the time on existing rows for the term or inserts a
 * new row. getInstance caches one instance, and close drops it.
 */
package com.norsanor.agencymanager.framwork.datehelper.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 搜索记录
 */
public class SearchHistoryDao extends BaseDao {
    private static final String TABLE_NAME_SEARCH_HISTORY = "search_history";

    private static final String UPDATESUBJECT_HISTORY_SQL = "update search_history set time=? where name=?";
    private static final String SELECT_HISTORY_FOR_FIRST_SIX = "select * from search_history order by time desc LIMIT 6";
    private static final String SELECT_HISTORY_BY_NAME = "select * from search_history where name=?";
    private static final String DELETE_HISTORY_SQL = "delete from search_history";

    private static SearchHistoryDao searchDao;

    private SearchHistoryDao(Context context) {
        super(context);
    }

    public static SearchHistoryDao getInstance(Context context) {
        if (searchDao == null) {
            searchDao = new SearchHistoryDao(context);
        }
        return searchDao;
    }

    /**
     * cv is used only by updateList, and only when no row for the name exists.
     */
    public void insertHistory(String name, long time) {
        try {
            writeDatabase.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("name", name);
            cv.put("time", time);
            updateList(cv, name, time);
            // Without this call, endTransaction rolls back the update or insert.
            writeDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writeDatabase.endTransaction();
        }
    }

    /**
     * Example: if "tea" exists with time 100, a call with 250 finds one row, sets flag to 1 and
     * updates time to 250, so nothing is inserted; a new name finds no row, leaves flag at 0 and
     * inserts cv. Called outside insertHistory, each statement runs in its own transaction.
     */
    public void updateList(ContentValues cv, String name, long time) {
        int flag = 0;
        try {
            Cursor cursor = readDatabase.rawQuery(SELECT_HISTORY_BY_NAME, new String[] { name });
            try {
                while (cursor.moveToNext()) {
                    flag++;
                    // The update matches every row with this name, so repeating it for each row
                    // sets the same time again.
                    writeDatabase.execSQL(UPDATESUBJECT_HISTORY_SQL, new Object[] { time, name });
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            // If the query throws, flag stays 0 and the row is inserted anyway.
            e.printStackTrace();
        }

        if (flag == 0) {
            writeDatabase.insert(TABLE_NAME_SEARCH_HISTORY, null, cv);

        }
    }

    /**
     * Returns up to six names ordered by time, newest first; an empty table gives an empty list.
     */
    public List<String> getSixHistoryName(boolean six) {
        List<String> associateList = new ArrayList<String>();
        try {
            Cursor cursor = readDatabase.rawQuery(SELECT_HISTORY_FOR_FIRST_SIX,
                    null);
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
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

    /**
     * Deletes every history row in a single transaction.
     */
    public void clearAllSearch() {
        try {
            writeDatabase.beginTransaction();
            writeDatabase.execSQL(DELETE_HISTORY_SQL);
            writeDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writeDatabase.endTransaction();
        }
    }

    /**
     * Only drops the cached instance; the database stays open.
     */
    public static void close() {
        if (searchDao != null) {
            searchDao = null;
        }
    }
}
