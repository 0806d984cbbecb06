/*
 * Tests the cross-shop goods search screen against the seeded test server. search builds the
 * screen from an intent, types a keyword and taps search; the tests then wait for the
 * pull-to-refresh frame to settle on an expected text and read rows from the results ListView. The
 * device location is set before each test so that the distance order is fixed. The search history
 * database is cleared before and after each test, because it outlives the application. Paging is
 * checked by counting the server's search log entries and the list rows after repeated drags.
 */
package com.norsanor.agencymanager.activity;

import static android.os.Looper.getMainLooper;
import static com.norsanor.agencymanager.activity.ShopPageTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.bean.KPModel;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.db.mainsearch.MainSearchDataBaseInfo;
import com.norsanor.agencymanager.net.SdjNetWorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Callback;

/** The search over every shop's goods: results, sorting, a shop category, history, and the shop a result opens. */
public class MainSearchTest extends AppServerCase {

    /** The history is a database that outlives each test's application: none before, none left after. */
    @Before
    @After
    public void forgetSearches() {
        // Empties the stored keywords through the shared database instance.
        MainSearchDataBaseInfo.getInstance(RuntimeEnvironment.getApplication()).clearDataBase();
    }

    @Before
    public void standNearTheKitchen() {
        // Latitude and longitude are stored as strings; from this point the default order puts
        // "红烧肉" ahead of "红富士苹果", which the first test relies on.
        SharePrefHelper.getInstance().setLatitude("30.3200");
        SharePrefHelper.getInstance().setLontitude("120.1500");
    }

    private static MainSearchActivity search(Intent intent, String keyword) throws InterruptedException {
        MainSearchActivity page = Robolectric.buildActivity(MainSearchActivity.class, intent).setup().get();
        ((TextView) page.findViewById(R.id.et_search)).setText(keyword);
        page.findViewById(R.id.search_tv).performClick();
        return page;
    }

    private static String firstResult(MainSearchActivity page) {
        ListView results = page.findViewById(R.id.load_more_small_image_list_view);
        // getChildAt(0) is the top row currently on screen, so this reads the first result only
        // while the list is scrolled to its top.
        return ((TextView) results.getChildAt(0).findViewById(R.id.good_name)).getText().toString();
    }

    @Test
    public void searchFindsGoodsNearestFirstAndAResultOpensItsShop() throws Exception {
        MainSearchActivity page = search(new Intent(), "红");
        // Waiting for the second match as well ensures both results are in before their order is
        // checked.
        waitForRefreshed(page, R.id.load_more_list_view_ptr_frame, "红富士苹果");
        assertEquals("红烧肉", firstResult(page));

        // The sales sort reverses the two matches, and the refresh frame is awaited again before
        // the order is read.
        shown(screen(page), "销量最高").performClick();
        waitForRefreshed(page, R.id.load_more_list_view_ptr_frame, "红烧肉");
        assertEquals("红富士苹果", firstResult(page));

        tapRow(shown(screen(page), "红富士苹果"));
        Intent shop = next(page);
        assertEquals(StoreActivityDetail.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("SHOPID"));
        assertEquals("20.00", shop.getStringExtra("QS"));
        assertEquals("1", shop.getStringExtra("TYPE"));
        assertEquals("1", shop.getStringExtra("GOODID"));
    }

    private static int rows(ListView results) {
        // Counts data rows only, because the adapter's count also includes header and footer
        // views.
        return results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount();
    }

    /** Drags the results up (a drag scrolls them a screen at most) until their last row shows, which asks for the next page. */
    private static void dragToTheLastRow(MainSearchActivity page, ListView results) throws InterruptedException {
        // Repeats until the second-to-last adapter position is visible, which is the last data row
        // when one footer follows it; one drag may not reach that far.
        do {
            dragPastTheEnd(page, R.id.load_more_small_image_list_view);
            // until the list has stopped scrolling
            waitStepping(() -> shadowOf(getMainLooper()).isIdle());
        } while (results.getLastVisiblePosition() < results.getAdapter().getCount() - 2);
    }

    @Test
    public void loadingMorePastTheLastPageKeepsTheResults() throws Exception {
        // With the seeded matches, these 28 extra goods give 30 results: two pages of 15, so a
        // third page comes back empty.
        reseed(seed -> {
            for (int i = 1; i <= 28; i++) {
                seed.getAsJsonArray("goods").add(JsonParser.parseString("{\"id\":\"" + (100 + i) + "\",\"shopid\":\"1\",\"goodscateid\":\"1\",\"name\":\"红" + i
                        + "\",\"price\":\"3.00\",\"stockCount\":\"10\",\"saleCount\":\"0\",\"images\":[],\"specs\":[]}"));
            }
        });
        MainSearchActivity page = search(new Intent(), "红");
        waitForRefreshed(page, R.id.load_more_list_view_ptr_frame, "红烧肉");
        ListView results = page.findViewById(R.id.load_more_small_image_list_view);
        assertEquals(15, rows(results));
        // The server logs each search request, so counting entries for the keyword before dragging
        // lets the test tell when pages 2 and 3 have been asked for.
        int asked = server.store.where("searchLog", "keyword", "红").size();
        dragToTheLastRow(page, results);
        waitStepping(() -> rows(results) == 30);

        // page 3 is asked for at the list's end, which the drag above may already have reached after page 2 came in
        if (server.store.where("searchLog", "keyword", "红").size() < asked + 2) {
            dragToTheLastRow(page, results);
        }
        // asked + 2 means both the second and the third page requests have reached the server.
        waitStepping(() -> server.store.where("searchLog", "keyword", "红").size() >= asked + 2);
        // the server answers one request at a time: once a later one is answered, the empty page 3 is in
        call((Callback<Msg<KPModel>> cb) -> SdjNetWorkManager.sykpt(cb));
        // The empty third page leaves the 30 rows in place and does not show the nothing-found
        // panel.
        assertEquals(30, rows(results));
        assertEquals(View.GONE, page.findViewById(R.id.no_lienar).getVisibility());
    }

    @Test
    public void searchesAreKeptAsHistoryUntilCleared() throws Exception {
        // Searching alone stores the keyword in history; this page is never used again.
        search(new Intent(), "香蕉");
        MainSearchActivity again = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.one).getVisibility());
        // Tapping a stored keyword runs that search again.
        shown(screen(again), "香蕉").performClick();
        waitForRefreshed(again, R.id.load_more_list_view_ptr_frame, "鲜果园");

        again.findViewById(R.id.img_delete).performClick();
        // The delete button opens a confirmation popup, whose confirm button is reached through
        // the latest popup window the shadow application recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sure).performClick();
        assertEquals(0, MainSearchDataBaseInfo.getInstance(RuntimeEnvironment.getApplication()).queryEntit().size());
        assertEquals(View.GONE, again.findViewById(R.id.one).getVisibility());
    }

    @Test
    public void aShopCategoryNarrowsTheSearchAndNothingFoundOrNoKeywordIsSaid() throws Exception {
        // TYPEID limits results to one shop category, so a match from another category does not
        // appear.
        MainSearchActivity inKitchens = search(new Intent().putExtra("TYPEID", "3"), "红");
        waitForRefreshed(inKitchens, R.id.load_more_list_view_ptr_frame, "红烧肉");
        assertNull(shown(screen(inKitchens), "红富士苹果"));

        MainSearchActivity nothing = search(new Intent(), "西瓜");
        waitForRefreshed(nothing, R.id.load_more_list_view_ptr_frame, "没有搜索到相关商品");
        ((TextView) nothing.findViewById(R.id.et_search)).setText("");
        shown(screen(nothing), "销量最高").performClick();
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
    }
}
