/*
 * Exercises password login, SMS-code registration and password reset under Robolectric against the
 * test server, checking toasts, saved preferences and server records. logInAs fills and submits
 * LoginActivity, and waitForToast, which the address tests also import, polls for an expected
 * toast. SMS codes are read back from server.smsCode by mobile and purpose, "reg" or "pwd", so
 * tests type the real code without a phone. Server records that the server's thread may change are
 * read under synchronized(server.store).
 */
package com.norsanor.agencymanager.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.norsanor.agencymanager.PartnerServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Generation B's login by password, registration by SMS code and forgotten password, with their checks. */
public class PartnerLoginJobsTest extends PartnerServerCase {

    static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast counts, so an expected toast that another replaces before a poll
        // is missed.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void deviceId(String id) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow TelephonyManager then reports this id as the device id.
        shadowOf(tm).setDeviceId(id);
    }

    private LoginActivity logInAs(String mobile, String password) {
        // With TOMAIN set, a successful login starts MainActivity. The method returns right after
        // the click; callers wait for the outcome.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("TOMAIN", true)).setup().get();
        type(login, R.id.login_linear_phone_et, mobile);
        type(login, R.id.login_linear_pwd_et, password);
        login.findViewById(R.id.login_bt).performClick();
        return login;
    }

    @Test
    public void loginKeepsTheMemberSavesTheDeviceAndOpensTheMainScreen() throws Exception {
        deviceId("device-7");
        LoginActivity login = logInAs("13800000001", "123456");
        // the login keeps the device too; its reply waits for the main looper, so the device is dropped before the screen
        // goes on, and only the registration that follows can keep it again
        JsonObject member = server.store.find("members", "id", "1");
        // Polls up to 30 seconds for the login's pushid; on timeout the loop just ends.
        for (long end = System.currentTimeMillis() + 30_000; !member.has("pushid") && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        // Locked because the server's thread writes this record.
        synchronized (server.store) {
            member.remove("pushid");
        }
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        SharedPrefHelper sh = SharedPrefHelper.getInstance1();
        assertEquals("小王", sh.getUserNickName());
        assertEquals("500.00", sh.getMoney());
        // The started activity is MainActivity because logInAs sets TOMAIN.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // read under the store's lock: the registration adds the key on the server's thread
        waitFor(() -> {
            synchronized (server.store) {
                return member.has("pushid");
            }
        });
        synchronized (server.store) {
            assertEquals("device-7", member.get("pushid").getAsString());
        }
    }

    @Test
    public void loginChecksThePhoneFormatAndShowsTheServersRefusal() throws Exception {
        LoginActivity login = logInAs("1380000", "123456");
        // A seven-digit mobile is refused locally before any request, so the toast is there at
        // once.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        login = logInAs("13800000001", "wrong1");
        // The server's refusal arrives asynchronously, so it is waited for.
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
        // A refused login stores no user id, leaving the empty string.
        assertEquals("", SharedPrefHelper.getInstance1().getUserId());
    }

    @Test
    public void registerWithTheSentCodeThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_title_register).performClick();
        // The register screen is built from the intent the login screen started.
        Intent next = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        type(register, R.id.register_et_phone, "13900000021");
        register.findViewById(R.id.register_getcode).performClick();
        // The code is sent asynchronously; it is read back from the server once it exists.
        waitFor(() -> server.smsCode("13900000021", "reg") != null);
        type(register, R.id.register_et_yanzhengma, server.smsCode("13900000021", "reg"));
        type(register, R.id.register_et_pwd, "secret1");
        type(register, R.id.register_et_pwd1, "secret1");
        register.findViewById(R.id.register_bt).performClick();
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Registration saves the new mobile in the preferences.
        assertEquals("13900000021", SharedPrefHelper.getInstance1().getPhoneNumber());

        // The new account's password now works.
        waitFor(logInAs("13900000021", "secret1")::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerRefusesDifferentPasswordsAWrongCodeAndAUsedMobile() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_et_phone, "13900000022");
        // The code is never requested, so the server will reject it.
        type(register, R.id.register_et_yanzhengma, "000000");
        type(register, R.id.register_et_pwd, "secret1");
        type(register, R.id.register_et_pwd1, "secret2");
        register.findViewById(R.id.register_bt).performClick();
        // The mismatch is caught locally before any request.
        assertEquals("两次密码不相同", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_et_pwd, "secret1");
        type(register, R.id.register_et_pwd1, "secret1");
        register.findViewById(R.id.register_bt).performClick();
        waitForToast("验证码错误或已过期");
        assertFalse(register.isFinishing());

        // A mobile that is already registered makes the code request fail.
        type(register, R.id.register_et_phone, "13800000001");
        register.findViewById(R.id.register_getcode).performClick();
        waitForToast("验证码发送失败");
    }

    @Test
    public void forgottenPasswordIsResetWithTheSentCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_pwd_textview).performClick();
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(forget, R.id.forget_et_phone, "13800000001");
        forget.findViewById(R.id.forget_getcode).performClick();
        waitFor(() -> server.smsCode("13800000001", "pwd") != null);
        String code = server.smsCode("13800000001", "pwd");
        // A code sure to be wrong: if the sent code is 000000, 111111 is typed, otherwise 000000.
        type(forget, R.id.forget_et_yanzhengma, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.forget_et_pwd, "newpass1");
        type(forget, R.id.forget_et_pwd1, "newpass1");
        forget.findViewById(R.id.forget_bt).performClick();
        waitForToast("验证码错误或已过期");
        type(forget, R.id.forget_et_yanzhengma, code);
        forget.findViewById(R.id.forget_bt).performClick();
        waitForToast("密码修改成功");
        assertTrue(forget.isFinishing());

        waitFor(logInAs("13800000001", "newpass1")::isFinishing);
        // The account logs in again under its new password and stores user id "1".
        assertEquals("1", SharedPrefHelper.getInstance1().getUserId());
    }
}
