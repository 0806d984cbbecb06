/*
 * Robolectric tests of the home tab inside MainActivity, opened at given coordinates through
 * PartnerMainJobsTest.openAt against the in-test server. Popups are found as the application
 * shadow's latest PopupWindow: rows reads the adapter of its R.id.lv_pop list, and pick clicks a
 * row, which must close the popup. The tests cover sort and category choices that reload the shop
 * list, the category box when store types fail, and the unread-message icon in both states. They
 * also cover keyword search and the place picker, the intents shop rows start (also from a
 * recycled row), and the pages banners start before and after login.
 */
package com.norsanor.agencymanager.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsanor.agencymanager.MainScreenTest;
import com.norsanor.agencymanager.PartnerServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.BankCardRequest;
import com.norsanor.agencymanager.ui.activity.JPushMessageActivity;
import com.norsanor.agencymanager.ui.activity.LocationActivity;
import com.norsanor.agencymanager.ui.activity.LoginActivity;
import com.norsanor.agencymanager.ui.activity.MainActivity;
import com.norsanor.agencymanager.ui.activity.MainSearchActivity;
import com.norsanor.agencymanager.ui.activity.PartnerMainJobsTest;
import com.norsanor.agencymanager.ui.activity.ShopSJCommidListActivity;
import com.norsanor.agencymanager.ui.bean.JPShopModel;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.StoreTypeModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The older generation's home tab: nearby shops from the server, its category and sort popups, unread messages, search, shop rows and banners. */
public class MmFragmentJobsTest extends PartnerServerCase {

    @Before
    public void grantPermissions() {
        // Every test builds MainActivity, so the permissions it asks for are granted first.
        new PartnerMainJobsTest().grantPermissions();
    }

    private static PopupWindow shownPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup must be showing, so a popup left from an earlier click cannot pass for the one
        // just opened.
        assertTrue(popup.isShowing());
        return popup;
    }

    /** The popup's rows as its adapter names them. */
    private static List<String> rows(PopupWindow popup) {
        ListAdapter adapter = ((ListView) popup.getContentView().findViewById(R.id.lv_pop)).getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Category rows hold StoreTypeModel and are named by its name field; sort rows are
            // named by toString.
            rows.add(item instanceof StoreTypeModel ? ((StoreTypeModel) item).name : item.toString());
        }
        return rows;
    }

    private static void pick(PopupWindow popup, int position) {
        ((ListView) popup.getContentView().findViewById(R.id.lv_pop)).performItemClick(null, position, position);
        assertFalse(popup.isShowing());
    }

    @Test
    public void theSortAndCategoryPopupsReloadTheShopsFromTheServer() throws Exception {
        MainActivity main = PartnerMainJobsTest.openAt("30.2780", "120.1300");
        CheckBox sort = (CheckBox) main.findViewById(R.id.rb_sj_sort);
        assertTrue(sort.isShown());
        sort.performClick();
        PopupWindow sorts = shownPopup();
        assertEquals("[综合排序, 距离最近, 销量最高, 起送价最低, 配送最快, 评分最高]", rows(sorts).toString());
        // Position 2 is the third sort row; the test expects the box label to change to it, the
        // number 2 to be saved through SharedPrefHelper, and the shops to reorder.
        pick(sorts, 2);
        assertEquals("销量最高", sort.getText().toString());
        assertEquals(2, SharedPrefHelper.getInstance1().getPXNum());
        waitFor(() -> PartnerMainJobsTest.shopNames(main).toString().equals("[邻里便利店, 鲜果园, 家常小厨]"));

        main.findViewById(R.id.rb_sj_type).performClick();
        PopupWindow categories = shownPopup();
        assertEquals("[超市便利, 水果生鲜, 美食外卖]", rows(categories).toString());
        // Position 2 is the third category, which leaves a single shop in the list.
        pick(categories, 2);
        waitFor(() -> PartnerMainJobsTest.shopNames(main).toString().equals("[家常小厨]"));
    }

    @Test
    public void theCategoryBoxStaysShutWhenTheStoreTypesDidNotCome() throws Exception {
        // With every server call failing, the store types never arrive and clicking the category
        // box must leave it unchecked.
        answerErrors();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CheckBox type = (CheckBox) main.findViewById(R.id.rb_sj_type);
        type.performClick();
        assertFalse(type.isChecked());
    }

    @Test
    public void theMessageIconShowsUnreadMessagesAndOpensTheMessageCentre() throws Exception {
        logInWithPassword("13800000002", "123456");
        server.store.message("2", "order", "新订单", "您有新的订单");
        MainActivity main = PartnerMainJobsTest.openAt("30.2780", "120.1300");
        ImageView icon = (ImageView) main.findViewById(R.id.img_log1);
        // The icon is awaited through the resource its drawable was created from, which turns to
        // main_message_select once the unread message is found.
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.main_message_select);
        main.findViewById(R.id.main_message).performClick();
        assertEquals(JPushMessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // reply is handed a getAlreadyMsg call for "order" messages; the main screen opened after
        // it must show the normal icon.
        reply((com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2<Msg> cb) -> BankCardRequest.getAlreadyMsg("order", cb));
        ImageView read = (ImageView) PartnerMainJobsTest.openAt("30.2780", "120.1300").findViewById(R.id.img_log1);
        // the layout shows the same picture before the reply: the reply is awaited through the resource it sets
        waitFor(() -> (int) ReflectionHelpers.getField(read, "mResource") == R.drawable.main_message_normal);
    }

    @Test
    public void searchNeedsAKeywordAndTheTitleOpensThePlacePicker() throws Exception {
        MainActivity main = PartnerMainJobsTest.openAt("30.2780", "120.1300");
        TextView search = (TextView) main.findViewById(R.id.et_search);
        // A search with an empty box shows a toast and starts nothing.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        search.setText("水果");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent searching = shadowOf(main).getNextStartedActivity();
        assertEquals(MainSearchActivity.class.getName(), searching.getComponent().getClassName());
        assertEquals("水果", searching.getStringExtra("CONTENT"));
        // The box is cleared once the search screen has been started.
        assertEquals("", search.getText().toString());

        main.findViewById(R.id.mmfragment_title_linear).performClick();
        assertEquals(LocationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShopRowOpensItsGoodsWithItsDistanceAndDeliveryTime() throws Exception {
        // At these coordinates the row's JL extra is expected to read "0m".
        MainActivity main = PartnerMainJobsTest.openAt("30.2850", "120.1400");
        MainScreenTest.waitForText(main, "邻里便利店");
        View row = (View) MainScreenTest.shown(main.findViewById(android.R.id.list), "邻里便利店").getParent();
        // Climbs from the name's TextView through its parents to the view that holds
        // relative_item, the row's click target.
        while (row.findViewById(R.id.relative_item) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.relative_item).performClick();
        // The shop screen is started for a result, so the intent comes from the for-result record.
        Intent shop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ShopSJCommidListActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("ID"));
        assertEquals("0m", shop.getStringExtra("JL"));
        assertEquals("20", shop.getStringExtra("TIME"));
    }

    @Test
    public void aShopWithoutARankShowsAndOpensItselfInAReusedRow() throws Exception {
        MainActivity main = PartnerMainJobsTest.openAt("30.2780", "120.1300");
        ListView list = (ListView) main.findViewById(android.R.id.list);
        ListAdapter shops = list.getAdapter();
        int first = list.getHeaderViewsCount();
        // sent with an empty rank and without a delivery time, a shop shows the usual time
        JPShopModel untimed = (JPShopModel) shops.getItem(first);
        untimed.rank = "";
        untimed.distributionTime = null;
        // The next shop has a null rank rather than an empty one.
        JPShopModel unranked = (JPShopModel) shops.getItem(first + 1);
        unranked.rank = null;
        // With no convertView the adapter inflates a fresh row for the untimed shop.
        View row = shops.getView(first, null, null);
        assertEquals("30分钟", text(row, R.id.tv_time));
        // Passing the first row back as convertView makes the adapter reuse it, so name and click
        // target must now belong to the second shop.
        shops.getView(first + 1, row, null);
        assertEquals(unranked.name, ((TextView) row.findViewById(R.id.taocan_name)).getText().toString());
        row.findViewById(R.id.relative_item).performClick();
        assertEquals(unranked.id, shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("ID"));
    }

    /** What tapping each page of the banner gallery starts. */
    private static Set<String> bannerTaps(MainActivity main) throws InterruptedException {
        ViewGroup gallery = (ViewGroup) main.findViewById(R.id.adgallery);
        // Waits for more than one page, so the gallery's banners have loaded before they are
        // tapped.
        waitFor(() -> gallery.getChildCount() > 1);
        Set<String> started = new HashSet<String>();
        for (int i = 0; i < gallery.getChildCount(); i++) {
            gallery.getChildAt(i).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            // Each tap is keyed by short class name plus its TOMAIN or URL extra; the set merges
            // pages that start the same thing.
            started.add(next.getComponent().getShortClassName() + " " + next.getExtras().get(next.hasExtra("TOMAIN") ? "TOMAIN" : "URL"));
        }
        return started;
    }

    @Test
    public void theBannersAskForALoginThenOpenTheirPages() throws Exception {
        // Logged out, every page leads to LoginActivity with TOMAIN false, so the set holds that
        // single entry.
        assertEquals("[.ui.activity.LoginActivity false]", bannerTaps(PartnerMainJobsTest.openAt("30.2780", "120.1300")).toString());
        logInWithPassword("13800000001", "123456");
        Set<String> pages = bannerTaps(PartnerMainJobsTest.openAt("30.2780", "120.1300"));
        // Logged in, the pages open two different web pages, one for each URL below.
        assertEquals(2, pages.size());
        assertTrue(pages.contains(".activity.WebViewActivity https://share.example/fruit"));
        assertTrue(pages.contains(".activity.WebViewActivity https://share.example/new"));
    }
}
