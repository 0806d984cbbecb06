/*
 * One search history row as read by HistoryDataBaseInfo: its position, content text, and lat and
 * lon kept as strings. It is Serializable, and toString lists all four fields.
 */
package com.norsanor.agencymanager.db.searchdb;

import java.io.Serializable;

public class HistoryEntity implements Serializable{
    public int position;
    public String content;
    public String lat;
    public String lon;

    @Override
    public String toString() {
        return "HistoryEntity{" +
                "position=" + position +
                ", content='" + content + '\'' +
                ", lat='" + lat + '\'' +
                ", lon='" + lon + '\'' +
                '}';
    }
}
