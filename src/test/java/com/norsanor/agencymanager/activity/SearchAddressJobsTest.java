/*
 * Tests SearchAddressActivity's exits other than picking a searched place, plus
 * SearchLocationActivity's filtered list, under Robolectric against the AppServerCase server. Each
 * exit is checked through the shadow's result code and result intent. A saved address returns
 * RESULT_OK with LAT, LON and ADDRESS strings. Back and a business area return code 0, which is
 * Activity.RESULT_CANCELED, with an SQBean under "bean". Other tests cover the logged-out screen
 * with its search history, a city typed while the server fails, and a failed relocation.
 */
package com.norsanor.agencymanager.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.bean.AddAddressBean;
import com.norsanor.agencymanager.bean.SQBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Callback;

/** SearchAddressActivity's other ways out: saved addresses, business areas, history, add, back; and SearchLocationActivity's list. */
public class SearchAddressJobsTest extends AppServerCase {

    @Test
    public void loggedOutItAsksToLogInAndKeepsTheSearchHistory() throws Exception {
        // Without a login, the screen asks for one, hides the saved-address section and sends the
        // add button to LoginActivity.
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class).setup().get();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, search.findViewById(R.id.recept_address).getVisibility());
        search.findViewById(R.id.title_add).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        EditText key = search.findViewById(R.id.search_et);
        // Searching with an empty key is refused on the screen before any request is sent.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入你要搜索的地址", ShadowToast.getTextOfLatestToast());
        key.setText("广场");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView places = search.findViewById(R.id.search_list);
        // The test server returns three places for this key.
        waitFor(() -> places.getCount() == 3);
        // Clearing the key shows the history list, with the last search in its first row.
        key.setText("");
        ListView history = search.findViewById(R.id.search_history_list);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals("广场", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.history_tv)).getText().toString());

        search.findViewById(R.id.title_return).performClick();
        // Back still sets a result: code 0 with an SQBean whose address carries the "返回" text.
        assertEquals(0, shadowOf(search).getResultCode());
        assertEquals("返回", ((SQBean) shadowOf(search).getResultIntent().getSerializableExtra("bean")).address);
    }

    @Test
    public void typingACityWithoutTheCityListDoesNotCrash() throws Exception {
        // After answerErrors, the city list can't load. Checking the city box and typing one
        // character must leave the screen running and show the clear button.
        answerErrors();
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class).setup().get();
        ((CheckBox) search.findViewById(R.id.search_cb)).setChecked(true);
        ((EditText) search.findViewById(R.id.search_et)).setText("杭");
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_x).getVisibility());
    }

    @Test
    public void aRelocateThatFailsEndsTheWait() throws Exception {
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class).setup().get();
        search.findViewById(R.id.again_location).performClick();
        Dialog locating = ShadowDialog.getLatestDialog();
        assertTrue(locating.isShowing());
        // A location that carries only an error code, with no fix, must still close the locating
        // dialog.
        AMapLocation noFix = new AMapLocation("");
        noFix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        search.onLocationChanged(noFix);
        waitFor(() -> !locating.isShowing());
    }

    @Test
    public void aSavedAddressIsPickedAsTheDeliveryPlace() throws Exception {
        logIn("13800000001");
        // Stores one saved address for the member on the server before the screen opens, so the
        // list loads it.
        call((Callback<Msg<AddAddressBean>> cb) -> SdjNetWorkManager.addAddress("13800000001", "1", "1号", "小王", "120.13", "30.27", "文三路", "家", cb));
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class).setup().get();
        ListView saved = search.findViewById(R.id.recept_list);
        waitFor(() -> saved.getCount() == 1);
        assertEquals("收货地址", text(search, R.id.recept_address));
        saved.performItemClick(null, 0, 0);
        Intent place = shadowOf(search).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The coordinates come back swapped in order compared with the addAddress arguments:
        // "120.13" returns as LON and "30.27" as LAT.
        assertEquals("30.27 120.13 文三路", place.getStringExtra("LAT") + " " + place.getStringExtra("LON") + " " + place.getStringExtra("ADDRESS"));

        // A new screen checks the add button, which starts the add screen with isFirst set to
        // "100".
        search = Robolectric.buildActivity(SearchAddressActivity.class).setup().get();
        search.findViewById(R.id.title_add).performClick();
        assertEquals("100", shadowOf(search).getNextStartedActivity().getStringExtra("isFirst"));
    }

    @Test
    public void businessAreasPassedInAreListedAndPicked() throws Exception {
        SQBean area = new SQBean();
        area.address = "武林商圈";
        area.city = "杭州";
        area.lat = 30.272;
        area.lon = 120.163;
        ArrayList<SQBean> areas = new ArrayList<SQBean>();
        areas.add(area);
        // Passing areas in LIST with loction 0 switches the list to nearby business areas, hides
        // the add button and retitles the section.
        Intent intent = new Intent().putExtra("loction", 0).putParcelableArrayListExtra("LIST", areas);
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, intent).setup().get();
        assertEquals(View.GONE, search.findViewById(R.id.title_add).getVisibility());
        assertEquals("附近商圈", text(search, R.id.recept_address));
        ((ListView) search.findViewById(R.id.recept_list)).performItemClick(null, 0, 0);
        // Picking an area returns code 0, not RESULT_OK, with the area's SQBean.
        assertEquals(0, shadowOf(search).getResultCode());
        assertEquals(30.272, ((SQBean) shadowOf(search).getResultIntent().getSerializableExtra("bean")).lat, 0);

        // The same intent feeds SearchLocationActivity, which shows each area's address in a
        // simple list row.
        SearchLocationActivity list = Robolectric.buildActivity(SearchLocationActivity.class, intent).setup().get();
        ListView shown = list.findViewById(R.id.sq_list);
        assertEquals("武林商圈", ((TextView) shown.getAdapter().getView(0, null, shown).findViewById(android.R.id.text1)).getText().toString());
        ((EditText) list.findViewById(R.id.search_et)).setText("武林");
        // Typing a key hides the area list, and the clear button brings it back.
        assertEquals(View.GONE, shown.getVisibility());
        list.findViewById(R.id.search_x).performClick();
        assertEquals(View.VISIBLE, shown.getVisibility());
    }
}
