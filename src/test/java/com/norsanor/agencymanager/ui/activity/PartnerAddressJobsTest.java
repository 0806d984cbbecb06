/*
 * Drives the delivery-address screens under Robolectric against the test server from
 * PartnerServerCase, checking both what the screens show and what lands in the server's
 * "addresses" collection. Most tests log in first, then build AddressActivity,
 * ModifyAddressActivity, LocationActivity or NewAddressActivity and click their views. Robolectric
 * only records a started activity, so each test builds the next screen from the recorded intent
 * and hands results back with receiveResult. Location fixes go either straight into
 * LocationActivity's mLocationListener1 as an AMapLocation, or through the shadow LocationManager
 * via deviceIsAt. Server-filled views update asynchronously, so every check on them goes through
 * waitFor.
 */
package com.norsanor.agencymanager.ui.activity;

import static com.norsanor.agencymanager.ui.activity.PartnerLoginJobsTest.waitForToast;
import static com.norsanor.agencymanager.ui.activity.PartnerProfileJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;
import com.norsanor.agencymanager.PartnerServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.ui.bean.UserAddAddress;
import com.norsanor.agencymanager.ui.bean.UserAddressData;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Generation B's delivery addresses: list, add with a searched place, edit, delete, choose for an order. */
public class PartnerAddressJobsTest extends PartnerServerCase {

    private static View row(ListView list, int position) {
        // populateItems lays out the adapter's rows so getChildAt can reach them; without it a row
        // that was never drawn comes back null.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private static String rowText(View row, int id) {
        // The id must name a TextView inside that row, or the cast or the lookup fails.
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Creates an address directly through RequestMaker rather than the screens, with a fixed
     * phone, building and district; run blocks for the reply. Empty latitude and longitude strings
     * are accepted, as editAndDeleteFromTheList shows.
     */
    private static void addAddress(String name, String lat, String lon) throws InterruptedException {
        // The user id and token come from the preferences that logInWithPassword filled, so
        // callers must log in first.
        SharedPrefHelper sh = SharedPrefHelper.getInstance1();
        UserAddAddress added = run(RequestMaker.getInstance().updateAddress(sh.getUserId(), sh.getUserToken1(), "13800000001", "1号楼",
                name, "西湖区文三路", lat, lon, "0", "1"));
        // A positive retValue is the only success check made on the reply.
        assertTrue(added.retValue > 0);
    }

    /** The device's newest fix comes from this provider, location permission granted (what the Baidu stand-in reads). */
    static void deviceIsAt(String provider, double latitude, double longitude) {
        // Granted first so that code reading the location is allowed to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(provider);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Stamped with the current time so this fix is the newest one the provider holds.
        here.setTime(System.currentTimeMillis());
        // The provider is enabled before simulateLocation so the fix becomes that provider's last
        // known location.
        shadowOf(manager).setProviderEnabled(provider, true);
        shadowOf(manager).simulateLocation(here);
    }

    private List<JsonObject> addresses() {
        // Filters by mid "1", the member id of the account 13800000001 (PartnerLoginJobsTest
        // checks that this login stores user id "1").
        return server.store.where("addresses", "mid", "1");
    }

    @Test
    public void addAnAddressWithASearchedPlace() throws Exception {
        logInWithPassword("13800000001", "123456");
        // The count before adding locates the new record at index before, which relies on where
        // keeping insertion order.
        int before = addresses().size();
        ActivityController<AddressActivity> screen = Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("FLAG", 1)).setup();
        AddressActivity list = screen.get();
        list.findViewById(R.id.address_linear).performClick();
        ModifyAddressActivity modify = next(list, ModifyAddressActivity.class);
        type(modify, R.id.modifyaddress_name, "小王");
        type(modify, R.id.modifyaddress_phone, "13800000001");
        type(modify, R.id.modifyaddress_address, "3单元501");
        // Choosing this option is what makes the record's gender "2" and the list row show 女士
        // later.
        modify.findViewById(R.id.address_women).performClick();
        modify.findViewById(R.id.address_linear2).performClick();
        // The place picker is started for a result; the test builds LocationActivity from that
        // recorded intent and later returns its result by hand.
        Intent pick = shadowOf(modify).getNextStartedActivityForResult().intent;
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
        location.findViewById(R.id.linear).performClick();
        type(location, R.id.location_search_et, "文三路");
        ListView places = (ListView) location.findViewById(R.id.location_list);
        // Search results arrive from the server asynchronously, so the list is polled until it
        // holds a row.
        waitFor(() -> places.getAdapter().getCount() > 0);
        shadowOf(places).performItemClick(0);
        assertTrue(location.isFinishing());
        // Result code 20 is the one handed back to ModifyAddressActivity below.
        assertEquals(20, shadowOf(location).getResultCode());
        Intent place = shadowOf(location).getResultIntent();
        // The searched place's latitude keeps four decimals as a string, unlike fixes read from a
        // double.
        assertEquals("30.2790", place.getStringExtra("LAT"));
        shadowOf(modify).receiveResult(pick, 20, place);
        // The shown location joins the place's district with its name.
        assertEquals("西湖区文三路文三路数码城", text(modify, R.id.address_dingwei));
        modify.findViewById(R.id.modifyaddress_bt).performClick();
        waitFor(modify::isFinishing);

        JsonObject added = addresses().get(before);
        assertEquals("3单元501", added.get("address").getAsString());
        assertEquals("120.1290", added.get("longtitude").getAsString());
        assertEquals("2", added.get("gender").getAsString());
        // Pausing and resuming makes the list fetch the addresses again, so it grows to before + 1
        // rows.
        screen.pause().resume();
        ListView rows = (ListView) list.findViewById(R.id.address_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == before + 1);
        assertEquals("女士", rowText(row(rows, before), R.id.address_max));
    }

    @Test
    public void editAndDeleteFromTheList() throws Exception {
        logInWithPassword("13800000001", "123456");
        // Empty coordinates suffice here, as the row is only edited and deleted.
        addAddress("旧名字", "", "");
        ActivityController<AddressActivity> screen = Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("FLAG", 1)).setup();
        AddressActivity list = screen.get();
        ListView rows = (ListView) list.findViewById(R.id.address_list);
        waitFor(() -> rows.getAdapter() != null);
        // The new address is expected as the list's last row.
        int last = rows.getAdapter().getCount() - 1;
        // The title button toggles editing mode, and its label changes with it.
        list.findViewById(R.id.address_title_bt).performClick();
        assertEquals("完成", text(list, R.id.address_title_bt));
        row(rows, last).findViewById(R.id.address_list_adapter_modify).performClick();
        ModifyAddressActivity modify = next(list, ModifyAddressActivity.class);
        assertEquals("旧名字", text(modify, R.id.modifyaddress_name));
        type(modify, R.id.modifyaddress_name, "新名字");
        modify.findViewById(R.id.modifyaddress_bt).performClick();
        waitForToast("保存成功");
        // The edit updates the record in place, so it is still the collection's last one.
        JsonObject edited = addresses().get(addresses().size() - 1);
        assertEquals("新名字", edited.get("name").getAsString());

        screen.pause().resume();
        // Reloaded on resume; the row text is polled because the refetch is asynchronous.
        waitFor(() -> rowText(row(rows, last), R.id.address_list_adapter_tvname).equals("新名字"));
        // The title button toggles, so these two clicks leave it in the mode it had before them
        // before the row's delete control is used.
        list.findViewById(R.id.address_title_bt).performClick();
        list.findViewById(R.id.address_title_bt).performClick();
        row(rows, last).findViewById(R.id.address_clecte).performClick();
        waitForToast("删除成功");
        // One record is removed, bringing the server's count back to last.
        assertEquals(last, addresses().size());
        waitFor(() -> rows.getAdapter().getCount() == last);
    }

    @Test
    public void theCurrentLocationIsPicked() throws Exception {
        // No login is needed: the location screen works from fixes alone.
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.2790);
        fix.setLongitude(120.1290);
        fix.setAddress("浙江省杭州市西湖区文三路100号");
        // The fix goes straight into the activity's listener, so no real location client runs.
        location.mLocationListener1.onLocationChanged(fix);
        // Awaiting this toast ensures the fix has been handled before the views are read.
        waitForToast("没有附近地址了");
        assertEquals("浙江省杭州市西湖区文三路100号", text(location, R.id.tv_show_address));
        assertEquals(View.VISIBLE, location.findViewById(R.id.location_relative1).getVisibility());
        location.findViewById(R.id.tv_show_address).performClick();
        assertEquals(20, shadowOf(location).getResultCode());
        // The longitude comes from the fix's double, so 120.1290 prints as "120.129", not the
        // four-decimal string a searched place carries.
        assertEquals("120.129", shadowOf(location).getResultIntent().getStringExtra("LNG"));
        // Picking the current address also stores it in the preferences.
        assertEquals("浙江省杭州市西湖区文三路100号", SharedPrefHelper.getInstance1().getLocationAddress());
    }

    @Test
    public void aRelocatedFixListsThePlacesNearIt() throws Exception {
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
        // The relocate button starts a new fix, which the next line delivers.
        location.findViewById(R.id.tv_btn_location).performClick();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.2790);
        fix.setLongitude(120.1290);
        fix.setAddress("文三路");
        location.mLocationListener1.onLocationChanged(fix);
        ListView nearby = (ListView) location.findViewById(R.id.location_list1);
        // Places near the fix are fetched asynchronously into the second list.
        waitFor(() -> nearby.getAdapter().getCount() > 0);
        shadowOf(nearby).performItemClick(0);
        // The returned latitude is the nearby place's string, not the fix's double.
        assertEquals("30.2790", shadowOf(location).getResultIntent().getStringExtra("LAT"));
    }

    @Test
    public void aRelocateThatFailsEndsTheWait() throws Exception {
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
        location.findViewById(R.id.tv_btn_location).performClick();
        // The relocate shows a waiting dialog, which must close once the fix arrives, even a
        // failed one.
        Dialog locating = ShadowDialog.getLatestDialog();
        assertTrue(locating.isShowing());
        AMapLocation noFix = new AMapLocation("");
        // A permission error code stands for a location attempt that produced no fix.
        noFix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        location.mLocationListener1.onLocationChanged(noFix);
        waitFor(() -> !locating.isShowing());
        assertEquals("定位失败", text(location, R.id.tv_show_address));
    }

    @Test
    public void newAddressIsLocatedAndSaved() throws Exception {
        logInWithPassword("13800000001", "123456");
        // The network provider is given a fix, which the new-address screen reads when locating.
        deviceIsAt(LocationManager.NETWORK_PROVIDER, 30.2790, 120.1290);

        NewAddressActivity add = Robolectric.buildActivity(NewAddressActivity.class).setup().get();
        add.findViewById(R.id.newaddress_bt).performClick();
        // The empty-name check runs first and locally, so the toast is already shown without
        // waiting.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.newaddress_name, "小王");
        type(add, R.id.newaddress_phone, "13800000001");
        type(add, R.id.newaddress_address, "5号楼");
        add.findViewById(R.id.newaddress_bt).performClick();
        // With name, phone and building filled, the missing location is the next check.
        assertEquals("请定位收获地址", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.newaddress_location_tv).performClick();
        // Locating empties this field; the test then types the place name into it.
        waitFor(() -> text(add, R.id.newaddress_location_tv).isEmpty());
        type(add, R.id.newaddress_location_tv, "文三路数码城");
        add.findViewById(R.id.newaddress_bt).performClick();
        waitFor(add::isFinishing);
        JsonObject saved = addresses().get(addresses().size() - 1);
        assertEquals("5号楼", saved.get("address").getAsString());
        // The latitude is saved from the device's double, so 30.2790 is stored as "30.279".
        assertEquals("30.279", saved.get("latitude").getAsString());
        assertEquals("文三路数码城", saved.get("locaddress").getAsString());
    }

    @Test
    public void anOrderChoosesOnlyAnAddressNearTheShop() throws Exception {
        logInWithPassword("13800000001", "123456");
        // These coordinates lie far from the shop, unlike the second address.
        addAddress("上海", "31.2300", "121.4750");
        addAddress("文三路", "30.2790", "120.1290");
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class,
                new Intent().putExtra("FLAG", 0).putExtra("SHOP", "1")).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.address_list);
        waitFor(() -> rows.getAdapter() != null);
        // The near address is the last row and the far one the row before it.
        int last = rows.getAdapter().getCount() - 1;
        // The far row shows this marker.
        assertEquals(View.VISIBLE, row(rows, last - 1).findViewById(R.id.address_cc).getVisibility());
        shadowOf(rows).performItemClick(last - 1);
        // Choosing the far address is refused with a toast, and the screen stays open.
        assertEquals("距离太远不支持配送，请重新选择地址", ShadowToast.getTextOfLatestToast());
        shadowOf(rows).performItemClick(last);
        assertTrue(list.isFinishing());
        // The near address closes the screen with result code 205 and the chosen UserAddressData
        // as a serializable extra.
        assertEquals(205, shadowOf(list).getResultCode());
        assertEquals("文三路", ((UserAddressData) shadowOf(list).getResultIntent().getSerializableExtra("ADDRESS")).name);
    }
}
