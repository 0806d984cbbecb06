/*
 * Covers the wallet screens under Robolectric against the PartnerServerCase server: balance and
 * bond, bank cards, withdrawal and its history, top-up and the bill. Besides its tests it holds
 * the list helpers PartnerRewardsJobsTest imports: pull runs a list's delayed first request, list
 * unwraps the pull-to-refresh view, row waits for a row and draws it, and rowsAfterPagingOn pages
 * a list and counts its rows. Card helpers either bind a card directly through BankCardRequest or
 * drive the add-card form and hand its result to the screen that opened it. Outcomes are checked
 * on the views and in server.store.
 */
package com.norsanor.agencymanager.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norsanor.agencymanager.PartnerServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.network.BankCardRequest;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.ui.bean.BillAccoundEntity;
import com.norsanor.agencymanager.ui.bean.BindCardModel;
import com.pingplusplus.android.PaymentActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Generation B's wallet: balance, bank cards, withdrawal and its history, top-up, bill. */
public class PartnerWalletJobsTest extends PartnerServerCase {

    /** Row n of a list screen, once the reply has filled it with at least n + 1 rows. */
    static View row(ListView list, int n) throws InterruptedException {
        // Header rows come before the data, so data row n sits at n plus the header count; with 1
        // header and 1 footer, n = 14 waits for a count above 16, that is 15 data rows.
        int at = n + list.getHeaderViewsCount();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > at + list.getFooterViewsCount());
        // A null convertView makes the adapter draw a new row view, so each call shows the row as
        // its current data would draw it.
        return list.getAdapter().getView(at, null, list);
    }

    static ListView list(Activity screen, int id) {
        // The id names the pull-to-refresh wrapper; its inner ListView holds the adapter, headers
        // and footers.
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** Lets a list screen's delayed first pull run. */
    static void pull() {
        // 600 ms is enough for the delayed first request of the list screens these tests use to be
        // sent.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Lets a list screen's first pull fill page 1 (15 rows), drags past the end, as both the end of the list
     * and the pull-up ask for the next page, and gives the rows the list holds once every reply is in.
     */
    static int rowsAfterPagingOn(Activity screen, int id) throws InterruptedException {
        pull();
        // The decor view lets the same counting work for activity screens and popups alike.
        return rowsAfterPagingOn(screen.getWindow().getDecorView(), id);
    }

    /** As above, for a list of this view tree (a popup's, say) that gets page 1. */
    static int rowsAfterPagingOn(View root, int id) throws InterruptedException {
        PullToRefreshListView plv = root.findViewById(id);
        ListView list = plv.getRefreshableView();
        // Row 14 is the last of a full page 1, so page 1 is in before the drag.
        row(list, 14);
        // Laying out the tree gives the list a height, which the drag below starts from.
        laidOut(root, 1280);
        // A long upward drag from just above the bottom runs past the end, so both the end of the
        // list and the pull-up ask for page 2.
        drag(plv, plv.getHeight() - 10, -20000);
        // Row 15 is the first of page 2.
        row(list, 15);
        // requests run one at a time: once a later one is answered, every page asked for is in
        reply((ApiCallBack2<List<BillAccoundEntity>> cb) -> ShopRequest.getBillList(1, cb));
        // Header and footer views are not rows; with 15 on page 1 and 5 on page 2 this gives 20,
        // and 25 would mean page 2 was added twice.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Adds rows first to last to a seed table (made when missing), each the row's JSON with its number for %1$d. */
    static void addRows(JsonObject seed, String table, int first, int last, String row) {
        // A missing table is created so addRows works on tables the seed does not yet hold.
        if (!seed.has(table)) {
            seed.add(table, new JsonArray());
        }
        for (int i = first; i <= last; i++) {
            // Each row is the template with i put in every %1$d; first 2 and last 15 give 14 rows
            // numbered 2 to 15.
            seed.getAsJsonArray(table).add(JsonParser.parseString(String.format(row, i)));
        }
    }

    static BindCardModel bindCard(String cardNo, String bank) throws InterruptedException {
        // Binds a card through the request the form uses, with a fixed holder, ID number and
        // mobile, and returns the server's reply.
        return (BindCardModel) reply((ApiCallBack2<BindCardModel> cb) -> BankCardRequest.AddBankCard(cardNo, "110101199001011237", bank, "小王", "13800000001", cb));
    }

    static BindCardModel bindCard() throws InterruptedException {
        // The default card ends in 0000, which is what the withdrawal screen shows first.
        return bindCard("6222020000000000000", "工商银行");
    }

    /** The seeded member's balance on the server. */
    private String balance() {
        // The field is named blance in the store.
        return server.store.find("members", "id", "1").get("blance").getAsString();
    }

    /** Fills in the add-card form the caller started, confirms, and hands the caller the form's result. */
    static void addCardInTheFormOpenedBy(Activity caller) throws InterruptedException {
        // The caller must already have started the form for a result, or there is no intent to
        // build it from.
        ShadowActivity.IntentForResult add = shadowOf(caller).getNextStartedActivityForResult();
        AddBankCardActivity form = Robolectric.buildActivity(AddBankCardActivity.class, add.intent).setup().get();
        fill(form, "小王", "6222020000000000000", "110101199001011237");
        form.findViewById(R.id.bindbank_bt).performClick();
        // The form finishes only after the server has answered, so its result code is set by then.
        waitFor(form::isFinishing);
        // The form's result code is passed on with no data, as the caller only needs to know a
        // card was added.
        shadowOf(caller).receiveResult(add.intent, shadowOf(form).getResultCode(), null);
    }

    /** Types a card holder, card number and ID number, with a bank and a mobile, into the add-card form. */
    static void fill(Activity form, String name, String cardNo, String idNo) {
        ((TextView) form.findViewById(R.id.bindbank_name)).setText(name);
        ((TextView) form.findViewById(R.id.bindbank_number)).setText(cardNo);
        ((TextView) form.findViewById(R.id.bindbank_bank)).setText("工商银行");
        ((TextView) form.findViewById(R.id.bindbank_id)).setText(idNo);
        ((TextView) form.findViewById(R.id.bindbank_mobile)).setText("13800000001");
    }

    @Test
    public void walletShowsBalanceAndOpensWithdrawalWithIt() throws Exception {
        logInWithPassword("13800000001", "123456");
        MoneyActivity wallet = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        // The wallet shows the balance as 500.0 while the withdrawal extra carries 500.00.
        waitFor(() -> text(wallet, R.id.money_totle).equals("500.0"));
        assertEquals("0.00", text(wallet, R.id.money_safe));
        wallet.findViewById(R.id.money_withdraw_bt).performClick();
        Intent withdraw = shadowOf(wallet).getNextStartedActivity();
        assertEquals(TXActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("500.00", withdraw.getStringExtra("MONEY"));
        wallet.findViewById(R.id.money_look).performClick();
        assertEquals(BillActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walletPaysTheBondInAndTakesItBack() throws Exception {
        logInWithPassword("13800000001", "123456");
        MoneyActivity wallet = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        waitFor(() -> text(wallet, R.id.money_totle).equals("500.0"));
        wallet.findViewById(R.id.money_submit_margin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.money_yes).performClick();
        // Paying the bond moves 100.00 from the balance into the bond.
        waitFor(() -> text(wallet, R.id.money_safe).equals("100.00") && text(wallet, R.id.money_totle).equals("400.0"));
        assertEquals("保证金提交成功", ShadowToast.getTextOfLatestToast());
        wallet.findViewById(R.id.money_submit_margin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.money_yes).performClick();
        // A second press with the bond paid takes it back, restoring 500.0, and the server balance
        // agrees.
        waitFor(() -> text(wallet, R.id.money_safe).equals("0.00") && text(wallet, R.id.money_totle).equals("500.0"));
        assertEquals("转出成功", ShadowToast.getTextOfLatestToast());
        assertEquals("500.00", balance());
    }

    @Test
    public void addCardFromTheCardListThenDeleteIt() throws Exception {
        logInWithPassword("13800000001", "123456");
        BindBankCardActivity cards = Robolectric.buildActivity(BindBankCardActivity.class).setup().get();
        cards.findViewById(R.id.linear_bottom).performClick();
        addCardInTheFormOpenedBy(cards);
        ListView list = cards.findViewById(R.id.lv_bankCard);
        // The list shows the bank's full name although the form was given the short one.
        assertEquals("中国工商银行", text(row(list, 0), R.id.tv_bank_where));
        assertEquals(1, server.store.where("cards", "mid", "1").size());
        cards.findViewById(R.id.tv_sp_manager).performClick();
        View row = row(list, 0);
        // The manager toggle reveals a delete control on each row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear_delete).getVisibility());
        row.findViewById(R.id.linear_delete).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, server.store.where("cards", "mid", "1").size());
    }

    @Test
    public void withdrawToAPickedCardThenSeeItInTheHistory() throws Exception {
        logInWithPassword("13800000001", "123456");
        bindCard();
        bindCard("6217000000000000004", "建设银行");
        TXActivity tx = Robolectric.buildActivity(TXActivity.class, new Intent().putExtra("MONEY", "500.00")).setup().get();
        // With a card bound, the title button reads as the withdrawal history and the first bound
        // card is preselected.
        waitFor(() -> text(tx, R.id.tv_sp_manager).equals("提现记录") && text(tx, R.id.tv_bankcard_number).equals("尾号0000 储蓄卡"));
        tx.findViewById(R.id.linear_has_bankcard).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(tx).getNextStartedActivityForResult();
        BindBankCardActivity cards = Robolectric.buildActivity(BindBankCardActivity.class, pick.intent).setup().get();
        ListView list = cards.findViewById(R.id.lv_bankCard);
        // The second bound card is picked, and its result intent carries it back to the withdrawal
        // screen.
        list.performItemClick(row(list, 1), 1, 1);
        shadowOf(tx).receiveResult(pick.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        waitFor(() -> text(tx, R.id.tv_bankcard_number).equals("尾号0004 储蓄卡"));
        ((TextView) tx.findViewById(R.id.tv_tx_money)).setText("100");
        tx.findViewById(R.id.tv_sure_zc).performClick();
        waitFor(tx::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // Withdrawing 100 of 500.00 leaves 400.00.
        assertEquals("400.00", balance());
        String second = server.store.where("cards", "mid", "1").get(1).get("id").getAsString();
        // The withdrawal bill points at the picked card, the second one stored.
        assertEquals(second, server.store.where("bills", "mid", "1").get(0).get("sourceid").getAsString());
        tx.findViewById(R.id.tv_sp_manager).performClick();
        Intent history = shadowOf(tx).getNextStartedActivity();
        assertEquals(TXZDActivity.class.getName(), history.getComponent().getClassName());
        TXZDActivity txzd = Robolectric.buildActivity(TXZDActivity.class, history).setup().get();
        pull();
        View row = row(list(txzd, R.id.team_list), 0);
        assertEquals("提现: ￥100.00", text(row, R.id.tv_tx_money));
        // A new withdrawal shows as still being processed.
        assertEquals("处理中", text(row, R.id.tv_type));
    }

    @Test
    public void withdrawalNoLongerOffersACardRemovedFromTheCardList() throws Exception {
        logInWithPassword("13800000001", "123456");
        bindCard();
        TXActivity tx = Robolectric.buildActivity(TXActivity.class, new Intent().putExtra("MONEY", "500.00")).setup().get();
        waitFor(() -> text(tx, R.id.tv_bankcard_number).equals("尾号0000 储蓄卡"));
        tx.findViewById(R.id.linear_has_bankcard).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(tx).getNextStartedActivityForResult();
        BindBankCardActivity cards = Robolectric.buildActivity(BindBankCardActivity.class, pick.intent).setup().get();
        ListView list = cards.findViewById(R.id.lv_bankCard);
        cards.findViewById(R.id.tv_sp_manager).performClick();
        row(list, 0).findViewById(R.id.linear_delete).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        cards.findViewById(R.id.store_title_bt).performClick();
        // Leaving the picker by its back button returns no card, so the withdrawal screen must
        // reload and find none.
        shadowOf(tx).receiveResult(pick.intent, shadowOf(cards).getResultCode(), null);
        waitFor(() -> tx.findViewById(R.id.linear_remind).getVisibility() == View.VISIBLE);
        // With no card the amount field is hidden, so nothing can be withdrawn.
        assertFalse(tx.findViewById(R.id.tv_tx_money).isShown());
    }

    @Test
    public void withoutACardWithdrawalExplainsAndAddsOne() throws Exception {
        logInWithPassword("13800000001", "123456");
        TXActivity tx = Robolectric.buildActivity(TXActivity.class, new Intent().putExtra("MONEY", "500.00")).setup().get();
        assertEquals(View.VISIBLE, tx.findViewById(R.id.linear_remind).getVisibility());
        // no amount can be typed before a card is there
        assertFalse(tx.findViewById(R.id.tv_tx_money).isShown());
        // turning the device restores the empty amount before any card has come
        Robolectric.buildActivity(TXActivity.class, new Intent().putExtra("MONEY", "500.00")).setup().recreate();
        // Without a card the title button opens the explanation instead of the history.
        tx.findViewById(R.id.tv_sp_manager).performClick();
        Intent explain = shadowOf(tx).getNextStartedActivity();
        assertEquals(TXExplainActivity.class.getName(), explain.getComponent().getClassName());
        TXExplainActivity explanation = Robolectric.buildActivity(TXExplainActivity.class, explain).setup().get();
        assertEquals("提现说明", text(explanation, R.id.tv_title));
        explanation.findViewById(R.id.store_title_bt).performClick();
        assertTrue(explanation.isFinishing());
        tx.findViewById(R.id.tv_tx_tianjia).performClick();
        // Adding a card from here makes the screen load it and show the amount field.
        addCardInTheFormOpenedBy(tx);
        waitFor(() -> text(tx, R.id.tv_bankcard_number).equals("尾号0000 储蓄卡"));
        assertEquals(View.GONE, tx.findViewById(R.id.linear_remind).getVisibility());
        assertTrue(tx.findViewById(R.id.tv_tx_money).isShown());
    }

    @Test
    public void formMistakesAreToldAndNothingIsSent() throws Exception {
        logInWithPassword("13800000001", "123456");
        AddBankCardActivity form = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        // Each step breaks one field at a time, so each toast names the first check that fails.
        fill(form, "", "6222020000000000000", "110101199001011237");
        form.findViewById(R.id.bindbank_bt).performClick();
        assertEquals("持卡人不能为空", ShadowToast.getTextOfLatestToast());
        // A card number differing in its last digit fails the form's check.
        fill(form, "小王", "6222020000000000001", "110101199001011237");
        form.findViewById(R.id.bindbank_bt).performClick();
        assertEquals("银行卡号输入有误", ShadowToast.getTextOfLatestToast());
        // An ID number differing in its last digit fails likewise.
        fill(form, "小王", "6222020000000000000", "110101199001011234");
        form.findViewById(R.id.bindbank_bt).performClick();
        assertEquals("身份证号码输入有误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store.where("cards", "mid", "1").size());
        bindCard();
        TXActivity tx = Robolectric.buildActivity(TXActivity.class, new Intent().putExtra("MONEY", "500.00")).setup().get();
        // The hint is set once the card and balance are in, so the amount typed next is checked
        // against them.
        waitFor(() -> ((TextView) tx.findViewById(R.id.tv_tx_money)).getHint() != null);
        ((TextView) tx.findViewById(R.id.tv_tx_money)).setText("600");
        tx.findViewById(R.id.tv_sure_zc).performClick();
        // 600 is above the 500.00 balance.
        assertEquals("请输入小于或等于您的余额数", ShadowToast.getTextOfLatestToast());
        ((TextView) tx.findViewById(R.id.tv_tx_money)).setText(".");
        tx.findViewById(R.id.tv_sure_zc).performClick();
        // A lone dot is refused as no amount.
        assertEquals("请输入您要提现的金额", ShadowToast.getTextOfLatestToast());
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        recharge.findViewById(R.id.recharge_yesbt).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idle();
        // None of the rejected inputs changed the balance or wrote a bill.
        assertEquals("500.00", balance());
        assertEquals(0, server.store.where("bills", "mid", "1").size());
    }

    @Test
    public void billAndWithdrawalHistoryShowTheSecondPageOnce() throws Exception {
        // Rows 1 to 20 are 20 bills of type 3, 15 on page 1 and 5 on page 2; both the bill list
        // and the withdrawal history show them.
        reseed(seed -> addRows(seed, "bills", 1, 20, "{\"id\":\"%1$d\",\"mid\":\"1\",\"type\":\"3\",\"source\":\"\",\"money\":\"10.00\",\"status\":\"0\","
                + "\"appStatus\":\"\",\"sourceid\":\"\",\"remark\":\"\",\"createTime\":\"2024-03-01 10:00:00\",\"completeTime\":\"\"}"));
        logInWithPassword("13800000001", "123456");
        assertEquals(20, rowsAfterPagingOn(Robolectric.buildActivity(BillActivity.class).setup().get(), R.id.bill_list));
        assertEquals(20, rowsAfterPagingOn(Robolectric.buildActivity(TXZDActivity.class).setup().get(), R.id.team_list));
    }

    @Test
    public void topUpThroughAlipayStaysUnpaidAndShowsInTheBill() throws Exception {
        logInWithPassword("13800000001", "123456");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        ((TextView) recharge.findViewById(R.id.recharge_money)).setText("50");
        recharge.findViewById(R.id.recharge_yesbt).performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf(getMainLooper()).idle();
        ListView channels = pay.getContentView().findViewById(R.id.lv_zhifu);
        // The payment channels are found by tag, and tag 0 picks the first one.
        channels.findViewWithTag(0).performClick();
        pay.getContentView().findViewById(R.id.btn_pay).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The array lets the lambda keep the intent it polls for, as a lambda may only capture
        // effectively final locals.
        waitFor(() -> (started[0] = shadowOf(recharge).getNextStartedActivityForResult()) != null);
        assertEquals(PaymentActivity.class.getName(), started[0].intent.getComponent().getClassName());
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, started[0].intent).setup().get();
        // The payment screen's own result is fed back, and without confirmation from the channel
        // the top-up is left unpaid.
        shadowOf(recharge).receiveResult(started[0].intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        waitFor(() -> "支付未经渠道确认".equals(ShadowToast.getTextOfLatestToast()));
        // An unconfirmed payment adds nothing to the balance.
        assertEquals("500.00", balance());
        BillActivity bill = Robolectric.buildActivity(BillActivity.class).setup().get();
        pull();
        View row = row(list(bill, R.id.bill_list), 0);
        assertEquals("支付宝", text(row, R.id.row_title_tv));
        assertEquals("￥50.00", text(row, R.id.row_value_tv));
        // The bill still records the 50.00 top-up, marked as waiting for payment.
        assertEquals("待支付", text(row, R.id.row_state_tv));
    }
}
