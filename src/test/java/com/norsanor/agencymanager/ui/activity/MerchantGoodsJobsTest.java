/*
 * Drives the merchant's goods screens under Robolectric against the test server, then checks both
 * what the screens show and what ends up in the server's store. Every test first logs in with the
 * same account, which owns shop 1. It then builds each screen either from the intent the previous
 * screen started or from a hand-made intent that carries the shop id under "ID", and taps views
 * and popups by id. The static helpers are shared: rowView, row and tapRow count list positions
 * past the pull header, settle and loaded advance the main looper until a delayed list load
 * arrives, and swipeMenu presses an item in a row's swipe menu.
 */
package com.norsanor.agencymanager.ui.activity;

import static android.os.Looper.getMainLooper;
import static com.norsanor.agencymanager.ui.activity.PartnerWalletJobsTest.addRows;
import static com.norsanor.agencymanager.ui.activity.PartnerWalletJobsTest.rowsAfterPagingOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsanor.agencymanager.PartnerServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.ui.bean.GoodItem;
import com.norsanor.agencymanager.view.PinnedHeaderListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The merchant's goods: added, edited, taken off and put back on the shelf, deleted, picked from the platform's library. */
public class MerchantGoodsJobsTest extends PartnerServerCase {

    /** The owner of shop 1 on the merchant home, which keeps the store's details for the goods screens. */
    static MerchantActivity merchantOfShop1() throws InterruptedException {
        // Logs in before the home is built, because the home is then built from an empty Intent
        // that carries no shop id of its own.
        logInWithPassword("13800000002", "123456");
        return MerchantStoreJobsTest.merchantHome(new Intent());
    }

    /** Row position of a list (its pull header left out) as the list shows it, with its listeners. */
    static View rowView(ListView list, int position) {
        // Callers count positions from the first data row, and adding getHeaderViewsCount maps
        // them to adapter indexes. For example, data position 0 under one pull header asks the
        // adapter for index 1. A null convertView gives the adapter no old view to reuse.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** What row position of a list shows in the view with this id. */
    static String row(ListView list, int position, int id) {
        // Builds a new row view on each call, so the text comes from the adapter's current data.
        // This is why polling it inside settle sees a reload.
        return ((TextView) rowView(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Feeds the list's item-click listener the way a real tap would. The header-adjusted index is
     * used both as the position and to look up the item id.
     */
    static void tapRow(ListView list, int position) {
        // With one pull header, tapping data row 1 reports adapter position 2 to the listener.
        int at = position + list.getHeaderViewsCount();
        list.performItemClick(rowView(list, position), at, list.getAdapter().getItemId(at));
    }

    /** Waits as waitFor does, letting the clock run on meanwhile (the screens pull their lists after a delay). */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        // A 30-second wall-clock cap, so a condition that never comes true fails with "timed out"
        // instead of hanging the run.
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            // The deadline is only checked while the condition is false, so a condition that is
            // already true returns at once, with no sleep and no idling.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // The real 10 ms sleep gives background threads time to run. idleFor then moves the
            // main looper's clock 100 ms, so delayed posts such as a screen's delayed list pull
            // come due.
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The list once its delayed pull has brought this many rows. */
    static ListView loaded(PullToRefreshListView plv, int count) throws InterruptedException {
        // The rows live in the inner ListView held by the pull-to-refresh wrapper.
        ListView list = plv.getRefreshableView();
        // getAdapter is null until the screen sets one, hence the check. The count must match
        // exactly, so loaded(plv, 3) keeps waiting while the list holds 2 or 4 data rows.
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == count);
        return list;
    }

    /** Sixteen more goods of shop 1 in its first category (苹果1 to 苹果16, ids 101 to 116), for the seed. */
    static void sixteenApplesOfShop1(JsonObject seed) {
        for (int i = 1; i <= 16; i++) {
            // Each copy starts from the first seeded goods row, so it keeps that row's shop,
            // category and other fields; only id and name are overwritten. deepCopy keeps the
            // copies from sharing nested JSON with that row.
            JsonObject goods = seed.getAsJsonArray("goods").get(0).getAsJsonObject().deepCopy();
            // i = 1 gives id "101" and name 苹果1, and i = 16 gives "116" and 苹果16.
            goods.addProperty("id", String.valueOf(100 + i));
            goods.addProperty("name", "苹果" + i);
            seed.getAsJsonArray("goods").add(goods);
        }
    }

    /** The rows a list of this view tree holds once its page 1 is in, it is flung to its end and the finger drags on past it. */
    static int rowsAfterFlingingOn(View root, int id) throws InterruptedException {
        // Page 1 is taken to hold 15 data rows. Selecting the last adapter index, which counts
        // header views too, moves the list to its end before the drag.
        ListView list = loaded(root.findViewById(id), 15);
        list.setSelection(list.getCount() - 1);
        // The count returned is whatever rowsAfterPagingOn, shared with the wallet tests, finds
        // after dragging on past the end.
        return rowsAfterPagingOn(root, id);
    }

    /** Presses the swipe menu's item of a row, as after swiping the row open. */
    static void swipeMenu(ListView list, int position, int index) {
        ((ViewGroup) ((ViewGroup) rowView(list, position)).getChildAt(1)).getChildAt(index).performClick();
    }

    /**
     * Reads one goods row's status from the server's store. A row with no status field reads as
     * "", which keeps it apart from "-1" and "1".
     */
    private String goodsStatus(String id) {
        JsonElement status = server.store.find("goods", "id", id).get("status");
        return status == null ? "" : status.getAsString();
    }

    /**
     * Clicking the home's manage-goods entry makes it start an activity, and the list is built
     * from that very intent, so the list gets whatever extras the home put in it.
     */
    static GoodsListActivity goodsList(MerchantActivity home) {
        home.findViewById(R.id.merchant_manage_goods).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call to this
        // helper needs its own click.
        return Robolectric.buildActivity(GoodsListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void newGoodsAreAddedWithACatalogueTypeAndListed() throws Exception {
        // Shop 1's seed holds three goods, and waiting for them gives the later reload a known
        // starting count.
        GoodsListActivity list = goodsList(merchantOfShop1());
        loaded(list.findViewById(R.id.plv), 3);
        list.findViewById(R.id.goods_title_add).performClick();
        AddGoodsActivity add = Robolectric.buildActivity(AddGoodsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The type box shows a default type only once the catalogue types have come, so the form
        // is ready before submitting.
        waitFor(() -> text(add, R.id.addgoods_sp).equals("食品饮料-饮料"));
        add.findViewById(R.id.addgoods_tijiao).performClick();
        // Submitting with no name is refused with a toast before anything is sent.
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.addgoods_sp).performClick();
        // The type picker is a PopupWindow, taken from the application's latest popup. The looper
        // is idled so its grids are laid out before a cell is clicked.
        View types = shadowOf(add.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(getMainLooper()).idle();
        ((ViewGroup) types.findViewById(R.id.gv_type_one)).getChildAt(1).findViewById(R.id.tv_publish_type).performClick();
        // Idles so that anything the first click posts has run before the choice is confirmed.
        shadowOf(getMainLooper()).idle();
        types.findViewById(R.id.tv_btn_sure).performClick();
        // Picking the second cell of the first grid and confirming changes both parts of the
        // label, from 食品饮料-饮料 to 生鲜水果-水果.
        assertEquals("生鲜水果-水果", text(add, R.id.addgoods_sp));
        type(add, R.id.addgoods_name, "鲜榨橙汁");
        type(add, R.id.addgoods_jiage, "8.5");
        type(add, R.id.addgoods_guige_et, "500ml");
        // Called directly with index 1, which makes the form start an activity for a result. The
        // intent of that activity is answered below with RESULT_OK and an 8×8 bitmap under "data".
        add.onOtherButtonClick(null, 1);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        add.findViewById(R.id.addgoods_tijiao).performClick();
        // The form finishes itself after a successful save, so waiting on isFinishing covers the
        // server round trip.
        waitFor(add::isFinishing);

        JsonObject goods = server.store.find("goods", "name", "鲜榨橙汁");
        // The form never typed a shop, yet the goods are stored under shop "1". The typeid "21"
        // stored for this pick differs from the "22" stored when the second sub-type of the same
        // top type is picked.
        assertEquals("1", goods.get("shopid").getAsString());
        assertEquals("21", goods.get("typeid").getAsString());
        assertEquals(1, goods.getAsJsonArray("images").size());
        ((PullToRefreshListView) list.findViewById(R.id.plv)).smoothScrollPull();
        // A pull reloads the list, and loaded waits for a fourth row, which holds the new goods at
        // data position 3.
        ListView rows = loaded(list.findViewById(R.id.plv), 4);
        assertEquals("鲜榨橙汁", row(rows, 3, R.id.taocan_name));
        // The price typed as "8.5" is shown with two decimals and the 元 suffix.
        assertEquals("8.50元", row(rows, 3, R.id.huiyuanjia));
    }

    @Test
    public void goodsAreEditedFromTheirRowAndTheListShowsTheChange() throws Exception {
        GoodsListActivity list = goodsList(merchantOfShop1());
        ListView rows = loaded(list.findViewById(R.id.plv), 3);
        // Tapping data row 1 (香蕉) starts the same AddGoodsActivity for a result, in edit mode. Its
        // intent is kept so the result can be handed back with it.
        tapRow(rows, 1);
        Intent editing = shadowOf(list).getNextStartedActivityForResult().intent;
        AddGoodsActivity edit = Robolectric.buildActivity(AddGoodsActivity.class, editing).setup().get();
        assertEquals("香蕉", text(edit, R.id.addgoods_name));
        assertEquals("修改商品信息", text(edit, R.id.addgoods_tijiao));
        type(edit, R.id.addgoods_jiage, "6.8");
        edit.findViewById(R.id.addgoods_tijiao).performClick();
        waitFor(edit::isFinishing);
        // The edit form ends with result code 23, and the server has stored the price "6.8" as
        // "6.80".
        assertEquals(23, shadowOf(edit).getResultCode());
        assertEquals("6.80", server.store.find("goods", "id", "2").get("price").getAsString());

        // The list was built on its own, so the edit's result is handed to it by hand with the
        // same intent and code. settle then waits until row 1 shows the new price.
        shadowOf(list).receiveResult(editing, 23, null);
        settle(() -> row(rows, 1, R.id.huiyuanjia).equals("6.80元"));
    }

    @Test
    public void aPullWithoutNetworkLeavesTheShownGoodsOpenable() throws Exception {
        GoodsListActivity list = goodsList(merchantOfShop1());
        ListView rows = loaded(list.findViewById(R.id.plv), 3);
        // Clearing the active network info makes the ConnectivityManager report no connection
        // before the pull.
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((PullToRefreshListView) list.findViewById(R.id.plv)).smoothScrollPull();
        tapRow(rows, 1);
        // The rows shown before the failed pull still open: tapping row 1 starts the edit form
        // with that row's GoodItem under "DATA".
        assertEquals("香蕉", ((GoodItem) shadowOf(list).getNextStartedActivityForResult().intent.getParcelableExtra("DATA")).name);
    }

    @Test
    public void goodsOfTheStoreBySortAreEditedAndTheirRowShowsIt() throws Exception {
        // Only the login matters here. The store's by-type screen is built directly with shop id
        // "1" under "ID".
        merchantOfShop1();
        GoodsTypeListActivity byType = Robolectric.buildActivity(GoodsTypeListActivity.class, new Intent().putExtra("ID", "1")).setup().get();
        // In the default order, the first category shows two goods on sale, with 红富士苹果 first.
        ListView onSale = loaded(byType.findViewById(R.id.pinnedListView), 2);
        assertEquals("红富士苹果", row(onSale, 0, R.id.taocan_name));
        ((CheckBox) byType.findViewById(R.id.rb_sj_sort)).setChecked(true);
        // Checking the sort box opens a popup of sort choices. The third cell (index 2) is
        // clicked, which puts 香蕉 at the top and sets the box's label to 价格最低.
        View sorts = shadowOf(byType.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(getMainLooper()).idle();
        ((ViewGroup) sorts.findViewById(R.id.gv_adapter_type)).getChildAt(2).findViewById(R.id.tv_publish_type).performClick();
        settle(() -> row(onSale, 0, R.id.taocan_name).equals("香蕉"));
        assertEquals("价格最低", text(byType, R.id.rb_sj_sort));
        // The row View is kept so that the final assertion reads this same object after the edit.
        // row() would build a fresh one.
        View row = rowView(onSale, 0);
        row.findViewById(R.id.linear_item).performClick();
        Intent editing = shadowOf(byType).getNextStartedActivityForResult().intent;
        AddGoodsActivity edit = Robolectric.buildActivity(AddGoodsActivity.class, editing).setup().get();
        assertEquals("香蕉", text(edit, R.id.addgoods_name));
        type(edit, R.id.addgoods_name, "进口香蕉");
        edit.findViewById(R.id.addgoods_tijiao).performClick();
        waitFor(edit::isFinishing);
        assertEquals("进口香蕉", server.store.find("goods", "id", "2").get("name").getAsString());

        // The result with code 23 is handed back, and the kept row shows the new name at once,
        // with no settle in between.
        shadowOf(byType).receiveResult(editing, 23, null);
        assertEquals("进口香蕉", ((TextView) row.findViewById(R.id.taocan_name)).getText().toString());
    }

    @Test
    public void goodsTakenOffTheShelfCanBeDeletedOnlyThen() throws Exception {
        GoodsListActivity list = goodsList(merchantOfShop1());
        ListView rows = loaded(list.findViewById(R.id.plv), 3);
        // Pressing the first swipe-menu item of an on-sale row only shows a toast. The same press
        // deletes the goods once they are off the shelf.
        swipeMenu(rows, 0, 0);
        assertEquals("请先下架再删除。。", ShadowToast.getTextOfLatestToast());

        // The by-type screen takes goods 1 off the shelf by unticking its on-sale box. waitFor
        // then polls the store until the status reads "-1".
        GoodsTypeListActivity byType = Robolectric.buildActivity(GoodsTypeListActivity.class, new Intent().putExtra("ID", "1")).setup().get();
        ListView onSale = loaded(byType.findViewById(R.id.pinnedListView), 2);
        assertEquals("红富士苹果", row(onSale, 0, R.id.taocan_name));
        ((CheckBox) rowView(onSale, 0).findViewById(R.id.cb_is_sj)).setChecked(false);
        waitFor(() -> "-1".equals(goodsStatus("1")));

        list.findViewById(R.id.goods_title_img).performClick();
        // A new goods list is opened from a new merchant home, so its rows are loaded after the
        // status change.
        list = goodsList(MerchantStoreJobsTest.merchantHome(new Intent()));
        rows = loaded(list.findViewById(R.id.plv), 3);
        // The off-shelf goods now show 下架 in the price field.
        assertEquals("下架", row(rows, 0, R.id.xiaoshoujia));
        swipeMenu(rows, 0, 0);
        // The lambda needs an effectively final variable, and rows was reassigned above, hence the
        // copy.
        ListView shown = rows;
        // The delete takes the list from 3 data rows to 2 and removes goods 1 from the store.
        waitFor(() -> shown.getAdapter().getCount() - shown.getHeaderViewsCount() == 2);
        assertNull(server.store.find("goods", "id", "1"));
    }

    @Test
    public void deletingTheLastGoodsLeavesTheListEmpty() throws Exception {
        MerchantActivity home = merchantOfShop1();
        // Goods 1 is set off the shelf and goods 2 and 3 are moved to shop 2, so shop 1's list
        // holds a single row that may be deleted.
        server.store.find("goods", "id", "1").addProperty("status", "-1");
        server.store.find("goods", "id", "2").addProperty("shopid", "2");
        server.store.find("goods", "id", "3").addProperty("shopid", "2");
        GoodsListActivity list = goodsList(home);
        ListView rows = loaded(list.findViewById(R.id.plv), 1);
        swipeMenu(rows, 0, 0);
        // Once the last row is gone, the empty layout shows 没有数据 and the adapter keeps no stale
        // data row.
        waitFor(() -> shown(list.emptyLayout, "没有数据") != null);
        assertNull(server.store.find("goods", "id", "1"));
        assertEquals(0, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
    }

    @Test
    public void offShelfGoodsArePutBackOnTheShelf() throws Exception {
        merchantOfShop1();
        // Only goods 3 is set off the shelf, so the off-shelf list for shop "1" holds one row,
        // 车厘子.
        server.store.find("goods", "id", "3").addProperty("status", "-1");
        XJGoodsListActivity offShelf = Robolectric.buildActivity(XJGoodsListActivity.class, new Intent().putExtra("ID", "1")).setup().get();
        ListView rows = loaded(offShelf.findViewById(R.id.plv), 1);
        assertEquals("车厘子", row(rows, 0, R.id.tv_name));
        // With nothing ticked, the title button only shows a toast. After the row is ticked, the
        // same button puts it back on the shelf.
        offShelf.findViewById(R.id.addgoods_title_editor).performClick();
        assertEquals("请选择要上架的商品", ShadowToast.getTextOfLatestToast());
        ((CheckBox) rowView(rows, 0).findViewById(R.id.cb_choice)).setChecked(true);
        offShelf.findViewById(R.id.addgoods_title_editor).performClick();
        // Putting goods back sets their status to "1", finishes the screen and starts
        // GoodsTypeListActivity for the same shop id.
        waitFor(offShelf::isFinishing);
        assertEquals("1", goodsStatus("3"));
        Intent next = shadowOf(offShelf).getNextStartedActivity();
        assertEquals(GoodsTypeListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("ID"));
    }

    @Test
    public void libraryGoodsAreAddedToTheStoreInABatch() throws Exception {
        GoodsListActivity list = goodsList(merchantOfShop1());
        list.findViewById(R.id.goods_title_add).performClick();
        AddGoodsActivity add = Robolectric.buildActivity(AddGoodsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The batch button on the add form starts the library picker for a result, and the library
        // for shop "1" lists two rows.
        add.findViewById(R.id.tv_btn_plsubmit).performClick();
        BatchChoiceGoodsActivity batch = Robolectric.buildActivity(BatchChoiceGoodsActivity.class, shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
        ListView library = loaded(batch.findViewById(R.id.pinnedListView), 2);
        // Submitting with nothing ticked only shows a toast.
        batch.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择要上传的商品", ShadowToast.getTextOfLatestToast());
        ((CheckBox) rowView(library, 1).findViewById(R.id.cb_choice)).setChecked(true);
        batch.findViewById(R.id.tv_submit).performClick();
        waitFor(batch::isFinishing);
        // Ticking library row 1 and submitting copies that library item into shop "1". The copy is
        // found by its libid "2", and the picker then starts a screen for shop "1".
        assertEquals("1", server.store.find("goods", "libid", "2").get("shopid").getAsString());
        assertEquals("1", shadowOf(batch).getNextStartedActivity().getStringExtra("ID"));
    }

    @Test
    public void oneGoodsItemIsSubmittedFromTheSimpleForm() throws Exception {
        logInWithPassword("13800000002", "123456");
        // The simple form is built from an empty intent with no shop id, yet the goods below are
        // stored under shop "1".
        GoodsActivity form = Robolectric.buildActivity(GoodsActivity.class, new Intent()).setup().get();
        type(form, R.id.goods_name, "葡萄");
        type(form, R.id.goods_price, "15");
        type(form, R.id.goods_stockCount, "40");
        type(form, R.id.goods_description, "巨峰");
        form.findViewById(R.id.goods_bt).performClick();
        // Waits for the latest dialog to close, which is taken here as the end of the submit.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        JsonObject goods = server.store.find("goods", "name", "葡萄");
        assertEquals("1", goods.get("shopid").getAsString());
        assertEquals("40", goods.get("stockCount").getAsString());
    }

    @Test
    public void goodsAreShownByClassificationWithPinnedSections() throws Exception {
        logInWithPassword("13800000002", "123456");
        ShopCommidListActivity manage = Robolectric.buildActivity(ShopCommidListActivity.class, new Intent()).setup().get();
        ListView classes = manage.findViewById(R.id.left_listview);
        // The left list holds two classifications once they have come.
        waitFor(() -> classes.getAdapter().getCount() == 2);
        PinnedHeaderListView goods = manage.findViewById(R.id.pinnedListView);
        // The pinned list counts 5 entries: two section headers plus three goods. Position 3 is
        // the header 进口水果, and position 4 is its goods, 车厘子.
        assertEquals(5, goods.getAdapter().getCount());
        assertEquals("进口水果", ((TextView) goods.getAdapter().getView(3, null, goods).findViewById(R.id.textItem)).getText().toString());
        assertEquals("车厘子", ((TextView) goods.getAdapter().getView(4, null, goods).findViewById(R.id.taocan_name)).getText().toString());
        // Clicking classification 1 on the left selects position 3 on the right, which is that
        // section's header.
        classes.performItemClick(null, 1, 1);
        assertEquals(3, goods.getSelectedItemPosition());
    }

    @Test
    public void aGoodsRowScrolledAwayAndBackKeepsTheCountLeftAfterAMinus() throws Exception {
        logInWithPassword("13800000002", "123456");
        ShopCommidListActivity manage = Robolectric.buildActivity(ShopCommidListActivity.class, new Intent()).setup().get();
        PinnedHeaderListView goods = manage.findViewById(R.id.pinnedListView);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 5);
        // Position 1 is the first goods under the first header. Two adds and one minus leave a
        // count of 1.
        View row = goods.getAdapter().getView(1, null, goods);
        row.findViewById(R.id.img_add).performClick();
        row.findViewById(R.id.img_add).performClick();
        row.findViewById(R.id.img_jian).performClick();
        // The same View is handed to getView for position 2 and then for position 1, as ListView
        // recycling does when a row scrolls away and back. The minus button must stay visible and
        // the count must read "1".
        goods.getAdapter().getView(2, row, goods);
        goods.getAdapter().getView(1, row, goods);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_jian).getVisibility());
        assertEquals("1", text(row, R.id.tv_item_num));
    }

    /** The form for new goods once its catalogue types have come. */
    private static AddGoodsActivity newGoodsForm() throws InterruptedException {
        // "DATA" carries "1" here. The form is ready once the type box shows its default type.
        AddGoodsActivity add = Robolectric.buildActivity(AddGoodsActivity.class, new Intent().putExtra("DATA", "1")).setup().get();
        waitFor(() -> text(add, R.id.addgoods_sp).equals("食品饮料-饮料"));
        return add;
    }

    /** Types into the attribute row at this position, as shown. */
    private static void typeAttribute(AddGoodsActivity add, int row, String text) {
        // Idles so the attribute list has laid out its rows. findViewWithTag compares with equals,
        // so the int row, boxed to an Integer, finds the EditText tagged with that position.
        shadowOf(getMainLooper()).idle();
        ((EditText) add.findViewById(R.id.add_mylist).findViewWithTag(row)).setText(text);
    }

    @Test
    public void everyAttributeRowIsSentWithItsEditsAfterARefusedSubmit() throws Exception {
        merchantOfShop1();
        AddGoodsActivity add = newGoodsForm();
        type(add, R.id.addgoods_name, "酸梅汤");
        type(add, R.id.addgoods_jiage, "0");
        // Row 0 gets 冰, and the add button adds row 1. Row 0 is then changed to 少冰 after row 1
        // exists.
        typeAttribute(add, 0, "冰");
        add.findViewById(R.id.add_kouwei_img).performClick();
        typeAttribute(add, 1, "常温");
        typeAttribute(add, 0, "少冰");
        add.findViewById(R.id.add_kouwei_img).performClick();
        add.findViewById(R.id.addgoods_tijiao).performClick();
        // A price of "0" is refused with 价格不正确. The form stays open, and the rows keep their text
        // for the second submit.
        waitFor(() -> "价格不正确".equals(ShadowToast.getTextOfLatestToast()));
        type(add, R.id.addgoods_jiage, "6");
        add.findViewById(R.id.addgoods_tijiao).performClick();
        waitFor(add::isFinishing);
        // The stored natures hold exactly the two typed values in row order, with row 0's later
        // edit, 少冰, in place of 冰.
        assertEquals("[\"少冰\",\"常温\"]", server.store.find("goods", "name", "酸梅汤").get("natures").toString());
    }

    @Test
    public void attributeRowsAreAddedAfterTheFormWasLeftByBack() throws Exception {
        merchantOfShop1();
        AddGoodsActivity first = newGoodsForm();
        // The first form gets two typed rows and two presses of the add button, then is left by
        // back.
        typeAttribute(first, 0, "辣");
        first.findViewById(R.id.add_kouwei_img).performClick();
        typeAttribute(first, 1, "甜");
        first.findViewById(R.id.add_kouwei_img).performClick();
        first.onBackPressed();
        assertTrue(first.isFinishing());

        // A new form starts again from one row.
        AddGoodsActivity again = newGoodsForm();
        typeAttribute(again, 0, "咸");
        again.findViewById(R.id.add_kouwei_img).performClick();
        shadowOf(getMainLooper()).idle();
        // One press of the add button gives 2 rows, so nothing added in the closed form carries
        // over.
        assertEquals(2, ((ListView) again.findViewById(R.id.add_mylist)).getAdapter().getCount());
    }

    @Test
    public void aPickedTypeStaysWhenTheTypePopupIsOpenedAgain() throws Exception {
        merchantOfShop1();
        AddGoodsActivity add = newGoodsForm();
        add.findViewById(R.id.addgoods_sp).performClick();
        View types = shadowOf(add.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(getMainLooper()).idle();
        ((ViewGroup) types.findViewById(R.id.gv_type_one)).getChildAt(1).findViewById(R.id.tv_publish_type).performClick();
        shadowOf(getMainLooper()).idle();
        ((ViewGroup) types.findViewById(R.id.gv_type_two)).getChildAt(1).findViewById(R.id.tv_publish_type).performClick();
        types.findViewById(R.id.tv_btn_sure).performClick();
        assertEquals("生鲜水果-蔬菜", text(add, R.id.addgoods_sp));

        // Reopening the popup and confirming with no click keeps the earlier pick.
        add.findViewById(R.id.addgoods_sp).performClick();
        View again = shadowOf(add.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(getMainLooper()).idle();
        again.findViewById(R.id.tv_btn_sure).performClick();
        assertEquals("生鲜水果-蔬菜", text(add, R.id.addgoods_sp));
        type(add, R.id.addgoods_name, "西兰花");
        type(add, R.id.addgoods_jiage, "4");
        add.findViewById(R.id.addgoods_tijiao).performClick();
        waitFor(add::isFinishing);
        // That pick is saved with typeid "22".
        assertEquals("22", server.store.find("goods", "name", "西兰花").get("typeid").getAsString());
    }

    @Test
    public void theTypeAndSortBoxesOfTheLibraryDoNotFailBeforeItsTypesCome() throws Exception {
        merchantOfShop1();
        // answerErrors is set after the login, and the screen is built right after it, before any
        // types have come.
        answerErrors();
        BatchChoiceGoodsActivity batch = Robolectric.buildActivity(BatchChoiceGoodsActivity.class, new Intent().putExtra("ID", "1")).setup().get();
        CheckBox types = batch.findViewById(R.id.rb_sj_type);
        types.setChecked(true);
        // Ticking the type box leaves it unchecked, and the sort box can be ticked and unticked
        // without the screen failing.
        assertFalse(types.isChecked());
        CheckBox sort = batch.findViewById(R.id.rb_sj_sort);
        sort.setChecked(true);
        sort.setChecked(false);
        assertFalse(sort.isChecked());
    }

    @Test
    public void theSortPopupOfTheStoreOpensThoughItsCategoriesDidNotCome() throws Exception {
        merchantOfShop1();
        // The categories never come, yet ticking the sort box still shows its popup.
        answerErrors();
        GoodsTypeListActivity byType = Robolectric.buildActivity(GoodsTypeListActivity.class, new Intent().putExtra("ID", "1")).setup().get();
        ((CheckBox) byType.findViewById(R.id.rb_sj_sort)).setChecked(true);
        assertTrue(shadowOf(byType.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void theSavedSortOrdersTheStoresGoodsByTypeWhenTheyOpen() throws Exception {
        merchantOfShop1();
        // Saves sort choice 2 before the screen opens. The screen opens sorted as if the third
        // popup cell (index 2) had been picked: the label reads 价格最低 and 香蕉 comes first.
        SharedPrefHelper.getInstance1().setSoftNum(2);
        GoodsTypeListActivity byType = Robolectric.buildActivity(GoodsTypeListActivity.class, new Intent().putExtra("ID", "1")).setup().get();
        ListView onSale = loaded(byType.findViewById(R.id.pinnedListView), 2);
        assertEquals("价格最低", text(byType, R.id.rb_sj_sort));
        assertEquals("香蕉", row(onSale, 0, R.id.taocan_name));
    }

    @Test
    public void theStoresGoodsListsShowTheirSecondPageOnce() throws Exception {
        // Seeds 16 extra goods in shop 1's first category and library rows 101 to 116 of type
        // "11". %1$d fills both the id and the name from the one row number.
        reseed(seed -> {
            sixteenApplesOfShop1(seed);
            addRows(seed, "libgoods", 101, 116, "{\"id\":\"%1$d\",\"t_id\":\"11\",\"name\":\"可乐%1$d\",\"details\":\"罐装\",\"price\":\"3.00\",\"images\":\"\",\"spec\":\"330ml\"}");
        });
        merchantOfShop1();
        Intent shop1 = new Intent().putExtra("ID", "1");
        // 18 = 2 + 16. Page 1 brings 15 rows and the drag past the end brings the other 3; any
        // more than 18 would mean page 2 was added twice.
        GoodsTypeListActivity byType = Robolectric.buildActivity(GoodsTypeListActivity.class, shop1).setup().get();
        // the first category: 红富士苹果, 香蕉 and the 16 added
        assertEquals(18, rowsAfterFlingingOn(byType.getWindow().getDecorView(), R.id.pinnedListView));
        // All 16 added goods are set off the shelf, so the off-shelf list holds exactly those 16:
        // 15 on page 1 and 1 after paging.
        for (int i = 101; i <= 116; i++) {
            server.store.find("goods", "id", String.valueOf(i)).addProperty("status", "-1");
        }
        XJGoodsListActivity offShelf = Robolectric.buildActivity(XJGoodsListActivity.class, shop1).setup().get();
        assertEquals(16, rowsAfterFlingingOn(offShelf.getWindow().getDecorView(), R.id.plv));
        // the library's drinks and snacks: 可乐 330ml, 薯片 and the 16 added
        BatchChoiceGoodsActivity batch = Robolectric.buildActivity(BatchChoiceGoodsActivity.class, shop1).setup().get();
        // The library type holds 2 seeded rows plus the 16 added ones, paged the same way.
        assertEquals(18, rowsAfterFlingingOn(batch.getWindow().getDecorView(), R.id.pinnedListView));
    }

    @Test
    public void deletedOffShelfGoodsLeaveNoTickAndNoRowBehind() throws Exception {
        merchantOfShop1();
        // With goods 2 and 3 off the shelf, the off-shelf list shows 香蕉 and then 车厘子.
        server.store.find("goods", "id", "2").addProperty("status", "-1");
        server.store.find("goods", "id", "3").addProperty("status", "-1");
        XJGoodsListActivity offShelf = Robolectric.buildActivity(XJGoodsListActivity.class, new Intent().putExtra("ID", "1")).setup().get();
        ListView rows = loaded(offShelf.findViewById(R.id.plv), 2);
        assertEquals("香蕉", row(rows, 0, R.id.tv_name));
        ((CheckBox) rowView(rows, 0).findViewById(R.id.cb_choice)).setChecked(true);
        // Row 0 is ticked and then deleted, which leaves one row with 车厘子 at position 0.
        swipeMenu(rows, 0, 0);
        loaded(offShelf.findViewById(R.id.plv), 1);
        assertEquals("车厘子", row(rows, 0, R.id.tv_name));
        // The button only shows a toast, and goods 3 stays at "-1", so the tick did not pass to
        // the row that moved up.
        offShelf.findViewById(R.id.addgoods_title_editor).performClick();
        assertEquals("请选择要上架的商品", ShadowToast.getTextOfLatestToast());
        assertEquals("-1", goodsStatus("3"));

        // Deleting the last row empties the list and removes goods 3 from the store.
        swipeMenu(rows, 0, 0);
        loaded(offShelf.findViewById(R.id.plv), 0);
        assertNull(server.store.find("goods", "id", "3"));
    }
}
