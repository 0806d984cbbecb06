/*
 * Runs the web page activity used for banners and agreements, checking its title, the url loaded
 * into the WebView, the share button, and the banner bean fetched for the bid extra. Sharing is
 * tried both with and without the chat app's package installed, and an unknown banner must neither
 * crash nor close the page. The join-us page hides sharing and starts a market link for the app's
 * download.
 */
package com.norsanor.agencymanager.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The web page for banners and agreements: its title and address, the share details and the join-us download link. */
public class UserProtocolJobsTest extends AppServerCase {

    /** Started as the home page starts a shared banner for a logged-in member. */
    private static UserProtocolActivity banner(String bid) {
        // share "1" makes the share button visible, and bid chooses the banner the server is asked
        // for; the tests pass "1", which is seeded, or "99", which is not.
        Intent intent = new Intent().putExtra("TITLE", "水果节").putExtra("url", "https://share.example/fruit")
                .putExtra("share", "1").putExtra("bid", bid);
        return Robolectric.buildActivity(UserProtocolActivity.class, intent).setup().get();
    }

    @Test
    public void aSharedBannerShowsItsPageAndOffersSharing() throws Exception {
        UserProtocolActivity page = banner("1");
        assertEquals("水果节", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        // The WebView shadow records the last loaded url instead of rendering it, so the address
        // can be compared directly.
        assertEquals("https://share.example/fruit", shadowOf((WebView) page.findViewById(R.id.webview1)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_tg_share).getVisibility());
        // The bean arrives from the server asynchronously, so it is awaited before its content is
        // read.
        waitFor(() -> page.bean != null);
        assertEquals("时令水果满50减10", page.bean.content);

        page.findViewById(R.id.img_tg_share).performClick();
        // Without the chat app installed, the share dialog's chat button ends in a toast asking
        // the user to install it.
        ShadowDialog.getLatestDialog().findViewById(R.id.imgbtn_share_weixin).performClick();
        assertEquals("请安装手机微信后分享", ShadowToast.getTextOfLatestToast());

        // Registering a package under the chat app's name makes the package manager report it as
        // installed, so sharing gets past that check.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(page.getPackageManager()).installPackage(wechat);
        page.findViewById(R.id.img_tg_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgbtn_share_friends).performClick();
        // Idling runs whatever the friends share posted, after which the page must still be open.
        shadowOf(getMainLooper()).idle();
        assertFalse(page.isFinishing());
    }

    @Test
    public void anUnknownBannerCannotBeSharedButDoesNotCrash() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The package is installed before the page opens, so an unknown banner reaches the share
        // step with no bean loaded and must still not close the page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        UserProtocolActivity page = banner("99");
        waitFor(() -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.img_tg_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgbtn_share_weixin).performClick();
        assertFalse(page.isFinishing());
    }

    @Test
    public void anUnknownBannerSaysSoAndJoinUsOffersTheDownload() throws Exception {
        banner("99");
        waitFor(() -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));

        // jmhz "1" marks the join-us page, which hides the share button and offers a download
        // instead.
        Intent intent = new Intent().putExtra("TITLE", "加盟合作").putExtra("url", "https://h5.agency.example/help/join-us.html").putExtra("jmhz", "1");
        UserProtocolActivity join = Robolectric.buildActivity(UserProtocolActivity.class, intent).setup().get();
        assertEquals(View.GONE, join.findViewById(R.id.img_tg_share).getVisibility());
        join.findViewById(R.id.xiazai).performClick();
        // The download button starts a market URI naming the app's package.
        assertEquals("market://details?id=com.sdjmanager", shadowOf(join).getNextStartedActivity().getDataString());
    }
}
