/*
 * Builds screens that no other screen starts, using the plain Robolectric runner with no test
 * server. Each one must create without finishing: one leaves the content frame empty, one runs
 * fullscreen with its title text first, and one hosts FirstFragment added by hand.
 */
package com.norsanor.agencymanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.fragment.FirstFragment;
import com.norsanor.agencymanager.view.ListContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Generation A's screens that nothing starts, each started as its code expects. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverScreensTest {

    @Test
    public void theEmptyAndThePlaceholderScreensOpen() {
        ShopListActivity empty = Robolectric.buildActivity(ShopListActivity.class).setup().get();
        assertFalse(empty.isFinishing());
        // No children under the content frame means this screen never sets a layout.
        assertEquals(0, ((ViewGroup) empty.findViewById(android.R.id.content)).getChildCount());

        StoreActivity1 placeholder = Robolectric.buildActivity(StoreActivity1.class).setup().get();
        // The fullscreen flag is tested with a mask, because other window flags may be set
        // alongside it.
        assertTrue((placeholder.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup page = (ViewGroup) ((ViewGroup) placeholder.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("店铺", ((TextView) page.getChildAt(0)).getText().toString());
    }

    @Test
    public void storeActivityHostsFirstFragmentsMenu() {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        FirstFragment first = new FirstFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the checks below.
        store.getSupportFragmentManager().beginTransaction().add(android.R.id.content, first).commitNow();
        assertTrue(first.getView().findViewById(R.id.listcontainer) instanceof ListContainer);
        // nothing in the code fills the menu: both lists stand empty, the dishes' buttons reporting to the store
        assertEquals(0, first.getTypeAdapter().getItemCount() + first.getFoodAdapter().getItemCount());
    }
}
