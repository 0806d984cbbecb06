/*
 * Tests what happens to an order after checkout. OrderCase logs member 13800000001 in with an
 * address and places orders through SdjNetWorkManager; the tests then move orders along by editing
 * the server's order rows directly, with status 3 as shipped, 4 as delivered and 5 as finished.
 * Each test builds the screen under test with Robolectric and waits for its network load. It then
 * clicks through the buttons, dialogs and popups, follows the started intents with started(), and
 * checks both the text shown and the resulting server row. paid() settles an order by balance
 * first, so the detail screens show paid states.
 */
package com.norsanor.agencymanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import retrofit2.Callback;

/** An order's life after checkout: its detail (cancel, urge, track, logistics, after-sale, reorder) and its review. */
public class OrderJobsTest extends OrderCase {

    /** Paid from the balance, as ZFActivity pays it. */
    protected String paid(String orderid) throws InterruptedException {
        // The pay password is verified before ZF is called, in the same order as ZFActivity. The
        // order id is returned so calls chain as paid(appleOrder()).
        call((Callback<Msg> cb) -> SdjNetWorkManager.yzPayPwd("123456", cb));
        call((Callback<Msg<com.norsanor.agencymanager.bean.ZFBean>> cb) -> SdjNetWorkManager.ZF("", "100", orderid, "device-1", "android", "m", cb));
        return orderid;
    }

    private OrderDetailActivity detail(String orderid) throws InterruptedException {
        // The detail screen reads the order id from the orderid extra and loads the order over the
        // network; a non-empty order_type marks that load as handled.
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, new Intent(app(), OrderDetailActivity.class).putExtra("orderid", orderid)).setup().get();
        waitFor(() -> text(d, R.id.order_type).length() > 0);
        return d;
    }

    @Test
    public void unpaidOrderIsCancelledFromItsDetail() throws Exception {
        logInWithAddress();
        String orderid = appleOrder();
        OrderDetailActivity d = detail(orderid);
        assertEquals("待支付", text(d, R.id.order_type));
        // 30.60 is two apples at 25.60 plus 5.00 delivery.
        assertEquals("30.60", text(d, R.id.all_money));
        assertEquals("文三路1号", text(d, R.id.address_tv));
        // The pay button holds a running countdown, so only its start is matched, leaving room for
        // seconds that pass between placing the order and this check.
        assertTrue(text(d, R.id.txt4).startsWith("去支付 (14 : 5"));
        assertEquals("取消订单", text(d, R.id.txt3));
        d.findViewById(R.id.txt3).performClick();
        // The first reason in the cancel dialog is picked; its own text is compared with the
        // server's cancelReason, so the reason sent is the one shown.
        View reason = inDialog(R.id.order_bt1);
        reason.performClick();
        waitFor(d::isFinishing);
        // -2 is the status the server gives an order cancelled this way.
        assertEquals("-2", orderStatus(orderid));
        assertEquals(((android.widget.TextView) reason).getText().toString(), serverRow("orders", orderid).get("cancelReason").getAsString());
        assertEquals("订单已取消", toast());
    }

    @Test
    public void refusedCancelKeepsTheDetailOpen() throws Exception {
        logInWithAddress();
        String orderid = paid(appleOrder());
        OrderDetailActivity d = detail(orderid);
        assertEquals("取消订单", text(d, R.id.txt3));
        // the shop ships it meanwhile
        serverRow("orders", orderid).addProperty("status", "3");
        d.findViewById(R.id.txt3).performClick();
        inDialog(R.id.order_bt1).performClick();
        waitFor(() -> "当前订单状态不能取消".equals(toast()));
        // On a refusal the screen shows the server's message and stays open, and the stored status
        // is untouched.
        assertFalse(d.isFinishing());
        assertEquals("3", orderStatus(orderid));
    }

    @Test
    public void paidOrderUrgesTheShop() throws Exception {
        logInWithAddress();
        String orderid = paid(appleOrder());
        OrderDetailActivity d = detail(orderid);
        assertEquals("已支付", text(d, R.id.order_type));
        assertEquals("余额支付", text(d, R.id.tv_zftype));
        assertEquals("催发货", text(d, R.id.txt4));
        d.findViewById(R.id.txt4).performClick();
        waitFor(() -> "已提醒商家发货".equals(toast()));
        // Urging stores a message for mid 2, and the second message stored for that mid must carry
        // the urge title.
        assertEquals("催发货", server.store.where("messages", "mid", "2").get(1).get("title").getAsString());

        // once the shop ships it, urging is refused
        serverRow("orders", orderid).addProperty("status", "3");
        // The same button is clicked without reloading the screen, so the refusal must come from
        // the server.
        d.findViewById(R.id.txt4).performClick();
        waitFor(() -> "当前订单状态不能催发货".equals(toast()));
    }

    @Test
    public void callTheShopDialsItsNumber() throws Exception {
        logInWithAddress();
        OrderDetailActivity d = detail(appleOrder());
        d.findViewById(R.id.tv_right).performClick();
        inDialog(R.id.yes).performClick();
        Intent call = shadowOf(d).getNextStartedActivity();
        // Intents without data, such as a permission request, are skipped; the first one with data
        // must be the dial intent.
        while (call != null && call.getData() == null) {
            call = shadowOf(d).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0571-80000001", call.getDataString());
    }

    @Test
    public void shippedGroupBuyOrderIsTrackedWithItsLogistics() throws Exception {
        logInWithAddress();
        // Goods 3 with spec 1, placed as a type 1 (group-buy) order, then paid and marked shipped
        // with an express record.
        String orderid = paid(order("[{\"goodsid\":\"3\",\"specid\":\"1\",\"amount\":1}]", "1"));
        JsonObject order = serverRow("orders", orderid);
        order.addProperty("status", "3");
        // The express object gives the detail's logistics button and WLActivity their data; its
        // two records are listed newest first.
        order.add("express", JsonParser.parseString("{\"status\":\"运输中\",\"expressName\":\"顺丰速运\",\"expressNo\":\"SF1001\","
                + "\"expressData\":[{\"context\":\"杭州转运中心已发出\",\"time\":\"2024-05-02 08:00\"},{\"context\":\"已揽收\",\"time\":\"2024-05-01 18:00\"}]}"));
        OrderDetailActivity d = detail(orderid);
        assertEquals("查看物流", text(d, R.id.txt2));

        d.findViewById(R.id.order_track).performClick();
        // started() skips unrelated intents and returns the one for OrderTrackActivity, which then
        // becomes that activity's launch intent.
        Intent track = started(d, OrderTrackActivity.class);
        OrderTrackActivity t = Robolectric.buildActivity(OrderTrackActivity.class, track).setup().get();
        ListView states = (ListView) t.findViewById(R.id.tg_state_list);
        // The track list holds two states, and the first is the payment one.
        assertEquals(2, states.getAdapter().getCount());
        assertEquals("支付成功", ((android.widget.TextView) states.getAdapter().getView(0, null, states).findViewById(R.id.order_type_text)).getText().toString());
        // The logistics link shows because the order carries an express record.
        assertEquals(View.VISIBLE, t.findViewById(R.id.tv_wl).getVisibility());
        t.findViewById(R.id.tv_wl).performClick();

        WLActivity wl = Robolectric.buildActivity(WLActivity.class, started(t, WLActivity.class)).setup().get();
        assertEquals("运输中", text(wl, R.id.tv_state));
        assertEquals("顺丰速运", text(wl, R.id.tv_name));
        assertEquals("SF1001", text(wl, R.id.tv_no));
        ListView records = (ListView) wl.findViewById(R.id.tg_state_list);
        View newest = records.getAdapter().getView(0, null, records);
        // The newest record at row 0 is drawn in green, rgb 70, 185, 0; older rows are not
        // checked.
        assertEquals(Color.rgb(70, 185, 0), ((android.widget.TextView) newest.findViewById(R.id.order_type_text)).getCurrentTextColor());

        // The detail's own logistics button also opens WLActivity, passing the express as the
        // serializable MODEL extra.
        d.findViewById(R.id.txt2).performClick();
        assertEquals("SF1001", ((com.norsanor.agencymanager.bean.DdDetailsInBean.DdExpress) started(d, WLActivity.class).getSerializableExtra("MODEL")).getExpressNo());
    }

    /** A picture on the device, as the photo chooser returns it. */
    private static String picture() throws Exception {
        // A real 40 by 40 PNG is written to a temp file, so the upload code gets a readable path,
        // as a chooser result would give it.
        File f = File.createTempFile("goods", ".png");
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    @Test
    public void deliveredOrderGetsAnAfterSaleRequestWithAPhoto() throws Exception {
        logInWithAddress();
        String orderid = paid(appleOrder());
        serverRow("orders", orderid).addProperty("status", "4");
        OrderDetailActivity d = detail(orderid);
        // At status 4 the detail's main button becomes the appeal one.
        assertEquals("申诉", text(d, R.id.txt4));
        d.findViewById(R.id.txt4).performClick();
        Intent request = started(d, SQTKActivity.class);
        // The amount passed on is the whole order, 30.60.
        assertEquals("30.60", request.getStringExtra("MONEY"));
        SQTKActivity tk = Robolectric.buildActivity(SQTKActivity.class, request).setup().get();
        // Submitting with nothing filled in is refused with the reason-required toast.
        tk.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写退货理由", toast());

        tk.findViewById(R.id.rela_hwzt).performClick();
        // The goods-state choices come up in a popup window, reached through the application's
        // shadow; img_ysdh picks the received state and tv_sure confirms it.
        View states = shadowOf(app()).getLatestPopupWindow().getContentView();
        states.findViewById(R.id.img_ysdh).performClick();
        states.findViewById(R.id.tv_sure).performClick();
        assertEquals("已收到货", text(tk, R.id.tv_state));

        GridView photos = (GridView) tk.findViewById(R.id.gridView1);
        // Cell 0 of the empty grid opens the photo-source dialog once the main looper is idled,
        // and its album entry is found by its text.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "从相册中选择", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent chooser = shadowOf(tk).getNextStartedActivityForResult().intent;
        // The chooser is asked for at most 3 photos.
        assertEquals(3, chooser.getIntExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", 0));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture());
        paths.add(picture());
        shadowOf(tk).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS", paths));
        // a picture deleted from the grid is not sent
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.iv_delete).performClick();
        // After one of the two photos is deleted, the grid still counts 2 cells while only 1 image
        // reaches the server, so one cell is not a photo.
        assertEquals(2, photos.getAdapter().getCount());

        ((EditText) tk.findViewById(R.id.et_tk_reason)).setText("苹果有磕碰");
        tk.findViewById(R.id.tv_submit).performClick();
        waitFor(tk::isFinishing);
        assertEquals("申请已提交", toast());
        JsonObject issue = serverRow("orders", orderid).getAsJsonObject("issue");
        // goodsStatus 1 is the received state picked in the popup.
        assertEquals("1", issue.get("goodsStatus").getAsString());
        assertEquals("苹果有磕碰", issue.get("remark").getAsString());
        assertEquals(1, issue.getAsJsonArray("images").size());
        // The order row also gets issueStatus 1 once the request is stored.
        assertEquals(1, serverRow("orders", orderid).get("issueStatus").getAsInt());
    }

    @Test
    public void theGoodsStateShownIsTheOneSent() throws Exception {
        logInWithAddress();
        String orderid = paid(appleOrder());
        serverRow("orders", orderid).addProperty("status", "4");
        OrderDetailActivity d = detail(orderid);
        d.findViewById(R.id.txt4).performClick();
        SQTKActivity tk = Robolectric.buildActivity(SQTKActivity.class, started(d, SQTKActivity.class)).setup().get();
        tk.findViewById(R.id.rela_hwzt).performClick();
        View states = shadowOf(app()).getLatestPopupWindow().getContentView();
        states.findViewById(R.id.img_ysdh).performClick();
        states.findViewById(R.id.tv_sure).performClick();
        tk.findViewById(R.id.rela_hwzt).performClick();
        // The popup is reopened and confirmed without a new pick; the label must keep the earlier
        // choice, and the value sent must match it.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sure).performClick();
        assertEquals("已收到货", text(tk, R.id.tv_state));

        ((EditText) tk.findViewById(R.id.et_tk_reason)).setText("苹果有磕碰");
        tk.findViewById(R.id.tv_submit).performClick();
        waitFor(tk::isFinishing);
        assertEquals("1", serverRow("orders", orderid).getAsJsonObject("issue").get("goodsStatus").getAsString());
    }

    @Test
    public void cancelledOrderIsOrderedAgain() throws Exception {
        logInWithAddress();
        String orderid = appleOrder();
        // The order is cancelled on the server with a reason, so the detail opens in the cancelled
        // state.
        call((Callback<Msg> cb) -> SdjNetWorkManager.cancleOrder(orderid, "不想要了", cb));
        OrderDetailActivity d = detail(orderid);
        assertEquals("已取消", text(d, R.id.order_type));
        assertEquals("再来一单", text(d, R.id.txt4));
        d.findViewById(R.id.txt4).performClick();
        Intent again = started(d, AgainSubOrderActivity.class);
        assertEquals("1", again.getStringExtra("tz"));
        AgainSubOrderActivity a = Robolectric.buildActivity(AgainSubOrderActivity.class, again).setup().get();
        // The goods summary counts kinds and pieces: one kind, two apples.
        waitFor(() -> text(a, R.id.goods_number).equals("1种商品总共2件"));
        assertEquals("文三路1号", text(a, R.id.address));
        // The reorder screen shows the total without a trailing zero, 30.6, while the new order
        // row stores 30.60.
        assertEquals("30.6", text(a, R.id.zf_money));
        a.findViewById(R.id.zf_tv).performClick();
        // Paying places a new order over the network first, so the started intent is awaited
        // before it is read.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        String next = started(a, ZFActivity.class).getStringExtra("orderid");
        // The new order is stored unpaid, with status 0, at the same price as the cancelled one.
        assertEquals("0", orderStatus(next));
        assertEquals("30.60", serverRow("orders", next).get("actualPrice").getAsString());
    }

    @Test
    public void aReorderBelowTheRedPacketThresholdOffersNoRedPacket() throws Exception {
        logInWithAddress();
        String orderid = appleOrder();
        call((Callback<Msg> cb) -> SdjNetWorkManager.cancleOrder(orderid, "不想要了", cb));
        OrderDetailActivity d = detail(orderid);
        d.findViewById(R.id.txt4).performClick();
        AgainSubOrderActivity a = Robolectric.buildActivity(AgainSubOrderActivity.class, started(d, AgainSubOrderActivity.class)).setup().get();
        // the apples come to 25.60 and the delivery to 5: 新人红包 asks for 30 of goods
        waitFor(() -> a.findViewById(R.id.hb_relative).getVisibility() == View.GONE || text(a, R.id.hb_number).length() > 0);
        // The wait ends on either sign that the red-packet check is done, and both signs are then
        // asserted: no count and a hidden row.
        assertEquals("", text(a, R.id.hb_number));
        assertEquals(View.GONE, a.findViewById(R.id.hb_relative).getVisibility());
    }

    @Test
    public void finishedOrderIsReviewed() throws Exception {
        logInWithAddress();
        String orderid = paid(appleOrder());
        serverRow("orders", orderid).addProperty("status", "5");
        // PJActivity takes the order id and the shop's picture and name as extras; the picture
        // here is empty.
        Intent it = new Intent(app(), PJActivity.class).putExtra("ORDERID", orderid).putExtra("SHOPPIC", "").putExtra("SHOPNAME", "鲜果园");
        PJActivity pj = Robolectric.buildActivity(PJActivity.class, it).setup().get();
        assertEquals("鲜果园", text(pj, R.id.pj_shop_name));
        ((RatingBar) pj.findViewById(R.id.pj_goods_rb)).setRating(0);
        // A zero goods rating blocks submission with the rate-everything toast.
        pj.findViewById(R.id.pj_submit_tv).performClick();
        assertEquals("请为商品、服务和配送打分", toast());

        ((RatingBar) pj.findViewById(R.id.pj_goods_rb)).setRating(5);
        ((RatingBar) pj.findViewById(R.id.pj_service_rb)).setRating(4);
        ((RatingBar) pj.findViewById(R.id.pj_deliver_rb)).setRating(5);
        // pj_type_bad picks the review type that is stored as type 2 below.
        pj.findViewById(R.id.pj_type_bad).performClick();
        ((EditText) pj.findViewById(R.id.pj_content_et)).setText("有点小");
        pj.findViewById(R.id.pj_submit_tv).performClick();
        waitFor(pj::isFinishing);
        assertEquals("评价成功", toast());
        // commentStatus 1 marks the order as reviewed, and the comment row keeps the service score
        // of 4.
        assertEquals("1", serverRow("orders", orderid).get("commentStatus").getAsString());
        JsonObject comment = server.store.where("comments", "oid", orderid).get(0);
        assertEquals("2", comment.get("type").getAsString());
        assertEquals("4", comment.get("serviceScore").getAsString());
    }

    /** The button of a row of the order list, bound as the list binds it. */
    private static View rowButton(ListView list, int row, String text) {
        // Each call builds a fresh row from the adapter, so the button shows that row's binding
        // alone; the text check fails at once if the order sorted elsewhere.
        android.widget.TextView button = (android.widget.TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_ddstatebt4);
        assertEquals(text, button.getText().toString());
        return button;
    }

    @Test
    public void orderListShowsBadgesAndActsOnEachOrder() throws Exception {
        logInWithAddress();
        String unpaid = appleOrder();
        String shipped = paid(appleOrder());
        serverRow("orders", shipped).addProperty("status", "3");
        String refunding = paid(appleOrder());
        serverRow("orders", refunding).addProperty("status", "4");
        // SSShop files an after-sale request directly, so this order is listed alongside the
        // shipped one.
        call((Callback<Msg> cb) -> SdjNetWorkManager.SSShop(refunding, "30.60", "0", "没收到", new ArrayList<File>(), cb));
        // DDFragment is hosted in a plain FragmentActivity and committed with commitNow, so its
        // views exist when they are looked up just below.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.norsanor.agencymanager.fragment.DDFragment()).commitNow();
        ListView list = (ListView) host.findViewById(R.id.listview);
        // tv_shnum must reach 2 and tv_fknum 1, the single unpaid order; the row buttons below
        // show the rows in the order refunding, shipped, unpaid.
        waitFor(() -> list.getAdapter().getCount() == 3 && text(host, R.id.tv_shnum).equals("2"));
        assertEquals("1", text(host, R.id.tv_fknum));

        rowButton(list, 0, "查看详情").performClick();
        // The refund row's detail button first opens a dialog listing its one goods line, and the
        // dialog's own button opens the detail screen.
        waitFor(() -> inDialog(R.id.tv_detail) != null);
        assertEquals(1, ((ListView) inDialog(R.id.mylistview)).getAdapter().getCount());
        inDialog(R.id.tv_detail).performClick();
        assertEquals(refunding, started(host, OrderDetailActivity.class).getStringExtra("orderid"));

        rowButton(list, 2, "去支付").performClick();
        Intent pay = started(host, ZFActivity.class);
        assertEquals(unpaid, pay.getStringExtra("orderid"));
        // Paying from the list also passes ORDERLIST 1 with the order id.
        assertEquals(1, pay.getIntExtra("ORDERLIST", 0));

        rowButton(list, 1, "确认收货").performClick();
        waitFor(() -> "确认收货成功".equals(toast()));
        // Confirming receipt sets the stored status to 5, and after the tab switch the same row
        // offers the review button.
        assertEquals("5", orderStatus(shipped));

        // rl_fk narrows the list to the one unpaid order, and rl_alldd shows all three again.
        host.findViewById(R.id.rl_fk).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        host.findViewById(R.id.rl_alldd).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);
        rowButton(list, 1, "去评论").performClick();
        Intent review = started(host, PJActivity.class);
        assertEquals(shipped, review.getStringExtra("ORDERID"));
        assertEquals("鲜果园", review.getStringExtra("SHOPNAME"));
    }

    @Test
    public void orderListKeepsItsOrdersWhenTheNextPageIsEmpty() throws Exception {
        logInWithAddress();
        // Fifteen orders fill page 1, and the list must keep them when the page-2 load comes back
        // empty.
        for (int i = 0; i < 15; i++) {
            appleOrder();
        }
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.norsanor.agencymanager.fragment.DDFragment()).commitNow();
        ListView list = (ListView) host.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 15);
        // the page-1 loads of onCreateView and onResume both answered
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // dragged up past the last order (a list scrolls a screen a drag): page 2, empty, comes 3 s later
        SmartRefreshLayout refresh = (SmartRefreshLayout) host.findViewById(R.id.refresh);
        // Each drag is repeated until the layout enters Loading, up to 10 times.
        for (int i = 0; i < 10 && refresh.getState() != RefreshState.Loading; i++) {
            dragPastTheEnd(host, R.id.refresh);
        }
        assertEquals(RefreshState.Loading, refresh.getState());
        // This sleeps past the page-2 delay, and the wait then ends on either a settled layout or
        // the empty view showing.
        Thread.sleep(3500);
        waitFor(() -> refresh.getState() == RefreshState.None || host.findViewById(R.id.ll_nodd).getVisibility() == View.VISIBLE);
        // The no-orders view stays hidden and all 15 rows remain.
        assertEquals(View.GONE, host.findViewById(R.id.ll_nodd).getVisibility());
        assertEquals(15, list.getAdapter().getCount());
    }

    @Test
    public void aRecycledOrderRowKeepsNoButtonOfTheOrderBefore() throws Exception {
        logInWithAddress();
        String unpaid = appleOrder();
        // The second order gets status -3, and its row shows no tv_ddstatebt4.
        serverRow("orders", appleOrder()).addProperty("status", "-3");
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.norsanor.agencymanager.fragment.DDFragment()).commitNow();
        ListView list = (ListView) host.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The unpaid order's index is looked up by id because the order of the two rows is not
        // assumed.
        int first = unpaid.equals(((com.norsanor.agencymanager.bean.DdListBean.DdListInBean) list.getAdapter().getItem(0)).orderid) ? 0 : 1;
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("去支付", text(row, R.id.tv_ddstatebt4));
        // The unpaid row's view is passed as convertView for the other order, so binding must hide
        // the button that view had shown.
        list.getAdapter().getView(1 - first, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.tv_ddstatebt4).getVisibility());
    }
}
