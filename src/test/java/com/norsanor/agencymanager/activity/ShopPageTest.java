/*
 * Exercises the shop page activity and its takeaway menu fragment against the test server,
 * checking goods lists, the local cart kept in CarInfoDao, the cart dialog, checkout rules and the
 * screens the page starts. openShop opens shop "1" with the home list's extras and waits for a
 * seeded goods name, and plus taps the add button of a goods row; these, together with next and
 * shownDialog, are package-visible so that ShopInfoTest and ShopSearchTest reuse them. Several
 * tests change the server's seed with reseed before opening the shop, and logIn is called midway
 * wherever a step needs a member.
 */
package com.norsanor.agencymanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.ShopModel;
import com.norsanor.agencymanager.bean.StoreDetailBean;
import com.norsanor.agencymanager.bean.StoreGoodsBean;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.norsanor.agencymanager.fragment.SecondFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The shop page: its goods tab, the local cart with its dialog, checkout, and the screens it opens. */
public class ShopPageTest extends AppServerCase {

    /** The shop page as the home list opens it. */
    static StoreActivityDetail openShop() throws InterruptedException {
        // QS is the start price the page shows and checks against (20.00), and PS reaches the
        // order screen as its PS extra (5.00).
        Intent intent = new Intent().putExtra("SHOPID", "1").putExtra("HEAD", "").putExtra("NAME", "鲜果园")
                .putExtra("PS", "5.00").putExtra("QS", "20.00");
        StoreActivityDetail shop = Robolectric.buildActivity(StoreActivityDetail.class, intent).setup().get();
        // Waiting for a seeded goods name means the goods request has answered before any test
        // taps a row.
        waitForShown(shop, "红富士苹果");
        return shop;
    }

    /** Taps the plus of the list row that shows these goods. */
    static void plus(View root, String goods) {
        ((View) shown(screen(root), goods).getParent()).findViewById(R.id.jia_img).performClick();
    }

    /** The next screen the activity started, past the permission requests its base class makes. */
    static Intent next(Activity activity) {
        // Robolectric queues every intent the activity starts; each call takes the oldest, and
        // null means the queue is empty.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Permission requests made by the base activity come through as intents with no component
        // and an action ending in REQUEST_PERMISSIONS, so they are dropped; for a queue of
        // [permission request, LoginActivity] the login intent is returned.
        while (next != null && next.getComponent() == null && next.getAction().endsWith("REQUEST_PERMISSIONS")) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private static CarInfoDao cart() {
        // The cart is reached through the test application, so it holds what the activity's taps
        // wrote and can be read directly in assertions.
        return CarInfoDao.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The dialog shown last and still showing. */
    static Dialog shownDialog() {
        // Idling the main looper first runs any posted work, so a dialog that a click has just
        // asked to show already counts.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = null;
        // Dialogs stay in the shown list after they are dismissed, so each one is checked with
        // isShowing and the last still showing wins; the result is null when none is showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown = dialog.isShowing() ? dialog : shown;
        }
        return shown;
    }

    @Test
    public void shopPageShowsTheShopAndItsGoodsAndAddsThemUpInTheCart() throws Exception {
        StoreActivityDetail shop = openShop();
        assertEquals("鲜果园", text(shop, R.id.tv_shop_name));
        // The QS extra of 20.00 becomes the start-price label.
        assertEquals("起送 ¥20.00", text(shop, R.id.qs_money));
        assertEquals("满50减10", text(shop, R.id.tv_activity_content));
        // The search hint counts the shop's three seeded goods.
        assertEquals("搜索店内商品，共3种", text(shop, R.id.search));
        assertNotNull(shown(screen(shop), "进口水果"));

        // One apple at 12.8 brings the total to 12.8, which is below the 20.00 start price, so the
        // button still shows the start price instead of checkout.
        plus(shop.getWindow().getDecorView(), "红富士苹果");
        assertEquals("总计：￥12.8", text(shop, R.id.tv_goods_money));
        assertEquals("￥20.00起送", text(shop, R.id.tv_gm_button));
        // A second apple makes 2 × 12.8 = 25.6, which reaches 20.00, so the button switches to
        // checkout.
        plus(shop.getWindow().getDecorView(), "红富士苹果");
        assertEquals("总计：￥25.6", text(shop, R.id.tv_goods_money));
        assertEquals("去结算", text(shop, R.id.tv_gm_button));
        // The count badge shares a parent with the cart icon, so it is found through the icon's
        // parent.
        assertEquals("2", ((TextView) ((View) shop.findViewById(R.id.shop_img_car).getParent()).findViewById(R.id.tv_shop_num)).getText().toString());
        // The database entry for goods id "1" holds the count 2, showing the taps were stored and
        // not only drawn on screen.
        assertEquals(2, cart().queryNumEntityId("1").num);
    }

    @Test
    public void aSoldOutGoodsAddsNothing() throws Exception {
        // Bananas are given zero stock in the seed before the shop opens, so the page loads them
        // already sold out.
        reseed(seed -> seed.getAsJsonArray("goods").forEach(goods -> {
            if (goods.getAsJsonObject().get("name").getAsString().equals("香蕉")) {
                goods.getAsJsonObject().addProperty("stockCount", "0");
            }
        }));
        StoreActivityDetail shop = openShop();
        plus(shop.getWindow().getDecorView(), "香蕉");
        assertEquals("库存不足超出库存量", ShadowToast.getTextOfLatestToast());
        // The minus button stays hidden because the refused tap added nothing to the cart.
        assertEquals(View.GONE, ((View) shown(screen(shop), "香蕉").getParent()).findViewById(R.id.jian_img).getVisibility());
    }

    @Test
    public void checkoutNeedsGoodsTheStartPriceAndALogin() throws Exception {
        StoreActivityDetail shop = openShop();
        View checkout = shop.findViewById(R.id.tv_gm_button);
        // With an empty cart, checkout only shows a toast.
        checkout.performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        plus(shop.getWindow().getDecorView(), "红富士苹果");
        // At 12.8 the total is below the 20.00 start price, so checkout shows a toast and starts
        // nothing.
        checkout.performClick();
        assertEquals("商品总价格低于起送价", ShadowToast.getTextOfLatestToast());
        assertNull(next(shop));

        plus(shop.getWindow().getDecorView(), "红富士苹果");
        checkout.performClick();
        // At 25.6 with no member logged in, checkout goes to login first, passing isFirst as
        // "100".
        Intent login = next(shop);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("100", login.getStringExtra("isFirst"));

        logIn("13800000001");
        // After login, the same button starts the order screen with the total 25.6, the fee 5.00,
        // and the shop's id, name and tz.
        checkout.performClick();
        Intent order = next(shop);
        assertEquals(SubOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("25.6", order.getStringExtra("ALL"));
        assertEquals("5.00", order.getStringExtra("PS"));
        assertEquals("1", order.getStringExtra("shopid"));
        assertEquals("鲜果园", order.getStringExtra("SHOPNAME"));
        assertEquals("0", order.getStringExtra("tz"));
    }

    @Test
    public void aCategoryOnTheLeftShowsItsGoodsAndTheListPagesOnScroll() throws Exception {
        reseed(seed -> {
            JsonArray goods = seed.getAsJsonArray("goods");
            // Adds fifteen goods with ids 101 to 115 to category 1, so the list runs past one page
            // and the last of them is not loaded at first.
            for (int i = 1; i <= 15; i++) {
                goods.add(JsonParser.parseString("{\"id\":\"" + (100 + i) + "\",\"shopid\":\"1\",\"goodscateid\":\"1\",\"name\":\"苹果" + i
                        + "\",\"price\":\"5.00\",\"stockCount\":\"10\",\"saleCount\":\"0\",\"images\":[],\"specs\":[]}"));
            }
        });
        StoreActivityDetail shop = openShop();
        // Before any scrolling, the fifteenth added goods must not be visible in the laid-out
        // page.
        assertNull(shown(laidOut(shop.getWindow().getDecorView(), 1280), "苹果15"));
        // Dragging the right-hand list past its end requests the next page, which brings the
        // fifteenth goods in.
        dragPastTheEnd(shop, R.id.right_menu);
        waitForShown(shop, "苹果15");

        ((View) shown(screen(shop), "进口水果").getParent()).performClick();
        // Tapping the second category on the left replaces the list with that category's goods, so
        // the apple from the first category is gone.
        waitForShown(shop, "车厘子");
        assertNull(shown(screen(shop), "红富士苹果"));
    }

    @Test
    public void theActivitiesDialogLabelsADiscountAndOtherActivities() throws Exception {
        // Adds a discount activity (discount 9 with an empty reduce) beside the seeded reduction,
        // so the dialog has to label two different kinds.
        reseed(seed -> seed.getAsJsonArray("shops").get(0).getAsJsonObject().getAsJsonArray("activities").add(JsonParser.parseString(
                "{\"id\":\"9\",\"achieve\":\"80\",\"reduce\":\"\",\"discount\":\"9\",\"type\":\"1\",\"type_name\":\"满折优惠\",\"content\":\"满80打9折\"}")));
        StoreActivityDetail shop = openShop();
        shop.findViewById(R.id.hd_relative).performClick();
        View dialog = screen(shownDialog().getWindow().getDecorView());
        // Each row's label is a sibling of its content text, so it is read from the parent of the
        // view showing that content.
        assertEquals("首", text((View) shown(dialog, "满50减10").getParent(), R.id.text));
        assertEquals("折", text((View) shown(dialog, "满80打9折").getParent(), R.id.text));
    }

    /** Adds the takeaway menu to the shop page, as the shop's tab does, and waits for its goods. */
    private static SecondFragment takeawayMenu(StoreActivityDetail shop) throws InterruptedException {
        // The fragment gets the same shop id, fee, start price and name that the page itself
        // received.
        SecondFragment menu = new SecondFragment();
        Bundle arguments = new Bundle();
        arguments.putString("SHOPID", "1");
        arguments.putString("PS", "5.00");
        arguments.putString("QS", "20.00");
        arguments.putString("NAME", "鲜果园");
        menu.setArguments(arguments);
        // commitNow adds the fragment synchronously, so its view exists as soon as this returns;
        // android.R.id.content places it over the page's content.
        shop.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        // Waiting for a category name means the menu's own request has answered before its rows
        // are used.
        waitFor(() -> shown(screen(menu.getView()), "时令水果") != null);
        return menu;
    }

    @Test
    public void aSpecDialogOpensOnTheFirstSpecAfterAnotherDishsSecondSpec() throws Exception {
        reseed(seed -> {
            JsonArray goods = seed.getAsJsonArray("goods");
            // the takeaway menu lists the first category's goods
            goods.get(2).getAsJsonObject().addProperty("goodscateid", "1");
            // The durian has zero stock at goods level but one spec priced 88.00 with stock 5, so
            // it is offered only through its spec dialog.
            goods.add(JsonParser.parseString("{\"id\":\"100\",\"shopid\":\"1\",\"goodscateid\":\"1\",\"name\":\"榴莲\",\"price\":\"88.00\",\"stockCount\":\"0\","
                    + "\"saleCount\":\"0\",\"images\":[],\"specs\":[{\"specid\":\"9\",\"spec\":\"1个\",\"natures\":\"\",\"price\":\"88.00\",\"stockCount\":\"5\",\"saleCount\":\"0\"}]}"));
        });
        SecondFragment menu = takeawayMenu(openShop());
        ((View) shown(screen(menu.getView()), "车厘子").getParent()).findViewById(R.id.type_tv).performClick();
        // The cherry's spec dialog is read from the dialog now showing.
        View dialog = screen(shownDialog().getWindow().getDecorView());
        // Choosing the 1000g spec changes the shown price to 109.00.
        shown(dialog, "1000g").performClick();
        assertEquals("109.00", text(dialog, R.id.food_price));
        // Cancelling closes the dialog with its second spec still chosen, which is the state the
        // next dialog must not inherit.
        dialog.findViewById(R.id.cancel).performClick();

        ((View) shown(screen(menu.getView()), "榴莲").getParent()).findViewById(R.id.type_tv).performClick();
        dialog = screen(shownDialog().getWindow().getDecorView());
        // The durian's dialog must show its own name and its first spec's price of 88.00, not the
        // cherry's second spec.
        assertEquals("榴莲", text(dialog, R.id.food_name));
        assertEquals("88.00", text(dialog, R.id.food_price));
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() throws Exception {
        StoreActivityDetail shop = openShop();
        // Errors are switched on only after the page has loaded, so only the refresh request
        // fails.
        answerErrors();
        // pulled down: the spinner shows and the layout calls its listener (its animation, which calls it, is not run here)
        SwipeRefreshLayout goods = shop.findViewById(R.id.swiperefreshlayout);
        goods.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(goods, "mListener")).onRefresh();
        // The spinner must stop after the failed answer arrives.
        waitFor(() -> !goods.isRefreshing());
    }

    @Test
    public void theCartDialogChangesAmountsChecksOutAndEmptiesTheCart() throws Exception {
        StoreActivityDetail shop = openShop();
        shop.findViewById(R.id.shop_img_car).performClick();
        // With an empty cart, the cart icon only shows a toast.
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());

        plus(shop.getWindow().getDecorView(), "红富士苹果");
        shop.findViewById(R.id.shop_img_car).performClick();
        Dialog dialog = shownDialog();
        View content = screen(dialog.getWindow().getDecorView());
        // The dialog lists the one apple with amount 1; its plus raises the amount to 2 and the
        // dialog's own total to 25.6.
        assertEquals("1", ((TextView) content.findViewById(R.id.right_dish_account)).getText().toString());
        content.findViewById(R.id.right_dish_add).performClick();
        assertEquals("2", ((TextView) content.findViewById(R.id.right_dish_account)).getText().toString());
        assertEquals("总计：￥25.6", ((TextView) content.findViewById(R.id.tv_goods_money)).getText().toString());
        // Checkout inside the dialog follows the page's rule: with no member it goes to login
        // first.
        content.findViewById(R.id.tv_gm_button).performClick();
        assertEquals(LoginActivity.class.getName(), next(shop).getComponent().getClassName());
        logIn("13800000001");
        content.findViewById(R.id.tv_gm_button).performClick();
        assertEquals("25.6", next(shop).getStringExtra("ALL"));

        // Clearing is followed by 300 ms of looper time so that delayed work runs; the dialog must
        // then be closed, the shop's cart empty in the database and the page total back to 0.0.
        content.findViewById(R.id.clear_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(dialog.isShowing());
        assertEquals(0, cart().queryData("1").size());
        assertEquals("总计：￥0.0", text(shop, R.id.tv_goods_money));
    }

    @Test
    public void theMenuCallsTheShopAndTheActivitiesShowTheShopsTerms() throws Exception {
        StoreActivityDetail shop = openShop();
        shop.findViewById(R.id.img_more).performClick();
        // The more button opens a popup window; its list is taken from the latest popup the
        // application recorded.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_list);
        // The first menu item shows a dialog with the shop's phone number.
        shadowOf(menu).performItemClick(0);
        assertNotNull(shown(shownDialog().getWindow().getDecorView(), "0571-80000001"));

        // The activities area opens a dialog with the shop's activities, opening hours and
        // delivery time.
        shop.findViewById(R.id.hd_relative).performClick();
        View terms = screen(shownDialog().getWindow().getDecorView());
        assertNotNull(shown(terms, "满50减10"));
        assertNotNull(shown(terms, "营业时间： 08:00-22:00"));
        assertNotNull(shown(terms, "30分钟"));
    }

    @Test
    public void theShopPageOpensTheShopsDetailItsSearchAndAGoodsPage() throws Exception {
        StoreActivityDetail shop = openShop();
        // The header starts the shop's detail screen with the shop id, like as "0", and a share
        // bean titled with the shop's name.
        shop.findViewById(R.id.rl_shophead).performClick();
        Intent detail = next(shop);
        assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("SHOPID"));
        assertEquals("0", detail.getStringExtra("like"));
        assertEquals("鲜果园", ((StoreDetailBean.DataBean.ShareBean) detail.getSerializableExtra("BEAN")).title);

        // Search also needs a member: the first tap goes to login, and after login the same tap
        // opens the search.
        shop.findViewById(R.id.search).performClick();
        assertEquals(LoginActivity.class.getName(), next(shop).getComponent().getClassName());
        logIn("13800000001");
        shop.findViewById(R.id.search).performClick();
        Intent search = next(shop);
        assertEquals(ShopSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("shopid"));
        // qs carries the start price of 20.00 on to the search screen.
        assertEquals("20.00", search.getStringExtra("qs"));

        ((View) shown(screen(shop), "香蕉").getParent()).performClick();
        // A goods row starts the goods page with that row's goods bean under SER_KEY and the
        // shop's id.
        Intent goods = next(shop);
        assertEquals(ShopDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("2", ((StoreGoodsBean.goodsBean) goods.getSerializableExtra("SER_KEY")).goodsid);
        assertEquals("1", goods.getStringExtra("shopid"));
    }

    @Test
    public void theTakeawayMenuShowsACountChangedOnTheGoodsPageWhenResumed() throws Exception {
        Intent intent = new Intent().putExtra("SHOPID", "1").putExtra("HEAD", "").putExtra("NAME", "鲜果园")
                .putExtra("PS", "5.00").putExtra("QS", "20.00");
        // The controller is kept so that the same activity can be paused and resumed later in the
        // test.
        ActivityController<StoreActivityDetail> controller = Robolectric.buildActivity(StoreActivityDetail.class, intent).setup();
        StoreActivityDetail shop = controller.get();
        SecondFragment menu = takeawayMenu(shop);
        plus(menu.getView(), "红富士苹果");

        ((View) shown(screen(menu.getView()), "红富士苹果").getParent()).performClick();
        // The goods page is built from the intent the menu row started.
        ShopDetailActivity page = Robolectric.buildActivity(ShopDetailActivity.class, next(shop)).setup().get();
        waitFor(() -> "红富士苹果".equals(text(page, R.id.good_name)));
        // The goods page's plus changes the stored count from 1 to 2 while the menu still shows 1.
        page.findViewById(R.id.jia_img).performClick();
        assertEquals(2, cart().queryNumEntityId("1").num);

        // Pausing, resuming and then idling let the menu read the cart again, so its row must now
        // show 2.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        View row = (View) shown(screen(menu.getView()), "红富士苹果").getParent();
        assertEquals("2", text(row, R.id.number_tv));
    }

    @Test
    public void aShopThatIsGoneSaysSoAndItsHeaderOpensNothing() throws Exception {
        // Shop id 99 is not in the seed, so the server answers that the shop does not exist.
        Intent intent = new Intent().putExtra("SHOPID", "99").putExtra("HEAD", "").putExtra("NAME", "鲜果园")
                .putExtra("PS", "5.00").putExtra("QS", "20.00");
        StoreActivityDetail shop = Robolectric.buildActivity(StoreActivityDetail.class, intent).setup().get();
        waitFor(() -> "店铺不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With no shop loaded, the header starts nothing and tapping the activities area must not
        // crash.
        shop.findViewById(R.id.rl_shophead).performClick();
        assertNull(next(shop));
        shop.findViewById(R.id.hd_relative).performClick();
    }

    @Test
    public void theTakeawayMenuAddsDishesToTheShopsCartAndOpensTheirPage() throws Exception {
        StoreActivityDetail shop = openShop();
        SecondFragment menu = takeawayMenu(shop);

        plus(menu.getView(), "红富士苹果");
        // Adding from the menu writes to the same cart the page totals, so the page shows 12.8 for
        // one apple.
        assertEquals(1, cart().queryNumEntityId("1").num);
        assertEquals("总计：￥12.8", text(shop, R.id.tv_goods_money));

        ((View) shown(screen(menu.getView()), "红富士苹果").getParent()).performClick();
        Intent goods = next(shop);
        // The menu passes a ShopModel.DataItems under SER_KEY, unlike the page's own list, which
        // passes a StoreGoodsBean.goodsBean, and the goods page is built from this form.
        assertEquals("1", ((ShopModel.DataItems) goods.getSerializableExtra("SER_KEY")).goodsid);
        ShopDetailActivity page = Robolectric.buildActivity(ShopDetailActivity.class, goods).setup().get();
        waitFor(() -> "红富士苹果".equals(text(page, R.id.good_name)));
        // The goods page reads the count of 1 from the shared cart.
        assertEquals("1", text(page, R.id.number_goos));
    }

    @Test
    public void theTakeawayMenuShowsEveryDishOfItsFirstCategory() throws Exception {
        SecondFragment menu = takeawayMenu(openShop());
        // Every goods of the first category must be listed, not only the first one.
        assertNotNull(shown(screen(menu.getView()), "香蕉"));
    }

    @Test
    public void theTakeawayMenuListsItsCategoriesWithTheirCountsOnTheLeft() throws Exception {
        SecondFragment menu = takeawayMenu(openShop());
        View left = screen(menu.getView()).findViewById(R.id.left_menu);
        // Each category row shows its goods count from the seed: two in the first category and one
        // in the second.
        assertEquals("2", text((View) shown(left, "时令水果").getParent(), R.id.number_tv));
        assertEquals("1", text((View) shown(left, "进口水果").getParent(), R.id.number_tv));
    }
}
