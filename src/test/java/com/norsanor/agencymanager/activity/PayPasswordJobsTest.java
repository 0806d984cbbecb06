/*
 * Drives the pay-password screens under Robolectric against the test server that AppServerCase
 * provides. Setting or changing a password runs PutPwdActivity (SMS code), then SetPwdActivity
 * (first entry), then AgainSetPwdActivity (repeat), and each screen is built from the intent the
 * one before it started, so extras such as STATE carry through. verifyBySms and enterTwice hold
 * the steps that the new-member test and the change test share. After a flow, check asks the
 * server whether a password is accepted. The other tests cover refusals, a server error, the entry
 * screen that leads to the cards, and two older screens.
 */
package com.norsanor.agencymanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.net.SdjNetWorkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Callback;

/** Setting and checking the pay password: SMS code, first entry, repeat. */
public class PayPasswordJobsTest extends AppServerCase {

    /**
     * Sends yzPayPwd through call and returns the answer's retValue. These tests expect 1 for the
     * password the server holds and a value below zero for a password that was never stored.
     */
    private static int check(String payCode) throws InterruptedException {
        return call((Callback<Msg> cb) -> SdjNetWorkManager.yzPayPwd(payCode, cb)).getRetValue();
    }

    /** Has the code sent, types it and returns the first password entry that PutPwdActivity opens. */
    private SetPwdActivity verifyBySms(PutPwdActivity sms, String mobile) throws InterruptedException {
        // Asks for a code, then waits for the "sent" toast, because the server only has a code to
        // hand back through smsCode once that request is answered.
        sms.findViewById(R.id.get_yzm).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) sms.findViewById(R.id.yzm_et)).setText(server.smsCode(mobile, "4"));
        sms.findViewById(R.id.yzxx_tv).performClick();
        // Submitting the code goes to the server, so the start of the next screen shows up later.
        // peek leaves the intent queued, so getNextStartedActivity on the next line still returns
        // it.
        waitFor(() -> shadowOf(sms).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SetPwdActivity.class, shadowOf(sms).getNextStartedActivity()).setup().get();
    }

    /** Types the password on the first entry, then again on the repeat, and waits for the server's answer. */
    private static void enterTwice(SetPwdActivity first, String password) throws InterruptedException {
        ((TextView) first.findViewById(R.id.password)).setText(password);
        // The first entry starts the repeat screen at once without a server call, which is why no
        // wait comes before reading the started intent.
        first.findViewById(R.id.yzxx_tv).performClick();
        AgainSetPwdActivity again = Robolectric.buildActivity(AgainSetPwdActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        ((TextView) again.findViewById(R.id.passwordok)).setText(password);
        // Submitting the repeat sends the password to the server. The screen finishes once the
        // answer arrives, so callers can read the toast and call check as soon as this returns.
        again.findViewById(R.id.yzxx_tv).performClick();
        waitFor(again::isFinishing);
    }

    @Test
    public void newMemberSetsThePayPasswordFromTheWallet() throws Exception {
        // The member is logged in and the mobile is stored in preferences, and the wallet and code
        // screens read from these.
        logIn("13900000031");
        SharePrefHelper.getInstance().setMobile("13900000031");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The wallet shows "未设置" only after the server reports that this new member has no pay
        // password, so the test waits for the label before tapping.
        waitFor(() -> text(wallet, R.id.tv_set_state).equals("未设置"));
        wallet.findViewById(R.id.password).performClick();

        PutPwdActivity sms = Robolectric.buildActivity(PutPwdActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        assertEquals("设置支付密码", text(sms, R.id.tv_pwd_title));
        // The hint shows the stored mobile with its middle four digits masked, so 13900000031
        // becomes 139****0031.
        waitFor(() -> text(sms, R.id.tv_phone).equals("请输入139****0031收到的验证码"));
        SetPwdActivity first = verifyBySms(sms, "13900000031");
        assertEquals("设置支付密码", text(first, R.id.tv_set_pwd));
        enterTwice(first, "246810");
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        // The server now accepts the password set through the screens.
        assertEquals(1, check("246810"));
    }

    @Test
    public void wrongOrMissingCodesAndAMismatchedRepeatAreRefused() throws Exception {
        logIn("13900000032");
        SharePrefHelper.getInstance().setMobile("13900000032");
        // STATE 0 is used here, where the change test uses STATE 1 and gets the "修改" titles. The
        // controller is kept so that the lifecycle can be driven below.
        ActivityController<PutPwdActivity> codeScreen = Robolectric.buildActivity(PutPwdActivity.class, new Intent().putExtra("STATE", 0)).setup();
        PutPwdActivity sms = codeScreen.get();
        // With no code typed, the screen refuses locally, so the toast is already there without a
        // wait.
        sms.findViewById(R.id.yzxx_tv).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        sms.findViewById(R.id.get_yzm).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // the member reads the code in another app and comes back
        codeScreen.pause().stop().restart().start().resume();
        assertFalse(sms.isFinishing());
        ((TextView) sms.findViewById(R.id.yzm_et)).setText(server.smsCode("13900000032", "4").equals("000000") ? "111111" : "000000");
        sms.findViewById(R.id.yzxx_tv).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code starts no next screen.
        assertNull(shadowOf(sms).getNextStartedActivity());

        // The repeat screen is opened directly, with 111111 as the first entry in PWD. Typing
        // 222222 makes the repeat mismatch.
        AgainSetPwdActivity again = Robolectric.buildActivity(AgainSetPwdActivity.class,
                new Intent().putExtra("PWD", "111111").putExtra("STATE", 0)).setup().get();
        ((TextView) again.findViewById(R.id.passwordok)).setText("222222");
        again.findViewById(R.id.yzxx_tv).performClick();
        // The mismatch is caught on the screen, so no server call is made and the toast is
        // immediate.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // Neither entry reached the server, so 111111 is still unknown to it.
        assertTrue(check("111111") < 0);
    }

    @Test
    public void theCodeScreenSurvivesAServerError() throws Exception {
        SharePrefHelper.getInstance().setMobile("13900000032");
        // No login here. After answerErrors, the code request fails, and the test only passes if
        // the get-code button becomes enabled again instead of the screen crashing or staying
        // locked.
        answerErrors();
        PutPwdActivity sms = Robolectric.buildActivity(PutPwdActivity.class, new Intent().putExtra("STATE", 0)).setup().get();
        sms.findViewById(R.id.get_yzm).performClick();
        waitFor(() -> sms.findViewById(R.id.get_yzm).isEnabled());
    }

    @Test
    public void rightPayPasswordOpensTheCardsAndAWrongOneIsRefused() throws Exception {
        logIn("13800000001");
        // These extras put SetPwdActivity into entry mode, with the "输入支付密码" title, instead of
        // setting mode. On success the screen opens the bank cards.
        Intent fromWallet = new Intent().putExtra("ISBDBANK", true).putExtra("STATE", 1).putExtra("ISBANK", true);
        SetPwdActivity enter = Robolectric.buildActivity(SetPwdActivity.class, fromWallet).setup().get();
        assertEquals("输入支付密码", text(enter, R.id.tv_set_pwd));
        // An empty password is refused on the screen before any request is sent.
        enter.findViewById(R.id.yzxx_tv).performClick();
        assertEquals("请输入正确密码", ShadowToast.getTextOfLatestToast());
        ((TextView) enter.findViewById(R.id.password)).setText("654321");
        // A wrong password is checked by the server, so its toast arrives later.
        enter.findViewById(R.id.yzxx_tv).performClick();
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) enter.findViewById(R.id.password)).setText("123456");
        // 123456 is this member's existing password, which the change test also confirms through
        // check.
        enter.findViewById(R.id.yzxx_tv).performClick();
        waitFor(() -> shadowOf(enter).peekNextStartedActivity() != null);
        assertEquals(MyBankListActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderPayPasswordScreensLeadOnToTheCardsAndTheEntry() throws Exception {
        // Neither older screen needs a login or the server. Their buttons only start other screens
        // or open a dialog.
        InPwdActivity in = Robolectric.buildActivity(InPwdActivity.class).setup().get();
        in.findViewById(R.id.yzxx_tv).performClick();
        assertEquals(MyBankListActivity.class.getName(), shadowOf(in).getNextStartedActivity().getComponent().getClassName());
        in.findViewById(R.id.forget_pwd).performClick();
        assertEquals(SetPwdActivity.class.getName(), shadowOf(in).getNextStartedActivity().getComponent().getClassName());

        ProvingActivity proving = Robolectric.buildActivity(ProvingActivity.class).setup().get();
        // no_get opens a dialog, and its yes button must dismiss it.
        proving.findViewById(R.id.no_get).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        proving.findViewById(R.id.yzxx_tv).performClick();
        assertEquals(SetPwdActivity.class.getName(), shadowOf(proving).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingThePayPasswordNeedsTheSmsCode() throws Exception {
        logIn("13800000001");
        SharePrefHelper.getInstance().setMobile("13800000001");
        // The repeat screen is reached here without passing the code screen. In STATE 1 it must
        // refuse, finish, leave the preference's pay-password value at 0 and keep the old password
        // valid.
        AgainSetPwdActivity unverified = Robolectric.buildActivity(AgainSetPwdActivity.class,
                new Intent().putExtra("PWD", "222222").putExtra("STATE", 1)).setup().get();
        ((TextView) unverified.findViewById(R.id.passwordok)).setText("222222");
        unverified.findViewById(R.id.yzxx_tv).performClick();
        waitFor(unverified::isFinishing);
        assertEquals("请先验证原支付密码或手机", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SharePrefHelper.getInstance().getPayPwd());
        assertEquals(1, check("123456"));

        // The same change passes once it goes through the SMS code.
        PutPwdActivity sms = Robolectric.buildActivity(PutPwdActivity.class, new Intent().putExtra("STATE", 1)).setup().get();
        assertEquals("修改支付密码", text(sms, R.id.tv_pwd_title));
        SetPwdActivity first = verifyBySms(sms, "13800000001");
        assertEquals("修改支付密码", text(first, R.id.tv_set_pwd));
        enterTwice(first, "222222");
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, check("222222"));
    }
}
