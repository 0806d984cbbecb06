/*
 * Robolectric tests that build MainActivity against the in-process server of AppServerCase, switch
 * tabs by clicking bottom-bar views and wait for the server's data to appear. Some tests first
 * create data through SdjNetWorkManager calls: a login, an address, then orders made with that
 * address. Others replace the server's release entry, or make it answer errors, to drive the
 * update check. Every wait polls the main looper, where replies are delivered.
 */
package com.norsanor.agencymanager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonParser;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.AddAddressBean;
import com.norsanor.agencymanager.bean.SetUpOrderBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.update.UpdateUtil;
import com.norsanor.agencymanager.update.bean.UpdateInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Callback;

/** The main screen's four tabs, each showing the server's data, and the update check on first entry. */
public class MainScreenTest extends AppServerCase {

    /**
     * Builds a fresh activity on each call; clicking the bottom-bar view with this id switches the
     * content frame to that tab.
     */
    public static MainActivity openTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        return main;
    }

    public static void waitForText(android.app.Activity main, String text) throws InterruptedException {
        View content = main.findViewById(R.id.main_framlayout);
        waitFor(() -> {
            // Measured and laid out again on each poll, as a reply may add rows; AT_MOST 5000 lets
            // the frame grow to its content, so lists show every row to shown().
            content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
            return shown(content, text) != null;
        });
    }

    @Test
    public void homeListsTheServersShops() throws Exception {
        // Waits for two shop names in turn; the order of the two waits is not checked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForText(main, "鲜果园");
        waitForText(main, "邻里便利店");
    }

    @Test
    public void groupBuyListsTheServersGoods() throws Exception {
        waitForText(openTab(R.id.main_bottom_tg), "红富士苹果");
    }

    @Test
    public void ordersAskToLogInThenListTheMembersOrders() throws Exception {
        MainActivity loggedOut = openTab(R.id.main_bottom_dd);
        // Before any login the orders tab shows only this prompt.
        waitForText(loggedOut, "登录后才可以看到订单哦~");

        logIn("13800000001");
        // The address id from this reply is passed to setUpOrder, so the member has one order with
        // goods 1.
        String address = call((Callback<Msg<AddAddressBean>> cb) -> SdjNetWorkManager.addAddress("13800000001", "1", "1号", "小王", "120.13", "30.27", "文三路", "家", cb)).getData().id;
        call((Callback<Msg<SetUpOrderBean>> cb) -> SdjNetWorkManager.setUpOrder("1", "30.60", "[{\"goodsid\":\"1\",\"specid\":\"0\",\"amount\":2}]", "", "device-1", address, "0", "0", "0", cb));
        MainActivity loggedIn = openTab(R.id.main_bottom_dd);
        waitForText(loggedIn, "鲜果园");
        // Checks that the shop name is inside the order list itself, not just somewhere in the
        // content frame.
        assertNotNull(shown(loggedIn.findViewById(R.id.order_recyclerview), "鲜果园"));
    }

    @Test
    public void ordersTabKeepsItsOrdersWhenTheNextPageIsEmpty() throws Exception {
        logIn("13800000001");
        String address = call((Callback<Msg<AddAddressBean>> cb) -> SdjNetWorkManager.addAddress("13800000001", "1", "1号", "小王", "120.13", "30.27", "文三路", "家", cb)).getData().id;
        // Fifteen orders, all expected on page 1 by the wait below, so the next page comes back
        // empty.
        for (int i = 0; i < 15; i++) {
            call((Callback<Msg<SetUpOrderBean>> cb) -> SdjNetWorkManager.setUpOrder("1", "30.60", "[{\"goodsid\":\"1\",\"specid\":\"0\",\"amount\":2}]", "", "device-1", address, "0", "0", "0", cb));
        }
        MainActivity main = openTab(R.id.main_bottom_dd);
        waitFor(() -> main.findViewById(R.id.order_recyclerview) != null
                && ((RecyclerView) main.findViewById(R.id.order_recyclerview)).getAdapter().getItemCount() == 15);
        RecyclerView orders = main.findViewById(R.id.order_recyclerview);
        // every page-1 load answered
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
        // dragged up past the last order: page 2, empty, comes 3 s later
        SmartRefreshLayout refresh = (SmartRefreshLayout) orders.getParent();
        // One drag may not reach Loading, so up to ten are tried; the loop ends as soon as loading
        // has started.
        for (int i = 0; i < 10 && refresh.getState() != RefreshState.Loading; i++) {
            laidOut(main.getWindow().getDecorView(), 1280);
            drag(refresh, refresh.getHeight() - 10, -20000);
        }
        assertEquals(RefreshState.Loading, refresh.getState());
        // Sleeps past the 3 s delay of the page 2 reply before polling.
        Thread.sleep(3500);
        // Ends on either outcome, the loading finished or the empty placeholder shown; the asserts
        // then require the placeholder to stay hidden and the 15 rows to remain.
        waitFor(() -> refresh.getState() == RefreshState.None || main.findViewById(R.id.ll_nodd).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.ll_nodd).getVisibility());
        assertEquals(15, orders.getAdapter().getItemCount());
    }

    @Test
    public void meShowsTheProfileOnceLoggedIn() throws Exception {
        // A logged-out profile tab shows the login prompt; after logIn a new activity shows the
        // member's mobile number and name.
        waitForText(openTab(R.id.main_bottom_wd), "登录/注册");
        logIn("13800000001");
        MainActivity main = openTab(R.id.main_bottom_wd);
        waitForText(main, "13800000001");
        waitForText(main, "小王");
    }

    @Test
    public void backTwiceClosesTheApp() {
        backTwiceCloses(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** The first Back only warns, the second closes (both generations' main screens). */
    public static void backTwiceCloses(android.app.Activity main) {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // ShadowToast keeps the latest toast's text, so the first Back must have shown this
        // warning.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The same key event a second time in a row finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    private static Dialog updateDialog() {
        // ShadowDialog lists every dialog shown so far, so isShowing filters out dismissed ones; a
        // dialog holding update_yes counts as the update dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.update_yes) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void updateDialogOnlyWhenTheServerOffersAnotherVersion() throws Exception {
        // The server offers version 1.0, which this test expects the app to treat as current: a
        // toast and no dialog.
        server.store.config.add("release", JsonParser.parseString("{\"version\":\"1.0\",\"isForce\":\"0\",\"url\":\"\",\"updateContent\":[]}"));
        // Before each build the first-entry flag is set to 1, the state this test needs for the
        // update check to run on setup.
        SharePrefHelper.getInstance().setFirstGoLoading(1);
        SharePrefHelper.getInstance().setIsClick(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(updateDialog());

        // JsonObject.add replaces the existing release entry, so the server now offers 2.0 with
        // one line of update content.
        server.store.config.add("release", JsonParser.parseString("{\"version\":\"2.0\",\"isForce\":\"0\",\"url\":\"\",\"updateContent\":[\"新增团购\"]}"));
        SharePrefHelper.getInstance().setFirstGoLoading(1);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> updateDialog() != null);
        // Runs pending main-looper tasks so the dialog's content is filled before it is searched.
        shadowOf(getMainLooper()).idle();
        assertNotNull(shown(updateDialog().getWindow().getDecorView(), "新增团购"));
    }

    @Test
    public void anUpdateCheckAnsweredWithAnErrorLeavesTheMainScreenUp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForText(main, "鲜果园");
        // The home tab has loaded first; from here every request gets HTTP 500.
        answerErrors();
        // as the main screen checks on its first entry
        UpdateUtil.getUpdateUtil(main, 720, 1280).doUpdate(true);
        // the server answers one request at a time: once a later one is answered, the update check's answer is in
        call((Callback<Msg<UpdateInfo>> cb) -> SdjNetWorkManager.updateInfo(cb));
        // Delivers any callbacks still waiting; the app must neither close nor show the update
        // dialog.
        shadowOf(getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertNull(updateDialog());
    }

    @Test
    public void aFailedUpgradeClosesItsProgressDialog() throws Exception {
        // Offers 2.0 with an empty url, so accepting the update ends in the empty-path toast.
        server.store.config.add("release", JsonParser.parseString("{\"version\":\"2.0\",\"isForce\":\"0\",\"url\":\"\",\"updateContent\":[]}"));
        SharePrefHelper.getInstance().setFirstGoLoading(1);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> updateDialog() != null);
        updateDialog().findViewById(R.id.update_yes).performClick();
        waitFor(() -> "下载路径为空".equals(ShadowToast.getTextOfLatestToast()));
        // No shown dialog holding the upgrade progress bar may still be showing after the failure.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("the upgrade progress stays up", d.isShowing() && d.findViewById(R.id.pg_upgrade) != null);
        }
    }
}
