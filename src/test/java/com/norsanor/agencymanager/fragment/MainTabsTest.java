/*
 * Builds MainActivity against the server that AppServerCase runs and goes through its bottom tabs:
 * home list paging and refresh, group buy, orders and the me tab. Tests shape the server's data
 * through reseed or direct network calls, then follow taps to the intents each screen starts.
 * openTab switches a fresh main screen to a tab. next skips started intents that have no
 * component. homeOnItsSecondPage adds enough shops that the home list needs a second page.
 */
package com.norsanor.agencymanager.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.AccountDataActivity;
import com.norsanor.agencymanager.activity.BuyActivity;
import com.norsanor.agencymanager.activity.JMHZActivity;
import com.norsanor.agencymanager.activity.LoginActivity;
import com.norsanor.agencymanager.activity.MainSearchActivity;
import com.norsanor.agencymanager.activity.MessageActivity;
import com.norsanor.agencymanager.activity.MyCodeActivity;
import com.norsanor.agencymanager.activity.MyCollectionActivity;
import com.norsanor.agencymanager.activity.MyCouPonActivity;
import com.norsanor.agencymanager.activity.OpinionReturnActivity;
import com.norsanor.agencymanager.activity.OrderDetailActivity;
import com.norsanor.agencymanager.activity.ReceiverAddressActivity;
import com.norsanor.agencymanager.activity.SearchAddressActivity;
import com.norsanor.agencymanager.activity.ServiceActivity;
import com.norsanor.agencymanager.activity.SetPwdActivity;
import com.norsanor.agencymanager.activity.SetUpActivity;
import com.norsanor.agencymanager.activity.StoreActivityDetail;
import com.norsanor.agencymanager.activity.TGCarListActivity;
import com.norsanor.agencymanager.activity.TGDetailActivity;
import com.norsanor.agencymanager.activity.UserProtocolActivity;
import com.norsanor.agencymanager.activity.WalletActivity;
import com.norsanor.agencymanager.activity.WebViewActivity;
import com.norsanor.agencymanager.activity.ZFActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.AddAddressBean;
import com.norsanor.agencymanager.bean.HomePageBean;
import com.norsanor.agencymanager.bean.LoginBean;
import com.norsanor.agencymanager.bean.LoginModel;
import com.norsanor.agencymanager.bean.SetUpOrderBean;
import com.norsanor.agencymanager.bean.ZFBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Callback;

/** The main screen's four tabs in depth: home paging and refresh, group-buy, orders by status, and the me tab's entries. */
public class MainTabsTest extends AppServerCase {

    private static MainActivity openTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        // Idling runs the tab switch's pending work before the test looks at the tab.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** The class of the next screen the activity started, past the permission requests. */
    private static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Intents without a component are skipped until a screen intent is found, or until null
        // once none is left.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The main screen with its home list paged on to the second page of 18 shops, 便利店10 to 便利店24 added. */
    private MainActivity homeOnItsSecondPage() throws Exception {
        reseed(seed -> {
            JsonArray shops = seed.getAsJsonArray("shops");
            for (int i = 10; i <= 24; i++) {
                // A deep copy of the second seeded shop gives each new shop all its fields; only
                // id and name are changed. Adding the same object again would mutate one shop 15
                // times.
                JsonObject shop = shops.get(1).getAsJsonObject().deepCopy();
                shop.addProperty("id", String.valueOf(i));
                shop.addProperty("name", "便利店" + i);
                shops.add(shop);
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first page ends at 便利店21, so 便利店22 is not shown yet.
        waitForShown(main, "便利店21");
        assertNull(shown(screen(main), "便利店22"));
        // Dragging past the end loads page 2, which ends with 便利店24.
        dragPastTheEnd(main, R.id.refresh_layout);
        waitForShown(main, "便利店24");
        return main;
    }

    @Test
    public void theHomeListPagesOnScrollingPastItsEnd() throws Exception {
        homeOnItsSecondPage();
    }

    @Test
    public void aHomeShopOfEitherPageOpensItselfOnceTheSecondPageIsIn() throws Exception {
        MainActivity main = homeOnItsSecondPage();
        tapRow(shown(screen(main), "鲜果园"));
        // 鲜果园 is on page 1 with id "1", and 便利店24 is on page 2 with id "24", so row taps map
        // correctly across both pages.
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("SHOPID"));
        tapRow(shown(screen(main), "便利店24"));
        assertEquals("24", shadowOf(main).getNextStartedActivity().getStringExtra("SHOPID"));
    }

    @Test
    public void pullingTheHomeListShowsWhatTheServerHasNow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForShown(main, "番茄炒蛋");
        // Sets the stored shop id to 3 before uploadGood adds 酸菜鱼.
        SharePrefHelper.getInstance().setShopId("3");
        call((Callback<Msg<LoginModel>> cb) -> SdjNetWorkManager.uploadGood("", "", "酸菜鱼", "38.00", "", null, "5", "", "", "1", cb));
        // The new dish stays hidden until the list is refreshed.
        assertNull(shown(screen(main), "酸菜鱼"));
        ((SmartRefreshLayout) main.findViewById(R.id.refresh_layout)).autoRefresh();
        waitForShown(main, "酸菜鱼");
    }

    @Test
    public void pullingTheHomeListWhileTheServerAnswersErrorsEndsTheRefresh() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForShown(main, "番茄炒蛋");
        answerErrors();
        SmartRefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        refresh.autoRefresh();
        // An error reply must still end the refresh, and the rows already loaded stay shown.
        waitFor(() -> !refresh.isRefreshing());
        assertNotNull(shown(screen(main), "番茄炒蛋"));
    }

    @Test
    public void aHomeLoadAnsweredWithAnErrorOrOfflineEndsItsFooterAndDialog() throws Exception {
        MainActivity main = homeOnItsSecondPage();
        SmartRefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        answerErrors();
        // A load-more answered with an error must move the footer from Loading back to None.
        dragPastTheEnd(main, R.id.refresh_layout);
        assertEquals(RefreshState.Loading, refresh.getState());
        waitFor(() -> refresh.getState() == RefreshState.None);
        answerAgain();
        // With errors off and the server stopped, the next load fails as it would offline, and the
        // footer must still end.
        server.stop();
        dragPastTheEnd(main, R.id.refresh_layout);
        assertEquals(RefreshState.Loading, refresh.getState());
        waitFor(() -> refresh.getState() == RefreshState.None);
        // A new main screen built while offline must close its dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingTheMainScreenBeforeTheHomeListArrivesIsNoCrash() throws Exception {
        // The screen is destroyed before the home reply can arrive; afterwards the server must
        // still answer a direct call.
        Robolectric.buildActivity(MainActivity.class).create().start().stop().destroy();
        assertEquals("鲜果园", call((Callback<Msg<HomePageBean>> cb) -> SdjNetWorkManager.getHomePageDatas(null, null, 1, "device-1", cb)).getData().shopList.get(0).name);
    }

    @Test
    public void homeGoodsOpenTheirShopOnTheirCategoryAndTheHeadOpensItsPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForShown(main, "车厘子");
        tapRow(shown(screen(main), "车厘子"));
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals("1", shop.getStringExtra("SHOPID"));
        // The goods row opens its shop with TYPE 2 and GOODID 3, so the store page shows only that
        // category; the apple from another category is absent.
        assertEquals("2", shop.getStringExtra("TYPE"));
        assertEquals("3", shop.getStringExtra("GOODID"));
        StoreActivityDetail page = Robolectric.buildActivity(StoreActivityDetail.class, shop).setup().get();
        waitForShown(page, "车厘子");
        assertNull(shown(screen(page), "红富士苹果"));

        // heads and pages are parallel: a tap on heads[i] must open pages[i].
        int[] heads = {R.id.by_img, R.id.service_img, R.id.sy_search, R.id.location_home};
        Class<?>[] pages = {BuyActivity.class, ServiceActivity.class, MainSearchActivity.class, SearchAddressActivity.class};
        for (int i = 0; i < heads.length; i++) {
            main.findViewById(heads[i]).performClick();
            assertEquals(pages[i].getName(), next(main));
        }
        main.findViewById(R.id.else_img).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHomeBannersOpenTheirPages() throws Exception {
        logIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the banner has more than one page, so that every banner can be tapped.
        waitFor(() -> shown(screen(main), R.id.banner_view, null) != null
                && ((ViewGroup) ((ViewGroup) main.findViewById(R.id.banner_view)).getChildAt(0)).getChildCount() > 1);
        ViewGroup pages = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner_view)).getChildAt(0);
        Map<String, Intent> opened = new HashMap<String, Intent>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            // Skips intents without a component, as next does.
            while (page.getComponent() == null) {
                page = shadowOf(main).getNextStartedActivity();
            }
            // Keyed by class name, so each banner is checked through the screen it opens.
            opened.put(page.getComponent().getClassName(), page);
        }
        assertEquals("水果节", opened.get(UserProtocolActivity.class.getName()).getStringExtra("TITLE"));
        assertEquals("新人红包", opened.get(WebViewActivity.class.getName()).getStringExtra("TITLE"));
        assertEquals("https://share.example/new", opened.get(WebViewActivity.class.getName()).getStringExtra("URL"));
    }

    @Test
    public void aGroupBuyRowOpensItsDetailAndTheCartItsShopsList() throws Exception {
        MainActivity main = openTab(R.id.main_bottom_tg);
        waitForShown(main, "车厘子");
        tapRow(shown(screen(main), "车厘子"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TGDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("GOODSID"));

        main.findViewById(R.id.rela_car).performClick();
        Intent cart = shadowOf(main).getNextStartedActivity();
        assertEquals(TGCarListActivity.class.getName(), cart.getComponent().getClassName());
        // The cart gets the group-buy shop's id and its ps value.
        assertEquals("1", cart.getStringExtra("shopid"));
        assertEquals("5.00", cart.getStringExtra("ps"));
    }

    /** An order of two apples from the first shop, to the member's new address. */
    private String order(String address) throws InterruptedException {
        // Two apples (goodsid 1) from shop 1, with 30.60 as the total.
        return call((Callback<Msg<SetUpOrderBean>> cb) -> SdjNetWorkManager.setUpOrder("1", "30.60", "[{\"goodsid\":\"1\",\"specid\":\"0\",\"amount\":2}]",
                "", "device-1", address, "0", "0", "0", cb)).getData().orderid;
    }

    @Test
    public void theOrdersTabShowsEachOrdersStatusWithTheStepItAllows() throws Exception {
        logIn("13800000001");
        String address = call((Callback<Msg<AddAddressBean>> cb) -> SdjNetWorkManager.addAddress("13800000001", "1", "1号", "小王", "120.13", "30.27", "文三路", "家", cb)).getData().id;
        String unpaid = order(address);
        String paid = order(address);
        // The pay password is checked first; ZF then pays only the second order, so the first
        // stays unpaid.
        call((Callback<Msg> cb) -> SdjNetWorkManager.yzPayPwd("123456", cb));
        call((Callback<Msg<ZFBean>> cb) -> SdjNetWorkManager.ZF("", "100", paid, "device-1", "Android", "", cb));

        MainActivity main = openTab(R.id.main_bottom_dd);
        // 催发货 appears once the paid order's row is shown.
        waitForShown(main, "催发货");
        assertEquals(View.VISIBLE, shown(screen(main), "已支付").getVisibility());
        // The unpaid order's row is found through its 去支付 button.
        View unpaidRow = rowOf(shown(screen(main), R.id.tv_ddstatebt4, "去支付"));
        unpaidRow.findViewById(R.id.tv_ddstatebt4).performClick();
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(ZFActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getStringExtra("orderid"));

        shown(screen(main), R.id.tv_ddstatebt4, "催发货").performClick();
        // The toast's text is read from its view.
        waitFor(() -> ShadowToast.getLatestToast() != null
                && "已提醒商家发货".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));

        // The goods area opens the order detail, and rl_details opens the order's shop.
        unpaidRow.findViewById(R.id.ll_grid).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(unpaid, detail.getStringExtra("orderid"));
        unpaidRow.findViewById(R.id.rl_details).performClick();
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("SHOPID"));
    }

    @Test
    public void eachMeEntryAsksForALoginAndOnceLoggedInOpensItsScreen() throws Exception {
        // entries has eleven ids and screens has ten; the last entry, rela_smrz, has no match in
        // screens and is checked after the loop.
        int[] entries = {R.id.img_msg, R.id.img_set, R.id.ll_userdata, R.id.tv_money, R.id.tv_yhj, R.id.tv_twocode, R.id.rela_address,
            R.id.rela_return, R.id.tv_sc, R.id.rela_helpcenter, R.id.rela_smrz};
        Class<?>[] screens = {MessageActivity.class, SetUpActivity.class, AccountDataActivity.class, WalletActivity.class, MyCouPonActivity.class,
            MyCodeActivity.class, ReceiverAddressActivity.class, OpinionReturnActivity.class, MyCollectionActivity.class, WebViewActivity.class};
        MainActivity loggedOut = openTab(R.id.main_bottom_wd);
        // Logged out, every entry leads to LoginActivity, while rela_jmhz opens its screen without
        // a login.
        for (int entry : entries) {
            loggedOut.findViewById(entry).performClick();
            assertEquals(LoginActivity.class.getName(), next(loggedOut));
        }
        loggedOut.findViewById(R.id.rela_jmhz).performClick();
        assertEquals(JMHZActivity.class.getName(), next(loggedOut));

        logIn("13800000001");
        MainActivity main = openTab(R.id.main_bottom_wd);
        // The tab shows the member's phone number once the login has reached it.
        waitForShown(main, "13800000001");
        // Looping to screens.length stops before rela_smrz.
        for (int i = 0; i < screens.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), next(main));
        }
        // no real name yet: the member is led on to the pay password instead
        main.findViewById(R.id.rela_smrz).performClick();
        AtomicReference<Intent> payPassword = new AtomicReference<Intent>();
        // Each poll consumes one started intent, until the one for SetPwdActivity comes.
        waitFor(() -> {
            payPassword.set(shadowOf(main).getNextStartedActivity());
            return payPassword.get() != null && payPassword.get().getComponent() != null
                    && SetPwdActivity.class.getName().equals(payPassword.get().getComponent().getClassName());
        });
        SetPwdActivity enter = Robolectric.buildActivity(SetPwdActivity.class, payPassword.get()).setup().get();
        // The pay-password screen opens in entry mode.
        assertEquals("输入支付密码", ((TextView) enter.findViewById(R.id.tv_set_pwd)).getText().toString());
    }

    @Test
    public void theRealNameEntryWorksForALoginMadeAfterTheTabOpened() throws Exception {
        // The tab is opened before the member logs in.
        MainActivity main = openTab(R.id.main_bottom_wd);
        Msg<LoginBean> login = logIn("13800000001");
        // as LoginActivity keeps it
        SharePrefHelper.getInstance().setPayPwd(Integer.parseInt(login.getData().is_pay));
        main.findViewById(R.id.rela_smrz).performClick();
        // The entry must see the login made after the tab was built and lead on to SetPwdActivity.
        waitFor(() -> SetPwdActivity.class.getName().equals(next(main)));
    }
}
