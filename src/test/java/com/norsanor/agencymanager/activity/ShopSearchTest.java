/*
 * Runs the in-shop search activity for shop "1" against the test server. Typing a keyword and
 * tapping search lists the matching goods, which share the shop's cart and checkout with the goods
 * page, and each keyword is kept in a history database. That history is wiped before and after
 * every test so that keywords from one test never reach another.
 */
package com.norsanor.agencymanager.activity;

import static com.norsanor.agencymanager.activity.ShopPageTest.next;
import static com.norsanor.agencymanager.activity.ShopPageTest.plus;
import static com.norsanor.agencymanager.activity.ShopPageTest.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.db.searchshopdp.HistoryShopShopDataBaseInfo;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Searching the goods of one shop, with the keywords kept as history and the shop's cart below. */
public class ShopSearchTest extends AppServerCase {

    /** The history is a database that outlives each test's application: none before, none left after. */
    @Before
    @After
    public void forgetSearches() {
        // The history database is reached through the application; clearing it in both hooks also
        // leaves nothing for other test classes.
        HistoryShopShopDataBaseInfo.getInstance(RuntimeEnvironment.getApplication()).clearDataBase();
    }

    /** The search as the shop page opens it. */
    private static ShopSearchActivity openSearch() {
        // The search takes lowercase extras (shopid, qs, ps, head, name), unlike the shop page's
        // uppercase ones.
        Intent intent = new Intent().putExtra("shopid", "1").putExtra("qs", "20.00").putExtra("ps", "5.00")
                .putExtra("head", "").putExtra("name", "鲜果园");
        return Robolectric.buildActivity(ShopSearchActivity.class, intent).setup().get();
    }

    private static void search(ShopSearchActivity page, String keyword) {
        ((TextView) page.findViewById(R.id.search_con)).setText(keyword);
        page.findViewById(R.id.search_tv).performClick();
    }

    @Test
    public void searchFindsTheShopsGoodsWhichGoToTheCartAndCheckout() throws Exception {
        ShopSearchActivity page = openSearch();
        // Waiting for the result name means the search request has answered before its rows are
        // tapped.
        search(page, "苹果");
        waitForShown(page, "红富士苹果");
        plus(page.getWindow().getDecorView(), "红富士苹果");
        plus(page.getWindow().getDecorView(), "红富士苹果");
        // Two apples make 2 × 12.8 = 25.6, which is above the 20.00 start price, so the button
        // turns to checkout.
        assertEquals("总计：￥25.6", text(page, R.id.tv_goods_money));
        assertEquals("去结算", text(page, R.id.tv_gm_button));
        page.findViewById(R.id.tv_gm_button).performClick();
        Intent order = next(page);
        assertEquals(SubOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("25.6", order.getStringExtra("ALL"));
        assertEquals("1", order.getStringExtra("shopid"));

        // a result row opens its goods page, whose cart and checkout are this shop's
        ((View) shown(screen(page), "红富士苹果").getParent()).performClick();
        // The goods page is built from the intent the result row started.
        ShopDetailActivity goods = Robolectric.buildActivity(ShopDetailActivity.class, next(page)).setup().get();
        waitFor(() -> "红富士苹果".equals(text(goods, R.id.good_name)));
        // The goods page shows 2 because it reads the same cart the search filled.
        assertEquals("2", text(goods, R.id.number_goos));
        // A third apple makes 3 × 12.8 = 38.4.
        goods.findViewById(R.id.jia_img).performClick();
        assertEquals("总计：￥38.4", text(goods, R.id.tv_goods_money));
        logIn("13800000001");
        // After login, the goods page's checkout starts the order with 38.4, the fee 5.00 from ps,
        // and the shop's name.
        goods.findViewById(R.id.tv_gm_button).performClick();
        order = next(goods);
        assertEquals(SubOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("38.4", order.getStringExtra("ALL"));
        assertEquals("5.00", order.getStringExtra("PS"));
        assertEquals("鲜果园", order.getStringExtra("SHOPNAME"));

        ShopSearchActivity again = openSearch();
        // A new search screen shows the kept history once its field has focus, and tapping the
        // stored keyword runs the search again.
        again.findViewById(R.id.search_con).requestFocus();
        assertEquals(View.VISIBLE, again.findViewById(R.id.his_rl).getVisibility());
        shown(screen(again), "苹果").performClick();
        waitForShown(again, "红富士苹果");
    }

    @Test
    public void aCommaLocaleStillShowsTheCartTotal() {
        Locale old = Locale.getDefault();
        // Under the German locale decimals use a comma, yet the total must still read 0.0; the
        // finally block restores the old default so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            ShopSearchActivity page = openSearch();
            assertEquals("总计：￥0.0", text(page, R.id.tv_goods_money));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void anEmptyKeywordNothingFoundAndAnEmptyCartAreSaidSo() throws Exception {
        ShopSearchActivity page = openSearch();
        // Searching with an empty field only shows a toast asking for a keyword.
        page.findViewById(R.id.search_tv).performClick();
        assertEquals("请输入你要搜索的商品名称", ShadowToast.getTextOfLatestToast());
        search(page, "西瓜");
        // A keyword with no match shows the no-results message instead of a list.
        waitForShown(page, "没有找到相关商品");
        page.findViewById(R.id.tv_gm_button).performClick();
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(next(page));

        // Deleting the history asks for confirmation first, and its yes button empties the
        // database.
        page.findViewById(R.id.history_del).performClick();
        shownDialog().findViewById(R.id.yes).performClick();
        assertEquals(0, HistoryShopShopDataBaseInfo.getInstance(RuntimeEnvironment.getApplication()).queryEntit().size());
    }
}
