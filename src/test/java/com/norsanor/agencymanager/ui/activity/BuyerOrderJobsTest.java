/*
 * Tests the buyer side of ordering against the server held by the base class, under Robolectric:
 * checkout from the local cart, payment from the balance or through the Ping++ screen, the order
 * list with its state filter and paging, the order detail, cancelling, confirming receipt and
 * reviewing. Helpers log in, create orders with the same request calls the screens use, and move
 * them through states as the shop account before logging the buyer back in. Assertions read order
 * status and the member balance straight from the server's store rather than from the screens.
 * Each test builds its activities by hand and passes results between them with receiveResult, so
 * the order of clicks, waits and hand-offs matters. The tests rely on orders being numbered from 1
 * in creation order, which is why ids such as "1" and "2" appear directly.
 */
package com.norsanor.agencymanager.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.norsanor.agencymanager.PartnerServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.CarInfoDao;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.OrderCreateModel;
import com.norsanor.agencymanager.ui.bean.UserAddAddress;
import com.norsanor.agencymanager.ui.bean.UserInfo;
import com.norsanor.agencymanager.ui.bean.YEModel;
import com.pingplusplus.android.PaymentActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Generation B's buyer orders: checkout from the local cart and payment, the order list, detail, cancel, confirm receipt and review. */
public class BuyerOrderJobsTest extends PartnerServerCase {

    /**
     * Id of the address created by logInWithAddress; order() sends it as the delivery address, so
     * that helper must run first or the order goes out with null.
     */
    private String addressId;

    /** The local cart outlives each test's application. */
    @Before
    public void emptyCart() {
        // Without this, cartCheckout's queryData("1") would also return apples added by earlier
        // tests, changing the list and the totals.
        CarInfoDao.getInstance(RuntimeEnvironment.getApplication()).clearDataBase();
    }

    /** Member 13800000001 (balance 500.00) logged in, with an address beside shop 1. */
    private void logInWithAddress() throws InterruptedException {
        // The buyer whose balance the tests check; balance() reads member id 1, which these
        // assertions take to be this account.
        UserInfo buyer = logInWithPassword("13800000001", "123456");
        // run blocks until the request answers; the coordinates are what make cartCheckout(true)
        // find the address as nearby.
        UserAddAddress address = run(RequestMaker.getInstance().updateAddress(buyer.data.id, buyer.data.token, "13800000001", "1号楼",
                "小王", "文三路", "30.2780", "120.1300", "1", "1"));
        addressId = address.data.id;
    }

    /** Two apples of shop 1 (25.60 + 5.00 delivery), ordered as the confirm screen orders them. */
    private OrderCreateModel order() throws InterruptedException {
        // reply turns the callback call into a blocking one and returns its payload untyped, hence
        // the cast. The total is 2 × 12.80 + 5.00 delivery = 30.60, matching the item list and the
        // PRICE extra in cartCheckout.
        return (OrderCreateModel) reply((ApiCallBack2<OrderCreateModel> cb) -> ShopRequest.submitOrder("1", "30.60",
                "[{\"id\":\"1\",\"price\":\"12.80\",\"amount\":\"2\"}]", addressId, "", "", cb));
    }

    /** An order paid from the balance and taken by its shop (13800000002) up to the given step (1 paid, 4 delivered, 5 received). */
    private OrderCreateModel order(int step) throws InterruptedException {
        // Creates a fresh unpaid order, so the returned order's id is the next one in sequence.
        OrderCreateModel order = order();
        // Paying from the balance takes 30.60 off, e.g. 500.00 becomes 469.40, which later tests
        // assert.
        reply((ApiCallBack2<YEModel> cb) -> ShopRequest.payMoneyByYe(order.id, "100", "android", "", cb));
        if (step > 1) {
            // State changes are made as the shop, so the session switches to its account for the
            // loop and back afterwards.
            logInWithPassword("13800000002", "123456");
            // Steps through each state in turn: step 4 sets 2, 3 and 4; step 5 runs the same loop,
            // since the cap stops it at 4, and receipt is then confirmed by the buyer.
            for (int s = 2; s <= Math.min(step, 4); s++) {
                String next = String.valueOf(s);
                reply((ApiCallBack2<Msg> cb) -> ShopRequest.setOrderState(order.id, next, cb));
            }
            // Restores the buyer session so the caller's screens load the buyer's orders.
            logInWithPassword("13800000001", "123456");
        }
        if (step == 5) {
            // Confirming receipt is a buyer action, so it runs only after the session is back on
            // the buyer.
            reply((ApiCallBack2<Msg> cb) -> ShopRequest.sureOrder(order.id, cb));
        }
        return order;
    }

    private String status(String orderId) {
        // Reads the stored row directly, so it sees the server's state even when no screen has
        // refreshed.
        return server.store.find("orders", "id", orderId).get("status").getAsString();
    }

    private String balance() {
        // The column name is spelled as the store has it; the value is a two-decimal string,
        // compared as text.
        return server.store.find("members", "id", "1").get("blance").getAsString();
    }

    private static PopupWindow popup() {
        // Returns the last popup the application created, which may be an older, dismissed one;
        // callers therefore check isShowing or identity before using it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Presses pay in the channel popup, with the balance row (1) chosen or the first row (0, Alipay) as preselected. */
    private static void pay(int row) throws InterruptedException {
        // The popup opens only after the order request answers, so the click cannot follow at
        // once.
        waitFor(() -> popup() != null && popup().isShowing());
        View v = popup().getContentView();
        // Each channel row carries its position as an Integer tag, so findViewWithTag(row) finds
        // it by value.
        v.findViewById(R.id.lv_zhifu).findViewWithTag(row).performClick();
        v.findViewById(R.id.btn_pay).performClick();
    }

    /** The Ping++ screen the activity started. */
    private static Intent chargeScreen(Activity a) throws InterruptedException {
        Intent charge;
        do { // skipping the screens started before (the list's start of this one)
            // Starts are only recorded once the activity handles the submit, so each pass waits
            // for the next one before taking it.
            waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
            charge = shadowOf(a).getNextStartedActivityForResult().intent;
        } while (!charge.getComponent().getClassName().equals(PaymentActivity.class.getName()));
        return charge;
    }

    /** Runs the Ping++ screen the activity started and hands its result back. */
    private static void payThroughChannel(Activity a) throws InterruptedException {
        Intent charge = chargeScreen(a);
        // setup runs the payment screen's own lifecycle, which leaves a result code and intent on
        // its shadow.
        PaymentActivity channel = Robolectric.buildActivity(PaymentActivity.class, charge).setup().get();
        // Hands that result to the ordering activity's onActivityResult, as the platform would
        // when the payment screen closes.
        shadowOf(a).receiveResult(charge, shadowOf(channel).getResultCode(), shadowOf(channel).getResultIntent());
    }

    /** Submits the order, pays through the preselected channel (Alipay), and finds the order unpaid and the balance untouched. */
    private void submitAndPayThroughAChannel(Activity a, String orderId) throws InterruptedException {
        // Submitting creates the order on the server before the channel popup shows, which is why
        // orderId already exists unpaid.
        a.findViewById(R.id.tv_order_button).performClick();
        pay(0);
        payThroughChannel(a);
        assertEquals("支付失败，订单未支付", ShadowToast.getTextOfLatestToast());
        // Status "0" is the unpaid state; a failed channel result must not move it or touch the
        // balance.
        assertEquals("0", status(orderId));
        assertEquals("500.00", balance());
    }

    /**
     * Picks the balance row, closes the popup unpaid, submits again and presses pay on the method the new popup shows
     * checked (Alipay); the orders stay unpaid and the balance as it was.
     */
    private void payWithTheShownMethodAfterReopening(Activity a, String balanceBefore) throws InterruptedException {
        // This first submit already creates one order; the second submit below creates another.
        a.findViewById(R.id.tv_order_button).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        PopupWindow first = popup();
        // Picks the balance row only to prove the choice does not carry into the next popup.
        first.getContentView().findViewById(R.id.lv_zhifu).findViewWithTag(1).performClick();
        first.dismiss();
        a.findViewById(R.id.tv_order_button).performClick();
        // Waiting for a different popup object avoids reading the dismissed first one, which
        // popup() may still return.
        waitFor(() -> popup() != first && popup().isShowing());
        View v = popup().getContentView();
        // The new popup must show row 0 checked again, so pressing pay goes through the channel
        // and not the balance.
        assertTrue(((RadioButton) v.findViewById(R.id.lv_zhifu).findViewWithTag(0)).isChecked());
        v.findViewById(R.id.btn_pay).performClick();
        payThroughChannel(a);
        assertEquals("支付失败，订单未支付", ShadowToast.getTextOfLatestToast());
        assertEquals(balanceBefore, balance());
    }

    /** The confirm screen as the shop page starts it, with its cart (two apples), once its addresses are in (a nearby one is chosen). */
    private AlreadypayOrderDetailActivity cartCheckout(boolean nearbyAddress) throws InterruptedException {
        CarInfoDao cart = CarInfoDao.getInstance(RuntimeEnvironment.getApplication());
        // Puts two apples at 12.80 for shop "1" into the local cart; queryData("1") below returns
        // them for the extras.
        cart.addData("", "", 0, "红富士苹果", 2, "12.80", "1", "1");
        // The extras mirror what the shop page passes: cart rows, total 30.60, shop id, delivery
        // fee 5.00 and shop name.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), AlreadypayOrderDetailActivity.class)
                .putParcelableArrayListExtra("SHOPENTITY", new ArrayList<>(cart.queryData("1")))
                .putExtra("PRICE", "30.60").putExtra("SHOP", "1").putExtra("PZ", "5.00").putExtra("NAME", "鲜果园");
        AlreadypayOrderDetailActivity a = Robolectric.buildActivity(AlreadypayOrderDetailActivity.class, it).setup().get();
        // With a nearby address the screen fills in its name; without one it only sets the address
        // field, read by reflection, once the address list has answered.
        waitFor(() -> nearbyAddress ? text(a, R.id.dizhi_user_name).equals("小王") : ReflectionHelpers.getField(a, "useraddress") != null);
        return a;
    }

    @Test
    public void cartOrderIsPaidFromTheBalance() throws Exception {
        logInWithAddress();
        AlreadypayOrderDetailActivity a = cartCheckout(true);
        // the chosen address shows, not the prompt to choose one
        assertTrue(a.findViewById(R.id.dizhi_user_name).isShown());
        // The prompt image stays hidden when an address was chosen automatically.
        assertFalse(a.findViewById(R.id.img1).isShown());
        // The empty brackets appear because the cart row was added with empty spec text.
        assertEquals("红富士苹果【】", text(((ListView) a.findViewById(R.id.lv_header)).getAdapter().getView(0, null, null), R.id.tv_good_name));
        a.findViewById(R.id.tv_order_button).performClick();
        pay(1);
        // The screen finishes on success, so waiting for that is waiting for the balance payment
        // to complete.
        waitFor(a::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", status("1"));
        // 500.00 − 30.60 = 469.40.
        assertEquals("469.40", balance());
        // A paid checkout clears that shop's rows from the local cart.
        assertTrue(CarInfoDao.getInstance(a).queryData("1").isEmpty());
        // After paying, the screen opens the shop's goods list for the same shop id.
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopSJCommidListActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("ID"));
    }

    @Test
    public void cartOrderPaidThroughAChannelStaysUnpaid() throws Exception {
        logInWithAddress();
        AlreadypayOrderDetailActivity a = cartCheckout(true);
        // This is the first order of the test, so its id is "1".
        submitAndPayThroughAChannel(a, "1");
    }

    @Test
    public void leavingThePaymentScreenWithoutAResultKeepsTheCartOrderUnpaid() throws Exception {
        logInWithAddress();
        AlreadypayOrderDetailActivity a = cartCheckout(true);
        a.findViewById(R.id.tv_order_button).performClick();
        pay(0);
        // A cancelled result with no data, as when the payment screen is left with the back key.
        shadowOf(a).receiveResult(chargeScreen(a), Activity.RESULT_CANCELED, null);
        // The screen stays open so the buyer can try again.
        assertFalse(a.isFinishing());
        assertEquals("0", status("1"));
        assertEquals("500.00", balance());
    }

    @Test
    public void aReopenedCartPaymentPaysWithTheMethodItShows() throws Exception {
        logInWithAddress();
        payWithTheShownMethodAfterReopening(cartCheckout(true), "500.00");
        // Both submits created orders; order 2 is the one the reopened popup tried to pay.
        assertEquals("0", status("2"));
    }

    @Test
    public void checkoutWithoutANearbyAddressAsksForOneAndTakesThePickedOne() throws Exception {
        // Logged in with no address yet, so the screen finds no nearby one.
        logInWithPassword("13800000001", "123456");
        AlreadypayOrderDetailActivity a = cartCheckout(false);
        a.findViewById(R.id.tv_order_button).performClick();
        // Submitting without an address only toasts, and the check below shows no order was
        // created.
        assertEquals("请选择地址。。", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.where("orders", "mid", "1").isEmpty());

        // Adds the address now, so the picker started next can list it.
        logInWithAddress();
        a.findViewById(R.id.linear).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The picker gets the shop id, so it can tell which addresses are near that shop.
        assertEquals("1", pick.getStringExtra("SHOP"));
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        ListView rows = (ListView) addresses.findViewById(R.id.address_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // Position 0 is the only address; a null view is enough for the picker's click handling.
        rows.performItemClick(null, 0, 0);
        // Returns the picker's chosen address to the checkout screen, as the platform would.
        shadowOf(a).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("1号楼", text(a, R.id.dizhi_address));
        a.findViewById(R.id.tv_order_button).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        // Only this second submit created an order, and it is id 1, still unpaid while the popup
        // waits.
        assertEquals("0", status("1"));
    }

    /** The order list as the user page starts it, loaded (its first pull comes half a second after setup). */
    private static OrderListActivity orderList() throws InterruptedException {
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // Advances the paused main looper's clock past the delayed first pull, which would
        // otherwise never run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Then waits for the pull's reply to land and end the refresh.
        waitFor(() -> !((PullToRefreshListView2) a.findViewById(R.id.plv)).isRefreshing());
        return a;
    }

    private static ListView listView(OrderListActivity a) {
        return ((PullToRefreshListView2) a.findViewById(R.id.plv)).getRefreshableView();
    }

    /** The list's own adapter, under the header and swipe-menu wrappers. */
    private static ListAdapter rows(OrderListActivity a) {
        ListAdapter adapter = listView(a).getAdapter();
        // Unwraps any number of wrapper layers and stops at the first adapter that is not one.
        while (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    private static View row(OrderListActivity a, int position) {
        // Builds a fresh row for the position rather than reading one on screen, so it works
        // whether or not the list has laid out.
        return rows(a).getView(position, null, listView(a));
    }

    @Test
    public void ordersAreListedByStateAndOpenTheirDetail() throws Exception {
        logInWithAddress();
        OrderCreateModel unpaid = order();
        OrderCreateModel paid = order(1);
        OrderListActivity a = orderList();
        // Both the unpaid and the paid order are listed under the default filter.
        assertEquals(2, rows(a).getCount());
        // Row 0 is the later, paid order and row 1 the earlier one; both cost 30.60.
        assertEquals("已支付", text(row(a, 0), R.id.tv_status));
        assertEquals("￥30.60", text(row(a, 1), R.id.tv_price));

        ((android.widget.CheckBox) a.findViewById(R.id.storeorder_cb)).setChecked(true);
        // Checking the box opens the state popup; this entry filters to unpaid orders.
        popup().getContentView().findViewById(R.id.storeorder_wzf).performClick();
        waitFor(() -> rows(a).getCount() == 1);
        // The box's label shows the chosen filter.
        assertEquals("未支付", ((TextView) a.findViewById(R.id.storeorder_cb)).getText().toString());
        assertEquals("待支付", text(row(a, 0), R.id.tv_status));

        ListView lv = listView(a);
        // Positions count the list's header views, so the first data row is at
        // getHeaderViewsCount().
        lv.performItemClick(row(a, 0), lv.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(unpaid.id, detail.getStringExtra("ORDERID"));
        // Guards against a match where both ids were equal, which would not prove the unpaid row
        // was opened.
        assertFalse(paid.id.equals(unpaid.id));

        // a state with no orders keeps none of the rows shown before
        ((android.widget.CheckBox) a.findViewById(R.id.storeorder_cb)).setChecked(true);
        // This filter matches no orders, so the list must drop to zero rows rather than keep the
        // unpaid one.
        popup().getContentView().findViewById(R.id.storeorder_ywc).performClick();
        waitFor(() -> rows(a).getCount() == 0);
        assertEquals("已完成", ((TextView) a.findViewById(R.id.storeorder_cb)).getText().toString());
    }

    @Test
    public void theOrderListLoadsItsSecondPageAtTheEnd() throws Exception {
        logInWithAddress();
        // Sixteen unpaid orders, all of which the shared scroll helper expects to see once the end
        // is reached.
        for (int i = 0; i < 16; i++) {
            order();
        }
        MerchantOrderJobsTest.scrolledToTheEnd(orderList(), R.id.plv, 16);
    }

    /** The order's detail as the list opens it, loaded. */
    private static OrderDetailActivity detail(String orderId) throws InterruptedException {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("ORDERID", orderId);
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, it).setup().get();
        // The order number view first shows only its label, so any longer text means the order has
        // loaded.
        waitFor(() -> text(d, R.id.tv_order_num).length() > "订单号：".length());
        return d;
    }

    /** The reorder screen started from the list or the detail, with the nearby address chosen. */
    private static AlreadypayAgainOrderDetailActivity again(Intent it) throws InterruptedException {
        assertEquals(AlreadypayAgainOrderDetailActivity.class.getName(), it.getComponent().getClassName());
        AlreadypayAgainOrderDetailActivity a = Robolectric.buildActivity(AlreadypayAgainOrderDetailActivity.class, it).setup().get();
        // Waits for the nearby address to be chosen, which needs the address list to load.
        waitFor(() -> text(a, R.id.dizhi_user_name).equals("小王"));
        assertEquals("电话:13800000001", text(a, R.id.dizhi_phone));
        return a;
    }

    @Test
    public void unpaidOrderGoesToPaymentFromTheListAndAChannelLeavesItUnpaid() throws Exception {
        logInWithAddress();
        order();
        OrderListActivity list = orderList();
        row(list, 0).findViewById(R.id.tv_again).performClick();
        Intent it = shadowOf(list).getNextStartedActivity();
        // The unpaid row's button opens the reorder screen for the order's shop.
        assertEquals("1", it.getStringExtra("SHOPID"));
        AlreadypayAgainOrderDetailActivity a = again(it);
        assertEquals("去支付", text(a, R.id.tv_order_button));
        // That screen submits a new order, which becomes id "2"; the original order 1 stays as it
        // was.
        submitAndPayThroughAChannel(a, "2");
    }

    @Test
    public void finishedOrderIsOrderedAgainAndPaidFromTheBalance() throws Exception {
        logInWithAddress();
        // Order 1, paid (469.40 left) and taken to received.
        OrderCreateModel done = order(5);
        OrderDetailActivity d = detail(done.id);
        assertEquals("再来一单", text(d, R.id.tv_lx_user));
        d.findViewById(R.id.tv_lx_user).performClick();
        AlreadypayAgainOrderDetailActivity a = again(shadowOf(d).getNextStartedActivity());
        assertEquals("鲜果园", text(a, R.id.store_name));
        assertEquals("红富士苹果【】", text(((ListView) a.findViewById(R.id.lv_header)).getAdapter().getView(0, null, null), R.id.tv_good_name));
        a.findViewById(R.id.tv_order_button).performClick();
        pay(1);
        waitFor(a::isFinishing);
        // The reorder screen finishes with result code 200 after paying.
        assertEquals(200, shadowOf(a).getResultCode());
        assertEquals("1", status("2"));
        // 469.40 − 30.60 = 438.80 for the new order 2.
        assertEquals("438.80", balance());
    }

    @Test
    public void aReopenedReorderPaymentPaysWithTheMethodItShows() throws Exception {
        logInWithAddress();
        OrderCreateModel done = order(5);
        OrderDetailActivity d = detail(done.id);
        d.findViewById(R.id.tv_lx_user).performClick();
        // Order 1 was already paid here, so the balance to keep is 469.40, not 500.00.
        payWithTheShownMethodAfterReopening(again(shadowOf(d).getNextStartedActivity()), "469.40");
    }

    @Test
    public void contactingTheShopFromTheDetailCallsTheShop() throws Exception {
        logInWithAddress();
        OrderDetailActivity d = detail(order(1).id);
        assertEquals("联系商家", text(d, R.id.tv_lx_user));
        d.findViewById(R.id.tv_lx_user).performClick();
        // A paid order's button dials the shop's number from the loaded order.
        assertEquals("tel:0571-80000001", shadowOf(d).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactingTheShopBeforeTheOrderHasLoadedDoesNothing() throws Exception {
        logInWithAddress();
        OrderCreateModel paid = order(1);
        // From here on the server's answers are errors, so the detail built next stays without an
        // order.
        answerErrors();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("ORDERID", paid.id);
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, it).setup().get();
        d.findViewById(R.id.tv_lx_user).performClick();
        // With no order loaded, the button starts nothing.
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void deliveredOrderIsConfirmedFromTheList() throws Exception {
        logInWithAddress();
        // Order taken by the shop up to state 4, the delivered step.
        OrderCreateModel delivered = order(4);
        OrderListActivity list = orderList();
        assertEquals("待确认收货", text(row(list, 0), R.id.tv_status));
        // On a delivered row the same button confirms receipt rather than reordering.
        row(list, 0).findViewById(R.id.tv_again).performClick();
        // Status "5" is received; the review screen is started only after the confirm reply.
        waitFor(() -> status(delivered.id).equals("5"));
        Intent review = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderEvaluationActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(delivered.id, review.getStringExtra("ORDERID"));
        assertEquals(delivered.ordersn, review.getStringExtra("ORDERSEN"));
    }

    @Test
    public void deliveredOrderIsConfirmedFromItsDetail() throws Exception {
        logInWithAddress();
        OrderCreateModel delivered = order(4);
        OrderDetailActivity d = detail(delivered.id);
        assertEquals("确认收货", text(d, R.id.tv_lx_user));
        d.findViewById(R.id.tv_lx_user).performClick();
        // The review screen is started only after the confirm reply, so waiting for it also waits
        // for the status change.
        waitFor(() -> shadowOf(d).peekNextStartedActivityForResult() != null);
        assertEquals("5", status(delivered.id));
        assertEquals(delivered.id, shadowOf(d).getNextStartedActivity().getStringExtra("ORDERID"));
    }

    @Test
    public void unpaidOrderIsCancelledWithAReason() throws Exception {
        logInWithAddress();
        OrderCreateModel unpaid = order();
        OrderDetailActivity d = detail(unpaid.id);
        d.findViewById(R.id.tv_order_state).performClick();
        Intent it = shadowOf(d).getNextStartedActivity();
        // Flag "1" marks a cancel started by the buyer.
        assertEquals("1", it.getStringExtra("FLAG"));
        CancelOrderActivity c = Robolectric.buildActivity(CancelOrderActivity.class, it).setup().get();
        EditText why = (EditText) c.findViewById(R.id.cancelorder_et);
        why.setText("x");
        // Typing and clearing leaves the field empty, which the submit must still reject.
        why.setText("");
        c.findViewById(R.id.cancelorder_submit).performClick();
        assertEquals("请输入退单原因", ShadowToast.getTextOfLatestToast());
        why.setText("不想要了");
        c.findViewById(R.id.cancelorder_submit).performClick();
        waitFor(c::isFinishing);
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        // "-2" is the cancelled state for a buyer cancel.
        assertEquals("-2", status(unpaid.id));
        // Passing the cancel screen's result back makes the detail reload and show the reason.
        shadowOf(d).receiveResult(it, shadowOf(c).getResultCode(), null);
        waitFor(() -> text(d, R.id.tv_jd_ly).equals("不想要了"));
        assertEquals("已取消", text(d, R.id.tv_order_state));
    }

    @Test
    public void paidOrderCancelledFromItsDetailIsRefunded() throws Exception {
        logInWithAddress();
        OrderCreateModel paid = order(1);
        // Confirms the payment took effect before the cancel is checked.
        assertEquals("469.40", balance());
        OrderDetailActivity d = detail(paid.id);
        d.findViewById(R.id.tv_cancle).performClick();
        CancelOrderActivity c = Robolectric.buildActivity(CancelOrderActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        ((EditText) c.findViewById(R.id.cancelorder_et)).setText("买错了");
        c.findViewById(R.id.cancelorder_submit).performClick();
        waitFor(c::isFinishing);
        assertEquals("-2", status(paid.id));
        // The refund restores 469.40 + 30.60 = 500.00.
        assertEquals("500.00", balance());
    }

    @Test
    public void shopRefusesAPaidOrderAndTheBuyerIsRefunded() throws Exception {
        logInWithAddress();
        OrderCreateModel paid = order(1);
        logInWithPassword("13800000002", "123456");
        // The shop-side detail is fetched while logged in as the shop, as its own screen would
        // pass it.
        OrderCreateModel shopSide = (OrderCreateModel) reply((ApiCallBack2<OrderCreateModel> cb) -> ShopRequest.getOrderDetail(paid.id, cb));
        // Flag "0" with the order in LIST is the shop's refusal path.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), CancelOrderActivity.class).putExtra("LIST", shopSide).putExtra("FLAG", "0");
        CancelOrderActivity c = Robolectric.buildActivity(CancelOrderActivity.class, it).setup().get();
        ((EditText) c.findViewById(R.id.cancelorder_et)).setText("商品缺货");
        c.findViewById(R.id.cancelorder_submit).performClick();
        waitFor(c::isFinishing);
        // "-3" is the state for a refusal by the shop, distinct from a buyer cancel.
        assertEquals("-3", status(paid.id));
        assertEquals("商品缺货", server.store.find("orders", "id", paid.id).get("cancelReason").getAsString());
        // The buyer's 30.60 is returned, back to 500.00.
        assertEquals("500.00", balance());
    }

    @Test
    public void finishedOrderIsReviewedAndTheReviewShown() throws Exception {
        logInWithAddress();
        OrderCreateModel done = order(5);
        OrderDetailActivity d = detail(done.id);
        // A finished order without a review offers to write one here.
        assertEquals("查看评论", text(d, R.id.tv_cancle));
        d.findViewById(R.id.tv_cancle).performClick();
        Intent it = shadowOf(d).getNextStartedActivity();
        OrderEvaluationActivity e = Robolectric.buildActivity(OrderEvaluationActivity.class, it).setup().get();
        e.findViewById(R.id.tv_btn_callback).performClick();
        // Submitting with no scores only toasts and leaves the screen open.
        assertEquals("请为菜品和服务打分", ShadowToast.getTextOfLatestToast());
        // These two clicks set goods score 4 and service score 5, as the stored comment below
        // shows.
        e.findViewById(R.id.img_4).performClick();
        e.findViewById(R.id.img5).performClick();
        ((EditText) e.findViewById(R.id.et_user_pl)).setText("很新鲜");
        e.findViewById(R.id.tv_btn_callback).performClick();
        waitFor(e::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4", server.store.find("comments", "oid", done.id).get("goodsScore").getAsString());
        assertEquals("5", server.store.find("comments", "oid", done.id).get("serviceScore").getAsString());

        // The review screen's result makes the detail reload, so its order now carries the comment
        // flag.
        shadowOf(d).receiveResult(it, shadowOf(e).getResultCode(), null);
        waitFor(() -> d.order.commentStatus.equals("1"));
        d.findViewById(R.id.tv_cancle).performClick();
        // Opened again, the same screen shows the saved review read-only.
        OrderEvaluationActivity shown = Robolectric.buildActivity(OrderEvaluationActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        assertEquals("很新鲜", text(shown, R.id.et_user_pl));
        assertEquals("4分", text(shown, R.id.tv_caiscore));
        assertEquals("5分", text(shown, R.id.tv_goodscore));
        // The submit button is hidden when viewing an existing review.
        assertEquals(View.GONE, shown.findViewById(R.id.tv_btn_callback).getVisibility());
    }
}
