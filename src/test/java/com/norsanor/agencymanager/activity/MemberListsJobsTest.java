/*
 * Tests the member's favourite shops, coupon list and feedback screens against the test server.
 * Each test logs in first, sets up data either by reseeding or through direct network-manager
 * calls, then builds the screen and polls adapter counts, texts or visibility, because the lists
 * fill from asynchronous replies. Rows are taken by asking the adapter for a view, so their texts
 * and click handlers can be checked without scrolling. Paging is driven by double drags, and the
 * server's one-at-a-time answering is used to tell when an empty last page has been handled.
 */
package com.norsanor.agencymanager.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.bean.AddAddressBean;
import com.norsanor.agencymanager.bean.KPModel;
import com.norsanor.agencymanager.bean.SetUpOrderBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Callback;

/** The member's favourite shops, coupons and feedback. */
public class MemberListsJobsTest extends AppServerCase {

    @Test
    public void favouritesListTheShopsAndOpenOne() throws Exception {
        logIn("13800000001");
        // With no favourites yet, the empty panel shows, and its button returns to the main screen
        // with SC set to "1".
        MyCollectionActivity none = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        waitFor(() -> none.findViewById(R.id.no_linear).getVisibility() == View.VISIBLE);
        none.findViewById(R.id.kankan).performClick();
        Intent home = shadowOf(none).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getStringExtra("SC"));

        // The SCShop call puts shop 1 on the list, so a newly built screen shows one row.
        call((Callback<Msg> cb) -> SdjNetWorkManager.SCShop("1", "1", cb));
        MyCollectionActivity favourites = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, favourites.findViewById(R.id.no_linear).getVisibility());
        // getView with no recycled view inflates a fresh row for position 0, independent of what
        // is laid out on screen.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("鲜果园", text(row, R.id.tv_shopname));
        row.findViewById(R.id.item_shop_data).performClick();
        Intent shop = shadowOf(favourites).getNextStartedActivity();
        assertEquals(StoreActivityDetail.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("SHOPID"));
        assertEquals("5.00", shop.getStringExtra("PS"));
        assertEquals("20.00", shop.getStringExtra("QS"));
    }

    @Test
    public void couponsListAllThenTheUsedOnes() throws Exception {
        logIn("13800000001");
        String address = call((Callback<Msg<AddAddressBean>> cb) -> SdjNetWorkManager.addAddress("13800000001", "1", "1号", "小王", "120.13", "30.27", "文三路", "家", cb)).getData().id;
        // This order passes "1" where the login test's order passed "0"; afterwards the used tab
        // lists one coupon.
        call((Callback<Msg<SetUpOrderBean>> cb) -> SdjNetWorkManager.setUpOrder("1", "43.40", "[{\"goodsid\":\"1\",\"specid\":\"0\",\"amount\":3}]", "", "device-1", address, "0", "1", "0", cb));

        MyCouPonActivity coupons = Robolectric.buildActivity(MyCouPonActivity.class).setup().get();
        // Runs the work posted to the main looper that falls due within half a second before the
        // list is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView all = coupons.findViewById(R.id.listview);
        waitFor(() -> all.getAdapter().getCount() == 2);
        // The header counts the coupons listed under the current tab.
        assertEquals("优惠券(2)", text(coupons.getWindow().getDecorView(), R.id.tv_yhqnumber));
        View row = all.getAdapter().getView(0, null, all);
        assertEquals("新人红包", text(row, R.id.hb_name));
        assertEquals("¥5", text(row, R.id.hb_money));
        assertEquals("满30元可使用", text(row, R.id.hb_gz));
        assertEquals("2024.01.01-2099.12.31使用", text(row, R.id.hb_time));
        // A coupon's use button goes to the main screen.
        row.findViewById(R.id.tv_sy).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());

        // in_rl switches to the used coupons, shown in the same ListView.
        coupons.findViewById(R.id.in_rl).performClick();
        ListView used = coupons.findViewById(R.id.listview);
        waitFor(() -> used.getAdapter().getCount() == 1);
        assertEquals("新人红包", text(used.getAdapter().getView(0, null, used), R.id.hb_name));
        assertEquals("优惠券(1)", text(coupons.getWindow().getDecorView(), R.id.tv_yhqnumber));
    }

    /** A drag scrolls the list by its height at most: the second reaches the end and loads more. */
    private static void pullPastTheEnd(MyCouPonActivity coupons) {
        dragPastTheEnd(coupons, R.id.refresh);
        dragPastTheEnd(coupons, R.id.refresh);
    }

    @Test
    public void couponsPageOnPullingPastTheEnd() throws Exception {
        reseed(seed -> {
            // Eighteen more coupons for member 1 bring the total to 20: a page of 15, then 5, then
            // an empty page.
            for (int i = 3; i <= 20; i++) {
                seed.getAsJsonArray("coupons").add(JsonParser.parseString("{\"id\":\"" + i + "\",\"mid\":\"1\",\"name\":\"红包" + i
                        + "\",\"achieve\":\"30\",\"reduce\":\"5\",\"type\":\"1\",\"status\":\"1\",\"validTime\":\"2024-01-01\",\"expireTime\":\"2099-12-31\"}"));
            }
        });
        logIn("13800000001");
        MyCouPonActivity coupons = Robolectric.buildActivity(MyCouPonActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView list = coupons.findViewById(R.id.listview);
        // The row count and the header are awaited together, because they may update at different
        // moments.
        waitFor(() -> list.getAdapter().getCount() == 15 && text(coupons, R.id.tv_yhqnumber).equals("优惠券(15)"));
        pullPastTheEnd(coupons);
        waitFor(() -> list.getAdapter().getCount() == 20 && text(coupons, R.id.tv_yhqnumber).equals("优惠券(20)"));

        // the end of the list: an empty page changes nothing
        SmartRefreshLayout refresh = coupons.findViewById(R.id.refresh);
        pullPastTheEnd(coupons);
        // Loading starts as soon as the drag happens, then returns to None once the empty page has
        // been handled.
        assertEquals(RefreshState.Loading, refresh.getState());
        waitFor(() -> refresh.getState() == RefreshState.None);
        // the server answers one request at a time: once a later one is answered, the empty page 3 is in
        call((Callback<Msg<KPModel>> cb) -> SdjNetWorkManager.sykpt(cb));
        assertEquals(20, list.getAdapter().getCount());
        // An empty page must neither hide the coupon count nor change it.
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.tv_yhqnumber).getVisibility());
        assertEquals("优惠券(20)", text(coupons, R.id.tv_yhqnumber));
    }

    @Test
    public void feedbackIsSentOnceSomethingIsTyped() throws Exception {
        logIn("13800000001");
        OpinionReturnActivity feedback = Robolectric.buildActivity(OpinionReturnActivity.class).setup().get();
        View send = feedback.findViewById(R.id.cz_tv);
        TextView content = feedback.findViewById(R.id.content_et);
        // Send stays disabled while the field is empty; typing shows the character count out of
        // 150, and clearing the field blanks the counter.
        assertFalse(send.isEnabled());
        content.setText("送货很快");
        assertTrue(send.isEnabled());
        assertEquals("4/150", text(feedback.getWindow().getDecorView(), R.id.number_tv));
        content.setText("");
        assertFalse(send.isEnabled());
        assertEquals("", text(feedback.getWindow().getDecorView(), R.id.number_tv));

        content.setText("送货很快");
        send.performClick();
        // A successful send closes the screen and shows a thank-you toast.
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
