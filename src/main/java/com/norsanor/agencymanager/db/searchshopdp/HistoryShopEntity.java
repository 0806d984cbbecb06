/*
 * One shop search history entry pairing an integer position with a name; it is Serializable, and
 * toString shows both fields.
 */
package com.norsanor.agencymanager.db.searchshopdp;

import java.io.Serializable;

public class HistoryShopEntity implements Serializable {
    public int position;
    public String name;

    @Override
    public String toString() {
        return "HistoryShopEntity{" +
                "position=" + position +
                ", name='" + name + '\'' +
                '}';
    }
}
