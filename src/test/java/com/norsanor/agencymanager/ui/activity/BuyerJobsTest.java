/*
 * Drives generation B's buyer screens under Robolectric against the test server: the shop page,
 * goods detail, shop search results, main search and the order confirm screen. Replies arrive
 * asynchronously and the screens post delayed pulls, so until idles the main looper in 100 ms
 * steps until a condition holds. row and rows skip the pull-to-refresh header, popup reads the
 * latest PopupWindow, started takes the next started intent, and cart reads the local cart table
 * that the shop page, detail page and cart popup all write. Several tests reseed the server or
 * edit its store before opening a screen.
 */
package com.norsanor.agencymanager.ui.activity;

import static android.os.Looper.getMainLooper;
import static com.norsanor.agencymanager.ui.activity.MerchantGoodsJobsTest.rowsAfterFlingingOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsanor.agencymanager.PartnerServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.db.mainsearch.MainSearchDataBaseInfo;
import com.norsanor.agencymanager.db.searchdb.HistoryDataBaseInfo;
import com.norsanor.agencymanager.empty.EmptyLayout;
import com.norsanor.agencymanager.framwork.datehelper.dbean.TotalSQLHelper;
import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.CarInfoDao;
import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.bean.DataBaseEntity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.ui.bean.GoodItem;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.OrderCreateModel;
import com.norsanor.agencymanager.ui.bean.SearchModel;
import com.norsanor.agencymanager.ui.bean.UserAddAddress;
import com.norsanor.agencymanager.ui.bean.UserInfo;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Generation B's buyer side: shop search, shop page, goods detail, shop search results and the local cart. */
@Config(qualifiers = "w360dp-h640dp") // a phone's screen: the shop page shows both categories of shop 1
public class BuyerJobsTest extends PartnerServerCase {

    /** The cart and the search history are local tables that outlive each test's application. */
    @Before
    public void emptyLocalTables() {
        // Without this, cart().get(0) and the history counts could see rows left by an earlier
        // test.
        CarInfoDao.getInstance(app()).clearDataBase();
        MainSearchDataBaseInfo.getInstance(app()).clearDataBase();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets replies arrive and delayed pulls run (the screens pull their lists 500 ms later). */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        waitFor(() -> {
            // Each poll moves the main looper's clock on by 100 ms, so a 500 ms delayed pull runs
            // after about five polls. Replies posted to the main thread are handled before the
            // condition is read.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static ListView list(Activity a, int id) {
        // The id names the PullToRefreshListView wrapper; the adapter and the rows belong to the
        // ListView inside it.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Row i of a pull-to-refresh list, bound as the list binds it (below its header). */
    private static View row(ListView lv, int i) {
        // Binds a fresh view with no convertView, at the header offset. The tests click controls
        // on these detached views, and the screens' listeners still react.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    private static int rows(ListView lv) {
        // The adapter's count includes the header views; for example, one header and a count of 3
        // leave 2 goods rows.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount();
    }

    private static String emptyText(View v) {
        // Searches depth first and returns the text of the first child of the first EmptyLayout it
        // finds. It returns null if the tree has none, so until keeps polling until the empty
        // message appears.
        if (v instanceof EmptyLayout) {
            return ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String found = emptyText(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static PopupWindow popup() {
        // This is null until some popup has been created in the app, which
        // theCartBarOfAShopWithoutCategoriesDoesNothing relies on.
        return shadowOf(app()).getLatestPopupWindow();
    }

    private static Intent started(Activity a, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row see two
        // different starts.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static List<DataBaseEntity> cart() {
        // "1" is the ID that shopIntent passes, and also the last argument given to addData in
        // bothGenerationsCartsLiveInOneApp.
        return CarInfoDao.getInstance(app()).queryData("1");
    }

    /** Shop 1 (鲜果园, start 20.00, delivery 5.00) as the partner home list starts it. */
    private static Intent shopIntent() {
        // JL is the distance shown and TIME the delivery minutes; the page renders them as
        // "500m/30送达".
        return new Intent(app(), ShopSJCommidListActivity.class).putExtra("ID", "1").putExtra("JL", "500m")
                .putExtra("DISTANCE", "500").putExtra("TIME", "30");
    }

    /** The shop page of this intent, its first category shown. */
    private static ShopSJCommidListActivity shopPage(Intent it) throws InterruptedException {
        ShopSJCommidListActivity a = Robolectric.buildActivity(ShopSJCommidListActivity.class, it).setup().get();
        // Shop 1's first category holds 红富士苹果 and 香蕉, so two rows mean the goods have loaded.
        until(() -> rows(list(a, R.id.pinnedListView)) == 2);
        return a;
    }

    private static ShopSJCommidListActivity shopPage() throws InterruptedException {
        return shopPage(shopIntent());
    }

    private static void tapGoods(ShopSJCommidListActivity a, int i, int id) {
        // Clicks a control inside goods row i; for example, img_add adds one of that goods to the
        // cart.
        row(list(a, R.id.pinnedListView), i).findViewById(id).performClick();
    }

    @Test
    public void shopPageFillsTheCartAndChecksOutAtTheStartPrice() throws Exception {
        ShopSJCommidListActivity a = shopPage();
        assertEquals("鲜果园", text(a, R.id.tv_title));
        assertEquals("500m/30送达", text(a, R.id.tv_shop_name));
        assertEquals("￥20.00", text(a, R.id.tv_start_price));
        assertEquals("红富士苹果", text(row(list(a, R.id.pinnedListView), 0), R.id.taocan_name));
        assertEquals("香蕉", text(row(list(a, R.id.pinnedListView), 1), R.id.taocan_name));

        // One apple at 12.80 shows 17.8, which includes the 5.00 delivery. The button reports
        // 20.00 − 12.80 = 7.2 still missing, so the start price is compared with the goods alone.
        tapGoods(a, 0, R.id.img_add);
        assertEquals("1", text(a, R.id.tv_shop_num));
        assertEquals("17.8", text(a, R.id.tv_goods_money));
        assertEquals("还差7.2元", text(a, R.id.tv_gm_button));
        a.findViewById(R.id.tv_gm_button).performClick();
        // Nobody is logged in yet, so checkout opens LoginActivity with TOMAIN false.
        assertEquals("false", String.valueOf(started(a, LoginActivity.class).getBooleanExtra("TOMAIN", true)));

        logInWithPassword("13800000001", "123456");
        a.findViewById(R.id.tv_gm_button).performClick();
        // Now logged in, but 12.80 is still below 20.00, so checkout shows a toast instead of the
        // order screen.
        assertEquals("低于起送价钱", ShadowToast.getTextOfLatestToast());

        tapGoods(a, 0, R.id.img_add);
        // Two apples make 25.60, which is above the start price, so the button offers checkout.
        assertEquals("去结算", text(a, R.id.tv_gm_button));
        assertEquals(2, cart().get(0).num);
        a.findViewById(R.id.tv_gm_button).performClick();
        Intent order = started(a, AlreadypayOrderDetailActivity.class);
        List<DataBaseEntity> goods = order.getParcelableArrayListExtra("SHOPENTITY");
        assertEquals("红富士苹果", goods.get(0).name);
        assertEquals(2, goods.get(0).num);
        // PRICE is 2 × 12.80 + 5.00 = 30.6, while PZ carries the delivery fee on its own as text.
        assertEquals("30.6", order.getStringExtra("PRICE"));
        assertEquals("1", order.getStringExtra("SHOP"));
        assertEquals("5.00", order.getStringExtra("PZ"));
        assertEquals("鲜果园", order.getStringExtra("NAME"));
    }

    @Test
    public void aCommaLocaleStillAddsUpTheShopPagesCart() throws Exception {
        Locale old = Locale.getDefault();
        // The German locale writes decimals with a comma, yet the totals must still come out as
        // 17.8 and 7.2. The old default is restored in finally so that later tests keep their
        // locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            ShopSJCommidListActivity a = shopPage();
            tapGoods(a, 0, R.id.img_add);
            assertEquals("17.8", text(a, R.id.tv_goods_money));
            assertEquals("还差7.2元", text(a, R.id.tv_gm_button));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void sortPopupAndCategoriesChooseTheGoodsShown() throws Exception {
        ShopSJCommidListActivity a = shopPage();
        ((CheckBox) a.findViewById(R.id.rb_sj_sort)).setChecked(true);
        // Checking the sort box opens a popup whose GridView holds the sort choices; position 2 is
        // 价格最低.
        GridView sorts = (GridView) popup().getContentView().findViewById(R.id.gv_adapter_type);
        View cheapest = sorts.getAdapter().getView(2, null, sorts).findViewById(R.id.tv_publish_type);
        assertEquals("价格最低", ((TextView) cheapest).getText().toString());
        cheapest.performClick();
        // Cheapest first puts 香蕉 above 红富士苹果. The list is reloaded from the server, hence until.
        until(() -> text(row(list(a, R.id.pinnedListView), 0), R.id.taocan_name).equals("香蕉"));
        assertFalse(popup().isShowing());
        assertEquals("价格最低", text(a, R.id.rb_sj_sort));
        // The choice is saved as 2 in SharedPrefHelper, and
        // theSavedSortOrdersTheGoodsWhenThePageOpensAgain reads that value back.
        assertEquals(2, SharedPrefHelper.getInstance1().getSoftNum());

        ListView categories = (ListView) a.findViewById(R.id.left_listview);
        // Item 1 of the left list is the second category, which holds only 车厘子.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        until(() -> text(row(list(a, R.id.pinnedListView), 0), R.id.taocan_name).equals("车厘子"));
        assertEquals(1, rows(list(a, R.id.pinnedListView)));
    }

    @Test
    public void aShopPageOpenedWithoutADeliveryTimeShowsTheUsualOne() throws Exception {
        Intent it = shopIntent();
        // Without TIME, the page shows "30分钟" in place of the passed minutes.
        it.removeExtra("TIME");
        ShopSJCommidListActivity a = shopPage(it);
        assertEquals("500m/30分钟送达", text(a, R.id.tv_shop_name));
    }

    @Test
    public void theSavedSortOrdersTheGoodsWhenThePageOpensAgain() throws Exception {
        // The value is stored before the page opens, so the page starts with 价格最低 and 香蕉 first.
        SharedPrefHelper.getInstance1().setSoftNum(2);
        ShopSJCommidListActivity a = shopPage();
        assertEquals("价格最低", text(a, R.id.rb_sj_sort));
        assertEquals("香蕉", text(row(list(a, R.id.pinnedListView), 0), R.id.taocan_name));
    }

    @Test
    public void sortPopupStillOpensAfterComingBackFromAGoodsDetail() throws Exception {
        ActivityController<ShopSJCommidListActivity> page = Robolectric.buildActivity(ShopSJCommidListActivity.class, shopIntent()).setup();
        ShopSJCommidListActivity a = page.get();
        until(() -> rows(list(a, R.id.pinnedListView)) == 2);
        row(list(a, R.id.pinnedListView), 0).performClick();
        started(a, GoodsDetailActivity.class);
        // Opening a goods detail and then taking the page through pause, stop and restart, as when
        // coming back, must leave the sort popup able to open.
        page.pause().stop().restart().start().resume();
        ((CheckBox) a.findViewById(R.id.rb_sj_sort)).setChecked(true);
        assertTrue(popup() != null && popup().isShowing());
    }

    @Test
    public void theCartBarOfAShopWithoutCategoriesDoesNothing() throws Exception {
        for (String id : new String[]{"1", "2"}) {
            // Moves both categories of shop 1 to shop 9 in the server's store, so shop 1 has no
            // categories.
            server.store.find("goodscates", "id", id).addProperty("shopid", "9");
        }
        ShopSJCommidListActivity a = Robolectric.buildActivity(ShopSJCommidListActivity.class, shopIntent()).setup().get();
        // "没有数据" appears once the empty category reply is in.
        until(() -> "没有数据".equals(emptyText(a.findViewById(R.id.pinnedListView))));
        a.findViewById(R.id.relative1).performClick();
        // The cart bar made no popup at all, so popup() is still null.
        assertNull(popup());
    }

    @Test
    public void reviewsAndShopInfoTabsShowTheServersRecords() throws Exception {
        UserInfo buyer = logInWithPassword("13800000001", "123456");
        // submitOrder takes an address by id, so the buyer's address is saved first.
        UserAddAddress address = run(RequestMaker.getInstance().updateAddress(buyer.data.id, buyer.data.token, "13800000001", "1号楼",
                "小王", "文三路", "30.2780", "120.1300", "1", "1"));
        for (String comment : new String[]{"很新鲜", ""}) {
            OrderCreateModel order = (OrderCreateModel) reply((ApiCallBack2<OrderCreateModel> cb) -> ShopRequest.submitOrder("1", "30.60",
                    "[{\"id\":\"1\",\"price\":\"12.80\",\"amount\":\"2\"}]", address.data.id, "", "", cb));
            // Sets the order to "5", the status a confirmed order reaches in PartnerOrderTest,
            // directly in the store before the review is sent.
            server.store.find("orders", "id", order.id).addProperty("status", "5");
            // The loop leaves shop 1 with one review that has text and one with empty text.
            reply((ApiCallBack2<Msg> cb) -> ShopRequest.submitComment(order.id, "4", "3", comment, cb));
        }
        ShopSJCommidListActivity a = shopPage();
        a.findViewById(R.id.tv_pj).performClick();
        View reviews = popup().getContentView();
        ListView lv = ((PullToRefreshListView) reviews.findViewById(R.id.storeorderlist_plv)).getRefreshableView();
        until(() -> rows(lv) == 2);
        // The review with text is the second row.
        assertEquals("小王", text(row(lv, 1), R.id.tv_customer_name));
        assertEquals("很新鲜", text(row(lv, 1), R.id.tv_pj_content));
        assertEquals("3分", ((TextView) reviews.findViewById(R.id.tv_service_score)).getText().toString());
        ((CheckBox) reviews.findViewById(R.id.store_pj_cb)).setChecked(true);
        // Checking store_pj_cb reloads the list with only the review that has text.
        until(() -> rows(lv) == 1);
        assertEquals("很新鲜", text(row(lv, 0), R.id.tv_pj_content));

        // The shop info tab opens its own popup with shop 1's hours and phone.
        a.findViewById(R.id.tv_store).performClick();
        View info = popup().getContentView();
        assertEquals("08:00-22:00", ((TextView) info.findViewById(R.id.store_detail_time)).getText().toString());
        assertEquals("0571-80000001", ((TextView) info.findViewById(R.id.store_detail_mobile)).getText().toString());
    }

    @Test
    public void cartPopupChangesAndEmptiesTheCart() throws Exception {
        ShopSJCommidListActivity a = shopPage();
        tapGoods(a, 0, R.id.img_add);
        a.findViewById(R.id.relative1).performClick();
        View pop = popup().getContentView();
        assertEquals("购物车(1)", ((TextView) pop.findViewById(R.id.tv_car_num)).getText().toString());
        ListView items = (ListView) pop.findViewById(R.id.lv_car);
        View item = items.getAdapter().getView(0, null, items);
        // The name is followed by empty brackets.
        assertEquals("红富士苹果【】", text(item, R.id.tv_name));
        // Adding in the popup updates the row, the cart table and the page's totals together: 2
        // apples, 30.6 and 去结算.
        item.findViewById(R.id.img_add).performClick();
        assertEquals("2", text(item, R.id.tv_item_num));
        assertEquals(2, cart().get(0).num);
        assertEquals("去结算", text(a, R.id.tv_gm_button));
        assertEquals("30.6", text(a, R.id.tv_goods_money));

        item.findViewById(R.id.img_jian).performClick();
        // Two removals from 2 empty the cart, which closes the popup and puts the start price back
        // on the button.
        item.findViewById(R.id.img_jian).performClick();
        assertTrue(cart().isEmpty());
        assertFalse(popup().isShowing());
        assertEquals("￥20.00", text(a, R.id.tv_gm_button));

        tapGoods(a, 1, R.id.img_add);
        a.findViewById(R.id.relative1).performClick();
        // Clearing the cart after one banana was added resets the page's count to 0.
        popup().getContentView().findViewById(R.id.tv_clear_car).performClick();
        assertTrue(cart().isEmpty());
        assertEquals("0", text(a, R.id.tv_shop_num));
    }

    @Test
    public void goodsDetailChangesTheCartOfItsShop() throws Exception {
        ShopSJCommidListActivity shop = shopPage();
        row(list(shop, R.id.pinnedListView), 0).performClick();
        Intent it = started(shop, GoodsDetailActivity.class);
        // The detail intent carries the shop's 5.0 delivery fee for its totals.
        assertEquals(5.0, it.getDoubleExtra("PSPRICE", 0), 0);
        GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, it).setup().get();
        assertEquals("红富士苹果", text(a, R.id.goodsdetail_name));
        assertEquals("￥12.80", text(a, R.id.goodsdetai_money));
        assertEquals("脆甜多汁", text(a, R.id.goodsdetai_jianjie));

        a.findViewById(R.id.goodsdetai_jia).performClick();
        // One apple is still below the start price, so checkout shows a toast.
        a.findViewById(R.id.tv_gm_button).performClick();
        assertEquals("低于起送价钱", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.goodsdetai_jia).performClick();
        assertEquals("2", text(a, R.id.goodsdetai_shuliang));
        // 2 × 12.80 + 5.00 = 30.6; the detail page writes its count into the same cart table that
        // the shop page reads.
        assertEquals("30.6", text(a, R.id.tv_goods_money));
        assertEquals(2, cart().get(0).num);
        a.findViewById(R.id.tv_gm_button).performClick();
        Intent order = started(a, AlreadypayOrderDetailActivity.class);
        assertEquals(2, ((DataBaseEntity) order.getParcelableArrayListExtra("SHOPENTITY").get(0)).num);
        assertEquals("30.6", order.getStringExtra("PRICE"));
        // the confirm screen finds the member's address beside this shop and shows its fee and name
        logInWithPassword("13800000001", "123456");
        // Uses the id and token that the login stored in SharedPrefHelper, as the screens do.
        run(RequestMaker.getInstance().updateAddress(SharedPrefHelper.getInstance1().getUserId(), SharedPrefHelper.getInstance1().getUserToken1(),
                "13800000001", "1号楼", "小王", "文三路", "30.2780", "120.1300", "1", "1"));
        AlreadypayOrderDetailActivity confirm = Robolectric.buildActivity(AlreadypayOrderDetailActivity.class, order).setup().get();
        // The address name shows once the confirm screen's own request is answered.
        until(() -> text(confirm, R.id.dizhi_user_name).equals("小王"));
        assertEquals("￥5.0", text(confirm, R.id.peisong_money));
        assertEquals("鲜果园", text(confirm, R.id.store_name));
        confirm.findViewById(R.id.tv_order_button).performClick();
        // Submitting on the confirm screen creates exactly one order of shop 1 in the server's
        // store.
        until(() -> server.store.where("orders", "shopid", "1").size() == 1);

        a.findViewById(R.id.goodsdetai_jian).performClick();
        // Two removals from 2 empty the cart and hide the count.
        a.findViewById(R.id.goodsdetai_jian).performClick();
        assertTrue(cart().isEmpty());
        assertEquals(View.GONE, a.findViewById(R.id.goodsdetai_shuliang).getVisibility());
        a.findViewById(R.id.goodsdetai_jia).performClick();
        // The title back button finishes the detail page.
        a.findViewById(R.id.store_title_bt).performClick();
        assertTrue(a.isFinishing());
        // Delivers the detail's result to the shop page, with the detail's intent as the request,
        // as returning from it would.
        shadowOf(shop).receiveResult(it, shadowOf(a).getResultCode(), null);
        // the shop page's cart bar shows what was added on the detail page
        assertTrue(shop.findViewById(R.id.tv_shop_num).isShown());
        assertEquals("1", text(shop, R.id.tv_shop_num));
    }

    @Test
    public void cartPopupChangesOnAGoodsDetailKeepItsCountsRight() throws Exception {
        ShopSJCommidListActivity shop = shopPage();
        tapGoods(shop, 1, R.id.img_add);
        row(list(shop, R.id.pinnedListView), 0).performClick();
        GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, started(shop, GoodsDetailActivity.class)).setup().get();
        // A banana was added on the shop page first, so one apple added here makes 2 on the cart
        // bar.
        a.findViewById(R.id.goodsdetai_jia).performClick();
        assertEquals("2", text(a, R.id.tv_shop_num));

        // the other goods taken out in the popup leaves this one's count shown
        a.findViewById(R.id.relative1).performClick();
        ListView items = (ListView) popup().getContentView().findViewById(R.id.lv_car);
        // The banana, added first, is the first row in the popup.
        View banana = items.getAdapter().getView(0, null, items);
        assertEquals("香蕉【】", text(banana, R.id.tv_name));
        banana.findViewById(R.id.img_jian).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.goodsdetai_shuliang).getVisibility());
        assertEquals("1", text(a, R.id.tv_shop_num));

        // this one taken out in the popup, then added again on the page: one in the cart
        a.findViewById(R.id.relative1).performClick();
        items = (ListView) popup().getContentView().findViewById(R.id.lv_car);
        // Only the apple is left; removing it in the popup empties the cart.
        items.getAdapter().getView(0, null, items).findViewById(R.id.img_jian).performClick();
        assertTrue(cart().isEmpty());
        // Adding again creates a new cart row with count 1 rather than carrying a count from
        // before.
        a.findViewById(R.id.goodsdetai_jia).performClick();
        assertEquals(1, cart().get(0).num);
        assertEquals("1", text(a, R.id.goodsdetai_shuliang));
        assertEquals("1", text(a, R.id.tv_shop_num));
    }

    @Test
    public void shopSearchFindsGoodsOfTheShop() throws Exception {
        ShopSJCommidListActivity shop = shopPage();
        shop.findViewById(R.id.img_search).performClick();
        StoreSearchResutlActivity a = Robolectric.buildActivity(StoreSearchResutlActivity.class,
                started(shop, StoreSearchResutlActivity.class)).setup().get();
        a.findViewById(R.id.tv_btn_search).performClick();
        // Searching with an empty box gives a toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((TextView) a.findViewById(R.id.et_search)).setText("榴莲");
        a.findViewById(R.id.tv_btn_search).performClick();
        // 榴莲 is not sold by the shop, so the empty layout shows.
        until(() -> "没有数据".equals(emptyText(a.findViewById(R.id.plv))));
        ((TextView) a.findViewById(R.id.et_search)).setText("苹果");
        a.findViewById(R.id.tv_btn_search).performClick();
        until(() -> rows(list(a, R.id.plv)) == 1);
        View apple = row(list(a, R.id.plv), 0);
        assertEquals("红富士苹果", text(apple, R.id.taocan_name));
        apple.findViewById(R.id.relative).performClick();
        Intent detail = started(a, GoodsDetailActivity.class);
        // The detail receives the goods as a Parcelable GoodItem, together with the shop's 20.0
        // start price and 5.0 delivery fee.
        assertEquals("1", ((GoodItem) detail.getParcelableExtra("ENTITY")).id);
        assertEquals(20.0, detail.getDoubleExtra("STARTPRICE", 0), 0);
        assertEquals(5.0, detail.getDoubleExtra("PSPRICE", 0), 0);
    }

    @Test
    public void aShopSearchWithoutMatchesAfterOneWithMatchesListsNothing() throws Exception {
        ShopSJCommidListActivity shop = shopPage();
        shop.findViewById(R.id.img_search).performClick();
        StoreSearchResutlActivity a = Robolectric.buildActivity(StoreSearchResutlActivity.class,
                started(shop, StoreSearchResutlActivity.class)).setup().get();
        ((TextView) a.findViewById(R.id.et_search)).setText("苹果");
        a.findViewById(R.id.tv_btn_search).performClick();
        until(() -> rows(list(a, R.id.plv)) == 1);
        ((TextView) a.findViewById(R.id.et_search)).setText("榴莲");
        a.findViewById(R.id.tv_btn_search).performClick();
        until(() -> "没有数据".equals(emptyText(a.findViewById(R.id.plv))));
        // The earlier apple row must be gone, not left above the empty text.
        assertEquals(0, rows(list(a, R.id.plv)));
    }

    @Test
    public void mainSearchFindsShopsAndKeepsItsOwnHistory() throws Exception {
        // the address search of the current generation keeps a history of its own
        HistoryDataBaseInfo.getInstance(app()).clearDataBase();
        // This row belongs to the address search's history table and must survive the clearing of
        // the main search history below.
        HistoryDataBaseInfo.getInstance(app()).addHistoryName(0, "文三路", "", "");
        Intent it = new Intent(app(), MainSearchActivity.class).putExtra("LAT", "30.2780").putExtra("LON", "120.1300");
        MainSearchActivity a = Robolectric.buildActivity(MainSearchActivity.class, it).setup().get();
        // The main search history is empty after emptyLocalTables, so the clear button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tv_clear).getVisibility());
        a.findViewById(R.id.tv_btn_search).performClick();
        assertEquals("搜索的内容不能为空", ShadowToast.getTextOfLatestToast());

        TextView box = (TextView) a.findViewById(R.id.et_search);
        // Without this, the activity reports no focused view, as focusFromWindow's note explains.
        focusFromWindow(a);
        box.setText("苹果");
        a.findViewById(R.id.tv_btn_search).performClick();
        ListView results = list(a, R.id.plv);
        until(() -> rows(results) == 1);
        // The results list takes the place of the history scroll view.
        assertEquals(View.GONE, a.findViewById(R.id.scroll).getVisibility());
        View shop = row(results, 0);
        assertEquals("鲜果园", text(shop, R.id.taocan_name));
        assertEquals("红富士苹果", text(shop, R.id.tv_shop_name));
        CheckBox more = (CheckBox) shop.findViewById(R.id.rb_sj_type);
        // Unfolding shows the shop's goods list.
        more.setChecked(true);
        // the goods list takes the place of the first goods' row; the button stays to fold it again
        assertEquals(View.VISIBLE, shop.findViewById(R.id.lv_shop_info).getVisibility());
        assertEquals(View.GONE, ((View) shop.findViewById(R.id.tv_shop_name).getParent()).getVisibility());
        assertEquals(View.VISIBLE, ((View) more.getParent()).getVisibility());
        assertEquals("收起", more.getText().toString());
        more.setChecked(false);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.linear_show_shop).getVisibility());
        int position = results.getHeaderViewsCount();
        // Clicking the row at the header offset opens the shop page with the shop's id and
        // delivery minutes.
        results.performItemClick(shop, position, results.getAdapter().getItemId(position));
        Intent page = started(a, ShopSJCommidListActivity.class);
        assertEquals("1", page.getStringExtra("ID"));
        assertEquals("30", page.getStringExtra("TIME"));

        // from here on the screens are touched, not keyed: a window in touch mode gives no view the focus by itself
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainSearchActivity again = Robolectric.buildActivity(MainSearchActivity.class, it).setup().get();
        ListView history = (ListView) again.findViewById(R.id.lv_history);
        // The search for 苹果 was saved as one history entry.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("苹果", text(history.getAdapter().getView(0, null, history), R.id.tv_name));
        GridView hot = (GridView) again.findViewById(R.id.mGv);
        // The hot words come from the server, so the grid has an adapter only after the reply.
        until(() -> hot.getAdapter() != null);
        assertEquals("苹果", hot.getAdapter().getItem(0));
        // Clearing empties only the main search history; the address history keeps its one entry.
        again.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertTrue(MainSearchDataBaseInfo.getInstance(app()).queryEntit().isEmpty());
        assertEquals(1, HistoryDataBaseInfo.getInstance(app()).queryEntit().size());
        // a hot word tapped before the box is touched is searched too
        focusFromWindow(again);
        until(() -> hot.getChildCount() > 0);
        // Tapping a hot word fills the box and searches it.
        hot.getChildAt(0).findViewById(R.id.cb_big_store).performClick();
        ListView hits = list(again, R.id.plv);
        until(() -> rows(hits) == 1);
        assertEquals("苹果", text(again, R.id.et_search));

        // the home tab's search box hands its word on: it stands in the box and is searched
        // (the reply hides the keyboard of the focused view: the window reports it before the server, under its store's lock, can answer)
        ActivityController<MainSearchActivity> home = Robolectric.buildActivity(MainSearchActivity.class, new Intent(it).putExtra("CONTENT", "苹果"));
        synchronized (server.store) {
            focusFromWindow(home.create().get());
        }
        // The rest of the lifecycle runs after the lock is released, so the server can now answer
        // the search started from CONTENT.
        MainSearchActivity fromHome = home.start().postCreate(null).resume().visible().get();
        assertEquals("苹果", text(fromHome, R.id.et_search));
        ListView found = list(fromHome, R.id.plv);
        until(() -> rows(found) == 1);
        // a search with no hit leaves no old rows above its empty text
        ((TextView) fromHome.findViewById(R.id.et_search)).setText("西瓜");
        fromHome.findViewById(R.id.tv_btn_search).performClick();
        until(() -> "没有该商品".equals(emptyText(fromHome.findViewById(R.id.plv))));
        // The old 苹果 row is gone, leaving only the empty text.
        assertEquals(0, rows(found));
    }

    @Test
    public void mainSearchPagesOnWithoutRepeatsAndASearchAgainStartsFolded() throws Exception {
        // Copies the first seeded shop 16 times, with ids 101–116 and names 果园1 to 果园16. Together
        // with 鲜果园, 17 shops match "果园".
        reseed(seed -> {
            for (int i = 1; i <= 16; i++) {
                JsonObject shop = seed.getAsJsonArray("shops").get(0).getAsJsonObject().deepCopy();
                shop.addProperty("id", String.valueOf(100 + i));
                shop.addProperty("name", "果园" + i);
                seed.getAsJsonArray("shops").add(shop);
            }
        });
        Intent it = new Intent(app(), MainSearchActivity.class).putExtra("LAT", "30.2780").putExtra("LON", "120.1300");
        MainSearchActivity a = Robolectric.buildActivity(MainSearchActivity.class, it).setup().get();
        focusFromWindow(a);
        ((TextView) a.findViewById(R.id.et_search)).setText("果园");
        a.findViewById(R.id.tv_btn_search).performClick();
        ListView results = list(a, R.id.plv);
        // The first page holds 15 rows. The first row is unfolded so the test can later check that
        // a new search starts folded.
        until(() -> rows(results) == 15);
        ((CheckBox) row(results, 0).findViewById(R.id.rb_sj_type)).setChecked(true);

        // Counts the 果园 searches logged so far; the two drags below must add only one more.
        int asked = server.store.where("searchLog", "keyword", "果园").size();
        // the last row shows, and the finger drags on before the next page is in
        dragPastTheEnd(a, R.id.plv);
        dragPastTheEnd(a, R.id.plv);
        until(() -> rows(results) > 15);
        // the server answers one request at a time: once a later one is answered, every page asked for is in
        reply((ApiCallBack2<List<SearchModel>> cb) -> ShopRequest.searchShop(1, "", "30.2780", "120.1300", cb));
        shadowOf(getMainLooper()).idle();
        // 15 + 2 = 17 rows, so each shop is shown once.
        assertEquals(17, rows(results));
        assertEquals(asked + 1, server.store.where("searchLog", "keyword", "果园").size());

        // Searching again reloads the first 15 rows, with the first row folded.
        a.findViewById(R.id.tv_btn_search).performClick();
        until(() -> rows(results) == 15);
        assertEquals(View.GONE, row(results, 0).findViewById(R.id.lv_shop_info).getVisibility());
    }

    @Test
    public void theShopPagesGoodsReviewsAndSearchShowTheirSecondPageOnce() throws Exception {
        reseed(seed -> {
            // Adds 16 apples and 16 reviews to shop 1, using the seed helpers of the merchant test
            // classes.
            MerchantGoodsJobsTest.sixteenApplesOfShop1(seed);
            MerchantOrderJobsTest.sixteenReviewsOfShop1(seed);
        });
        ShopSJCommidListActivity a = Robolectric.buildActivity(ShopSJCommidListActivity.class, shopIntent()).setup().get();
        // the first category: 红富士苹果, 香蕉 and the 16 added
        assertEquals(18, rowsAfterFlingingOn(a.getWindow().getDecorView(), R.id.pinnedListView));
        a.findViewById(R.id.tv_pj).performClick();
        // 16 rows means each review is listed once.
        assertEquals(16, rowsAfterFlingingOn(popup().getContentView(), R.id.storeorderlist_plv));

        a.findViewById(R.id.img_search).performClick();
        StoreSearchResutlActivity search = Robolectric.buildActivity(StoreSearchResutlActivity.class,
                started(a, StoreSearchResutlActivity.class)).setup().get();
        ((TextView) search.findViewById(R.id.et_search)).setText("苹果");
        search.findViewById(R.id.tv_btn_search).performClick();
        // 红富士苹果 and the 16 added apples make 17 rows.
        assertEquals(17, rowsAfterFlingingOn(search.getWindow().getDecorView(), R.id.plv));
    }

    /** Robolectric's activity reports only a focus set on it; a device's window reports its view tree's. */
    private static void focusFromWindow(Activity a) {
        shadowOf(a).setCurrentFocus(a.getWindow().getDecorView().findFocus());
    }

    @Test
    public void bothGenerationsCartsLiveInOneApp() {
        // Closes both generations' DAOs and helpers so that each opens its database again on its
        // next call.
        com.norsanor.agencymanager.db.dbfood.CarInfoDao.close();
        com.norsanor.agencymanager.db.dbfood.TotalSQLHelper.closeDataBase();
        CarInfoDao.close();
        TotalSQLHelper.closeDataBase();
        // Generation A's cart is opened first; generation B's cart must still write and read in
        // the same app after that.
        com.norsanor.agencymanager.db.dbfood.CarInfoDao.getInstance(app()).queryData("1");
        // The last argument "1" is the key that cart() queries.
        CarInfoDao.getInstance(app()).addData("", "", 0, "香蕉", 1, "6.50", "2", "1");
        assertEquals("香蕉", cart().get(0).name);
    }
}
