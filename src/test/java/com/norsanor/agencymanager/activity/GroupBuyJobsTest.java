/*
 * Tests the group-buy flow from the goods page and its spec popup through the cart, the order
 * page, the red-packet picker and balance payment, against the server that OrderCase provides.
 * Cart state lives in GoodsListData, which the pages write and the tests read back or fill
 * directly before opening a page. cherries opens the goods page, and pickSpec fills and confirms
 * its popup. withAddress waits for both discount replies, then feeds a chosen address back as an
 * activity result. submit pays and returns the order id from the intent that starts the payment
 * page. Totals are checked on screen and again in the server's order and member rows.
 */
package com.norsanor.agencymanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.datahelper.shopDatabase.GoodsListData;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Group-buy goods (TGDetailActivity with its spec popup), cart (TGCarListActivity), order and checkout (TGSubOrderActivity, TGZFactivity). */
public class GroupBuyJobsTest extends OrderCase {

    /** 车厘子 of shop 1: specs 500g (59.00, stock 20) and 1000g (109.00, stock 10). */
    private TGDetailActivity cherries() throws InterruptedException {
        // GOODSID "3" selects the cherries of the seed.
        TGDetailActivity d = Robolectric.buildActivity(TGDetailActivity.class, new Intent(app(), TGDetailActivity.class).putExtra("GOODSID", "3")).setup().get();
        // The goods load asynchronously, so the page is returned only once the name is shown.
        waitFor(() -> text(d, R.id.tv_tg_name).equals("车厘子"));
        return d;
    }

    /** Opens the spec popup with this button, picks the spec and count and confirms. */
    private static View pickSpec(TGDetailActivity d, int button, int spec, int count) {
        // Both tv_add_car and tv_buy open the same popup; the popup's own confirm button then acts
        // for whichever opened it.
        d.findViewById(button).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        View v = popup.getContentView();
        ((ViewGroup) v.findViewById(R.id.flowlayout)).getChildAt(spec).performClick();
        // The count starts at 1 for a spec not yet in the cart, so count 2 means one plus tap and
        // count 1 means none.
        for (int i = 1; i < count; i++) {
            v.findViewById(R.id.img_add).performClick();
        }
        v.findViewById(R.id.tv_add_car).performClick();
        return v;
    }

    @Test
    public void specPickedInThePopupGoesToTheCart() throws Exception {
        logInWithAddress();
        TGDetailActivity d = cherries();
        // The shown stock is the sum over both specs: 20 + 10 = 30.
        assertEquals("库存: 30", text(d, R.id.tv_kc));
        d.findViewById(R.id.tv_add_car).performClick();
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals("确定", text(popup, R.id.tv_add_car));
        // Confirm and plus are both refused while no spec is picked.
        popup.findViewById(R.id.tv_add_car).performClick();
        assertEquals("请选择规格", toast());
        popup.findViewById(R.id.img_add).performClick();
        assertEquals("请选择规格", toast());

        // Spec index 1 is 1000g; two of them are confirmed.
        popup = pickSpec(d, R.id.tv_add_car, 1, 2);
        // The popup price is the unit price of the spec, 109.0, not 2 × 109.0.
        assertEquals("￥ 109.0", text(popup, R.id.tv_price));
        assertEquals("2", text(d, R.id.tv_shop_num));
        assertEquals(2, GoodsListData.getInstance(app()).qureyBySpecId("2").num);

        // The cart icon passes the shop id and its delivery fee "5.00" on to the cart page.
        d.findViewById(R.id.tv_car).performClick();
        Intent cart = started(d, TGCarListActivity.class);
        assertEquals("1", cart.getStringExtra("shopid"));
        assertEquals("5.00", cart.getStringExtra("ps"));
    }

    @Test
    public void aSpecAlreadyInTheCartShowsItsStoredCount() throws Exception {
        logInWithAddress();
        GoodsListData cart = GoodsListData.getInstance(app());
        cart.addData("1", "3", "车厘子", 59, 4, "", "1000g", "2", 109, 3);
        // the popup opens on the count of the goods' last row
        cart.addData("1", "3", "车厘子", 59, 4, "", "500g", "1", 59, 1);
        TGDetailActivity d = cherries();
        d.findViewById(R.id.tv_add_car).performClick();
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((ViewGroup) popup.findViewById(R.id.flowlayout)).getChildAt(1).performClick();
        // Picking 1000g shows that spec's stored count of 3, not the 1 of the 500g row.
        assertEquals("3", text(popup, R.id.tv_num));
    }

    @Test
    public void unknownGroupGoodsSayWhyAndItsButtonsDoNothing() throws Exception {
        // Goods id 99 is not in the seed, so the page only toasts why.
        TGDetailActivity d = Robolectric.buildActivity(TGDetailActivity.class, new Intent(app(), TGDetailActivity.class).putExtra("GOODSID", "99")).setup().get();
        waitFor(() -> "商品不存在或已下架".equals(toast()));
        d.findViewById(R.id.tv_add_car).performClick();
        d.findViewById(R.id.tv_buy).performClick();
        d.findViewById(R.id.rela_gg).performClick();
        d.findViewById(R.id.tv_car).performClick();
        // None of the four taps started the cart page.
        assertNull(started(d, TGCarListActivity.class));
    }

    @Test
    public void cartChecksTheStockBeforeEachChange() throws Exception {
        logInWithAddress();
        GoodsListData cart = GoodsListData.getInstance(app());
        // The 1000g row starts at a count of 9, one below its stock of 10.
        cart.addData("1", "3", "车厘子", 59, 4, "", "1000g", "2", 109, 9);
        TGCarListActivity c = Robolectric.buildActivity(TGCarListActivity.class, new Intent(app(), TGCarListActivity.class).putExtra("shopid", "1").putExtra("ps", "5.00")).setup().get();
        ListView rows = (ListView) c.findViewById(R.id.listview);
        assertEquals(1, rows.getAdapter().getCount());
        // The total is 9 × 109 = 981.0.
        assertEquals("981.0", text(c, R.id.tv_total_price));
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.tgcar_jia).performClick();
        // The plus tap updates the cart asynchronously after its stock check, so the test waits
        // for the stored count.
        waitFor(() -> cart.qureyBySpecId("2").num == 10);
        // The total becomes 10 × 109 = 1090.0.
        assertEquals("1090.0", text(c, R.id.tv_total_price));
        // the stock of 1000g is 10: one more is refused
        row.findViewById(R.id.tgcar_jia).performClick();
        waitFor(() -> "库存不足".equals(toast()));
        assertEquals(10, cart.qureyBySpecId("2").num);

        // The count is set to 1 directly, so the next minus asks whether to delete the row.
        cart.updataNumBySpecid("2", 1);
        row.findViewById(R.id.tgcar_jian).performClick();
        // The confirmation dialog appears after the tap, so its yes button is awaited before
        // clicking.
        waitFor(() -> inDialog(R.id.yes) != null && inDialog(R.id.yes).isShown());
        inDialog(R.id.yes).performClick();
        assertEquals(0, cart.queryData().size());

        cart.addData("1", "3", "车厘子", 59, 4, "", "500g", "1", 59, 1);
        // The delete-all button clears the cart after its own confirmation and closes the cart
        // page.
        c.findViewById(R.id.tv_tg_del).performClick();
        inDialog(R.id.yes).performClick();
        waitFor(c::isFinishing);
        assertEquals(0, cart.queryData().size());
        // TGDetailActivity hides its cart badge on this answer
        assertEquals(20, shadowOf(c).getResultCode());
    }

    @Test
    public void twoRowsChangedQuicklyKeepTheirOwnCounts() throws Exception {
        logInWithAddress();
        GoodsListData cart = GoodsListData.getInstance(app());
        cart.addData("1", "3", "车厘子", 59, 4, "", "500g", "1", 59, 1);
        cart.addData("1", "3", "车厘子", 59, 4, "", "1000g", "2", 109, 1);
        TGCarListActivity c = Robolectric.buildActivity(TGCarListActivity.class, new Intent(app(), TGCarListActivity.class).putExtra("shopid", "1").putExtra("ps", "5.00")).setup().get();
        ListView rows = (ListView) c.findViewById(R.id.listview);
        // Each row raises its own spec from 1, one straight after the other.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tgcar_jia).performClick();
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.tgcar_jia).performClick();
        // Both counts must reach 2, so one row's update must not overwrite the other's.
        waitFor(() -> cart.qureyBySpecId("1").num == 2 && cart.qureyBySpecId("2").num == 2);
    }

    private TGSubOrderActivity withAddress(Intent order) throws InterruptedException {
        TGSubOrderActivity s = Robolectric.buildActivity(TGSubOrderActivity.class, order).setup().get();
        // the red packets and the shop's discount arrive in two replies, in either order
        waitFor(() -> text(s, R.id.hb_number).endsWith("张可用") && text(s, R.id.hd_money).startsWith("-¥"));
        // The address row starts ReceiverAddressActivity, and its answer is fed back with result
        // code 1 and the picked address.
        s.findViewById(R.id.no_address).performClick();
        shadowOf(s).receiveResult(started(s, ReceiverAddressActivity.class), 1, pickedAddress());
        return s;
    }

    private String submit(TGSubOrderActivity s) throws InterruptedException {
        // Paying submits the order to the server; the payment page starts only after the reply,
        // hence the wait.
        s.findViewById(R.id.zf_tv).performClick();
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        return started(s, TGZFactivity.class).getStringExtra("orderid");
    }

    @Test
    public void cartOrderIsPaidFromTheBalance() throws Exception {
        logInWithAddress();
        TGDetailActivity d = cherries();
        // One 500g at 59.00 goes into the cart.
        pickSpec(d, R.id.tv_add_car, 0, 1);
        d.findViewById(R.id.tv_car).performClick();
        TGCarListActivity c = Robolectric.buildActivity(TGCarListActivity.class, started(d, TGCarListActivity.class)).setup().get();
        c.findViewById(R.id.zf_text).performClick();
        Intent order = started(c, TGSubOrderActivity.class);
        assertEquals("59.0", order.getStringExtra("ALL"));
        TGSubOrderActivity s = withAddress(order);
        // 满50减10 of the shop: 59.00 + 5.00 - 10.00
        waitFor(() -> text(s, R.id.zf_money).equals("54.0"));
        // The server stores the same 54.00 as the order's actual price, with type "1".
        String orderid = submit(s);
        assertEquals("54.00", serverRow("orders", orderid).get("actualPrice").getAsString());
        assertEquals("1", serverRow("orders", orderid).get("type").getAsString());

        TGZFactivity zf = Robolectric.buildActivity(TGZFactivity.class, new Intent(app(), TGZFactivity.class).putExtra("orderid", orderid)).setup().get();
        // The payment page loads the amount due and the member's balance of 500.00 separately, so
        // it waits for both.
        waitFor(() -> text(zf, R.id.order_money).equals("需支付¥54.00") && text(zf, R.id.money_ye).equals("余额： ¥500.00"));
        zf.findViewById(R.id.zf_tv).performClick();
        typePassword("123456");
        waitFor(zf::isFinishing);
        assertEquals("1", orderStatus(orderid));
        // The balance drops by the order: 500.00 − 54.00 = 446.00.
        assertEquals("446.00", serverRow("members", "1").get("blance").getAsString());
        assertEquals("54.00", started(zf, ZFSuccessActivity.class).getStringExtra("money"));
        // A paid order leaves the local cart empty.
        assertEquals(0, GoodsListData.getInstance(app()).queryData().size());
    }

    @Test
    public void buyNowOrdersTheChosenSpec() throws Exception {
        logInWithAddress();
        TGDetailActivity d = cherries();
        // Two of spec index 1, the 1000g, are bought at once: 2 × 109.00 = 218.0.
        pickSpec(d, R.id.tv_buy, 1, 2);
        Intent order = started(d, TGSubOrderActivity.class);
        assertEquals("2", order.getStringExtra("SPECID"));
        assertEquals("218.0", order.getStringExtra("ALL"));
        TGSubOrderActivity s = withAddress(order);
        assertEquals("1种商品总共2件", text(s, R.id.goods_number));
        // 2 x 109.00 + 5.00, less the shop's 满50减10, then less the red packet 满100减15
        assertEquals("213.0", text(s, R.id.zf_money));
        s.findViewById(R.id.hb_relative).performClick();
        Intent pick = started(s, OrderYHJActivity.class);
        OrderYHJActivity yhj = Robolectric.buildActivity(OrderYHJActivity.class, pick).setup().get();
        ListView packets = (ListView) yhj.findViewById(R.id.myListview);
        // Ticking the second packet returns a result that is handed back to the order page as its
        // activity result.
        packets.getAdapter().getView(1, null, packets).findViewById(R.id.hb_cb).performClick();
        shadowOf(s).receiveResult(pick, shadowOf(yhj).getResultCode(), shadowOf(yhj).getResultIntent());
        // The picked packet takes 15.00 off: 218.0 + 5.00 − 10.00 = 213.0 before the pick, 198.0
        // after.
        assertEquals("198.0", text(s, R.id.zf_money));
        String orderid = submit(s);
        assertEquals("198.00", serverRow("orders", orderid).get("actualPrice").getAsString());
        // The order's single item keeps the bought count of 2.
        assertEquals("2", serverRow("orders", orderid).getAsJsonArray("items").get(0).getAsJsonObject().get("amount").getAsString());
    }

    @Test
    public void anOrderBelowEveryCouponOffersNone() throws Exception {
        logInWithAddress();
        // A single row at 20 goes into the cart, below every packet's threshold.
        GoodsListData.getInstance(app()).addData("1", "3", "车厘子", 20, 4, "", "", "", 0, 1);
        // The order page is opened directly with a 20.0 total and a 5.00 fee, bypassing the cart
        // page.
        TGSubOrderActivity s = Robolectric.buildActivity(TGSubOrderActivity.class, new Intent(app(), TGSubOrderActivity.class)
                .putExtra("ALL", "20.0").putExtra("ps", "5.00").putExtra("tz", "0").putExtra("shopid", "1")).setup().get();
        View coupons = s.findViewById(R.id.hb_relative);
        // the red packets of the member need 30.00 and 100.00
        waitFor(() -> coupons.getVisibility() == View.GONE || text(s, R.id.hb_number).endsWith("张可用"));
        // The packet row is hidden rather than offering zero packets.
        assertEquals(View.GONE, coupons.getVisibility());
        // Nothing is taken off, since 20.0 is below the shop's 50 threshold: 20.0 + 5.00 = 25.0.
        assertEquals("25.0", text(s, R.id.zf_money));
    }
}
