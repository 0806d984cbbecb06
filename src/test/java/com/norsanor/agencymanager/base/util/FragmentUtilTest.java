package com.norsanor.agencymanager.base.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentUtilTest {

    /** The main screen's bottom bar: one tab visible at a time, each added once to the container. */
    @Test
    public void switchingShowsOneTabAndHidesTheOthers() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(0x7f0f0001);
        activity.setContentView(container);
        Fragment[] tabs = {new Fragment(), new Fragment(), new Fragment()};
        FragmentUtil util = new FragmentUtil(tabs, activity.getSupportFragmentManager(), container.getId());

        // The bar's listener and the initial selection both switch before the first commit runs.
        util.switchTo(0);
        util.switchTo(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs[0].isAdded());
        assertFalse(tabs[0].isHidden());
        assertFalse(tabs[1].isAdded());

        util.switchTo(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs[0].isHidden());
        assertFalse(tabs[2].isHidden());

        util.switchTo(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tabs[0].isHidden());
        assertTrue(tabs[2].isHidden());
    }
}
