/*
 * Opens MainActivity at a fixed location through PartnerMainJobsTest, switches to the "me" tab
 * with the bottom button, and waits for a text that proves which login state the tab has loaded.
 * Each grid entry is then clicked in order, and the activity it starts is recorded. Logged out,
 * every entry and the header lead to LoginActivity. Logged in, the entry list depends on the
 * account: the merchant account gets an extra CreateStoreActivity entry, which opens only while
 * the stored auth is "1". The server, logInWithPassword, waitFor and text come from
 * PartnerServerCase.
 */
package com.norsanor.agencymanager.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.norsanor.agencymanager.MainScreenTest;
import com.norsanor.agencymanager.PartnerServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.ui.activity.InfromationActivity;
import com.norsanor.agencymanager.ui.activity.MainActivity;
import com.norsanor.agencymanager.ui.activity.PartnerMainJobsTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;

/** The older generation's "me" tab: its header, settings and each grid entry open their screens. */
public class UserFragmentJobsTest extends PartnerServerCase {

    @Before
    public void grantPermissions() {
        // A fresh PartnerMainJobsTest instance is made only to run its permission step before each
        // test here.
        new PartnerMainJobsTest().grantPermissions();
    }

    private static MainActivity openMe(String shownText) throws InterruptedException {
        MainActivity main = PartnerMainJobsTest.openAt("30.2780", "120.1300");
        main.findViewById(R.id.main_bottom_rg_my).performClick();
        // Waiting for a caller-chosen text, such as "注册/登录" or a nickname line, makes sure the
        // fragment has loaded that account before any grid click.
        MainScreenTest.waitForText(main, shownText);
        return main;
    }

    /** The screen each grid entry starts, by its short class name (extras none). */
    private static List<String> entries(MainActivity main) {
        GridView grid = (GridView) main.findViewById(R.id.myfragment_gridview);
        List<String> started = new ArrayList<String>();
        // Each click pops the next started activity, so the list holds one name per grid entry, in
        // grid order. Every entry must start something with no extras, or the lines below fail.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The view is passed as null and the id equals the position.
            grid.performItemClick(null, i, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNull(next.getExtras());
            // ".ui.activity.MoneyActivity" becomes "MoneyActivity"; a name outside that package
            // would keep its full form.
            started.add(next.getComponent().getShortClassName().replace(".ui.activity.", ""));
        }
        return started;
    }

    @Test
    public void loggedOutEveryEntryAsksForALogin() throws Exception {
        MainActivity main = openMe("注册/登录");
        // Nine entries, and all of them go to LoginActivity while no one is logged in.
        assertEquals("[LoginActivity, LoginActivity, LoginActivity, LoginActivity, LoginActivity, LoginActivity, LoginActivity, LoginActivity, LoginActivity]",
                entries(main).toString());
        main.findViewById(R.id.myfragment_line_login).performClick();
        assertEquals(".ui.activity.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void aMembersEntriesOpenTheirScreens() throws Exception {
        logInWithPassword("13800000001", "123456");
        MainActivity main = openMe("昵称:小王");
        // The member's nine entries in grid order; the store entry is absent for this account.
        assertEquals("[MoneyActivity, BindBankCardActivity, BonusActivity, FenRunActivity, EDuActivity, TeamActivity, MakeMoneyActivity, OrderListActivity, JPushMessageActivity]",
                entries(main).toString());
        main.findViewById(R.id.myfragment_line_login).performClick();
        assertEquals(".ui.activity.InfromationActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        main.findViewById(R.id.frg_shezhi).performClick();
        assertEquals(".ui.activity.SetUpActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void afterALogoutElsewhereTheHeaderInvitesToRegisterAgain() throws Exception {
        logInWithPassword("13800000001", "123456");
        MainActivity main = openMe("昵称:小王");
        main.findViewById(R.id.myfragment_line_login).performClick();
        // Pause and resume are driven by hand so that the main activity goes through a real
        // onResume after the profile screen has logged out.
        Instrumentation screens = InstrumentationRegistry.getInstrumentation();
        screens.callActivityOnPause(main);
        // The profile screen is built from the very intent that the header click started.
        InfromationActivity profile = Robolectric.buildActivity(InfromationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        profile.findViewById(R.id.informat_cancel).performClick();
        // Logging out finishes the profile screen asynchronously, so the test polls until it is
        // finishing.
        waitFor(profile::isFinishing);
        screens.callActivityOnResume(main);
        MainScreenTest.waitForText(main, "注册/登录");
        assertEquals(View.VISIBLE, main.findViewById(R.id.myfragment_user).getVisibility());
        // Once logged out, the header's user line shows the invitation text again instead of
        // account details.
        assertEquals("注册会员享受更多优惠", text(main, R.id.myfragment_user));
    }

    @Test
    public void aMerchantOpensTheStoreOnlyOnceRealNameIsApproved() throws Exception {
        logInWithPassword("13800000002", "123456");
        MainActivity main = openMe("昵称:鲜果店主");
        // The auth value is stored asynchronously after the profile loads, so the grid is read
        // only once it is "1".
        waitFor(() -> "1".equals(SharedPrefHelper.getInstance1().getAuth()));
        // Ten entries, with CreateStoreActivity at index 8 between OrderListActivity and
        // JPushMessageActivity.
        assertEquals("[MoneyActivity, BindBankCardActivity, BonusActivity, FenRunActivity, EDuActivity, TeamActivity, MakeMoneyActivity, OrderListActivity, CreateStoreActivity, JPushMessageActivity]",
                entries(main).toString());

        // Member 2's auth on the server is set to "0", and a new MainActivity loads that value.
        server.store.find("members", "id", "2").addProperty("auth", "0");
        MainActivity unapproved = openMe("昵称:鲜果店主");
        waitFor(() -> "0".equals(SharedPrefHelper.getInstance1().getAuth()));
        ((GridView) unapproved.findViewById(R.id.myfragment_gridview)).performItemClick(null, 8, 8);
        assertEquals("实名认证通过后才可以开店铺", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unapproved).getNextStartedActivity());
    }
}
