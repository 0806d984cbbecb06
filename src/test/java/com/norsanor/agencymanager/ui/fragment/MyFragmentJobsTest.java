/*
 * Builds the guide activity with Robolectric and drives its ViewPager. The first test checks that
 * there are four pages and that the start text "立即体验" is found nowhere in the window on page 0. On
 * the last page that text starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the guide.
 * The second test recreates the activity while it is on the last page, then checks that the page
 * index survives and that the button still finishes the guide. After each page change the main
 * looper is idled so that pending pager work runs before any view is looked up.
 */
package com.norsanor.agencymanager.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norsanor.agencymanager.MainScreenTest;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.ui.activity.MainActivity;
import com.norsanor.agencymanager.ui.activity.YinDao3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The older generation's guide: one MyFragment a page, the last one's button leaves for the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentJobsTest {

    @Test
    public void onlyTheLastPageLeadsToTheMainScreen() {
        YinDao3Activity guide = Robolectric.buildActivity(YinDao3Activity.class).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.yindao_vp);
        assertEquals(4, pages.getAdapter().getCount());
        assertNull(MainScreenTest.shown(guide.getWindow().getDecorView(), "立即体验"));

        // Index 3 is the last of the four pages, and false skips the smooth scroll so the page
        // becomes current at once.
        pages.setCurrentItem(3, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView start = MainScreenTest.shown(pages, "立即体验");
        start.performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The mask test requires only that CLEAR_TOP is among the flags, so other flags may also
        // be set.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aRecreatedGuideShowsTheSamePage() {
        ActivityController<YinDao3Activity> controller = Robolectric.buildActivity(YinDao3Activity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.yindao_vp)).setCurrentItem(3, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // recreate() destroys and rebuilds the activity with its saved instance state, so the
        // assert below shows that the pager comes back at index 3 rather than its default of 0.
        YinDao3Activity guide = controller.recreate().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.yindao_vp)).getCurrentItem());
        MainScreenTest.shown(guide.findViewById(R.id.yindao_vp), "立即体验").performClick();
        assertTrue(guide.isFinishing());
    }
}
