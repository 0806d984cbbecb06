/*
 * Tests the bank-card screens against the test server: the card list, entering a number, binding
 * with the bank looked up, binding again using real-name data, deleting in manage mode, and
 * picking a card for withdrawal. The list loads its cards on a 500 ms delay after each resume, so
 * rows() clears the activity's loaded list, advances the paused main looper clock and polls until
 * the reply fills it again. Cards bound outside the screens come from WalletJobsTest.bindCard, and
 * cards() reads the server directly to confirm what was stored. Each screen is built from the
 * intent the previous one recorded.
 */
package com.norsanor.agencymanager.activity;

import static android.os.Looper.getMainLooper;
import static com.norsanor.agencymanager.activity.WalletJobsTest.bindCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.bean.BankListModel;
import com.norsanor.agencymanager.net.SdjNetWorkManager;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Callback;

/** My bank cards: list, bind (card number, bank looked up, holder, agreement), delete, pick for withdrawal. */
public class BankCardJobsTest extends AppServerCase {

    /**
     * Asks the server, not a screen, so binding and deleting are checked where the data lives.
     */
    private static List<BankListModel> cards() throws InterruptedException {
        return call((Callback<Msg<List<BankListModel>>> cb) -> SdjNetWorkManager.bankList(cb)).getData();
    }

    /** The list as the screen shows it once its delayed load (500 ms after each resume) is in. */
    private static ListView rows(MyBankListActivity screen, int count) throws InterruptedException {
        ListView list = screen.findViewById(R.id.bank_list);
        // an empty list shows before any reply: the reply is awaited through the cards it keeps
        ReflectionHelpers.setField(screen, "bankListModels", null);
        // Robolectric's main looper is paused, so the posted 500 ms load runs only once its clock
        // is advanced.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // Both conditions are needed: the field shows a reply came, and the count shows it has
        // reached the adapter; for example after one bind, rows(list, 1) waits until the adapter
        // holds one card.
        waitFor(() -> ReflectionHelpers.getField(screen, "bankListModels") != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Sets the text directly, so it can be called again to overwrite earlier values between
     * checks.
     */
    private static void fillHolder(AddBankCardActivity add, String idno, String mobile) {
        ((TextView) add.findViewById(R.id.card_et)).setText(idno);
        ((TextView) add.findViewById(R.id.mobile)).setText(mobile);
    }

    /** Types the holder's ID no. and phone, accepts the agreement and binds; the screen closes on success. */
    private static void agreeAndBind(AddBankCardActivity add) throws InterruptedException {
        // An ID number and phone that pass the screen's own checks, so the bind reaches the
        // server.
        fillHolder(add, "11010519491231002X", "13800000001");
        // cb_xy is the agreement checkbox; without it the bind is refused before any other check.
        add.findViewById(R.id.cb_xy).performClick();
        add.findViewById(R.id.yzxx_tv).performClick();
        waitFor(add::isFinishing);
    }

    @Test
    public void firstCardIsBoundByItsNumberAndListed() throws Exception {
        logIn("13800000001");
        // ISBDBANK set to 是 makes the list act as the card manager; pickedCardGoesToTheWithdrawal
        // opens it without this extra, and there a row click leads on to withdrawal.
        ActivityController<MyBankListActivity> list = Robolectric.buildActivity(MyBankListActivity.class,
                new Intent().putExtra("ISBDBANK", "是")).setup();
        rows(list.get(), 0);
        // With no card bound, the add button leads to InBankCardActivity, the screen that asks for
        // a card number.
        list.get().findViewById(R.id.yzxx_tv).performClick();

        InBankCardActivity number = Robolectric.buildActivity(InBankCardActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        // Lets the new screen's posted work run before its button is pressed.
        shadowOf(getMainLooper()).idle();
        number.findViewById(R.id.yzxx_tv).performClick();
        // An empty number is refused on the screen itself, so the toast is read at once.
        assertEquals("银行卡号不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) number.findViewById(R.id.et_bank_code)).setText("6222020000000000000");
        number.findViewById(R.id.yzxx_tv).performClick();

        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, shadowOf(number).getNextStartedActivity()).setup().get();
        // The bank name is looked up from the number by a server call, so it is polled for.
        waitFor(() -> text(add, R.id.bank_card).equals("中国工商银行"));
        assertEquals("6222020000000000000", text(add, R.id.card_number));
        ((TextView) add.findViewById(R.id.name_et)).setText("王小明");
        agreeAndBind(add);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        list.pause().resume();
        View row = rows(list.get(), 1).getAdapter().getView(0, null, null);
        assertEquals("中国工商银行", text(row, R.id.tv_bank_where));
        // The card type text ends with a space, and the number shows only its last four digits,
        // here 0000 from 6222020000000000000.
        assertEquals("借记卡 ", text(row, R.id.tv_bank_cardtype));
        assertEquals("**** **** **** 0000", text(row, R.id.tv_bankcard_number));
    }

    /** The list opens the number screen while its own load (500 ms after resume) is not in yet. */
    @Test
    public void numberTypedWhileCardsAreBoundStillOpensTheBindingScreen() throws Exception {
        logIn("13800000001");
        bindCard();
        MyBankListActivity list = Robolectric.buildActivity(MyBankListActivity.class, new Intent().putExtra("ISBDBANK", "是")).setup().get();
        list.findViewById(R.id.yzxx_tv).performClick();

        InBankCardActivity number = Robolectric.buildActivity(InBankCardActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // listModels is the number screen's own loaded card list; waiting for it makes sure the
        // click is judged with the bound card already known.
        waitFor(() -> ReflectionHelpers.getField(number, "listModels") != null);
        ((TextView) number.findViewById(R.id.et_bank_code)).setText("6217000000000000004");
        number.findViewById(R.id.yzxx_tv).performClick();
        Intent add = shadowOf(number).getNextStartedActivity();
        assertEquals(AddBankCardActivity.class.getName(), add.getComponent().getClassName());
        // The typed number travels to the binding screen under the "BANKCORD" extra.
        assertEquals("6217000000000000004", add.getStringExtra("BANKCORD"));
    }

    @Test
    public void furtherCardTakesTheHolderFromTheRealNameData() throws Exception {
        logIn("13800000001");
        // Stores real-name data (the holder's name and ID number, with the other fields empty) so
        // a later card can take the holder from the server.
        call((Callback<Msg> cb) -> SdjNetWorkManager.upload("王小明", Collections.<String>emptyList(), "11010519491231002X", "", "", "", "", cb));
        bindCard();
        MyBankListActivity list = Robolectric.buildActivity(MyBankListActivity.class, new Intent().putExtra("ISBDBANK", "是")).setup().get();
        // With one card bound, the add button opens AgainAddBankCard instead of the number screen.
        rows(list, 1);
        list.findViewById(R.id.yzxx_tv).performClick();

        AgainAddBankCard again = Robolectric.buildActivity(AgainAddBankCard.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The holder's name is filled from the real-name data uploaded above, so it arrives after
        // a reply.
        waitFor(() -> text(again, R.id.user_name).equals("王小明"));
        again.findViewById(R.id.zc_bank).performClick();
        assertEquals(SurportBankCardActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        again.findViewById(R.id.yzxx_tv).performClick();
        assertEquals("银行卡号不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) again.findViewById(R.id.card_number)).setText("6217000000000000004");
        again.findViewById(R.id.yzxx_tv).performClick();

        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        // A different number gives a different bank, while the holder's name carries over to the
        // binding form.
        waitFor(() -> text(add, R.id.bank_card).equals("中国建设银行"));
        assertEquals("王小明", text(add, R.id.name_et));
        agreeAndBind(add);
        // The new card is added next to the one bindCard made.
        assertEquals(2, cards().size());
    }

    @Test
    public void bindingChecksAgreementHolderPhoneAndCardNumber() throws Exception {
        logIn("13800000001");
        // Opened directly with a number, as the number screen would open it.
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, new Intent().putExtra("BANKCORD", "6222020000000000001")).setup().get();
        waitFor(() -> text(add, R.id.bank_card).equals("中国工商银行"));
        ((TextView) add.findViewById(R.id.name_et)).setText("王小明");
        // This ID number differs from the accepted one only in its last character, so it fails the
        // screen's ID check.
        fillHolder(add, "110105194912310021", "13800000001");
        // The checks run in order: agreement, ID number, phone; each is a local toast read at
        // once, and only the card number is judged by the server, hence the poll at the end.
        add.findViewById(R.id.yzxx_tv).performClick();
        assertEquals("请选中协议", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.cb_xy).performClick();
        add.findViewById(R.id.yzxx_tv).performClick();
        assertEquals("身份证号有误", ShadowToast.getTextOfLatestToast());
        fillHolder(add, "11010519491231002X", "12345");
        add.findViewById(R.id.yzxx_tv).performClick();
        assertEquals("手机号有误", ShadowToast.getTextOfLatestToast());
        fillHolder(add, "11010519491231002X", "13800000001");
        add.findViewById(R.id.yzxx_tv).performClick();
        waitFor(() -> "银行卡号不正确".equals(ShadowToast.getTextOfLatestToast()));
        // A card refused by the server leaves the form open so the details can be corrected.
        assertFalse(add.isFinishing());
        // The bank name opens the list of supported banks, whose back button simply closes it.
        add.findViewById(R.id.bank_card).performClick();
        SurportBankCardActivity banks = Robolectric.buildActivity(SurportBankCardActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        banks.findViewById(R.id.title_return).performClick();
        assertTrue(banks.isFinishing());
        assertTrue(cards().isEmpty());
    }

    @Test
    public void cardIsDeletedInManageMode() throws Exception {
        logIn("13800000001");
        ActivityController<MyBankListActivity> list = Robolectric.buildActivity(MyBankListActivity.class, new Intent().putExtra("ISBDBANK", "是")).setup();
        rows(list.get(), 0);
        // Manage mode needs at least one card; with none, only a toast appears.
        list.get().findViewById(R.id.tv_right).performClick();
        assertEquals("没有添加银行卡", ShadowToast.getTextOfLatestToast());

        bindCard();
        list.pause().resume();
        ListView shown = rows(list.get(), 1);
        list.get().findViewById(R.id.tv_right).performClick();
        // The right button reads 完成 while in manage mode, where rows offer a delete action.
        assertEquals("完成", text(list.get(), R.id.tv_right));
        View row = shown.getAdapter().getView(0, null, shown);
        row.findViewById(R.id.linear_delete).performClick();
        // Deletion waits for the yes button of the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.del_dialog_yes).performClick();
        waitFor(() -> shown.getAdapter().getCount() == 0);
        assertTrue(cards().isEmpty());
    }

    @Test
    public void pickedCardGoesToTheWithdrawal() throws Exception {
        logIn("13800000001");
        bindCard();
        // No ISBDBANK extra here, so a row click starts the withdrawal instead of managing cards.
        MyBankListActivity list = Robolectric.buildActivity(MyBankListActivity.class).setup().get();
        ListView shown = rows(list, 1);
        shown.performItemClick(null, 0, 0);
        Intent withdraw = shadowOf(list).getNextStartedActivity();
        // FLAG 1 tells DepositActivity that a card was passed in, and it shows that card's bank.
        assertEquals(1, withdraw.getIntExtra("FLAG", 0));
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class, withdraw).setup().get();
        assertEquals("中国工商银行", text(deposit, R.id.bank_name));
        deposit.findViewById(R.id.card_rl).performClick();
        // The card picker dialog is filled after a server reply, so both the dialog and its list
        // are polled.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list) != null);
        ListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        assertEquals(1, picker.getAdapter().getCount());
    }
}
