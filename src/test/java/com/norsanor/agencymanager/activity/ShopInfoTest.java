/*
 * Drives the shop's detail activity under Robolectric against the test server of AppServerCase,
 * starting it with the extras the shop page's header sends and checking its info rows, photos,
 * licences, reviews tab, favourite star and share button. Most tests begin with openDetail, which
 * returns only after the address has loaded, so the assertions that follow run on a filled screen.
 * Started screens are read through ShopPageTest.next, which skips permission requests, and dialogs
 * through ShopPageTest.shownDialog.
 */
package com.norsanor.agencymanager.activity;

import static com.norsanor.agencymanager.activity.ShopPageTest.next;
import static com.norsanor.agencymanager.activity.ShopPageTest.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.bean.ShopDataBean;
import com.norsanor.agencymanager.bean.StoreDetailBean;
import com.norsanor.agencymanager.fragment.PhotoFragment;
import com.norsanor.agencymanager.net.SdjNetWorkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Callback;

/** The shop's detail: its info tab with licences and photos, its reviews tab, favourite and share. */
public class ShopInfoTest extends AppServerCase {

    /** The shop's detail as the shop page's header opens it. */
    private static StoreDetailActivity openDetail() throws InterruptedException {
        // The extras match what ShopPageTest asserts the shop header sends: SHOPID, "like" as "0",
        // and the name shown in the title.
        Intent intent = new Intent().putExtra("SHOPID", "3").putExtra("like", "0").putExtra("NAME", "家常小厨");
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, intent).setup().get();
        // Waiting for the seeded address means the detail request has answered before any row is
        // read or tapped; reading earlier could see the empty layout.
        waitForShown(detail, "莫干山路300号");
        return detail;
    }

    @Test
    public void theInfoTabShowsTheShopAndCallsIt() throws Exception {
        StoreDetailActivity detail = openDetail();
        assertEquals("家常小厨", text(detail, R.id.tv_shopname));
        // The reviews tab's label with its count is awaited on its own, since the address wait
        // does not cover it.
        waitForShown(detail, "评论(3)");
        assertEquals("0571-80000003", text(detail, R.id.mobile));
        assertEquals("10:00-21:00", text(detail, R.id.tv_ps_time));
        assertNotNull(shown(screen(detail), "满60减8"));

        // The phone row does not dial at once: it shows a confirmation dialog, and only its yes
        // button starts the dial intent checked below.
        detail.findViewById(R.id.mobile).performClick();
        shownDialog().findViewById(R.id.dialog02_yes).performClick();
        Intent call = next(detail);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0571-80000003", call.getDataString());
    }

    @Test
    public void leavingTheShopBeforeItsDetailArrivesIsNoCrash() throws Exception {
        // Creating, starting, stopping and destroying without idling leaves the detail request
        // outstanding, so its answer arrives after the activity is gone and must not crash it.
        Robolectric.buildActivity(StoreDetailActivity.class, new Intent().putExtra("SHOPID", "3")).create().start().stop().destroy();
        // Calling the server directly confirms it does hold shop 3's detail, so the test above did
        // not pass merely because no answer came.
        assertEquals("莫干山路300号", call((Callback<Msg<StoreDetailBean>> cb) -> SdjNetWorkManager.getStoreDetail("3", cb)).getData().data.address);
    }

    @Test
    public void theInfoTabsRowsOpenNothingWhileTheServerGivesNoShop() throws Exception {
        // With every request answered by an error no shop detail is stored, so the rows that
        // depend on it must do nothing when tapped.
        answerErrors();
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, new Intent().putExtra("SHOPID", "3")).setup().get();
        detail.findViewById(R.id.yyzz_rl).performClick();
        detail.findViewById(R.id.shop_location).performClick();
        detail.findViewById(R.id.mobile).performClick();
        // next returns null once only permission requests remain in the queue, so no screen was
        // started and no dialog appeared.
        assertNull(next(detail));
        assertNull(shownDialog());
    }

    @Test
    public void licencesOpenInAGridAndPhotosFullSize() throws Exception {
        StoreDetailActivity detail = openDetail();
        detail.findViewById(R.id.yyzz_rl).performClick();
        // The licence screen is built from the very intent the tap started, so it sees exactly the
        // extras the detail passed.
        YYZZActivity licences = Robolectric.buildActivity(YYZZActivity.class, next(detail)).setup().get();
        assertEquals("营业资质", text(licences, R.id.title_tv));
        // The seed holds one licence image for this shop, giving one grid cell.
        assertEquals(1, ((GridView) licences.findViewById(R.id.gridview)).getAdapter().getCount());

        LinearLayout photos = detail.findViewById(R.id.linearlayout);
        // Each of the shop's two photos gets its own child view; the second is tapped so the url
        // asserted cannot simply be the first photo's.
        assertEquals(2, photos.getChildCount());
        photos.getChildAt(1).performClick();
        Intent big = next(detail);
        assertEquals("https://img.example/shop3-kitchen.png", big.getStringExtra("url"));
        BigImgActivity photo = Robolectric.buildActivity(BigImgActivity.class, big).setup().get();
        // The full-size screen shows the photo in a fragment that receives the url as an argument;
        // the first fragment in its manager is expected to be that one.
        Fragment shownPhoto = photo.getSupportFragmentManager().getFragments().get(0);
        assertEquals(PhotoFragment.class, shownPhoto.getClass());
        assertEquals("https://img.example/shop3-kitchen.png", shownPhoto.getArguments().getString("url"));
        assertNotNull(shownPhoto.getView().findViewById(R.id.photoview));
    }

    @Test
    public void reviewsAreScoredCountedAndFilteredByTheirChips() throws Exception {
        StoreDetailActivity detail = openDetail();
        detail.findViewById(R.id.in_rl).performClick();
        // Waits for the pull-to-refresh frame to finish loading and show a review, so the score
        // and chip counts are read from a loaded list.
        waitForRefreshed(detail, R.id.load_more_list_view_ptr_frame, "送得太慢，菜都凉了");
        assertEquals("3.0", text(detail, R.id.tv_zhpf));
        assertNotNull(shown(screen(detail), "好评(1)"));
        assertNotNull(shown(screen(detail), "红烧肉很入味"));

        // Tapping the bad-review chip reloads the list, after which the good review's text must be
        // gone.
        shown(screen(detail), "差评(1)").performClick();
        waitForRefreshed(detail, R.id.load_more_list_view_ptr_frame, "送得太慢，菜都凉了");
        assertNull(shown(screen(detail), "红烧肉很入味"));
        // Tapping the tag chip reloads again with the tagged reviews, so the slow-delivery review
        // disappears while another one shows.
        shown(screen(detail), "服务好(2)").performClick();
        waitForRefreshed(detail, R.id.load_more_list_view_ptr_frame, "味道一般，服务热情");
        assertNull(shown(screen(detail), "送得太慢，菜都凉了"));
    }

    @Test
    public void theStarFavoursTheShopOnTheServerAndAgainForgetsIt() throws Exception {
        // Favouriting acts for a logged-in member, so the login comes before the page opens.
        logIn("13800000001");
        StoreDetailActivity detail = openDetail();
        detail.findViewById(R.id.iv_sc).performClick();
        // The success message appears in a dialog, so the wait repeats until a dialog is showing
        // and its decor view contains that text.
        waitFor(() -> shownDialog() != null && shown(screen(shownDialog().getWindow().getDecorView()), "收藏商家成功") != null);
        // Reading the first page of favourites from the server proves the tap reached the server
        // rather than only changing the icon.
        ShopDataBean favourites = call((Callback<ShopDataBean> cb) -> SdjNetWorkManager.getCollectionInfo(1, cb));
        assertEquals("3", favourites.getData().get(0).getShopid());

        // A second tap on the same star removes the favourite, leaving the server's list empty.
        detail.findViewById(R.id.iv_sc).performClick();
        waitFor(() -> shown(screen(shownDialog().getWindow().getDecorView()), "取消收藏成功") != null);
        assertEquals(0, call((Callback<ShopDataBean> cb) -> SdjNetWorkManager.getCollectionInfo(1, cb)).getData().size());
    }

    @Test
    public void sharingNeedsTheSharingAppInstalled() throws Exception {
        StoreDetailActivity detail = openDetail();
        detail.findViewById(R.id.iv_share).performClick();
        // No sharing app is installed in the Robolectric package manager, so choosing the chat
        // share ends in a toast asking the user to install it.
        shownDialog().findViewById(R.id.imgbtn_share_weixin).performClick();
        assertEquals("请安装手机微信后分享", ShadowToast.getTextOfLatestToast());
    }
}
