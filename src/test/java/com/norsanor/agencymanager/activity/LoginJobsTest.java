/*
 * Exercises the login screen against the test server: asking for an SMS code, logging in with the
 * code the server issued, the field checks, the failure toasts, the third-party button and the
 * agreement link. Each test fills the mobile and code fields through type, clicks a button, then
 * polls for a toast because replies are asynchronous. screensStarted drains the intents the screen
 * started, so a test can check where a login leads. The first test follows that intent into
 * MainActivity and places an order through the network manager directly, so the orders tab has
 * something to show.
 */
package com.norsanor.agencymanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.MainScreenTest;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.AddAddressBean;
import com.norsanor.agencymanager.bean.SetUpOrderBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Callback;

/** The login screen: by SMS code into the me and orders tabs, its checks, third-party login and the agreement page. */
public class LoginJobsTest extends AppServerCase {

    /**
     * Both fields are set every time, so passing an empty code clears whatever an earlier step
     * typed.
     */
    private static void type(LoginActivity login, String mobile, String code) {
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_yzm)).setText(code);
    }

    /**
     * Polls rather than asserting once, because the toast only appears after the server's reply
     * has been handled.
     */
    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screens started by this one, leaving out the system's permission request. */
    static List<Intent> screensStarted(Activity activity) {
        List<Intent> screens = new ArrayList<>();
        // Drains the started-activity queue in order and drops intents without a component, so
        // index 0 is the first screen the code itself started. A second call finds nothing new,
        // because the queue has been consumed.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null) {
                screens.add(i);
            }
        }
        return screens;
    }

    @Test
    public void loginBySmsCodeReachesTheMeAndOrdersTabs() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "13800000001", "");
        login.findViewById(R.id.getcode).performClick();
        waitForToast("验证码已发送");
        // The code the server issued for this number is read back from the server, so the login
        // uses a valid code without any SMS being parsed.
        type(login, "13800000001", server.smsCode("13800000001", "3"));
        login.findViewById(R.id.login_bt).performClick();
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        Intent next = screensStarted(login).get(0);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful login also stores the login flag in shared preferences.
        assertTrue(SharePrefHelper.getInstance().getLoginSuccess());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.findViewById(R.id.main_bottom_wd).performClick();
        MainScreenTest.waitForText(main, "小王");
        MainScreenTest.waitForText(main, "13800000001");

        // An address and then an order are created for the logged-in number through the network
        // manager, bypassing the UI, so the orders tab then lists the ordering shop.
        String address = call((Callback<Msg<AddAddressBean>> cb) -> SdjNetWorkManager.addAddress("13800000001", "1", "1号", "小王", "120.13", "30.27", "文三路", "家", cb)).getData().id;
        call((Callback<Msg<SetUpOrderBean>> cb) -> SdjNetWorkManager.setUpOrder("1", "30.60", "[{\"goodsid\":\"1\",\"specid\":\"0\",\"amount\":2}]", "", "device-1", address, "0", "0", "0", cb));
        MainScreenTest.waitForText(MainScreenTest.openTab(R.id.main_bottom_dd), "鲜果园");
    }

    @Test
    public void aFailedCodeRequestCanBeSentAgain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "13800000001", "");
        // Errors are switched on only after the screen is built, so only the code request fails.
        answerErrors();
        login.findViewById(R.id.getcode).performClick();
        waitForToast("网络连接失败，请稍后重试");
        answerAgain();
        // Pressing the same button again succeeds, so a failed request does not block a retry.
        login.findViewById(R.id.getcode).performClick();
        waitForToast("验证码已发送");
    }

    /** Started as a shop's detail screen starts it (isFirst "100"): a login only returns there. */
    @Test
    public void loginChecksItsFieldsAndTheCodeThenReturnsToTheDetailScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("isFirst", "100")).setup().get();
        // With no mobile typed, both buttons stop at the same check; the toast is asserted
        // immediately, without polling, so the check runs before any request.
        login.findViewById(R.id.getcode).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_bt).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, "13800000001", "");
        login.findViewById(R.id.login_bt).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.getcode).performClick();
        waitForToast("验证码已发送");
        String code = server.smsCode("13800000001", "3");
        // Picks whichever of six zeros or six ones differs from the issued code, so the typed code
        // is always wrong.
        type(login, "13800000001", "000000".equals(code) ? "111111" : "000000");
        login.findViewById(R.id.login_bt).performClick();
        waitForToast("验证码错误或已过期");
        assertFalse(login.isFinishing());
        assertFalse(SharePrefHelper.getInstance().getLoginSuccess());

        type(login, "13800000001", code);
        login.findViewById(R.id.login_bt).performClick();
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        // Started with isFirst "100", the screen finishes without starting any other screen.
        assertTrue(screensStarted(login).isEmpty());
    }

    @Test
    public void loginAnsweredWithAnHttpErrorSaysSoAndStaysOpen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A code is typed so that the field checks pass and the request reaches the failing
        // server.
        type(login, "13800000001", "123456");
        answerErrors();
        login.findViewById(R.id.login_bt).performClick();
        waitForToast("登陆出错");
        assertFalse(login.isFinishing());
        assertFalse(SharePrefHelper.getInstance().getLoginSuccess());
    }

    @Test
    public void thirdPartyLoginSaysItCannotSignInAndTheScreenStaysUsable() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_wx).performClick();
        assertEquals("请安装手机微信后分享", ShadowToast.getTextOfLatestToast());

        // Without this package installed the button only toasts. Registering a PackageInfo under
        // that name in the shadow package manager makes the screen go on to attempt the login,
        // which ends in the error toast.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(login.getPackageManager()).installPackage(wechat);
        login.findViewById(R.id.login_wx).performClick();
        waitForToast("登陆出错");
        assertFalse(login.isFinishing());

        // A new number afterwards shows the code request still works after the failed third-party
        // attempt.
        type(login, "13800000002", "");
        login.findViewById(R.id.getcode).performClick();
        waitForToast("验证码已发送");
    }

    @Test
    public void theAgreementOpensAsAWebPageWithItsTitle() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_protocol).performClick();
        // The agreement link starts the web screen; its intent is replayed so the title and the
        // loaded page can be checked.
        Intent page = screensStarted(login).get(0);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("https://h5.app.example/help/user-agreement.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
