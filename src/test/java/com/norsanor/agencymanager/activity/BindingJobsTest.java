/*
 * Tests the phone-binding screens against the test server: binding a phone after a third-party
 * login, checking the current phone and binding a new one, changing the bound phone from the login
 * screen, and binding a mobile to the account. The server keeps each SMS code it sends, keyed by
 * phone and code type, so server.smsCode lets a test type the real code. The code types used are
 * "10" for binding, "6" for checking the current phone and "5" for the new phone. requestCode
 * waits both for the code and for the countdown, so a later toast cannot be mistaken for an
 * earlier one. Results are read from toasts, from whether a screen finishes, and from the mobile
 * the server reports.
 */
package com.norsanor.agencymanager.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.InfomBean;
import com.norsanor.agencymanager.bean.ThirdLogModel;
import com.norsanor.agencymanager.net.SdjNetWorkManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Callback;

/** Binding and changing the phone number: after a third-party login, first binding, changing it, binding a mobile. */
public class BindingJobsTest extends AppServerCase {

    /**
     * Toasts that carry a server reply arrive later, so they are polled rather than read once.
     */
    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Presses the get-code button and waits for the server to send the code of this type and for
     * the screen to start its countdown, so the reply's toast can't come after the next step's.
     */
    private String requestCode(Activity screen, String mobile, String type) throws InterruptedException {
        screen.findViewById(R.id.btn_get_auth_token).performClick();
        // The button turns disabled when the countdown starts, so both conditions together mean
        // the request has fully returned.
        waitFor(() -> server.smsCode(mobile, type) != null && !screen.findViewById(R.id.btn_get_auth_token).isEnabled());
        return server.smsCode(mobile, type);
    }

    private static String mobileOnServer() throws InterruptedException {
        // The account's mobile as the server holds it, for checking that a bind really changed it.
        return call((Callback<Msg<InfomBean>> cb) -> SdjNetWorkManager.getInfom(cb)).getData().mobile;
    }

    /** The new number on the sure-bind screen, with the code sent to it; waits for the server's message. */
    private SureBindActivity bindNewPhone(String mobile, String message) throws InterruptedException {
        // Built with no intent; the server accepts the new phone only if the current one was
        // verified first in the same session, as the wrong-code test shows.
        SureBindActivity sure = Robolectric.buildActivity(SureBindActivity.class).setup().get();
        type(sure, R.id.edt_phone, mobile);
        type(sure, R.id.edt_auth_token, requestCode(sure, mobile, "5"));
        sure.findViewById(R.id.btn_login).performClick();
        waitForToast(message);
        return sure;
    }

    @Test
    public void aThirdPartyAccountBindsAPhoneAndLogsIn() throws Exception {
        // Registers the third-party account under this open id first, so the binding screen has an
        // account to bind to.
        call((Callback<Msg<ThirdLogModel>> cb) -> SdjNetWorkManager.thirdLogin("wx-open-1", "1", "", "微信用户", "", "d", "b", "1", cb));
        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class,
                new android.content.Intent().putExtra("OPENID", "wx-open-1").putExtra("isFirst", "0")).setup().get();
        type(binding, R.id.edt_phone, "13800000009");
        type(binding, R.id.edt_auth_token, requestCode(binding, "13800000009", "10"));
        assertEquals("完成", ((TextView) binding.findViewById(R.id.btn_login)).getText().toString());
        binding.findViewById(R.id.btn_login).performClick();
        waitFor(binding::isFinishing);
        // A successful bind opens MainActivity and stores the logged-in flag.
        assertEquals(MainActivity.class.getName(), shadowOf(binding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharePrefHelper.getInstance().getLoginSuccess());
        assertEquals("13800000009", mobileOnServer());

        // Logging in again with the same open id now returns jump "0" and the bound mobile, so a
        // second login does not ask for binding again.
        ThirdLogModel again = call((Callback<Msg<ThirdLogModel>> cb) -> SdjNetWorkManager.thirdLogin("wx-open-1", "1", "", "微信用户", "", "d", "b", "1", cb)).getData();
        assertEquals("0", again.jump);
        assertEquals("13800000009", again.mobile);
    }

    @Test
    public void aPhoneRetypedAfterTheCodeStillBinds() throws Exception {
        call((Callback<Msg<ThirdLogModel>> cb) -> SdjNetWorkManager.thirdLogin("wx-open-1", "1", "", "微信用户", "", "d", "b", "1", cb));
        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class,
                new android.content.Intent().putExtra("OPENID", "wx-open-1").putExtra("isFirst", "0")).setup().get();
        type(binding, R.id.edt_phone, "13800000009");
        type(binding, R.id.edt_auth_token, requestCode(binding, "13800000009", "10"));
        // Typing the same number again after the code was sent must not stop the binding.
        type(binding, R.id.edt_phone, "13800000009");
        assertEquals("完成", ((TextView) binding.findViewById(R.id.btn_login)).getText().toString());
        binding.findViewById(R.id.btn_login).performClick();
        waitFor(binding::isFinishing);
    }

    @Test
    public void theCurrentPhoneIsCheckedThenANewOneIsBound() throws Exception {
        logIn("13800000001");
        NormalBindActivity normal = Robolectric.buildActivity(NormalBindActivity.class).setup().get();
        // The current phone is filled from the server, so it is polled before asking for a code.
        waitFor(() -> "13800000001".equals(((TextView) normal.findViewById(R.id.edt_phone)).getText().toString()));
        type(normal, R.id.edt_auth_token, requestCode(normal, "13800000001", "6"));
        normal.findViewById(R.id.btn_login).performClick();
        waitFor(normal::isFinishing);
        // Once the current phone is verified, the screen closes and opens SureBindActivity for the
        // new number.
        assertEquals(SureBindActivity.class.getName(), shadowOf(normal).getNextStartedActivity().getComponent().getClassName());

        assertTrue(bindNewPhone("13800000012", "更换成功").isFinishing());
        assertEquals("13800000012", mobileOnServer());
    }

    @Test
    public void theSureBindCodeButtonWorksAgainAfterTheCountdown() throws Exception {
        logIn("13800000001");
        SureBindActivity sure = Robolectric.buildActivity(SureBindActivity.class).setup().get();
        type(sure, R.id.edt_phone, "13800000012");
        requestCode(sure, "13800000012", "5");
        // While the countdown runs, the button text starts with 重新发送.
        waitFor(() -> text(sure, R.id.btn_get_auth_token).startsWith("重新发送"));
        // The close icon clears the phone field, which is why the number is typed again below.
        sure.findViewById(R.id.iv_close).performClick();
        assertEquals("", text(sure, R.id.edt_phone));
        // the countdown ticks once a second until the button reads 获取验证码 again
        waitFor(() -> {
            // Advancing the paused looper clock one second per poll lets the countdown finish
            // without real seconds passing.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "获取验证码".equals(text(sure, R.id.btn_get_auth_token));
        });
        type(sure, R.id.edt_phone, "13800000012");
        assertTrue(sure.findViewById(R.id.btn_get_auth_token).isEnabled());
    }

    @Test
    public void aWrongCodeKeepsTheBindingScreensOpenWithTheServersMessage() throws Exception {
        logIn("13800000001");
        NormalBindActivity normal = Robolectric.buildActivity(NormalBindActivity.class).setup().get();
        // No code was ever requested for this number, so the server answers that it is wrong or
        // expired.
        type(normal, R.id.edt_auth_token, "12345");
        normal.findViewById(R.id.btn_login).performClick();
        waitForToast("验证码错误或已过期");
        assertFalse(normal.isFinishing());

        // Without a verified current phone, the server refuses the new one and the screen stays
        // open.
        assertFalse(bindNewPhone("13800000012", "请先验证原手机号").isFinishing());
    }

    @Test
    public void aWrongCodeKeepsTheMobileBindingOpen() throws Exception {
        logIn("13800000001");
        UserBindMobileActivity bind = Robolectric.buildActivity(UserBindMobileActivity.class).setup().get();
        type(bind, R.id.edt_phone, "13800000013");
        String code = requestCode(bind, "13800000013", "10");
        // Picks a six-digit code that is sure to differ from the one sent, so the failure does not
        // depend on chance.
        type(bind, R.id.edt_auth_token, code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.btn_login).performClick();
        waitForToast("验证码错误或已过期");
        assertFalse(bind.isFinishing());
    }

    @Test
    public void theLoginScreenChangesTheBoundPhoneWithTheOldNumberAndACodeToTheNewOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_ss).performClick();
        // login_ss opens ChangeBindingActivity; screensStarted, from LoginJobsTest, lists the
        // intents the login screen started.
        ChangeBindingActivity change = Robolectric.buildActivity(ChangeBindingActivity.class, LoginJobsTest.screensStarted(login).get(0)).setup().get();
        // edt_phone1 takes the new number and edt_phone the old one; the code is sent only once
        // the old number is filled in.
        type(change, R.id.edt_phone1, "13800000011");
        change.findViewById(R.id.btn_get_auth_token).performClick();
        assertEquals("以前手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(change, R.id.edt_phone, "13800000001");
        // The code goes to the new number with type "5".
        type(change, R.id.edt_auth_token, requestCode(change, "13800000011", "5"));
        change.findViewById(R.id.btn_login).performClick();
        waitFor(change::isFinishing);
        // Logging in with the new number reaches the account that belonged to the old one, whose
        // nickname is 小王.
        assertEquals("小王", logIn("13800000011").getData().nickname);
    }

    @Test
    public void aMobileIsBoundToTheAccount() throws Exception {
        logIn("13800000001");
        UserBindMobileActivity bind = Robolectric.buildActivity(UserBindMobileActivity.class).setup().get();
        type(bind, R.id.edt_phone, "13800000013");
        String code = requestCode(bind, "13800000013", "10");
        // Submitting with an empty code is refused on the screen, so the toast is read at once.
        bind.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.edt_auth_token, code);
        bind.findViewById(R.id.btn_login).performClick();
        waitForToast("绑定成功");
        assertTrue(bind.isFinishing());
        assertEquals("13800000013", mobileOnServer());
    }
}
