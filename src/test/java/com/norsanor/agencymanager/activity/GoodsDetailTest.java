/*
 * Tests the goods pages that a row of the shop page opens, driving each through taps and checking
 * its text, toasts, the local cart and the intents it starts. openGoods taps through the shop page
 * to the row, then builds the page class under test from the intent the row started. It waits for
 * the goods name before returning, so later reads see a loaded page. next, openShop and
 * shownDialog come from ShopPageTest, while shown, screen, text, waitFor, logIn and reseed are
 * inherited. Cart rows are read back through CarInfoDao after each tap, so cart contents carry
 * over between steps of a test.
 */
package com.norsanor.agencymanager.activity;

import static com.norsanor.agencymanager.activity.ShopPageTest.next;
import static com.norsanor.agencymanager.activity.ShopPageTest.openShop;
import static com.norsanor.agencymanager.activity.ShopPageTest.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The goods page, opened from a row of the shop page: amounts, specs, stock and checkout. */
public class GoodsDetailTest extends AppServerCase {

    /** The goods page of the row showing these goods in this category of the shop page, as the row opens it. */
    private static <T extends Activity> T openGoods(Class<T> page, String category, String goods) throws InterruptedException {
        // The shop page as openShop leaves it, already showing the goods of its first category.
        StoreActivityDetail shop = openShop();
        // the shop opens on its first category, whose goods already show; another one is tapped and its goods awaited
        if (!"时令水果".equals(category)) {
            ((View) shown(screen(shop), category).getParent()).performClick();
            // The goods of the tapped category arrive after the tap, so the row is looked up only
            // once its name is shown.
            waitForShown(shop, goods);
        }
        ((View) shown(screen(shop), goods).getParent()).performClick();
        // Building the given class from the row's own intent lets ShopDetailActivity and
        // DetailActivity be tested through the same shop row.
        T detail = Robolectric.buildActivity(page, next(shop)).setup().get();
        // Price, sales and description fill in with the name, so waiting on good_name keeps the
        // asserts from reading an empty page.
        waitFor(() -> goods.equals(text(detail, R.id.good_name)));
        return detail;
    }

    /**
     * The local cart the goods pages write to, read here to check the stored counts behind what
     * the page shows.
     */
    private static CarInfoDao cart() {
        return CarInfoDao.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void goodsPageShowsTheGoodsCountsItInTheCartAndChecksOut() throws Exception {
        ShopDetailActivity page = openGoods(ShopDetailActivity.class, "时令水果", "红富士苹果");
        assertEquals("12.80", text(page, R.id.good_price));
        assertEquals("月售20单", text(page, R.id.sell_number));
        assertEquals("脆甜多汁", text(page, R.id.good_js));

        // Two taps of plus put two of the goods into the cart.
        page.findViewById(R.id.jia_img).performClick();
        page.findViewById(R.id.jia_img).performClick();
        assertEquals("2", text(page, R.id.number_goos));
        // The total is the count times the price: 2 × 12.80 = 25.6, shown without a trailing zero.
        assertEquals("总计：￥25.6", text(page, R.id.tv_goods_money));
        assertEquals("去结算", text(page, R.id.tv_gm_button));
        assertEquals(2, cart().queryNumEntityId("1").num);

        // While logged out, checkout starts a page whose intent carries isFirst "100" instead of
        // the order page.
        page.findViewById(R.id.tv_gm_button).performClick();
        assertEquals("100", next(page).getStringExtra("isFirst"));
        logIn("13800000001");
        // After logging in, the same button starts SubOrderActivity with the total and shop name,
        // and the goods page finishes.
        page.findViewById(R.id.tv_gm_button).performClick();
        Intent order = next(page);
        assertEquals(SubOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("25.6", order.getStringExtra("ALL"));
        assertEquals("鲜果园", order.getStringExtra("SHOPNAME"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theGoodsPageOpensInADecimalCommaLocale() throws Exception {
        // The default locale is saved and restored in the finally block, so the other tests never
        // run under the German one.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            ShopDetailActivity page = openGoods(ShopDetailActivity.class, "时令水果", "红富士苹果");
            page.findViewById(R.id.jia_img).performClick();
            // Even under a decimal-comma locale the total keeps a dot: 1 × 12.80 gives "12.8", not
            // "12,8".
            assertEquals("总计：￥12.8", text(page, R.id.tv_goods_money));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void goodsWithSpecsAreBoughtByTheChosenSpec() throws Exception {
        ShopDetailActivity page = openGoods(ShopDetailActivity.class, "进口水果", "车厘子");
        // For goods with specs the plain plus and minus row is hidden; counts are set per spec in
        // the dialog.
        assertEquals(View.GONE, page.findViewById(R.id.add_linear).getVisibility());
        page.findViewById(R.id.type_tv).performClick();
        View dialog = screen(shownDialog().getWindow().getDecorView());
        // Choosing the 1000g spec sets the dialog price to that spec's 109.00.
        shown(dialog, "1000g").performClick();
        assertEquals("109.00", ((TextView) dialog.findViewById(R.id.food_price)).getText().toString());
        dialog.findViewById(R.id.add_car).performClick();
        assertEquals("1", ((TextView) dialog.findViewById(R.id.number_tv)).getText().toString());
        // The cart stores the count on the spec row, looked up by spec id "2".
        assertEquals(1, cart().querSpec("2").specnum);
        assertEquals("总计：￥109.0", text(page, R.id.tv_goods_money));

        // Taking the count from 1 to 0 deletes the cart row rather than keeping it at zero, and
        // the add button shows again.
        dialog.findViewById(R.id.reduce_img).performClick();
        assertEquals(0, cart().queryData("1").size());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.add_car).getVisibility());
    }

    @Test
    public void removingTheLastSpecClearsTheTotal() throws Exception {
        ShopDetailActivity page = openGoods(ShopDetailActivity.class, "进口水果", "车厘子");
        page.findViewById(R.id.type_tv).performClick();
        View dialog = screen(shownDialog().getWindow().getDecorView());
        shown(dialog, "1000g").performClick();
        dialog.findViewById(R.id.add_car).performClick();
        dialog.findViewById(R.id.reduce_img).performClick();
        // With no spec left the total falls back to 0.0 and the button stops offering checkout.
        assertEquals("总计：￥0.0", text(page, R.id.tv_goods_money));
        assertNotEquals("去结算", text(page, R.id.tv_gm_button));
    }

    @Test
    public void theStockTheEmptyCartAndTheStartPriceStopACheckout() throws Exception {
        // The second goods of the seed gets a stock of 1; it is the one opened by name below and
        // stored in the cart under id "2".
        reseed(seed -> seed.getAsJsonArray("goods").get(1).getAsJsonObject().addProperty("stockCount", "1"));
        logIn("13800000001");
        ShopDetailActivity page = openGoods(ShopDetailActivity.class, "时令水果", "香蕉");
        // Checkout with nothing in the cart only shows a toast.
        page.findViewById(R.id.tv_gm_button).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.jia_img).performClick();
        // The second plus would exceed the stock of 1, so it is refused with a toast and the
        // stored count stays at 1.
        page.findViewById(R.id.jia_img).performClick();
        assertEquals("库存不足超出库存量", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cart().queryNumEntityId("2").num);
        // One item is below the shop's start price, so checkout is refused again.
        page.findViewById(R.id.tv_gm_button).performClick();
        assertEquals("商品总价格低于起送价", ShadowToast.getTextOfLatestToast());

        // After the addwidget tap the cart has no rows and the count view is gone.
        page.findViewById(R.id.addwidget).performClick();
        assertEquals(0, cart().queryData("1").size());
        assertEquals(View.GONE, page.findViewById(R.id.number_goos).getVisibility());
    }

    @Test
    public void theOlderGoodsPageBuysBySpecAndChecksOut() throws Exception {
        logIn("13800000001");
        // DetailActivity is built from the same row intent, so both goods pages are exercised from
        // one shop row.
        DetailActivity page = openGoods(DetailActivity.class, "进口水果", "车厘子");
        page.findViewById(R.id.type_tv).performClick();
        View dialog = screen(shownDialog().getWindow().getDecorView());
        shown(dialog, "1000g").performClick();
        dialog.findViewById(R.id.add_car).performClick();
        assertEquals(1, cart().querSpec("2").specnum);
        assertEquals("去结算", text(page, R.id.tv_gm_button));
        page.findViewById(R.id.tv_gm_button).performClick();
        // The order intent carries the one 1000g spec at 109.0.
        assertEquals("109.0", next(page).getStringExtra("ALL"));
        assertNotNull(shown(screen(page), "大果"));
    }

    @Test
    public void theOlderGoodsPageDropsARemovedSpecFromTheTotal() throws Exception {
        logIn("13800000001");
        // A single apple row goes into the cart first, so removing the spec leaves its 12.8 in the
        // total instead of zero.
        cart().add1("1", "1", "红富士苹果", "12.80", "", "100", "spe", 0, 1, 0, "1");
        DetailActivity page = openGoods(DetailActivity.class, "进口水果", "车厘子");
        page.findViewById(R.id.type_tv).performClick();
        View dialog = screen(shownDialog().getWindow().getDecorView());
        shown(dialog, "1000g").performClick();
        dialog.findViewById(R.id.add_car).performClick();
        dialog.findViewById(R.id.reduce_img).performClick();
        assertEquals("总计：￥12.8", text(page, R.id.tv_goods_money));
        assertNotEquals("去结算", text(page, R.id.tv_gm_button));
        // Cancelling the dialog leaves the spec count badge hidden, since no spec of these goods
        // remains in the cart.
        dialog.findViewById(R.id.cancel).performClick();
        assertNotEquals(View.VISIBLE, page.findViewById(R.id.spe_good_num).getVisibility());
    }
}
