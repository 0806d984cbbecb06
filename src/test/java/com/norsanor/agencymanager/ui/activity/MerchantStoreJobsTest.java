/*
 * These Robolectric tests cover the merchant's store and check both screens and the rows in
 * server.store. A member without a store creates one, and the owner of shop 1 edits his store,
 * with a GPS fix giving the coordinates. They also cover adding and renaming goods classifications
 * and showing a store's detail. merchantHome waits for one of two signs that the store query has
 * answered: a store name filled in, or the create button shown. Every screen is built from the
 * intent the previous one started, so extras pass as they would on a device.
 */
package com.norsanor.agencymanager.ui.activity;

import static android.os.Looper.getMainLooper;
import static com.norsanor.agencymanager.ui.activity.PartnerAddressJobsTest.deviceIsAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norsanor.agencymanager.PartnerServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.ui.bean.StoreDetailModel;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The merchant's store: created from the member page's entry, shown on the merchant home, edited from there. */
public class MerchantStoreJobsTest extends PartnerServerCase {

    /** The merchant home as its callers start it, once the store (or its absence) has been read. */
    static MerchantActivity merchantHome(Intent intent) throws InterruptedException {
        // The home is built from the caller's intent so any extras it carries arrive.
        MerchantActivity home = Robolectric.buildActivity(MerchantActivity.class, intent).setup().get();
        // Either sign means the store lookup has answered: a filled store name for an owner, the
        // visible create button for a member without a store.
        waitFor(() -> !text(home, R.id.merchant_store_name).isEmpty()
                || home.findViewById(R.id.merchant_create_store).getVisibility() == View.VISIBLE);
        return home;
    }

    /** The member page's merchant entry ("商家", shown to merchants): it leads to the merchant home. */
    static MerchantActivity fromTheMemberPage() throws InterruptedException {
        // Opened with an empty intent for a logged-in merchant, CreateStoreActivity finishes at
        // once and starts the merchant home.
        CreateStoreActivity entry = Robolectric.buildActivity(CreateStoreActivity.class, new Intent()).setup().get();
        assertTrue(entry.isFinishing());
        return merchantHome(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void aMemberWithoutAStoreOpensOneFromTheMerchantHome() throws Exception {
        // Account 13800000003 has no store, so the home hides merchant_linear1 and shows the
        // create button.
        logInWithPassword("13800000003", "123456");
        MerchantActivity home = fromTheMemberPage();
        assertEquals(View.GONE, home.findViewById(R.id.merchant_linear1).getVisibility());
        home.findViewById(R.id.merchant_create_store).performClick();
        CreateStoreActivity create = Robolectric.buildActivity(CreateStoreActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // One second of looper time lets the create screen finish setting up.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // In create mode the submit button reads 创建商铺.
        assertEquals("创建商铺", text(create, R.id.store_submite));
        type(create, R.id.store_name, "小李果蔬");
        type(create, R.id.store_address, "学院路8号");
        type(create, R.id.store_tel, "13800000003");
        type(create, R.id.store_send_money, "4");
        type(create, R.id.store_startprice, "18");
        type(create, R.id.store_state, "新鲜蔬菜");
        // The start time is typed as 8:0, and the home later shows it joined to the closing time
        // as 8:0-21:30.
        type(create, R.id.store_start_time, "8:0");
        type(create, R.id.store_bussiness_time, "21:30");
        type(create, R.id.store_localAddress, "杭州市西湖区学院路");
        create.findViewById(R.id.store_submite).performClick();
        waitFor(create::isFinishing);

        // The new shop row is looked up by mid 3 and carries the typed name.
        JsonObject shop = server.store.find("shops", "mid", "3");
        assertEquals("小李果蔬", shop.get("name").getAsString());
        home = merchantHome(shadowOf(create).getNextStartedActivity());
        assertEquals("小李果蔬", text(home, R.id.merchant_store_name));
        assertEquals("8:0-21:30", text(home, R.id.merchant_store_time));
    }

    @Test
    public void theMerchantEditsHisStoreFromTheMemberPageEntryAndAMobileIsRequired() throws Exception {
        logInWithPassword("13800000002", "123456");
        MerchantActivity home = fromTheMemberPage();
        assertEquals("鲜果园", text(home, R.id.merchant_store_name));
        home.findViewById(R.id.merchant_title_alet).performClick();
        // The edit screen is opened for a result, and the test builds it from that intent.
        StoreActivity edit = Robolectric.buildActivity(StoreActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("鲜果园", text(edit, R.id.store_name));
        // The form is filled from the saved store, 22:00 being its closing time.
        assertEquals("22:00", text(edit, R.id.store_bussiness_time));
        type(edit, R.id.store_localAddress, "杭州市西湖区文三路");
        edit.findViewById(R.id.store_submite).performClick();
        // Submitting without a valid telephone number shows 电话号码不正确, and the screen stays open.
        assertEquals("电话号码不正确", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.store_tel, "13800000002");
        type(edit, R.id.store_name, "鲜果园总店");
        // With the number filled in, the submit saves the store and the screen finishes.
        edit.findViewById(R.id.store_submite).performClick();
        waitFor(edit::isFinishing);
        JsonObject shop = server.store.find("shops", "id", "1");
        assertEquals("鲜果园总店", shop.get("name").getAsString());
        assertEquals("13800000002", shop.get("tel").getAsString());
        // The home started after the edit shows the new name.
        assertEquals("鲜果园总店", text(merchantHome(shadowOf(edit).getNextStartedActivity()), R.id.merchant_store_name));
    }

    @Test
    public void aGpsFixEndsTheLocatingWaitAndItsCoordinatesAreSaved() throws Exception {
        logInWithPassword("13800000002", "123456");
        // The location is set before the screens open, so it is already there when the edit screen
        // asks for a fix.
        deviceIsAt(LocationManager.GPS_PROVIDER, 30.2790, 120.1290);
        MerchantActivity home = fromTheMemberPage();
        home.findViewById(R.id.merchant_title_alet).performClick();
        StoreActivity edit = Robolectric.buildActivity(StoreActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        // the fix may reach the screen while it opens
        ProgressDialog locating = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The locating dialog closes once the fix arrives.
        waitFor(() -> !locating.isShowing());
        type(edit, R.id.store_tel, "13800000002");
        type(edit, R.id.store_localAddress, "杭州市西湖区文三路");
        edit.findViewById(R.id.store_submite).performClick();
        waitFor(edit::isFinishing);
        JsonObject shop = server.store.find("shops", "id", "1");
        // The saved strings have no trailing zeros: 30.2790 is stored as 30.279 and 120.1290 as
        // 120.129.
        assertEquals("30.279 120.129", shop.get("latitude").getAsString() + " " + shop.get("longtitude").getAsString());
    }

    @Test
    public void classificationsAreAddedAndRenamed() throws Exception {
        logInWithPassword("13800000002", "123456");
        ClassifyListActivity list = Robolectric.buildActivity(ClassifyListActivity.class, new Intent()).setup().get();
        ListView rows = list.findViewById(R.id.classifylist_list);
        // Shop 1 starts with two classifications.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        list.findViewById(R.id.classifylist_title_add).performClick();
        AddClassifyActivity add = Robolectric.buildActivity(AddClassifyActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.addclassify_add).performClick();
        // An empty name is sent to the server, and its error 缺少参数 name comes back as a toast.
        waitFor(() -> "缺少参数 name".equals(ShadowToast.getTextOfLatestToast()));
        type(add, R.id.addclassify_name, "坚果炒货");
        add.findViewById(R.id.addclassify_add).performClick();
        waitFor(add::isFinishing);
        // The new classification belongs to shop 1.
        assertEquals("1", server.store.find("goodscates", "name", "坚果炒货").get("shopid").getAsString());

        ClassifyListActivity again = Robolectric.buildActivity(ClassifyListActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        ListView shown = again.findViewById(R.id.classifylist_list);
        // The list started after the add shows three rows.
        waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 3);
        // Position 1 is the second row, the seeded 进口水果 with id 2, which opens it for renaming.
        shown.performItemClick(null, 1, 1);
        AddClassifyActivity rename = Robolectric.buildActivity(AddClassifyActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals("进口水果", text(rename, R.id.addclassify_name));
        type(rename, R.id.addclassify_name, "进口鲜果");
        rename.findViewById(R.id.addclassify_add).performClick();
        waitFor(rename::isFinishing);
        // The rename updates the same row id 2 rather than adding a new one.
        assertEquals("进口鲜果", server.store.find("goodscates", "id", "2").get("name").getAsString());
    }

    @Test
    public void theStoreDetailShowsTheShopItIsGiven() throws Exception {
        // The shop is fetched through the request layer and handed over as the SHOP extra, so the
        // detail shows only what it is given.
        StoreDetailModel page = run(RequestMaker.getInstance().getShopSJList("1", "1"));
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, new Intent().putExtra("SHOP", page.shop)).setup().get();
        assertEquals("鲜果园", text(detail, R.id.storedetai_name));
        // The shop's starting price is shown with two decimals.
        assertEquals("￥20.00", text(detail, R.id.storedetail_startmoney));
        assertEquals("30分钟", text(detail, R.id.storedetail_time));
    }
}
