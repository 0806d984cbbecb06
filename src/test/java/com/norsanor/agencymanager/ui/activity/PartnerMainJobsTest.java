/*
 * Tests the older generation's main screen under Robolectric against the test server: tab
 * switching, shops listed for a stored location, the members page, the update offer, the
 * first-start market report, the real-name notice and closing. Permissions are granted before each
 * test so MainActivity skips its permission request; the last test denies them to check that path.
 * openAt and shopNames are public so other test classes can open the screen at a chosen place and
 * read its shop list. shownTab finds the one visible tab in the main frame and fails if more than
 * one is visible.
 */
package com.norsanor.agencymanager.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.norsanor.agencymanager.MainScreenTest;
import com.norsanor.agencymanager.PartnerServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.LoadingActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.ui.bean.JPShopModel;
import com.norsanor.agencymanager.ui.fragment.CommunityFragment;
import com.norsanor.agencymanager.ui.fragment.FriendFragment;
import com.norsanor.agencymanager.ui.fragment.MmFragment;
import com.norsanor.agencymanager.ui.fragment.UserFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The older generation's main screen: its four tabs with the server's data, the update check, the market report, the real-name notice. */
public class PartnerMainJobsTest extends PartnerServerCase {

    @Before
    public void grantPermissions() {
        // Without these permissions MainActivity starts PermissionsActivity for a result, as the
        // last test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS);
    }

    /** The main screen as it opens after a place was chosen (LocationActivity stores it and asks the home tab to reload). */
    public static MainActivity openAt(String lat, String lon) throws InterruptedException {
        SharedPrefHelper sh = SharedPrefHelper.getInstance1();
        sh.setLocationLat(lat);
        sh.setLocationLon(lon);
        sh.setLocationAddress("文三路100号");
        sh.setFirstFJInto(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs main-looper tasks posted during start-up, then waits for the server's shops.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> shopNames(main).size() > 0);
        return main;
    }

    /** The names of the shops the home tab lists, in order. */
    public static List<String> shopNames(MainActivity main) {
        ListView list = (ListView) main.findViewById(android.R.id.list);
        List<String> names = new ArrayList<String>();
        // Starts after the header views so the first name is the first shop; each item is read as
        // a JPShopModel.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            names.add(((JPShopModel) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    private static Fragment shownTab(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in the main frame that are not hidden count as the shown tab.
            if (f.getId() == R.id.main_framlayout && !f.isHidden()) {
                // Fails if a second visible tab is found; returns null if none is.
                assertNull("one tab shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void theFourTabsShowTheServersShopsAndTheMembersPage() throws Exception {
        logInWithPassword("13800000001", "123456");
        MainActivity main = openAt("30.2780", "120.1300");
        // this generation's tab bar, not the other one's that shares the layout
        for (int tab : new int[]{R.id.main_bottom_rg_mm, R.id.main_bottom_rg_friend, R.id.main_bottom_rg_community, R.id.main_bottom_rg_my}) {
            // Each of this generation's four tabs must be visible.
            assertEquals(View.VISIBLE, main.findViewById(tab).getVisibility());
        }
        assertEquals(View.GONE, main.findViewById(R.id.main_bottom_sy).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_text_bar).getVisibility());

        assertTrue(shownTab(main) instanceof MmFragment);
        // The three shop names in the order the server returns them for this place.
        assertEquals("[鲜果园, 邻里便利店, 家常小厨]", shopNames(main).toString());
        assertEquals("文三路100号", ((TextView) main.findViewById(R.id.mmfragment_title_text)).getText().toString());

        main.findViewById(R.id.main_bottom_rg_friend).performClick();
        waitFor(() -> shownTab(main) instanceof FriendFragment);
        main.findViewById(R.id.main_bottom_rg_community).performClick();
        waitFor(() -> shownTab(main) instanceof CommunityFragment);
        main.findViewById(R.id.main_bottom_rg_my).performClick();
        waitFor(() -> shownTab(main) instanceof UserFragment);
        MainScreenTest.waitForText(main, "昵称:小王");
        MainScreenTest.waitForText(main, "余额");
        MainScreenTest.waitForText(main, "￥500.00");
        // the home tab kept its list
        main.findViewById(R.id.main_bottom_rg_mm).performClick();
        waitFor(() -> shownTab(main) instanceof MmFragment);
        // The home tab still lists all three shops after the other tabs were shown.
        assertEquals(3, shopNames(main).size());
    }

    @Test
    public void aRecreatedMainScreenShowsItsFourthTabOnce() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.main_bottom_rg_my).performClick();
        waitFor(() -> shownTab(screen.get()) instanceof UserFragment);
        // rotated, or killed in the background and brought back
        screen.recreate();
        shadowOf(getMainLooper()).idle();
        // shownTab fails on two visible tabs, so this also proves the fourth tab was not added a
        // second time.
        assertTrue(shownTab(screen.get()) instanceof UserFragment);
    }

    @Test
    public void theSplashMakesTheMainScreenCheckForAnUpdateOnce() throws Exception {
        // Puts a release record on the server for the update check to find.
        server.store.config.add("release", JsonParser.parseString("{\"version\":\"9\",\"isForce\":\"0\",\"url\":\"http://127.0.0.1/app.apk\",\"updateContent\":[]}"));
        // The splash screen sets the flag that makes the next main screen check for an update.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> updateOffer() != null);

        // the flag is used up: the next main screen asks no more
        updateOffer().dismiss();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The sleep and the idle give a second check time to show a popup if one would appear.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(updateOffer());
    }

    @Test
    public void theFirstStartReportsItsMarketOnce() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first start creates the channel-stats record; the second start must not count again.
        waitFor(() -> server.store.find("channelStats", "channel", "豌豆荚") != null);
        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(300);
        waitFor(() -> true);
        // The count stays "1" after the second start.
        assertEquals("1", server.store.find("channelStats", "channel", "豌豆荚").get("count").getAsString());
    }

    @Test
    public void theRealNameNoticeFollowsTheStoredReview() throws Exception {
        logInWithPassword("13800000001", "123456");
        SharedPrefHelper sh = SharedPrefHelper.getInstance1();
        // A stored review of "2" gives the refusal notice.
        sh.setAuth("2");
        MainActivity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) notice.findViewById(R.id.mydialog_tv1)).getText().toString().startsWith("很遗憾"));
        Button upload = (Button) notice.findViewById(R.id.mydialog_bt);
        assertEquals("立即上传", upload.getText().toString());
        // The upload button opens NameYesActivity and closes the notice.
        upload.performClick();
        assertEquals(NameYesActivity.class.getName(), shadowOf(refused).getNextStartedActivity().getComponent().getClassName());
        assertFalse(notice.isShowing());

        // approved: told once, with a countdown on the button
        sh.setAuth("1");
        // Approval is told only while this flag is "1"; showing it resets the flag to "0".
        sh.setFirstNameYes("1");
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog approved = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) approved.findViewById(R.id.mydialog_tv1)).getText().toString().startsWith("恭喜"));
        Button ok = (Button) approved.findViewById(R.id.mydialog_bt);
        // The button's label gains a countdown after it is shown, so it is polled.
        waitFor(() -> ok.getText().toString().startsWith("确定("));
        assertEquals("0", sh.getFirstNameYes());
        // Clearing the latest dialog lets the next check prove that no notice appears.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backTwiceOrARefusedPermissionClosesTheMainScreen() {
        // The shared helper checks that pressing back twice closes the screen.
        MainScreenTest.backTwiceCloses(Robolectric.buildActivity(MainActivity.class).setup().get());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(MainActivity.PERMISSIONS);
        MainActivity asking = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent permissions = shadowOf(asking).getNextStartedActivityForResult().intent;
        assertEquals(PermissionsActivity.class.getName(), permissions.getComponent().getClassName());
        // Returning PERMISSIONS_DENIED from the permission screen finishes the main screen.
        shadowOf(asking).receiveResult(permissions, PermissionsActivity.PERMISSIONS_DENIED, null);
        assertTrue(asking.isFinishing());
    }

    /** The shown popup offering the new version, or null. */
    private static PopupWindow updateOffer() {
        // Runs pending main-looper tasks first, so each poll from waitFor lets a popup appear.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup counts as the update offer only if it is showing and its content has the
        // btn_sure button.
        return shown != null && shown.isShowing() && shown.getContentView().findViewById(R.id.btn_sure) != null ? shown : null;
    }
}
