/*
 * Tests checkout from the shop cart and the cashier, running on OrderCase's helpers:
 * logInWithAddress, appleOrder, pickedAddress, started, inDialog, typePassword, toast, serverRow,
 * orderStatus and answerErrors. serverRow gives the test server's stored rows; changing one, for
 * example with addProperty, changes what the server answers later, and reading one shows what an
 * order stored. An order goes from SubOrderActivity (address, red packet, delivery time) to
 * ZFActivity, which pays it from the balance or hands a charge to Pingpp's PaymentActivity, then
 * on to ZFSuccessActivity.
 */
package com.norsanor.agencymanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Checkout from the shop cart (SubOrderActivity, OrderYHJActivity) and the cashier (ZFActivity, ZFSuccessActivity). */
public class CheckoutJobsTest extends OrderCase {

    /** Three apples (38.40) in the shop cart, submitted as the shop page starts the screen. */
    private SubOrderActivity cartCheckout() throws InterruptedException {
        // Three apples at 12.80 make the 38.4 passed as ALL below.
        CarInfoDao.getInstance(app()).add1("1", "1", "红富士苹果", "12.80", "", "100", "spe", 0, 3, 0, "1");
        // ALL is the goods total and PS the delivery fee; the screen adds them to give the amount
        // to pay.
        Intent it = new Intent(app(), SubOrderActivity.class).putExtra("ALL", "38.4").putExtra("PS", "5.00").putExtra("shopid", "1")
                .putExtra("SHOPPIC", "").putExtra("SHOPNAME", "鲜果园").putExtra("tz", "0");
        SubOrderActivity a = Robolectric.buildActivity(SubOrderActivity.class, it).setup().get();
        // The coupon count is filled from a server reply, so it shows that the screen's loading is
        // done.
        waitFor(() -> text(a, R.id.hb_number).equals("1张可用"));
        return a;
    }

    private static void chooseAddress(SubOrderActivity a, Intent address) {
        a.findViewById(R.id.no_address).performClick();
        // The address list must be opened in picking mode, marked by the "YES" extra.
        Intent pick = started(a, ReceiverAddressActivity.class);
        assertEquals("yes", pick.getStringExtra("YES"));
        // Result code 1 is what the address list returns when a row is picked.
        shadowOf(a).receiveResult(pick, 1, address);
    }

    private static String submit(SubOrderActivity a) throws InterruptedException {
        a.findViewById(R.id.zf_tv).performClick();
        waitFor(a::isFinishing);
        // A submitted order closes the screen and opens the cashier with the new order id.
        return started(a, ZFActivity.class).getStringExtra("orderid");
    }

    @Test
    public void cartOrderIsSubmittedForPayment() throws Exception {
        logInWithAddress();
        SubOrderActivity a = cartCheckout();
        // 38.4 goods plus 5.00 delivery gives 43.4.
        assertEquals("43.4", text(a, R.id.zf_money));
        a.findViewById(R.id.zf_tv).performClick();
        // Without an address, the order is refused on the screen before any request is sent.
        assertEquals("请选择收货地址", toast());

        chooseAddress(a, pickedAddress());
        assertEquals("文三路1号", text(a, R.id.address));
        ((EditText) a.findViewById(R.id.beizhu)).setText("放门口");
        String orderid = submit(a);
        // Status "0" is an unpaid order, which becomes "1" once paid from the balance.
        assertEquals("0", orderStatus(orderid));
        assertEquals("43.40", serverRow("orders", orderid).get("actualPrice").getAsString());
        assertEquals("放门口", serverRow("orders", orderid).get("remark").getAsString());
        // Submitting empties the local cart of shop 1.
        assertTrue(CarInfoDao.getInstance(app()).queryData("1").isEmpty());
    }

    @Test
    public void redPacketChosenLowersTheOrder() throws Exception {
        logInWithAddress();
        SubOrderActivity a = cartCheckout();
        chooseAddress(a, pickedAddress());
        a.findViewById(R.id.hb_relative).performClick();
        Intent pick = started(a, OrderYHJActivity.class);
        OrderYHJActivity yhj = Robolectric.buildActivity(OrderYHJActivity.class, pick).setup().get();
        assertEquals("有2个红包", text(yhj, R.id.hb_number));
        ListView packets = (ListView) yhj.findViewById(R.id.myListview);
        // 新人红包 (满30减5) can be used, 满100减15 not yet
        assertEquals(android.view.View.GONE, packets.getAdapter().getView(1, null, packets).findViewById(R.id.hb_cb).getVisibility());
        packets.getAdapter().getView(0, null, packets).findViewById(R.id.hb_cb).performClick();
        // Choosing a packet closes the picker at once with the result that is passed back to the
        // order screen.
        assertTrue(yhj.isFinishing());
        shadowOf(a).receiveResult(pick, shadowOf(yhj).getResultCode(), shadowOf(yhj).getResultIntent());

        assertEquals("-¥5", text(a, R.id.hb_number));
        // 43.4 minus the 5 off gives 38.4, which is also the stored actualPrice.
        assertEquals("38.4", text(a, R.id.zf_money));
        String orderid = submit(a);
        assertEquals("38.40", serverRow("orders", orderid).get("actualPrice").getAsString());
        // Using the packet changes its stored status to "2".
        assertEquals("2", serverRow("coupons", "1").get("status").getAsString());
    }

    /** Drags a wheel of the time picker up by this many items. */
    private static void turn(android.view.View wheel, int items) {
        // step is the drag distance for one item, so items times step is how far the finger moves.
        float step = 36 * wheel.getResources().getDisplayMetrics().scaledDensity;
        // Down, move and up at one x position make a single upward drag from y 2000; for example 9
        // items turns the hour wheel to 9, which is sent as 09.
        wheel.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 2000, 0));
        wheel.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 0, 2000 - items * step, 0));
        wheel.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 2000 - items * step, 0));
    }

    @Test
    public void reservationShopTakesTheChosenDeliveryTime() throws Exception {
        logInWithAddress();
        // StoreActivityDetail keeps the type of the shop last opened; type 2 takes reservations
        com.norsanor.agencymanager.base.util.SharePrefHelper.getInstance().setStoreType("2");
        SubOrderActivity a = cartCheckout();
        chooseAddress(a, pickedAddress());
        a.findViewById(R.id.yy_time).performClick();
        turn(inDialog(R.id.wv_hour), 9);
        turn(inDialog(R.id.wv_minite), 5);
        inDialog(R.id.yes_tv).performClick();
        String orderid = submit(a);
        // each part of the time is sent with two digits
        assertEquals("09:05", serverRow("orders", orderid).get("expectTime").getAsString());
    }

    @Test
    public void reservationWithoutAChosenTimeIsForTheShopsEarliestDelivery() throws Exception {
        logInWithAddress();
        com.norsanor.agencymanager.base.util.SharePrefHelper.getInstance().setStoreType("2");
        // renamed since it went into the cart: the screen shows the new name once the shop's details came
        serverRow("shops", "1").addProperty("name", "鲜果园文三店");
        // The screen sets its earliest time at some moment between before and after, so one of the
        // two bounds plus 30 minutes must match, even when a minute ends during the checkout.
        long before = System.currentTimeMillis();
        SubOrderActivity a = cartCheckout();
        waitFor(() -> text(a, R.id.shop_name).equals("鲜果园文三店"));
        long after = System.currentTimeMillis();
        chooseAddress(a, pickedAddress());
        String time = serverRow("orders", submit(a)).get("expectTime").getAsString();
        // 鲜果园 delivers in 30 minutes
        java.text.SimpleDateFormat hhmm = new java.text.SimpleDateFormat("HH:mm");
        assertTrue(time, time.equals(hhmm.format(before + 30 * 60000)) || time.equals(hhmm.format(after + 30 * 60000)));
    }

    private ZFActivity cashier(String orderid) throws InterruptedException {
        // The cashier is ready only when both the amount and the balance line have come from the
        // server.
        ZFActivity zf = Robolectric.buildActivity(ZFActivity.class, new Intent(app(), ZFActivity.class).putExtra("orderid", orderid)).setup().get();
        waitFor(() -> text(zf, R.id.order_money).equals("需支付¥30.60") && text(zf, R.id.money_ye).startsWith("余额"));
        return zf;
    }

    @Test
    public void balancePaymentPaysTheOrder() throws Exception {
        logInWithAddress();
        String orderid = appleOrder();
        ZFActivity zf = cashier(orderid);
        assertEquals("余额： ¥500.00", text(zf, R.id.money_ye));
        zf.findViewById(R.id.zf_tv).performClick();
        typePassword("123456");
        waitFor(zf::isFinishing);
        assertEquals("1", orderStatus(orderid));
        // 500.00 minus the 30.60 paid leaves 469.40.
        assertEquals("469.40", serverRow("members", "1").get("blance").getAsString());

        Intent success = started(zf, ZFSuccessActivity.class);
        ZFSuccessActivity done = Robolectric.buildActivity(ZFSuccessActivity.class, success).setup().get();
        assertEquals("付款 ¥30.60", text(done, R.id.suc_money));
        assertEquals("文三路1号", text(done, R.id.address));
        done.findViewById(R.id.see_order).performClick();
        Intent detail = started(done, OrderDetailActivity.class);
        assertEquals(orderid, detail.getStringExtra("orderid"));
        // FLAG 1 opens the order detail for this order.
        assertEquals(1, detail.getIntExtra("FLAG", 0));
    }

    @Test
    public void channelPaymentGoesThroughPingppAndStaysUnpaid() throws Exception {
        logInWithAddress();
        String orderid = appleOrder();
        ZFActivity zf = cashier(orderid);
        // zfb_rb selects a payment channel instead of the balance.
        zf.findViewById(R.id.zfb_rb).performClick();
        zf.findViewById(R.id.zf_tv).performClick();
        waitFor(() -> shadowOf(zf).peekNextStartedActivityForResult() != null);
        Intent charge = started(zf, PaymentActivity.class);
        // The charge handed to Pingpp is unpaid; with the result fed back from PaymentActivity,
        // the cashier stays open and the order and balance stay as they were.
        assertTrue(charge.getStringExtra(PaymentActivity.EXTRA_CHARGE).contains("\"paid\":false"));
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, charge).setup().get();
        shadowOf(zf).receiveResult(charge, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertFalse(zf.isFinishing());
        assertNull(started(zf, ZFSuccessActivity.class));
        assertEquals("0", orderStatus(orderid));
        assertEquals("500.00", serverRow("members", "1").get("blance").getAsString());
    }

    @Test
    public void switchingToBalanceWhileAChargeIsPendingStillGoesToPingpp() throws Exception {
        logInWithAddress();
        String orderid = appleOrder();
        ZFActivity zf = cashier(orderid);
        zf.findViewById(R.id.zfb_rb).performClick();
        zf.findViewById(R.id.zf_tv).performClick();
        // The payment method is switched only after submitting; the charge already requested still
        // goes to PaymentActivity.
        zf.findViewById(R.id.ye_rb).performClick();
        waitFor(() -> started(zf, PaymentActivity.class) != null);
        assertFalse(zf.isFinishing());
        assertEquals("0", orderStatus(orderid));
    }

    @Test
    public void cashierSurvivesAServerError() throws Exception {
        logInWithAddress();
        String orderid = appleOrder();
        // answerErrors makes the server fail from here on, so even the cashier's own loading gets
        // errors.
        answerErrors();
        ZFActivity zf = Robolectric.buildActivity(ZFActivity.class, new Intent(app(), ZFActivity.class).putExtra("orderid", orderid)).setup().get();
        zf.findViewById(R.id.zf_tv).performClick();
        typePassword("123456");
        waitFor(() -> "请求失败".equals(toast()));
        assertFalse(zf.isFinishing());
    }

    @Test
    public void wrongPasswordNoPasswordAndLowBalanceStopThePayment() throws Exception {
        logInWithAddress();
        String orderid = appleOrder();
        ZFActivity zf = cashier(orderid);
        zf.findViewById(R.id.zf_tv).performClick();
        typePassword("654321");
        // The wrong-password message shows inside the password dialog once the server has
        // answered.
        waitFor(() -> inDialog(R.id.textvie_pwd) != null);
        assertEquals("(支付密码错误)", ((android.widget.TextView) inDialog(R.id.textvie_pwd)).getText().toString());
        assertEquals("0", orderStatus(orderid));

        // Lowering the stored balance below 30.60 makes a new cashier refuse on the screen.
        serverRow("members", "1").addProperty("blance", "10.00");
        ZFActivity poor = cashier(orderid);
        poor.findViewById(R.id.zf_tv).performClick();
        assertEquals("余额不足", toast());

        com.norsanor.agencymanager.base.util.SharePrefHelper.getInstance().setPayPwd(0);
        // With the balance still 10.00, the set-password prompt shows instead of 余额不足, so a
        // missing password is checked before the balance.
        poor.findViewById(R.id.zf_tv).performClick();
        assertEquals("为了您的账户安全请先设置支付密码", ((android.widget.TextView) inDialog(R.id.content_tv)).getText().toString());
        assertEquals("0", orderStatus(orderid));
    }

    @Test
    public void placeholderScreensShowTheirLayouts() {
        // Only checks that the screens start and show a layout.
        assertNotNull(Robolectric.buildActivity(DdDetailsActivity.class).setup().get().findViewById(android.R.id.content));
        assertNotNull(Robolectric.buildActivity(SubSuccessActivity.class).setup().get().findViewById(android.R.id.content));
    }
}
