package com.norsanor.agencymanager.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norsanor.agencymanager.PartnerServerCase;
import com.norsanor.agencymanager.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The merchant's store: created from the member page's entry, shown on the merchant home, edited from there. */
public class MerchantStoreJobsTest extends PartnerServerCase {

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The merchant home as its callers start it, once the store (or its absence) has been read. */
    static MerchantActivity merchantHome(Intent intent) throws InterruptedException {
        MerchantActivity home = Robolectric.buildActivity(MerchantActivity.class, intent).setup().get();
        waitFor(() -> home.findViewById(R.id.merchant_linear1).getVisibility() == View.VISIBLE
                || home.findViewById(R.id.merchant_create_store).getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void aMemberCreatesAStoreFromTheMemberPageEntry() throws Exception {
        logInWithPassword("13800000003", "123456");
        CreateStoreActivity create = Robolectric.buildActivity(CreateStoreActivity.class, new Intent()).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("创建商铺", text(create, R.id.store_submite));
        type(create, R.id.store_name, "小李果蔬");
        type(create, R.id.store_address, "学院路8号");
        type(create, R.id.store_tel, "13800000003");
        type(create, R.id.store_send_money, "4");
        type(create, R.id.store_startprice, "18");
        type(create, R.id.store_state, "新鲜蔬菜");
        type(create, R.id.store_start_time, "8:0");
        type(create, R.id.store_bussiness_time, "21:30");
        type(create, R.id.store_localAddress, "杭州市西湖区学院路");
        create.findViewById(R.id.store_submite).performClick();
        waitFor(create::isFinishing);

        JsonObject shop = server.store.find("shops", "mid", "3");
        assertEquals("小李果蔬", shop.get("name").getAsString());
        MerchantActivity home = merchantHome(shadowOf(create).getNextStartedActivity());
        assertEquals("小李果蔬", text(home, R.id.merchant_store_name));
        assertEquals("8:0-21:30", text(home, R.id.merchant_store_time));
    }
}
