/*
 * Adds two keywords to the search history database and reads them back with their positions, then
 * clears the database. Each keyword's position is the history's size just before it is added.
 */
package com.norsanor.agencymanager.db.searchshopdp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The keyword history of ShopSearchActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSearchHistoryTest {

    @Test
    public void keywordsComeBackOldestFirstUntilCleared() {
        HistoryShopShopDataBaseInfo history = HistoryShopShopDataBaseInfo.getInstance(RuntimeEnvironment.getApplication());
        // The history is empty here, so the first keyword gets position 0 and the second gets 1.
        history.addHistoryShopName(history.queryEntit().size(), "奶茶");
        history.addHistoryShopName(history.queryEntit().size(), "水果");
        List<HistoryShopEntity> entries = history.queryEntit();
        assertEquals(2, entries.size());
        assertEquals("奶茶", entries.get(0).name);
        assertEquals(1, entries.get(1).position);
        assertEquals("水果", entries.get(1).name);
        // After clearDataBase the query returns no rows.
        history.clearDataBase();
        assertEquals(0, history.queryEntit().size());
    }
}
