/*
 * Drives the delivery-address screens under Robolectric against the test server that AppServerCase
 * provides, and checks each step both on screen and through the server's own address list. Each
 * screen is built by hand from the intent the previous screen recorded. Results from the map
 * picker are handed back with receiveResult, so the picker's intent must be taken before its
 * screen is built. Server replies arrive asynchronously, so every step that depends on one polls a
 * visible condition with waitFor instead of asserting at once. pickPlace is static and
 * package-visible, so it drives the picker without needing an instance of this test.
 */
package com.norsanor.agencymanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.bean.AddressBean;
import com.norsanor.agencymanager.bean.SQBean;
import com.norsanor.agencymanager.bean.SearcheAddressModel;
import com.norsanor.agencymanager.bean.StoreDetailBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;

import com.amap.api.maps2d.model.LatLng;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Callback;

/** The delivery addresses: list, add through the map picker, edit and delete, each on the server and on the screen. */
public class AddressJobsTest extends AppServerCase {

    /**
     * Reads the list straight from the server through the blocking call helper, not from any
     * screen, so assertions see what was really stored; each test here has at most one address, so
     * index 0 is that address.
     */
    private List<AddressBean> serverAddresses() throws InterruptedException {
        Msg<List<AddressBean>> msg = call((Callback<Msg<List<AddressBean>>> cb) -> SdjNetWorkManager.getAddressList(cb));
        return msg.getData();
    }

    /** Searches the map picker for the key and clicks the result with this name. */
    static void pickPlace(LocationActivity picker, String key, String name) throws InterruptedException {
        // Typing alone does not search; the search button starts it and results fill the list
        // asynchronously, which is why the loop below waits for a non-empty list first.
        type(picker, R.id.location_key_et, key);
        picker.findViewById(R.id.location_search_tv).performClick();
        ListView results = picker.findViewById(R.id.location_result_list);
        waitFor(() -> results.getCount() > 0);
        // Every row whose name matches is clicked in turn, since the loop has no break; if no name
        // matches, nothing is picked and the label assertion that follows fails.
        for (int i = 0; i < results.getCount(); i++) {
            if (((SearcheAddressModel) results.getItemAtPosition(i)).name.equals(name)) {
                results.performItemClick(null, i, i);
            }
        }
    }

    /**
     * Builds a fresh row from the adapter instead of reading a child of the ListView, because the
     * list is not laid out under Robolectric and may hold no child views; a null convertView binds
     * a new view to the current data.
     */
    private View row(ReceiverAddressActivity list, int position) {
        ListView rows = list.findViewById(R.id.listview);
        return rows.getAdapter().getView(position, null, rows);
    }

    @Test
    public void addEditAndDeleteAnAddressFromTheList() throws Exception {
        // logIn comes from AppServerCase; the list reads only this account's addresses, which
        // start empty.
        logIn("13800000001");
        // The controller is kept so the list can later be paused and resumed to make it reload.
        ActivityController<ReceiverAddressActivity> controller = Robolectric.buildActivity(ReceiverAddressActivity.class).setup();
        ReceiverAddressActivity list = controller.get();
        // The empty-state view stands for a finished load of an empty list; without this wait, the
        // add button could be clicked before the first reply.
        waitFor(() -> list.findViewById(R.id.no_result).getVisibility() == View.VISIBLE);

        // add: the form, the map picker, the detail and the tag
        list.findViewById(R.id.add_ll).performClick();
        // getNextStartedActivity consumes the intent, so each intent is read once, right after the
        // click that started its screen.
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        type(form, R.id.name_et, "王小明");
        type(form, R.id.mobile_et, "13900000009");
        form.findViewById(R.id.address_rl).performClick();
        // The picker is started for a result; its intent is kept so receiveResult can match the
        // reply to this request.
        IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, pick.intent).setup().get();
        pickPlace(picker, "广场", "武林广场");
        // The label shows the district followed by the picked place's name.
        assertEquals("下城区武林广场", text(picker, R.id.location_now_tv));
        picker.findViewById(R.id.tv_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Hands the picker's result code and intent to the form, as the framework would when the
        // picker finishes.
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The form fills its location field from that result asynchronously, hence the wait before
        // typing the detail.
        waitFor(() -> text(form, R.id.locations_et).equals("下城区武林广场"));
        type(form, R.id.locations_et1, "3号楼201");
        // lable_gs sets the 公司 tag, which is checked in the stored record below.
        form.findViewById(R.id.lable_gs).performClick();
        form.findViewById(R.id.add_tv).performClick();
        // The form finishes only after the server accepted the address.
        waitFor(form::isFinishing);
        AddressBean added = serverAddresses().get(0);
        // The latitude and longitude come from the picker's result, not from typed text, so this
        // also checks that coordinates travel from picker to form to server.
        assertEquals("王小明 13900000009 下城区武林广场 3号楼201 公司 30.272 120.163", added.name + " " + added.mobile + " "
                + added.locaddress + " " + added.address + " " + added.tag + " " + added.latitude + " " + added.longtitude);

        // The list reloads on resume, which is how it picks up the address added on another
        // screen.
        controller.pause().resume();
        waitFor(() -> ((ListView) list.findViewById(R.id.listview)).getCount() == 1);
        assertEquals(View.GONE, list.findViewById(R.id.no_result).getVisibility());
        // The row joins the picked place and the detail with no separator.
        assertEquals("下城区武林广场3号楼201", ((TextView) row(list, 0).findViewById(R.id.address)).getText().toString());

        // edit: the form comes filled from the row
        row(list, 0).findViewById(R.id.modify).performClick();
        // The modify button passes the row's address to the form, which then shows the edit title
        // and the stored fields.
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("修改地址 王小明 13900000009 下城区武林广场 3号楼201", text(edit, R.id.title_name) + " " + text(edit, R.id.name_et) + " "
                + text(edit, R.id.mobile_et) + " " + text(edit, R.id.locations_et) + " " + text(edit, R.id.locations_et1));
        type(edit, R.id.locations_et1, "5号楼");
        edit.findViewById(R.id.lable_home).performClick();
        edit.findViewById(R.id.add_tv).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Each serverAddresses call asks the server again; lable_home gives the 家 tag.
        assertEquals("5号楼 家", serverAddresses().get(0).address + " " + serverAddresses().get(0).tag);
        controller.pause().resume();
        waitFor(() -> ((TextView) row(list, 0).findViewById(R.id.address)).getText().toString().equals("下城区武林广场5号楼"));

        // picked for an order, as the checkout screens open the list
        ReceiverAddressActivity picking = Robolectric.buildActivity(ReceiverAddressActivity.class, new Intent().putExtra("YES", "yes")).setup().get();
        waitFor(() -> ((ListView) picking.findViewById(R.id.listview)).getCount() == 1);
        row(picking, 0).findViewById(R.id.relative).performClick();
        // Picking returns result code 1, not RESULT_OK, with the chosen address under "BEAN";
        // callers must test for that code.
        assertEquals(1, shadowOf(picking).getResultCode());
        assertEquals(added.id, ((AddressBean) shadowOf(picking).getResultIntent().getSerializableExtra("BEAN")).id);

        // delete, after the confirmation
        row(list, 0).findViewById(R.id.del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.yes).performClick();
        waitFor(() -> list.findViewById(R.id.no_result).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) list.findViewById(R.id.listview)).getCount());
        assertTrue(serverAddresses().isEmpty());
    }

    @Test
    public void aPlacePickedOnAFormOpenedWithAPlaceIsTheOneSaved() throws Exception {
        logIn("13800000001");
        // An SQBean already holding a place stands for a form opened from elsewhere; its city and
        // address fill the location field joined together.
        SQBean opened = new SQBean();
        opened.city = "杭州市";
        opened.address = "西湖区文三路";
        opened.lat = 30.28;
        opened.lon = 120.14;
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, new Intent().putExtra("BEAN", (Parcelable) opened)).setup().get();
        assertEquals("杭州市西湖区文三路", text(form, R.id.locations_et));
        // The extras LAT, LON and ADDRESS are what the picker returns; here they are built
        // directly, so no picker screen is needed.
        Intent place = new Intent().putExtra("LAT", 30.272).putExtra("LON", 120.163).putExtra("ADDRESS", "下城区武林广场");
        form.findViewById(R.id.address_rl).performClick();
        // The stored coordinates must be 30.272/120.163 from this result, not the 30.28/120.14 the
        // form was opened with.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, place);
        waitFor(() -> text(form, R.id.locations_et).equals("下城区武林广场"));
        // The fields are typed in a different order from the first test, to show that the saved
        // record does not depend on typing order.
        type(form, R.id.locations_et1, "3号楼201");
        type(form, R.id.mobile_et, "13900000009");
        type(form, R.id.name_et, "王小明");
        form.findViewById(R.id.lable_home).performClick();
        form.findViewById(R.id.add_tv).performClick();
        waitFor(form::isFinishing);
        AddressBean added = serverAddresses().get(0);
        assertEquals("下城区武林广场 30.272 120.163", added.locaddress + " " + added.latitude + " " + added.longtitude);
    }

    @Test
    public void theFormAndThePickerSayWhatIsMissing() throws Exception {
        // Built with no intent, so the picker starts with no key and no chosen place.
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class).setup().get();
        picker.findViewById(R.id.location_search_tv).performClick();
        assertEquals("请输入地址关键字", ShadowToast.getTextOfLatestToast());
        // Confirming with nothing chosen stops in the picker with a toast and returns no result.
        picker.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择位置", ShadowToast.getTextOfLatestToast());
        type(picker, R.id.location_key_et, "火星");
        picker.findViewById(R.id.location_search_tv).performClick();
        // The no-results toast comes after the search reply, so it is polled, not asserted at
        // once.
        waitFor(() -> "没有找到相关地点".equals(ShadowToast.getTextOfLatestToast()));

        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        type(form, R.id.name_et, "Tom");
        // Latin letters typed into the name field leave it empty, so the field rejects this input;
        // the real name is typed later.
        assertEquals("", text(form, R.id.name_et));
        // Each pair is an action and the toast expected on the next submit; each action fixes the
        // previous complaint so the next check shows. The checks therefore run in this order:
        // location, detail, phone present, phone format, name, tag. For example "12345" gives a
        // phone that is present but badly formed.
        String[][] steps = {{"", "请重新定位"}, {"pick", "请输入详细地址"}, {"detail", "请输入电话号码"}, {"12345", "请输入正确的手机号"},
                {"13900000009", "请输入姓名"}, {"name", "请选择标签"}};
        for (String[] step : steps) {
            if (step[0].equals("pick")) {
                Intent place = new Intent().putExtra("LAT", 30.272).putExtra("LON", 120.163).putExtra("ADDRESS", "下城区武林广场");
                form.findViewById(R.id.address_rl).performClick();
                shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, place);
                waitFor(() -> text(form, R.id.locations_et).length() > 0);
            } else if (step[0].equals("detail")) {
                type(form, R.id.locations_et1, "3号楼");
            } else if (step[0].equals("name")) {
                type(form, R.id.name_et, "王小明");
            } else if (!step[0].isEmpty()) {
                type(form, R.id.mobile_et, step[0]);
            }
            form.findViewById(R.id.add_tv).performClick();
            // Read at once, not polled, because these checks happen on the screen before any
            // request is sent.
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aRefusedAddressKeepsTheFormOpenAndSaysWhy() throws Exception {
        // no one is logged in, so the server refuses the address
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        Intent place = new Intent().putExtra("LAT", 30.272).putExtra("LON", 120.163).putExtra("ADDRESS", "下城区武林广场");
        form.findViewById(R.id.address_rl).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, place);
        waitFor(() -> text(form, R.id.locations_et).length() > 0);
        type(form, R.id.locations_et1, "3号楼");
        type(form, R.id.mobile_et, "13900000009");
        type(form, R.id.name_et, "王小明");
        form.findViewById(R.id.lable_home).performClick();
        form.findViewById(R.id.add_tv).performClick();
        // The refusal comes back from the server as a toast, and the form must stay open so the
        // input is not lost.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void theShopsPlaceIsMarkedOnTheMapAndTheZoomStopsAtItsEnd() throws Exception {
        // Shop "1" is read from the server so the map is given the same coordinates the app would
        // pass.
        StoreDetailBean shop = call((Callback<Msg<StoreDetailBean>> cb) -> SdjNetWorkManager.getStoreDetail("1", cb)).getData();
        Intent intent = new Intent().putExtra("LAT", shop.data.latitude).putExtra("LON", shop.data.longtitude);
        ShopLocationActivity map = Robolectric.buildActivity(ShopLocationActivity.class, intent).setup().get();
        assertEquals("商家位置", text(map, R.id.title_tv));
        // aMap is read directly from the activity; the first marker must sit on the coordinates
        // passed as LAT and LON.
        LatLng marked = map.aMap.getMapScreenMarkers().get(0).getPosition();
        assertEquals("30.278 120.13", marked.latitude + " " + marked.longitude);
        // The map opens at its own largest level: one step out, then in again up to the end
        float max = map.aMap.getMaxZoomLevel();
        // sx_img zooms out by one level and fd_img zooms in; one click in returns to the maximum
        // without a toast, and only the next click, with nothing left to zoom, shows one.
        map.findViewById(R.id.sx_img).performClick();
        assertEquals(max - 1, map.aMap.getCameraPosition().zoom, 0.01);
        map.findViewById(R.id.fd_img).performClick();
        // Robolectric clears toasts between tests, so null here means this click showed none.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        map.findViewById(R.id.fd_img).performClick();
        assertEquals("已经放大到最大", ShadowToast.getTextOfLatestToast());
    }
}
