/*
 * Drives the wallet screens with Robolectric against the server that AppServerCase runs. Each test
 * logs in a member and builds each activity by hand from the intent the previous screen started.
 * It then checks the texts, toasts and started intents. For top-ups, paymentStarted captures the
 * screen's launch of PaymentActivity and payThroughPingpp runs that activity and hands its result
 * back to the screen. For withdrawals, bindCard must run before startWithdrawal, because
 * startWithdrawal waits for the bound card's bank name, and withdraw then types the amount and
 * password. money() reads the wallet from the server, so a test can confirm whether any money
 * moved.
 */
package com.norsanor.agencymanager.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.BankListModel;
import com.norsanor.agencymanager.bean.MoneyBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.pingplusplus.android.PaymentActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Callback;

/** The wallet, the balance, top-up through Ping++ (never paid here), the details lists. */
public class WalletJobsTest extends AppServerCase {

    /** The list's one row, once the reply has filled it. */
    static View onlyRow(ListView list) throws InterruptedException {
        // Waiting on the adapter count keeps the row from being read before the asynchronous reply
        // fills the list; a list holding any other number of rows never passes this wait.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Asking the adapter for position 0 with no convert view builds a fresh row, so its texts
        // can be read without the ListView having laid anything out.
        return list.getAdapter().getView(0, null, list);
    }

    /**
     * Goes through the same network manager the screens use, so assertions on balance and forzen
     * check what the server holds rather than what a screen shows.
     */
    static MoneyBean money() throws InterruptedException {
        return call((Callback<Msg<MoneyBean>> cb) -> SdjNetWorkManager.getMoney(cb)).getData();
    }

    /** Hands the Ping++ payment screen the charge the screen started it with, and the screen its result. */
    static void payThroughPingpp(Activity screen) throws InterruptedException {
        // Uses the exact intent the screen launched, so the result below reaches the request the
        // screen is waiting on.
        Intent pay = paymentStarted(screen);
        // PaymentActivity runs its own lifecycle on the captured charge; its result code and
        // result intent are read back through its shadow rather than made up by the test.
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        // receiveResult delivers that result to the screen's onActivityResult, as the framework
        // would once the payment screen finished.
        shadowOf(screen).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
    }

    /** Waits until the screen starts the payment for a result. */
    static Intent paymentStarted(Activity screen) throws InterruptedException {
        // The lambda cannot assign a local variable, so the captured intent leaves it through this
        // reference.
        AtomicReference<Intent> pay = new AtomicReference<Intent>();
        waitFor(() -> {
            // Each call consumes one started-for-result entry, so any other for-result launch met
            // while waiting is dropped.
            ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
            // Matching on the class name picks the PaymentActivity launch out from any other
            // for-result starts.
            if (started != null && started.intent.getComponent().getClassName().equals(PaymentActivity.class.getName())) {
                pay.set(started.intent);
            }
            // The wait ends at the first PaymentActivity launch seen.
            return pay.get() != null;
        });
        return pay.get();
    }

    @Test
    public void walletShowsBalancePayPasswordAndOfferAndOpensTheBalance() throws Exception {
        logIn("13800000001");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // Advancing the main looper by 500 ms lets delayed work posted during setup run before the
        // texts are polled.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // The balance, the pay-password state and the offer are awaited in one condition, so the
        // test waits for whichever of them is filled last.
        waitFor(() -> text(wallet, R.id.yue_money).equals("￥500.00") && text(wallet, R.id.tv_set_state).equals("已设置")
                && text(wallet, R.id.tv_next).equals("充100送10"));
        assertEquals("可提现", text(wallet, R.id.yue_if));
        wallet.findViewById(R.id.jy_mx).performClick();
        // jy_mx opens the transaction details; the balance row tapped next opens
        // MyBalanceActivity.
        assertEquals(JYDetailActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        wallet.findViewById(R.id.yue_rl).performClick();
        Intent balance = shadowOf(wallet).getNextStartedActivity();
        // The BB extra carries the balance as plain "500.00", without the "￥" that the wallet
        // shows.
        assertEquals("500.00", balance.getStringExtra("BB"));

        // Built from the wallet's intent so that the BB extra reaches the balance screen.
        MyBalanceActivity screen = Robolectric.buildActivity(MyBalanceActivity.class, balance).setup().get();
        // A dialog must have been shown, and it must be closed before the balance is read.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("￥500.00", text(screen, R.id.yue_money));
        screen.findViewById(R.id.tx_tv).performClick();
        // The withdraw button forwards the balance as "max", the same extra that startWithdrawal
        // sets by hand.
        assertEquals("500.00", shadowOf(screen).getNextStartedActivity().getStringExtra("max"));
        screen.findViewById(R.id.cz_tv).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.title_mx).performClick();
        assertEquals(YEDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walletSurvivesAServerError() throws Exception {
        logIn("13800000001");
        // Errors are switched on before the wallet is built, so every request it makes on creation
        // fails.
        answerErrors();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // Three toasts are expected in all, and the last of them reads "失败".
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("失败", ShadowToast.getTextOfLatestToast());
        // A failed load leaves the wallet open.
        assertFalse(wallet.isFinishing());
    }

    @Test
    public void offerTopUpGoesToPingppAndStaysUnpaid() throws Exception {
        logIn("13800000001");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // Waiting for the offer text ensures the offer has loaded before it is tapped.
        waitFor(() -> text(wallet, R.id.tv_next).equals("充100送10"));
        wallet.findViewById(R.id.tv_next).performClick();
        CzActivity cz = Robolectric.buildActivity(CzActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        // The 100 to pay is the top-up part of the offer "充100送10".
        assertEquals("需支付100元", text(cz, R.id.tv_cz));
        cz.findViewById(R.id.tv_cz).performClick();
        // sheet_one is the first choice on the payment sheet; the recharge tests use sheet_two.
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_one).performClick();
        payThroughPingpp(cz);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The member's balance stays at 500.00, because the failed payment credits nothing.
        assertEquals("500.00", money().balance);
    }

    @Test
    public void rechargeByAmountGoesToPingppAndStaysUnpaid() throws Exception {
        logIn("13800000001");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        recharge.findViewById(R.id.cz_tv).performClick();
        // With the amount empty, the screen only shows a toast and starts no payment.
        assertEquals("请填写充值金额", ShadowToast.getTextOfLatestToast());
        ((TextView) recharge.findViewById(R.id.money)).setText("50");
        recharge.findViewById(R.id.cz_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_two).performClick();
        payThroughPingpp(recharge);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("500.00", money().balance);
    }

    @Test
    public void aPaidTopUpWhoseBillUpdateFailsDoesNotCrash() throws Exception {
        logIn("13800000001");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        ((TextView) recharge.findViewById(R.id.money)).setText("50");
        recharge.findViewById(R.id.cz_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_two).performClick();
        // The launch is only captured here and PaymentActivity is not run, so the test can supply
        // its own result.
        Intent pay = paymentStarted(recharge);
        // Errors start only after the charge was made, so only the requests that follow a paid
        // result fail.
        answerErrors();
        // A RESULT_OK with pay_result "success" stands in for a paid charge, which leads the
        // screen on to the bill update that now fails.
        shadowOf(recharge).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        waitFor(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recharge.isFinishing());
    }

    /** Binds an ICBC card as AddBankCardActivity does. */
    static void bindCard() throws InterruptedException {
        // Registers the card with the bank name "中国工商银行", which startWithdrawal waits for, and
        // with the member's own phone number.
        call((Callback<Msg> cb) -> SdjNetWorkManager.bandBank("王小明", "11010519491231002X", "6222020000000000000", "13800000001", "中国工商银行", "1", cb));
    }

    /** Types a pay password on the sheet's number pad (keys 1-9 in rows of three, then "", 0, 删除). */
    static void typeOnPad(Dialog sheet, String digits) {
        ViewGroup keys = sheet.findViewById(R.id.pwd_keys);
        for (char c : digits.toCharArray()) {
            // Digits '1' to '9' map to keys 0 to 8 and '0' maps to 10; key/3 picks the row and
            // key%3 the column. For example, '5' gives 4, which is row 1, column 1, and '0' gives
            // row 3, column 1, the middle key of the last row.
            int key = c == '0' ? 10 : c - '1';
            ((ViewGroup) keys.getChildAt(key / 3)).getChildAt(key % 3).performClick();
        }
    }

    /** The withdrawal as MyBalanceActivity opens it, once the bound card is in and chosen. */
    private static DepositActivity startWithdrawal() throws InterruptedException {
        // Passes "500.00" as max, as MyBalanceActivity does.
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class, new Intent().putExtra("max", "500.00")).setup().get();
        // The bank name appears once the screen has the bound card, so bindCard must run first.
        waitFor(() -> text(deposit, R.id.bank_name).equals("中国工商银行"));
        return deposit;
    }

    private static void withdraw(DepositActivity deposit, String amount, String payPassword) {
        ((TextView) deposit.findViewById(R.id.money)).setText(amount);
        deposit.findViewById(R.id.cz_tv).performClick();
        // A null password skips the pad, for amounts the screen refuses before it asks for a
        // password.
        if (payPassword != null) {
            typeOnPad(ShadowDialog.getLatestDialog(), payPassword);
        }
    }

    @Test
    public void withdrawalFromTheBalanceMovesMoneyToPendingAndShowsInTheDetails() throws Exception {
        logIn("13800000001");
        bindCard();
        DepositActivity deposit = startWithdrawal();
        // The max extra "500.00" is shown as "500.0".
        assertEquals("最高提现金额500.0元", text(deposit, R.id.max_tv));
        withdraw(deposit, "100", "123456");
        waitFor(deposit::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // Withdrawing 100 from 500 leaves 400.00 as balance and puts 100.00 in forzen.
        assertEquals("400.00", money().balance);
        assertEquals("100.00", money().forzen);

        // The withdrawal is the member's only transaction, shown as pending.
        View row = onlyRow(Robolectric.buildActivity(JYDetailActivity.class).setup().get().findViewById(R.id.listview));
        assertEquals("提现", text(row, R.id.jy_ddname));
        assertEquals("100.00", text(row, R.id.jy_ddmoney));
        assertEquals("处理中", text(row, R.id.jy_type));

        YEDetailActivity balance = Robolectric.buildActivity(YEDetailActivity.class).setup().get();
        View bill = onlyRow(balance.findViewById(R.id.listview));
        assertEquals("提现", text(bill, R.id.ye_type));
        // The balance details show the withdrawal as a negative amount.
        assertEquals("-100.00", text(bill, R.id.ye_money));
        // The in_rl tab has no rows after only a withdrawal, so it shows ll_noye and the "暂无余额明细"
        // toast.
        balance.findViewById(R.id.in_rl).performClick();
        waitFor(() -> balance.findViewById(R.id.ll_noye).getVisibility() == View.VISIBLE);
        assertEquals("暂无余额明细", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCardChosenInTheCardListIsWithdrawnTo() throws Exception {
        logIn("13800000001");
        bindCard();
        // Takes the first card from the server's list, which after bindCard is the card just
        // bound.
        BankListModel card = call((Callback<Msg<List<BankListModel>>> cb) -> SdjNetWorkManager.bankList(cb)).getData().get(0);
        // as MyBankListActivity opens it for a tapped card
        Intent chosen = new Intent().putExtra("ITEMMODEL", card).putExtra("FLAG", 1);
        // The card comes in the intent, so there is no wait for the bank name as in
        // startWithdrawal.
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class, chosen).setup().get();
        withdraw(deposit, "100", "123456");
        waitFor(deposit::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void balanceDetailsLoadAgainAfterAnEmptyTab() throws Exception {
        logIn("13800000001");
        bindCard();
        DepositActivity deposit = startWithdrawal();
        withdraw(deposit, "100", "123456");
        waitFor(deposit::isFinishing);
        YEDetailActivity balance = Robolectric.buildActivity(YEDetailActivity.class).setup().get();
        ListView list = balance.findViewById(R.id.listview);
        onlyRow(list);
        balance.findViewById(R.id.in_rl).performClick();
        waitFor(() -> balance.findViewById(R.id.ll_noye).getVisibility() == View.VISIBLE);
        balance.findViewById(R.id.all_rl).performClick();
        // Going back to all_rl must load the withdrawal again and hide the empty view that in_rl
        // showed.
        waitFor(() -> list.getAdapter().getCount() == 1 && balance.findViewById(R.id.ll_noye).getVisibility() == View.GONE);
    }

    @Test
    public void withdrawalRefusesSmallAmountsAndAWrongPayPassword() throws Exception {
        logIn("13800000001");
        bindCard();
        DepositActivity deposit = startWithdrawal();
        // 9.99 is below the 10 minimum and is refused before any pad is shown.
        withdraw(deposit, "9.99", null);
        assertEquals("要提现的金额不能小于10元", ShadowToast.getTextOfLatestToast());
        // Exactly 10 passes the amount check, so the wrong password 654321 reaches the server,
        // which answers "支付密码错误".
        withdraw(deposit, "10", "654321");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("500.00", money().balance);
    }

    @Test
    public void aLonePointIsRefusedAsTooSmall() throws Exception {
        logIn("13800000001");
        bindCard();
        // A lone "." gives the same too-small toast as 9.99.
        withdraw(startWithdrawal(), ".", null);
        assertEquals("要提现的金额不能小于10元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutACardWithdrawalLeadsToThePayPasswordAndCardBinding() throws Exception {
        logIn("13800000001");
        // Marks the pay password as set in the preferences; no card is bound and no intent extras
        // are given.
        SharePrefHelper.getInstance().setPayPwd(1);
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class).setup().get();
        waitFor(() -> text(deposit, R.id.cz_tv).equals("绑定储蓄卡提现"));
        // With no card, the button leads to SetPwdActivity with STATE 1 and ISBANK true instead of
        // withdrawing.
        withdraw(deposit, "100", null);
        Intent next = shadowOf(deposit).getNextStartedActivity();
        assertEquals(SetPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("STATE", -1));
        assertEquals(true, next.getBooleanExtra("ISBANK", false));
    }

    @Test
    public void noTransactionsShowTheEmptyView() throws Exception {
        // A member who has no transactions, unlike 13800000001.
        logIn("13900000021");
        JYDetailActivity history = Robolectric.buildActivity(JYDetailActivity.class).setup().get();
        waitFor(() -> history.findViewById(R.id.ll_nojy).getVisibility() == View.VISIBLE);
        assertEquals("暂无交易记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyPageAfterAFullOneKeepsTheTransactionsShown() throws Exception {
        // Seeds 15 withdrawal bills of 10.00 before login, so that the first page holds all of
        // them.
        reseed(seed -> {
            JsonArray bills = new JsonArray();
            for (int i = 1; i <= 15; i++) {
                bills.add(JsonParser.parseString("{\"id\":\"" + i + "\",\"mid\":\"1\",\"type\":\"2\",\"money\":\"10.00\",\"status\":\"1\",\"createTime\":\"2024-01-01 10:00:00\",\"completeTime\":\"\"}"));
            }
            seed.add("bills", bills);
        });
        logIn("13800000001");
        JYDetailActivity history = Robolectric.buildActivity(JYDetailActivity.class).setup().get();
        ListView list = history.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 15);
        // dragged up past the last row (a list scrolls a screen a drag): page 2, empty, comes 3 s later
        SmartRefreshLayout refresh = history.findViewById(R.id.refresh);
        // Up to ten drags, stopping as soon as the footer reaches Loading.
        for (int i = 0; i < 10 && refresh.getState() != RefreshState.Loading; i++) {
            dragPastTheEnd(history, R.id.refresh);
        }
        assertEquals(RefreshState.Loading, refresh.getState());
        // Sleeps half a second past the reply delay for the empty page 2.
        Thread.sleep(3500);
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.ll_nojy).getVisibility());
        // The empty second page keeps the 15 rows and does not show the empty view.
        assertEquals(15, list.getAdapter().getCount());
    }
}
