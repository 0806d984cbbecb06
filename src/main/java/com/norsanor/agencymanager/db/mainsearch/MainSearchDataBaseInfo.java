/*
 * Reads and writes the main_search_data table of names through the handles inherited from
 * MainSearchBaseDao, and is reached through one lazily built shared instance. addName inserts one
 * row, deleRepetition removes rows by exact name, queryEntit maps every row to a MainSearchEntity,
 * and clearDataBase empties the table.
 */
package com.norsanor.agencymanager.db.mainsearch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class MainSearchDataBaseInfo extends MainSearchBaseDao {
    private static MainSearchDataBaseInfo mInfo;
    private static final String MAIN_SEARCH_NAME = "main_search_data";
    private static final String sql = "select * from " + MAIN_SEARCH_NAME;

    public MainSearchDataBaseInfo(Context context) {
        super(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the first caller's
     * context is the one kept, and later contexts are ignored.
     */
    public synchronized static MainSearchDataBaseInfo getInstance(Context context) {
        if (mInfo == null) {
            mInfo = new MainSearchDataBaseInfo(context);
        }
        return mInfo;
    }

    public void addName(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        mWriteShopSQL.insert(MAIN_SEARCH_NAME, null, values);
    }

    /**
     * Removes every row whose name equals the argument exactly; run before addName, it leaves one
     * row for that name.
     */
    public void deleRepetition(String name) {
        mWriteShopSQL.delete(MAIN_SEARCH_NAME, "name=?", new String[]{name});
    }

    public List<MainSearchEntity> queryEntit() {
        List<MainSearchEntity> list = new ArrayList<MainSearchEntity>();
        Cursor cursor = mReadShopSQL.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            int nameIndex = cursor.getColumnIndex("name");
            MainSearchEntity entity = new MainSearchEntity();
            entity.name = cursor.getString(nameIndex);
            list.add(entity);
        }
        cursor.close();

        return list;
    }

    public void clearDataBase() {
        mWriteShopSQL.delete(MAIN_SEARCH_NAME, null, null);
    }
}
