package com.norsanor.agencymanager.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.SearchAddressActivity;
import com.norsanor.agencymanager.bean.SearcheAddressModel;
import com.norsanor.agencymanager.bean.SortModel;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSystemClock;

/** Where the home tab's shops are counted from: the location client's fix, or the place picked in SearchAddressActivity. */
public class HomeLocationTest extends AppServerCase {

    /** The first shop row of the home list: its name and distance. */
    private static String firstShop(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.shop_name);
            if (name != null) {
                return name.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.distance)).getText();
            }
        }
        return "";
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_position)).getText().toString();
    }

    @Test
    public void aGpsFixAsADeviceGivesItReachesTheShopListButBringsNoAddress() throws Exception {
        // what a device has: a signed package, an uptime, and GPS fixes with satellites, height, speed and bearing
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("30820122")};
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        Location fix = fixNow();
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        waitFor(() -> firstShop(main).equals("鲜果园 0.0"));
        main.findViewById(R.id.location_home).performClick();
        IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, open.intent).setup().get();
        TextView here = search.findViewById(R.id.location_textview);
        // the picker's client shows the fix's address where it read "定位中..."; the address comes from the client's
        // own servers, which are not reachable here
        waitFor(() -> {
            shadowOf(gps).simulateLocation(fix);
            return here.getText().length() == 0;
        });
        here.performClick();
        assertEquals("30.31999", shadowOf(search).getResultIntent().getStringExtra("LAT").substring(0, 8));
        shadowOf(main).receiveResult(open.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        waitFor(() -> firstShop(main).equals("家常小厨 0.0"));
        assertEquals("定位失败", title(main));

        // a place picked then outlasts a return to the home tab and the device's next fixes (the location client
        // keeps its last fix across tests, so this stays in the one test that gives fixes)
        pickWulinSquare(main);
        waitFor(() -> firstShop(main).equals("邻里便利店 2.6"));
        home.pause().stop().start().resume();
        for (int i = 0; i < 100; i++) {
            shadowOf(gps).simulateLocation(fixNow());
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("邻里便利店 2.6", firstShop(main));
    }

    @Test
    public void aPlacePickedInSearchAddressReachesTheTitleAndTheShopList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> firstShop(main).equals("鲜果园 0.0"));
        pickWulinSquare(main);
        waitFor(() -> firstShop(main).equals("邻里便利店 2.6"));
        assertEquals("下城区武林广场", title(main));
    }

    /** A GPS fix taken now, as a device gives it: with satellites, height, speed and bearing. */
    private static Location fixNow() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.3223);
        fix.setLongitude(120.1452);
        fix.setAltitude(12);
        fix.setSpeed(1);
        fix.setBearing(30);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle satellites = new Bundle();
        satellites.putInt("satellites", 8);
        fix.setExtras(satellites);
        return fix;
    }

    /** Picks 武林广场 of 杭州 in the address picker that the home title opens; the picker closes and its pick reaches the home tab. */
    private static void pickWulinSquare(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.location_home).performClick();
        IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<SearchAddressActivity> picker = Robolectric.buildActivity(SearchAddressActivity.class, open.intent).setup();
        SearchAddressActivity search = picker.get();

        // the city, from the server's list
        ((TextView) search.findViewById(R.id.search_cb)).performClick();
        ListView cities = search.findViewById(R.id.country_lvcountry);
        waitFor(() -> cities.getCount() == 5);
        for (int i = 0; i < cities.getCount(); i++) {
            if (((SortModel) cities.getItemAtPosition(i)).getName().equals("杭州")) {
                cities.performItemClick(null, i, i);
            }
        }
        assertEquals(View.GONE, search.findViewById(R.id.city_ll).getVisibility());

        // the place, searched in that city
        EditText key = search.findViewById(R.id.search_et);
        key.setText("广场");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView places = search.findViewById(R.id.search_list);
        waitFor(() -> places.getCount() > 0);
        assertEquals(2, places.getCount());
        for (int i = 0; i < places.getCount(); i++) {
            if (((SearcheAddressModel) places.getItemAtPosition(i)).name.equals("武林广场")) {
                places.performItemClick(null, i, i);
            }
        }
        shadowOf(main).receiveResult(open.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        picker.pause().stop().destroy();
    }
}
