/*
 * Keeps shop-search keywords in the history_shop_data table, using the read and write handles its
 * superclass sets up from the context. One instance is shared through getInstance.
 * addHistoryShopName inserts a row, queryEntit reads every row back into a list, and clearDataBase
 * removes them all.
 */
package com.norsanor.agencymanager.db.searchshopdp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords searched for in a shop, oldest first.
 */
public class HistoryShopShopDataBaseInfo extends ShopDataBaseDao {
    private static HistoryShopShopDataBaseInfo mInfo;
    private static final String TABLE_NAME = "history_shop_data";
    /**
     * The query has no where clause, so queryEntit reads every row of the table.
     */
    private static final String sql = "select * from " + TABLE_NAME;

    public HistoryShopShopDataBaseInfo(Context context) {
        super(context);
    }

    /**
     * Only the first call builds the instance; later calls get that same object whatever context
     * they pass.
     */
    public synchronized static HistoryShopShopDataBaseInfo getInstance(Context context) {
        if (mInfo == null) {
            mInfo = new HistoryShopShopDataBaseInfo(context);
        }
        return mInfo;
    }

    /**
     * Adds a row even when the name is already stored; the caller checks for that.
     */
    public void addHistoryShopName(int position, String name) {
        ContentValues values = new ContentValues();
        values.put("position", position);
        values.put("name", name);
        mWriteShopSQL.insert(TABLE_NAME, null, values);
    }

    public List<HistoryShopEntity> queryEntit() {
        List<HistoryShopEntity> list = new ArrayList<HistoryShopEntity>();
        // On an empty table the loop never runs and an empty list is returned; the cursor is
        // closed only after the loop.
        Cursor cursor = mReadShopSQL.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            HistoryShopEntity entity = new HistoryShopEntity();
            entity.position = cursor.getInt(cursor.getColumnIndex("position"));
            entity.name = cursor.getString(cursor.getColumnIndex("name"));
            list.add(entity);
        }
        cursor.close();
        return list;
    }

    /**
     * A null where clause deletes every row, but the table itself stays.
     */
    public void clearDataBase() {
        mWriteShopSQL.delete(TABLE_NAME, null, null);
    }
}
