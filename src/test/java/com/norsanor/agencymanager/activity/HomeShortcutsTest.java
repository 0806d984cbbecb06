/*
 * Drives the buy and service list screens against the test server that AppServerCase provides. The
 * tests check what each list shows, what intent a tapped row starts, and how the lists page and
 * recover from a failed load. Tests reseed the goods through addGoods before building an activity,
 * then poll with waitForShown or waitFor because replies arrive asynchronously. ShopPageTest.next
 * reads the intent a tap started, so its extras can be checked and, in the first test, replayed
 * into the shop detail screen.
 */
package com.norsanor.agencymanager.activity;

import static com.norsanor.agencymanager.activity.ShopPageTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The home page's "buy" and "service" pages: their lists, paging, categories and the shop each row opens. */
public class HomeShortcutsTest extends AppServerCase {

    /**
     * Appends one goods record built by string concatenation, with price, stock, sales, images and
     * specs fixed, so seeded rows differ only in id, shop, category, name and kind. The values are
     * pasted in unescaped, so they must not contain quotes.
     */
    private static void addGoods(JsonArray goods, String id, String shopid, String cateid, String name, String kind) {
        goods.add(JsonParser.parseString("{\"id\":\"" + id + "\",\"shopid\":\"" + shopid + "\",\"goodscateid\":\"" + cateid + "\",\"name\":\"" + name
                + "\",\"price\":\"3.00\",\"stockCount\":\"10\",\"saleCount\":\"0\",\"images\":[],\"specs\":[],\"kind\":\"" + kind + "\"}"));
    }

    @Test
    public void buyListsGoodsToBuyAndARowOpensItsShopOnItsCategory() throws Exception {
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        // Waits for a row on the first page before tapping, since the list only fills once the
        // server's reply is handled.
        waitForShown(buy, "橙汁");
        tapRow(shown(screen(buy), "矿泉水"));
        Intent shop = next(buy);
        assertEquals(StoreActivityDetail.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("SHOPID"));
        assertEquals("15.00", shop.getStringExtra("QS"));
        assertEquals("4", shop.getStringExtra("GOODID"));
        assertEquals("3", shop.getStringExtra("TYPE"));

        // The intent from the tap is replayed as-is to build the detail screen, so the detail
        // screen sees exactly the extras the buy row passed.
        StoreActivityDetail page = Robolectric.buildActivity(StoreActivityDetail.class, shop).setup().get();
        waitForShown(page, "矿泉水");
        // An entry that the service screen lists must not show on this shop page.
        assertNull(shown(screen(page), "家电清洗"));
    }

    @Test
    public void buyPagesOnScrollingPastTheEnd() throws Exception {
        // Fifteen extra buy goods in one shop and category make the list longer than a single
        // page.
        reseed(seed -> {
            for (int i = 1; i <= 15; i++) {
                addGoods(seed.getAsJsonArray("goods"), String.valueOf(100 + i), "2", "3", "饮品" + i, "buy");
            }
        });
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        // The thirteenth row shows and the fifteenth does not, so the first page ends between
        // them; only a drag past the end of buy_refresh brings the rest in.
        waitForShown(buy, "饮品13");
        assertNull(shown(screen(buy), "饮品15"));
        dragPastTheEnd(buy, R.id.buy_refresh);
        waitForShown(buy, "饮品15");
    }

    @Test
    public void serviceListsServicesByCategoryAndARowOpensItsShop() throws Exception {
        reseed(seed -> addGoods(seed.getAsJsonArray("goods"), "100", "2", "3", "送水上门", "service"));
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        waitForShown(service, "送水上门");
        // Before any category is picked, the list also holds an entry from another category.
        assertEquals(View.VISIBLE, shown(screen(service), "家电清洗").getVisibility());

        // Tapping a category reloads the list; polling until the other category's entry disappears
        // shows that the new reply has been applied before the next tap.
        tapRow(shown(screen(service), "饮料"));
        waitFor(() -> shown(screen(service), "家电清洗") == null);
        tapRow(shown(screen(service), "送水上门"));
        Intent shop = next(service);
        assertEquals(StoreActivityDetail.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("SHOPID"));
        assertEquals("3", shop.getStringExtra("TYPE"));
        assertEquals("100", shop.getStringExtra("GOODID"));

        // The search icon opens the cross-shop search screen.
        service.findViewById(R.id.search_img).performClick();
        assertEquals(MainSearchActivity.class.getName(), next(service).getComponent().getClassName());
    }

    @Test
    public void serviceRefreshesAfterAFailedFirstLoad() throws Exception {
        // Requests fail from here until answerAgain, so the first load fails; the test waits for
        // the loading dialog to close before restoring normal answers.
        answerErrors();
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        answerAgain();
        // as pulling the list down does (the stand-in's pull ends in an animation, which only drawing runs)
        ((SmartRefreshLayout) service.findViewById(R.id.service_refresh)).autoRefresh();
        // A service entry appearing after the manual refresh shows the failed first load did not
        // leave the page stuck.
        waitForShown(service, "家电清洗");
    }
}
