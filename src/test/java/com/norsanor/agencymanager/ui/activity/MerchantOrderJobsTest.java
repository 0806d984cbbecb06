/*
 * These Robolectric tests drive the merchant's order and review screens against the server held by
 * PartnerServerCase, whose rows are read back through server.store. The static helpers build state
 * through the app's own request layer. paidOrder logs in as the buyer and saves an address, then
 * submits and pays an order. reviewedOrder logs in as the shop owner to step that order through
 * statuses 2, 3 and 4, then logs back in as the buyer to confirm and review it. Login state is
 * shared, so the last helper's user stays logged in, and tests log in again before opening a
 * screen. Each next screen is built from the intent the previous one started, and the tests check
 * both view text and stored rows.
 */
package com.norsanor.agencymanager.ui.activity;

import static com.norsanor.agencymanager.ui.activity.MerchantGoodsJobsTest.loaded;
import static com.norsanor.agencymanager.ui.activity.MerchantGoodsJobsTest.row;
import static com.norsanor.agencymanager.ui.activity.MerchantGoodsJobsTest.rowView;
import static com.norsanor.agencymanager.ui.activity.MerchantGoodsJobsTest.settle;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsanor.agencymanager.PartnerServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.ui.bean.BillAccoundEntity;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.OrderCreateModel;
import com.norsanor.agencymanager.ui.bean.UserAddAddress;
import com.norsanor.agencymanager.ui.bean.YEModel;


import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The store's orders (accepted, delivering, delivered) and its reviews (listed, answered), with the buyer's side around them. */
public class MerchantOrderJobsTest extends PartnerServerCase {

    /** Member 13800000001 orders two apples of shop 1 and pays them from the balance; the order's id. */
    static String paidOrder() throws InterruptedException {
        // The buyer logs in first because the address request takes its user id and token from
        // SharedPrefHelper.
        logInWithPassword("13800000001", "123456");
        SharedPrefHelper sh = SharedPrefHelper.getInstance1();
        // run blocks until the request answers; the saved address's id is what submitOrder needs.
        UserAddAddress address = run(RequestMaker.getInstance().updateAddress(sh.getUserId(), sh.getUserToken1(), "13800000001", "1号",
                "小王", "文三路", "30.27", "120.13", "1", "1"));
        // The total 25.60 is two units at 12.80 of goods id 1, sent as a JSON cart string with the
        // note 少放冰, which the detail test later reads back.
        OrderCreateModel order = (OrderCreateModel) PartnerServerCase.<OrderCreateModel>reply(cb -> ShopRequest.submitOrder("1", "25.60",
                "[{\"id\":\"1\",\"price\":\"12.80\",\"amount\":2}]", address.data.id, "少放冰", "", cb));
        // The id from the submit reply names the order to pay, and it is returned so callers can
        // find the order in server.store.
        PartnerServerCase.<YEModel>reply(cb -> ShopRequest.payMoneyByYe(order.id, "1", "1", "", cb));
        return order.id;
    }

    /** The shop takes the order up to status (2 accepted, 3 delivering, 4 delivered), then the buyer confirms and reviews it. */
    static void reviewedOrder(String orderid) throws InterruptedException {
        // The default text 苹果很甜 is what the review-list tests expect to see in the row.
        reviewedOrder(orderid, "苹果很甜");
    }

    static void reviewedOrder(String orderid, String comment) throws InterruptedException {
        // Account 13800000002 owns shop 1, so it may move the order; the statuses go in order 2,
        // 3, 4, each waiting for its reply.
        logInWithPassword("13800000002", "123456");
        for (String status : new String[]{"2", "3", "4"}) {
            PartnerServerCase.<Msg>reply(cb -> ShopRequest.setOrderState(orderid, status, cb));
        }
        // Only the buyer can confirm receipt and then review, and confirmation comes before the
        // review; the buyer is left logged in on return.
        logInWithPassword("13800000001", "123456");
        PartnerServerCase.<Msg>reply(cb -> ShopRequest.sureOrder(orderid, cb));
        // The scores 5 and 4 are the ones the store's review screen later shows as dish 5 and
        // service 4.
        PartnerServerCase.<Msg>reply(cb -> ShopRequest.submitComment(orderid, "5", "4", comment, cb));
    }

    private String status(String orderid) {
        // Reads the status straight from the server's rows, so assertions see what the requests
        // saved rather than what the screen shows.
        return server.store.find("orders", "id", orderid).get("status").getAsString();
    }

    /** Sixteen more reviews of shop 1 by member 13800000001, for the seed. */
    static void sixteenReviewsOfShop1(JsonObject seed) {
        // Ids are "10" plus i, so they run 101 to 109 and then 1010 to 1016, all with the same
        // createTime; sixteen is one more than a page of 15.
        for (int i = 1; i <= 16; i++) {
            JsonObject review = new JsonObject();
            for (String[] field : new String[][]{{"id", "10" + i}, {"shopid", "1"}, {"mid", "1"}, {"goodsScore", "5"}, {"serviceScore", "5"},
                    {"deliverScore", "5"}, {"comment", "第" + i + "次"}, {"src", ""}, {"createTime", "2024-04-01 12:00:00"}}) {
                review.addProperty(field[0], field[1]);
            }
            // The seed must already hold a comments array, which these rows are appended to.
            seed.getAsJsonArray("comments").add(review);
        }
    }

    private static int count(ListView list) {
        // Pull-to-refresh puts header views in the adapter, so they are subtracted; with one
        // header, 16 adapter items count as 15 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /**
     * Finds the list's first page of 15 rows, scrolls down to its end as a finger does, drags on past it while
     * the next page is still loading, and finds the rest appended once.
     */
    static void scrolledToTheEnd(Activity a, int plvId, int all) throws InterruptedException {
        PullToRefreshListView plv = a.findViewById(plvId);
        // loaded waits until the first page of 15 rows is shown.
        ListView list = loaded(plv, 15);
        // The window is given a height of 1280 so the list computes which rows are visible.
        laidOut(a.getWindow().getDecorView(), 1280);
        // Each drag moves up from just above the bottom edge until the second-to-last adapter item
        // is visible, which puts the list at its end.
        while (list.getLastVisiblePosition() < list.getCount() - 2) {
            drag(plv, plv.getHeight() - 10, -20000);
        }
        // One more drag past the end triggers the next page, and in the test it comes while that
        // load may still be running.
        drag(plv, plv.getHeight() - 10, -20000);
        // Waits until the row count has left 15 and no refresh is running.
        settle(() -> count(list) != 15 && !plv.isRefreshing());
        // requests run one at a time: once a later one is answered, every page asked for is in
        reply((ApiCallBack2<List<BillAccoundEntity>> cb) -> ShopRequest.getBillList(1, cb));
        // With 16 items the second page adds one row; with 18 it adds three.
        assertEquals(all, count(list));
    }

    /** The store's reviews as the merchant home opens them. */
    private static ActivityController<StoreOrderListActivity> storeReviews() throws InterruptedException {
        MerchantActivity home = MerchantGoodsJobsTest.merchantOfShop1();
        // Tapping the review count on the merchant home starts the review list, which is built
        // from that intent so its extras arrive.
        home.findViewById(R.id.merchant_comment_amount).performClick();
        return Robolectric.buildActivity(StoreOrderListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** The order list of shop 1 as its owner opens it. */
    private static SJOrderListActivity shopOrders() throws InterruptedException {
        // The owner of shop 1 logs in; the list is opened with an empty intent, as from the home.
        logInWithPassword("13800000002", "123456");
        return Robolectric.buildActivity(SJOrderListActivity.class, new Intent()).setup().get();
    }

    @Test
    public void theStoreAcceptsAndDeliversAnOrderFromItsList() throws Exception {
        String orderid = paidOrder();
        MerchantActivity home = MerchantGoodsJobsTest.merchantOfShop1();
        home.findViewById(R.id.merchant_order_anount).performClick();
        // The list is built from the intent the home started, so it gets whatever extras the home
        // passes.
        SJOrderListActivity orders = Robolectric.buildActivity(SJOrderListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView rows = loaded(orders.findViewById(R.id.plv), 1);
        assertEquals("￥30.60", row(rows, 0, R.id.tv_price));
        // An unaccepted order's action button reads 接单.
        assertEquals("接单", row(rows, 0, R.id.tv_accept));

        // The same row view is kept across clicks, so its button text shows each step once the
        // reply has come back.
        TextView accept = rowView(rows, 0).findViewById(R.id.tv_accept);
        String[] labels = {"配送", "已送达", "等待确认"};
        // Trace: step 0 sets status 2 and the label becomes 配送; step 1 sets 3 and it becomes 已送达;
        // step 2 sets 4 and it becomes 等待确认.
        for (int step = 0; step < 3; step++) {
            accept.performClick();
            String label = labels[step];
            waitFor(() -> accept.getText().toString().equals(label));
            assertEquals(String.valueOf(step + 2), status(orderid));
        }
        // At 等待确认 the click only shows a toast, so the assertion needs no wait.
        accept.performClick();
        assertEquals("等待用户确认收货", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOrderDetailConfirmsTheOrderAndSendsIt() throws Exception {
        String orderid = paidOrder();
        logInWithPassword("13800000002", "123456");
        SJOrderListActivity orders = Robolectric.buildActivity(SJOrderListActivity.class, new Intent()).setup().get();
        // Tapping the row opens the detail for a result, and the intent carries the order id as
        // ORDERID.
        MerchantGoodsJobsTest.tapRow(loaded(orders.findViewById(R.id.plv), 1), 0);
        Intent opened = shadowOf(orders).getNextStartedActivityForResult().intent;
        assertEquals(orderid, opened.getStringExtra("ORDERID"));
        SJOrderDetailActivity detail = Robolectric.buildActivity(SJOrderDetailActivity.class, opened).setup().get();
        // The address's contact name appearing shows that the detail has loaded.
        waitFor(() -> text(detail, R.id.tv_order_name).equals("小王"));
        assertEquals("确认订单", text(detail, R.id.tv_order_state));
        assertEquals("少放冰", text(detail, R.id.tv_bz_content));
        assertEquals(1, ((ListView) detail.findViewById(R.id.orderdetail_list)).getAdapter().getCount());

        // The first click accepts the order (status 2) and the title turns to 订单配送中; the second
        // click moves it to 3.
        detail.findViewById(R.id.tv_order_state).performClick();
        waitFor(() -> text(detail, R.id.tv_order_state).equals("配送"));
        assertEquals("2", status(orderid));
        assertEquals("订单配送中", text(detail, R.id.didan_title));
        detail.findViewById(R.id.tv_order_state).performClick();
        waitFor(() -> text(detail, R.id.tv_order_state).equals("已送达"));
        assertEquals("3", status(orderid));
    }

    @Test
    public void aReviewIsListedAndAnsweredByTheStore() throws Exception {
        String orderid = paidOrder();
        reviewedOrder(orderid);
        MerchantActivity home = MerchantGoodsJobsTest.merchantOfShop1();
        home.findViewById(R.id.merchant_comment_amount).performClick();
        // The controller is kept so the list can be paused and resumed around the reply screen.
        ActivityController<StoreOrderListActivity> list = Robolectric.buildActivity(StoreOrderListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        StoreOrderListActivity reviews = list.get();
        // the store's scores: dish 5, service 4, delivery 4
        assertEquals("4分", text(reviews, R.id.tv_pj_score));
        assertEquals("5分", text(reviews, R.id.tv_main_score));
        assertEquals("4分", text(reviews, R.id.tv_service_score));
        // The one review is shown, and its reply slot reads 回复评论 until the store answers.
        ListView rows = loaded(reviews.findViewById(R.id.storeorderlist_plv), 1);
        assertEquals("苹果很甜", row(rows, 0, R.id.tv_pj_content));
        assertEquals("回复评论", row(rows, 0, R.id.tv_sj_content));

        MerchantGoodsJobsTest.tapRow(rows, 0);
        // Pausing the list before the reply screen opens mimics leaving it, and resume later makes
        // it read the reviews again.
        list.pause();
        StoreCallBackActivity answer = Robolectric.buildActivity(StoreCallBackActivity.class, shadowOf(reviews).getNextStartedActivity()).setup().get();
        waitFor(() -> text(answer, R.id.et_user_pl).equals("苹果很甜"));
        type(answer, R.id.et_sj_pl, "谢谢惠顾");
        answer.findViewById(R.id.tv_btn_callback).performClick();
        // The reply screen finishes after the server accepts the reply.
        waitFor(answer::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // The reply is stored in commentReplies under the order's id.
        assertEquals("谢谢惠顾", server.store.find("commentReplies", "oid", orderid).get("comment").getAsString());

        list.resume();
        // After resume the reloaded row shows the reply text instead of 回复评论.
        settle(() -> row(rows, 0, R.id.tv_sj_content).equals("谢谢惠顾"));
    }

    @Test
    public void theBuyerSeesHisReviewsWithTheStoresAnswer() throws Exception {
        String orderid = paidOrder();
        reviewedOrder(orderid);
        logInWithPassword("13800000002", "123456");
        // The store's answer is addressed by the comment's id, looked up in the server's rows by
        // order id while the owner is logged in.
        String commentId = server.store.find("comments", "oid", orderid).get("id").getAsString();
        PartnerServerCase.<Msg>reply(cb -> ShopRequest.storeCallBack("", commentId, "欢迎再来", cb));
        logInWithPassword("13800000001", "123456");
        // The buyer's own review list, opened with an empty intent.
        PLOrderListActivity mine = Robolectric.buildActivity(PLOrderListActivity.class, new Intent()).setup().get();
        // newest first, after the two seeded reviews of 家常小厨
        ListView rows = loaded(mine.findViewById(R.id.plv), 3);
        assertEquals("鲜果园", row(rows, 0, R.id.tv_shop_name));
        ListView answers = rowView(rows, 0).findViewById(R.id.lv_goods_huiping);
        assertEquals(1, answers.getAdapter().getCount());
        // The nested answer list's adapter is asked for its view directly, so no layout pass is
        // needed.
        assertEquals("欢迎再来", ((TextView) answers.getAdapter().getView(0, null, answers).findViewById(R.id.huiping_tv)).getText().toString());
    }

    @Test
    public void theStoresOrderListLoadsItsSecondPageAtTheEnd() throws Exception {
        // Sixteen orders are one more than a page of 15.
        for (int i = 0; i < 16; i++) {
            paidOrder();
        }
        scrolledToTheEnd(shopOrders(), R.id.plv, 16);
    }

    @Test
    public void aStateWithNoOrdersListsNoneOfTheOthers() throws Exception {
        paidOrder();
        SJOrderListActivity orders = shopOrders();
        ListView rows = loaded(orders.findViewById(R.id.plv), 1);
        // no order of shop 1 is finished
        orders.findViewById(R.id.tv_order_type).performClick();
        TextView finished = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_alreadyOrder);
        assertEquals("已完成", finished.getText().toString());
        finished.performClick();
        assertEquals("已完成", text(orders, R.id.tv_order_type));
        // No order of shop 1 has reached the finished state, so the list empties.
        settle(() -> count(rows) == 0);
        // the paid order is the one not yet accepted
        PullToRefreshListView plv = orders.findViewById(R.id.plv);
        // The next filter change starts only after the previous load has ended.
        settle(() -> !plv.isRefreshing());
        orders.findViewById(R.id.tv_order_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_wjdOrder).performClick();
        assertEquals("未接单", text(orders, R.id.tv_order_type));
        // The paid order comes back under 未接单 as the only row.
        settle(() -> count(rows) == 1 && !plv.isRefreshing());
    }

    @Test
    public void anAcceptedOrderOffersTheNextStepWhenItsRowIsDrawnAgain() throws Exception {
        String orderid = paidOrder();
        ListView rows = loaded(shopOrders().findViewById(R.id.plv), 1);
        // After the first click the adapter redraws the row.
        TextView accept = rowView(rows, 0).findViewById(R.id.tv_accept);
        accept.performClick();
        waitFor(() -> accept.getText().toString().equals("配送"));
        // The redrawn row already offers 配送.
        assertEquals("配送", row(rows, 0, R.id.tv_accept));
        // The button is fetched again from the fresh row view, and its click moves the order to
        // status 3.
        rowView(rows, 0).findViewById(R.id.tv_accept).performClick();
        waitFor(() -> status(orderid).equals("3"));
    }

    /** The order's detail as the store's list opens it. */
    private static SJOrderDetailActivity shopDetail(String orderid) {
        // Opens the detail as the list would, with only the order id as ORDERID.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), SJOrderDetailActivity.class).putExtra("ORDERID", orderid);
        return Robolectric.buildActivity(SJOrderDetailActivity.class, it).setup().get();
    }

    @Test
    public void anOrderConfirmedWhileTheAnswerIsLateIsNotOfferedForRefusal() throws Exception {
        String orderid = paidOrder();
        logInWithPassword("13800000002", "123456");
        SJOrderDetailActivity detail = shopDetail(orderid);
        // the six minutes to accept count down, a tick a second
        waitFor(() -> text(detail, R.id.tv_lx_user).startsWith("拒单("));
        // The countdown Runnable is read from the field named runable so the test can tell when it
        // has been scheduled.
        Runnable tick = ReflectionHelpers.getField(detail, "runable");
        // Waits until a tick is pending on the screen's handler, so the countdown is running
        // before the confirm is sent.
        waitFor(() -> detail.mHandler.hasCallbacks(tick));
        answerErrors();
        // The confirm is sent after answerErrors is called; the looper is then advanced three
        // seconds, past several ticks.
        detail.findViewById(R.id.tv_order_state).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The button shows 联系客户 rather than a refusal countdown, so the late confirm ended the
        // countdown.
        assertEquals("联系客户", text(detail, R.id.tv_lx_user));
    }

    @Test
    public void contactingTheCustomerBeforeTheOrderHasLoadedDoesNothing() throws Exception {
        String orderid = paidOrder();
        logInWithPassword("13800000002", "123456");
        // answerErrors is called before the screen opens, so the order detail is never filled in.
        answerErrors();
        SJOrderDetailActivity detail = shopDetail(orderid);
        detail.findViewById(R.id.tv_lx_user).performClick();
        // With no order loaded, the contact click starts no activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void theStoresReviewsLoadTheirSecondPageAtTheEnd() throws Exception {
        // reseed adds the sixteen reviews before the app reads anything.
        reseed(MerchantOrderJobsTest::sixteenReviewsOfShop1);
        scrolledToTheEnd(storeReviews().get(), R.id.storeorderlist_plv, 16);
    }

    @Test
    public void onlyReviewsWithTextListNoneWhenNoReviewHasText() throws Exception {
        // The review is saved with empty text.
        reviewedOrder(paidOrder(), "");
        StoreOrderListActivity reviews = storeReviews().get();
        ListView rows = loaded(reviews.findViewById(R.id.storeorderlist_plv), 1);
        // store_pj_cb switches the list to reviews with text, and the one review without text
        // leaves it empty.
        reviews.findViewById(R.id.store_pj_cb).performClick();
        settle(() -> count(rows) == 0);
    }

    @Test
    public void aPullWithoutNetworkEndsSoTheNextPullLoads() throws Exception {
        reviewedOrder(paidOrder());
        StoreOrderListActivity reviews = storeReviews().get();
        PullToRefreshListView plv = reviews.findViewById(R.id.storeorderlist_plv);
        loaded(plv, 1);
        ConnectivityManager net = (ConnectivityManager) reviews.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // Setting no active network makes the app see itself as offline.
        shadowOf(net).setActiveNetworkInfo(null);
        reviews.findViewById(R.id.store_pj_cb).performClick();
        // The pull is refused with the not-available toast, and the refresh is not left running.
        assertEquals(reviews.getString(R.string.network_is_not_available), ShadowToast.getTextOfLatestToast());
        assertFalse(plv.isRefreshing());
        shadowOf(net).setActiveNetworkInfo(online);
        // A second review is added once the network is back, so a working reload shows two rows.
        reviewedOrder(paidOrder());
        reviews.findViewById(R.id.store_pj_cb).performClick();
        loaded(plv, 2);
    }

    @Test
    public void theBuyersReviewsLoadTheirSecondPageAtTheEnd() throws Exception {
        reseed(MerchantOrderJobsTest::sixteenReviewsOfShop1);
        logInWithPassword("13800000001", "123456");
        // the 16 added and the two seeded of 家常小厨
        scrolledToTheEnd(Robolectric.buildActivity(PLOrderListActivity.class, new Intent()).setup().get(), R.id.plv, 18);
    }
}
