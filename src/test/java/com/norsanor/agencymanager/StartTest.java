/*
 * Checks the app's start as two cases against the shared server case: a first start that passes
 * through the guide, and a later start that goes straight to the main screen. Both tests share
 * countDown, which checks the splash's countdown label and returns the intent the splash starts
 * after three simulated seconds. The later-start test also checks that the skip label starts the
 * main screen at once and that nothing more starts once the countdown time has passed.
 */
package com.norsanor.agencymanager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.norsanor.agencymanager.activity.LoadingActivity;
import com.norsanor.agencymanager.activity.YinDao3Activity;
import com.norsanor.agencymanager.base.util.SharePrefHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The start as a user meets it: splash with its countdown, the guide on the first start, the main screen. */
public class StartTest extends AppServerCase {

    /**
     * Advances the main looper's clock by one second, expects the label to drop from 3 to 2 with
     * nothing started yet, then advances two more seconds. It returns whatever was started by
     * then, or null if nothing was.
     */
    private static Intent countDown(LoadingActivity splash) throws InterruptedException {
        TextView skip = splash.findViewById(R.id.tv_tiaoguo);
        assertEquals("3跳过", skip.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2跳过", skip.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsTheGuideThenTheMainScreen() throws Exception {
        // Leaves the first-start preference untouched, unlike the later-start test, so the splash
        // is expected to lead to the guide.
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = countDown(splash);
        assertEquals(YinDao3Activity.class.getName(), next.getComponent().getClassName());

        YinDao3Activity guide = Robolectric.buildActivity(YinDao3Activity.class, next).setup().get();
        View start = guide.findViewById(R.id.btn_start);
        // The start button begins GONE. idle() after the page change lets the pager's handling run
        // before visibility is checked again.
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartGoesFromTheSplashToTheMainScreenAndSkipCutsItShort() throws Exception {
        // Setting the first-start preference to 1 makes the splash lead to MainActivity instead of
        // the guide.
        SharePrefHelper.getInstance().setFirstStartInto(1);
        Intent next = countDown(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The controller is kept so that the same splash instance can be checked again after the
        // clock has run.
        ActivityController<LoadingActivity> again = Robolectric.buildActivity(LoadingActivity.class).setup();
        again.get().findViewById(R.id.tv_tiaoguo).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
        // Running the clock past the countdown afterwards must start nothing more, so skipping
        // leads to exactly one start of the main screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(again.get()).getNextStartedActivity());
    }
}
