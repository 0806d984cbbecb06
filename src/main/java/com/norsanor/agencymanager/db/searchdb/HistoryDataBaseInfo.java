/*
 * Stores search history entries in the history_data table, each with a position, a content string
 * and lat/lon strings, using the handles from DataBaseDao. One synchronized, lazily built instance
 * is used. Rows can be removed by position, by exact content or all at once, and queryEntit reads
 * every row back into HistoryEntity objects.
 */
package com.norsanor.agencymanager.db.searchdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class HistoryDataBaseInfo extends DataBaseDao{
    private static HistoryDataBaseInfo mInfo;
    private static final String TABLE_NAME = "history_data";
    private static final String sql = "select * from " + TABLE_NAME;

    public HistoryDataBaseInfo(Context context) {
        super(context);
    }

    /**
     * The first caller's context is kept; later contexts are ignored.
     */
    public synchronized static HistoryDataBaseInfo getInstance(Context context) {
        if (mInfo == null) {
            mInfo = new HistoryDataBaseInfo(context);
        }
        return mInfo;
    }

    public void addHistoryName(int position, String name, String lat, String lon) {
        ContentValues values = new ContentValues();
        values.put("position", position);
        values.put("content", name);
        values.put("lat", lat);
        values.put("lon", lon);
        mWriteSQL.insert(TABLE_NAME, null, values);
    }

    /**
     * The position is bound as decimal text, so 3 becomes "3". SQLite applies the position
     * column's integer affinity to the bound value before comparing, so it still matches the
     * stored 3, and every row with that position is deleted.
     */
    public void dele2Position(int position) {
        mWriteSQL.delete(TABLE_NAME, "position=?", new String[]{String.valueOf(position)});
    }

    public void deleRepetition(String name) {
        mWriteSQL.delete(TABLE_NAME, "content=?", new String[]{name});
    }

    public List<HistoryEntity> queryEntit() {
        List<HistoryEntity> list = new ArrayList<HistoryEntity>();
        Cursor cursor = mReadSQL.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            int positionIndex = cursor.getColumnIndex("position");
            int contentIndex = cursor.getColumnIndex("content");
            int latIndex = cursor.getColumnIndex("lat");
            int lonIndex = cursor.getColumnIndex("lon");
            HistoryEntity entity = new HistoryEntity();
            // lat and lon come back as the same strings they were stored as; no number parsing
            // happens here.
            entity.position = cursor.getInt(positionIndex);
            entity.content = cursor.getString(contentIndex);
            entity.lat = cursor.getString(latIndex);
            entity.lon = cursor.getString(lonIndex);
            list.add(entity);
        }
        cursor.close();

        return list;
    }

    public void clearDataBase() {
        mWriteSQL.delete(TABLE_NAME, null, null);
    }
}
