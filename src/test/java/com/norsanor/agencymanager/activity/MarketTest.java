/*
 * Tests the older home fragment, the all-categories screen and the shop list of a single category
 * against the test server. openOldHome adds SYFragment to MainActivity's content frame and waits
 * for a known shop. The tests then read the top shop row, tap sort tabs and category buttons, and
 * check the extras of the intents those taps start. Other tests cover a reply without categories,
 * the notice ticker thread's lifetime, removing the fragment before its banner reply, and paging
 * of a category's shops after reseeding.
 */
package com.norsanor.agencymanager.activity;

import static com.norsanor.agencymanager.activity.ShopPageTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.BannerBean;
import com.norsanor.agencymanager.bean.ShopTypeModel;
import com.norsanor.agencymanager.fragment.SYFragment;
import com.norsanor.agencymanager.net.SdjNetWorkManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import retrofit2.Callback;

/** The older home page (SYFragment), its categories page and the shops of one category. */
public class MarketTest extends AppServerCase {

    /** The first shop the list shows. */
    private static String firstShop(View list) {
        // Takes the first tv_shopname view found on screen, which is the top shop row's name.
        return ((TextView) shown(screen(list), R.id.tv_shopname, null)).getText().toString();
    }

    /** The older home page, which MainActivity creates, shown in the main screen. */
    private static SYFragment openOldHome(MainActivity main) throws InterruptedException {
        SYFragment home = new SYFragment();
        // commitNow attaches the fragment synchronously, so its view exists when the polling
        // starts.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        waitFor(() -> shown(screen(home.getView()), "家常小厨") != null);
        return home;
    }

    @Test
    public void theOlderHomePageListsSortsAndOpensShopsAndCategories() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = openOldHome(main).getView();
        assertEquals("鲜果园", firstShop(home));
        assertEquals(View.VISIBLE, shown(screen(home), "配送范围扩大到拱墅区").getVisibility());

        // sy_xlzg re-sorts the shops; waitFor polls because the new order only arrives with the
        // reply.
        shown(screen(home), R.id.sy_xlzg, null).performClick();
        waitFor(() -> "邻里便利店".equals(firstShop(home)));

        shown(screen(home), R.id.sy_market, null).performClick();
        Intent market = next(main);
        assertEquals(SyMarketActivity.class.getName(), market.getComponent().getClassName());
        assertEquals("1", market.getStringExtra("ID"));
        assertEquals("超市", market.getStringExtra("NAME"));

        shown(screen(home), R.id.sy_others, null).performClick();
        // The other-categories button passes the whole category list as parcelables, three of them
        // in the seed.
        List<ShopTypeModel> types = next(main).getParcelableArrayListExtra("LIST");
        assertEquals(3, types.size());

        ((View) shown(screen(home), "家常小厨").getParent()).performClick();
        // The click handler sits on the row, which is the shop name's parent; the intent carries
        // the shop's id, QS value and name.
        Intent shop = next(main);
        assertEquals(StoreActivityDetail.class.getName(), shop.getComponent().getClassName());
        assertEquals("3", shop.getStringExtra("SHOPID"));
        assertEquals("25.00", shop.getStringExtra("QS"));
        assertEquals("家常小厨", shop.getStringExtra("NAME"));
    }

    @Test
    public void theOlderHomePageRefreshesAgainAfterAReplyWithoutCategories() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SYFragment home = openOldHome(main);
        // The next reply has retValue 1 and a shopList with no categories in it; the page must
        // respond by showing its no-shop panel.
        answerWith(200, "{\"retValue\":1,\"data\":{\"shopList\":[]}}");
        home.onRefresh();
        waitFor(() -> home.getView().findViewById(R.id.ll_noshop).getVisibility() == View.VISIBLE);
        // Once normal answers are restored, a second refresh hides the panel and refills the list,
        // so the bare reply did not stop later refreshes.
        answerAgain();
        home.onRefresh();
        waitFor(() -> home.getView().findViewById(R.id.ll_noshop).getVisibility() == View.GONE);
        assertEquals("鲜果园", firstShop(home.getView()));
    }

    /** The older home page's notice tickers that are running. */
    private static Set<Thread> noticeTickers() {
        // The ticker threads are found among all live threads by their class name, SYFragment's
        // inner myThread.
        Set<Thread> tickers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().equals(SYFragment.class.getName() + "$myThread")) {
                tickers.add(t);
            }
        }
        return tickers;
    }

    @Test
    public void theNoticeTickerStopsWhenTheOlderHomePageIsClosed() throws Exception {
        // Threads left over from earlier tests are subtracted, so exactly one ticker must belong
        // to this page.
        Set<Thread> before = noticeTickers();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SYFragment home = openOldHome(main);
        Set<Thread> ticker = noticeTickers();
        ticker.removeAll(before);
        assertEquals(1, ticker.size());
        main.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        // Removing the fragment must end its ticker; isAlive is polled because the thread does not
        // stop at once.
        waitFor(() -> !ticker.iterator().next().isAlive());
    }

    @Test
    public void closingTheOlderHomePageBeforeItsBannersArriveIsNoCrash() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SYFragment home = new SYFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The fragment is removed before anything is awaited, so its own requests are still
        // pending when it goes.
        main.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        // the page's own banner reply comes in while this one is awaited
        assertTrue(call((Callback<BannerBean> cb) -> SdjNetWorkManager.getImgInfo(cb)).getData().size() > 0);
    }

    @Test
    public void allCategoriesOpenTheShopsOfTheChosenOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = openOldHome(main).getView();
        shown(screen(home), R.id.sy_others, null).performClick();
        AllTypeActivity all = Robolectric.buildActivity(AllTypeActivity.class, next(main)).setup().get();
        assertEquals("全部", text(all, R.id.title_tv));
        ((View) shown(screen(all), "水果生鲜").getParent()).performClick();
        // Tapping a category's row starts its shop list, with ID holding that category's id.
        Intent market = next(all);
        assertEquals("2", market.getStringExtra("ID"));

        SyMarketActivity fruit = Robolectric.buildActivity(SyMarketActivity.class, market).setup().get();
        waitForShown(fruit, "鲜果园");
        assertEquals("水果生鲜", text(fruit, R.id.tv_title1));
        // Only shops of the chosen category are listed.
        assertNull(shown(screen(fruit), "邻里便利店"));
    }

    @Test
    public void aCategorysShopsSortByTheirSalesAndOpenTheirShopOrASearchInTheCategory() throws Exception {
        reseed(seed -> {
            // The new shop is a deep copy of the first seeded shop with its own id, name and 50
            // monthly orders, so it differs from the original only in these fields and its rank.
            JsonObject shop = seed.getAsJsonArray("shops").get(0).getAsJsonObject().deepCopy();
            shop.addProperty("id", "4");
            shop.addProperty("name", "果然鲜");
            shop.addProperty("orderMonthCount", "50");
            // sent without a rank, it is listed all the same
            shop.addProperty("rank", "");
            seed.getAsJsonArray("shops").add(shop);
        });
        Intent intent = new Intent().putExtra("ID", "2").putExtra("NAME", "水果生鲜");
        SyMarketActivity fruit = Robolectric.buildActivity(SyMarketActivity.class, intent).setup().get();
        waitForShown(fruit, "果然鲜");
        View list = fruit.findViewById(R.id.listview);
        // The default order puts the seeded shop first, while the sales sort moves the shop with
        // 50 monthly orders to the top.
        assertEquals("鲜果园", firstShop(list));
        shown(screen(list), R.id.sy_xlzg, null).performClick();
        waitFor(() -> "果然鲜".equals(firstShop(list)));

        ((View) shown(screen(fruit), "果然鲜").getParent()).performClick();
        Intent shop = next(fruit);
        assertEquals(StoreActivityDetail.class.getName(), shop.getComponent().getClassName());
        assertEquals("4", shop.getStringExtra("SHOPID"));

        // The search bar opens the search screen with TYPEID set to this category's id.
        shown(screen(list), R.id.tv_search1, null).performClick();
        Intent search = next(fruit);
        assertEquals(MainSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("2", search.getStringExtra("TYPEID"));
    }

    @Test
    public void pullingPastTheLastShopOfACategoryAddsItsNextPage() throws Exception {
        reseed(seed -> {
            // Nineteen copies of the first shop, ids 4 to 22, make 20 shops in the category: a
            // first page of 15, then 5 more.
            for (int i = 4; i <= 22; i++) {
                JsonObject shop = seed.getAsJsonArray("shops").get(0).getAsJsonObject().deepCopy();
                shop.addProperty("id", String.valueOf(i));
                seed.getAsJsonArray("shops").add(shop);
            }
        });
        Intent intent = new Intent().putExtra("ID", "2").putExtra("NAME", "水果生鲜");
        SyMarketActivity fruit = Robolectric.buildActivity(SyMarketActivity.class, intent).setup().get();
        // The ListView wraps its adapter for header and footer views; the wrapped adapter counts
        // shops only.
        ListAdapter shops = ((HeaderViewListAdapter) ((ListView) fruit.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
        waitFor(() -> shops.getCount() == 15);
        // a drag scrolls the list by its height at most: the second reaches the end, which loads more
        dragPastTheEnd(fruit, R.id.listview);
        // The row count reaches 20 only after the second drag asks for the next page.
        dragPastTheEnd(fruit, R.id.listview);
        waitFor(() -> shops.getCount() == 20);
    }
}
