/*
 * Exercises the profile area under Robolectric against the server that PartnerServerCase runs.
 * Each test logs a seeded member in, builds a screen, clicks its views and follows the intent each
 * click starts with next. Results are checked both on the views and in server.store, so a test
 * shows that a tap reached the server and that a freshly built screen reads the change back.
 * Values that come from network replies are polled with waitFor or waitForToast, while values
 * present right after setup are asserted at once.
 */
package com.norsanor.agencymanager.ui.activity;

import static com.norsanor.agencymanager.ui.activity.PartnerLoginJobsTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.norsanor.agencymanager.PartnerServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.ui.bean.QRCode;
import com.norsanor.agencymanager.ui.bean.UserInfo;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Generation B's profile: personal info, details and nickname, QR codes, settings, logout, grade application. */
public class PartnerProfileJobsTest extends PartnerServerCase {

    /** The screen the activity started, built as the app builds it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the newest started intent from the shadow's queue and
        // gives null when nothing was started, in which case the next line fails with a
        // NullPointerException rather than an assertion message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the fired intent hands its extras to the new screen, and setup takes it
        // through create, start and resume so its views are filled before the caller reads them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static InfromationActivity profile() {
        // Each call builds a new instance, so a later call reads whatever the server and
        // preferences hold at that moment, as the check at the end of the nickname test needs.
        return Robolectric.buildActivity(InfromationActivity.class).setup().get();
    }

    @Test
    public void profileShowsTheMembersOwnDetailsAndNumber() throws Exception {
        logInWithPassword("13800000002", "123456");
        InfromationActivity info = profile();
        // Nickname and grade are read right after setup, while the member number below is polled
        // for because it appears only once a later reply is handled.
        assertEquals("鲜果店主", text(info, R.id.inform_nickname_tv));
        assertEquals("商家", text(info, R.id.infrom_grade_tv));
        waitFor(() -> text(info, R.id.information_number_tv).equals("M00002"));
    }

    @Test
    public void aMemberWithoutRealNameHasNoNumber() throws Exception {
        logInWithPassword("13800000001", "123456");
        InfromationActivity info = profile();
        // Member 13800000001 has not passed real-name verification, so the profile toasts that
        // instead of showing a number, yet the grade still shows.
        waitForToast("没有通过实名认证！");
        assertEquals("区域代理", text(info, R.id.infrom_grade_tv));
    }

    @Test
    public void nicknameEditedInTheDetailsIsSavedOnTheServer() throws Exception {
        logInWithPassword("13800000001", "123456");
        InfromationActivity info = profile();
        info.findViewById(R.id.inform_nickname).performClick();
        DetailActivity detail = next(info, DetailActivity.class);
        // The details screen shows the logged-in member's phone, proving it was built for that
        // member.
        assertEquals("13800000001", text(detail, R.id.detail_phone_tv));
        detail.findViewById(R.id.detail_nickname).performClick();
        NiclNameActivity nickname = next(detail, NiclNameActivity.class);
        type(nickname, R.id.nickname_et_name, "老王");
        nickname.findViewById(R.id.nickname_bt).performClick();
        // Confirming the nickname starts a new DetailActivity carrying the typed name rather than
        // returning to the earlier one, so the variable is rebound to that new screen.
        detail = next(nickname, DetailActivity.class);
        assertEquals("老王", text(detail, R.id.detail_nickname_tv));
        detail.findViewById(R.id.detail_bt).performClick();
        waitForToast("保存成功");
        // Saving both reaches the server and finishes the details screen; the store lookup and the
        // fresh profile below prove the name was kept and is read back.
        assertTrue(detail.isFinishing());
        assertEquals("老王", server.store.find("members", "id", "1").get("nickname").getAsString());
        assertEquals("老王", text(profile(), R.id.inform_nickname_tv));
    }

    @Test
    public void myQrCodesShowTheDrawnInvitations() throws Exception {
        logInWithPassword("13800000001", "123456");
        InfromationActivity info = profile();
        info.findViewById(R.id.informat_erweima).performClick();
        QRCodeActivity codes = next(info, QRCodeActivity.class);
        waitFor(() -> codes.findViewById(R.id.qrcode_rl1).getVisibility() == View.VISIBLE);
        for (int row : new int[]{R.id.qrcode_rl2, R.id.qrcode_rl3, R.id.qrcode_rl4}) {
            assertEquals(View.VISIBLE, codes.findViewById(row).getVisibility());
        }
        // Fetches the same codes directly through ShopRequest; reply waits for the callback and
        // returns what it was given.
        QRCode reply = (QRCode) reply((ApiCallBack2<QRCode> cb) -> ShopRequest.QRCode(cb));
        // Opening the first code's URL checks that the server really serves it as a PNG picture,
        // not just that a URL was shown.
        HttpURLConnection picture = (HttpURLConnection) new URL(reply.qrcode1).openConnection();
        assertEquals("image/png", picture.getContentType());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToTheMainScreen() throws Exception {
        UserInfo user = logInWithPassword("13800000001", "123456");
        InfromationActivity info = profile();
        info.findViewById(R.id.informat_cancel).performClick();
        // Logout waits for the server, so the screen finishes only after that reply is handled.
        waitFor(info::isFinishing);
        Intent main = shadowOf(info).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("FLAG", 0));
        // An empty stored user id means the local session was cleared as well.
        assertEquals("", SharedPrefHelper.getInstance1().getUserId());
        // The old id and token are replayed on an unrelated request; the login-required reply
        // shows that the server session itself ended, not only the local one.
        UserInfo after = run(RequestMaker.getInstance().getUploadImageRequest(user.data.id, user.data.token, "x", ""));
        assertEquals("请先登录", after.retMessage);
    }

    @Test
    public void aLogoutThatFailsClosesItsWaitAndSaysWhy() throws Exception {
        logInWithPassword("13800000002", "123456");
        InfromationActivity info = profile();
        // the session has already ended, as after logging out on another screen
        run(RequestMaker.getInstance().cancleUserInfo());
        info.findViewById(R.id.informat_cancel).performClick();
        // Taken right after the click, the latest dialog is the waiting dialog the logout opens.
        Dialog cancelling = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowToast.showedToast("请先登录"));
        // A failed logout must dismiss that dialog and keep the profile open.
        assertFalse(cancelling.isShowing());
        assertFalse(info.isFinishing());
    }

    @Test
    public void profileEntriesOpenTheirScreens() throws Exception {
        logInWithPassword("13800000001", "123456");
        InfromationActivity info = profile();
        info.findViewById(R.id.informat_password).performClick();
        // The password entry reuses ForgetPwdActivity, told apart here only by its title text.
        assertEquals("修改密码", text(next(info, ForgetPwdActivity.class), R.id.forget_tv));
        info.findViewById(R.id.informat_address).performClick();
        // peekNextStartedActivity reads the FLAG without consuming the intent, so next can still
        // pop and check the same intent on the following line.
        assertEquals(1, shadowOf(info).peekNextStartedActivity().getIntExtra("FLAG", 0));
        next(info, AddressActivity.class);
        info.findViewById(R.id.informat_yes).performClick();
        next(info, NameYesActivity.class);
        info.findViewById(R.id.inform_head_rl).performClick();
        next(info, DetailActivity.class);
    }

    @Test
    public void settingsKeepPushSoundAndPushOff() throws Exception {
        // No login is needed, as both switches are read back only through SharedPrefHelper.
        SetUpActivity setup = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        ((CheckBox) setup.findViewById(R.id.shezhi_cb1)).setChecked(true);
        ((CheckBox) setup.findViewById(R.id.shezhi_cb2)).setChecked(true);
        // Checking a box writes the preference at once; there is no save step.
        assertTrue(SharedPrefHelper.getInstance1().getJPushSound());
        assertTrue(SharedPrefHelper.getInstance1().getJPush());
        SetUpActivity again = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        // A new screen reads the stored value back into its checkbox, and unchecking it writes
        // false just as promptly.
        assertTrue(((CheckBox) again.findViewById(R.id.shezhi_cb2)).isChecked());
        ((CheckBox) again.findViewById(R.id.shezhi_cb2)).setChecked(false);
        assertFalse(SharedPrefHelper.getInstance1().getJPush());
    }

    @Test
    public void anOrdinaryMemberAppliesForAGradeWithTheAgreement() throws Exception {
        // The code is sent before registering, since server.smsCode reads the code the server
        // issued for this phone.
        run(RequestMaker.getInstance().sendCheckCode("13900000031"));
        run(RequestMaker.getInstance().Regin("13900000031", "secret1", server.smsCode("13900000031", "reg"), "push-1", "model"));
        UserInfo user = logInWithPassword("13900000031", "secret1");
        // A newly registered member shows the ordinary grade, and the grade screen below then
        // offers the merchant entry.
        assertEquals("普通会员", text(profile(), R.id.infrom_grade_tv));
        MakeMoneyActivity money = Robolectric.buildActivity(MakeMoneyActivity.class).setup().get();
        money.findViewById(R.id.makemoney_tuiguang1).performClick();
        GradeActivity grade = next(money, GradeActivity.class);
        assertEquals(View.VISIBLE, grade.findViewById(R.id.grade_merchant).getVisibility());
        grade.findViewById(R.id.grade_popularize).performClick();
        MembersActivity apply = next(grade, MembersActivity.class);
        apply.findViewById(R.id.member_xy).performClick();
        XYActivity agreement = next(apply, XYActivity.class);
        agreement.findViewById(R.id.xy_title_img).performClick();
        // The agreement screen closes from its title image.
        assertTrue(agreement.isFinishing());

        // The apply button stays disabled until the agreement box is ticked.
        assertFalse(apply.findViewById(R.id.member_bt).isEnabled());
        ((CheckBox) apply.findViewById(R.id.members_cb)).setChecked(true);
        // M00002 is the number the first test sees for member 13800000002, so the form is given an
        // existing member's number.
        type(apply, R.id.member_et, "M00002");
        apply.findViewById(R.id.member_bt).performClick();
        waitFor(apply::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(apply).getNextStartedActivity().getIntExtra("FLAG", 0));
        // The server keeps the request as a gradeApplication object on the member, holding role id
        // 2.
        assertEquals("2", server.store.find("members", "id", user.data.id).getAsJsonObject("gradeApplication").get("roleId").getAsString());
        // The locally stored role id follows the reply asynchronously, hence the poll.
        waitFor(() -> SharedPrefHelper.getInstance1().getRoleid().equals("2"));
    }

    @Test
    public void gradesHideTheApplicationsAMemberHasOutgrown() {
        // GradeActivity is built without logging in, so its entries follow the stored role id:
        // with 1 the agency entry is hidden and the already-at-this-grade text shows, with 2
        // agency shows and popularize is hidden.
        SharedPrefHelper.getInstance1().setRoleid("1");
        GradeActivity grade = Robolectric.buildActivity(GradeActivity.class).setup().get();
        assertEquals("您已经是区域代理", text(grade, R.id.grade_textview));
        assertEquals(View.GONE, grade.findViewById(R.id.grade_agency).getVisibility());
        SharedPrefHelper.getInstance1().setRoleid("2");
        grade = Robolectric.buildActivity(GradeActivity.class).setup().get();
        assertEquals(View.VISIBLE, grade.findViewById(R.id.grade_agency).getVisibility());
        assertEquals(View.GONE, grade.findViewById(R.id.grade_popularize).getVisibility());
    }

    @Test
    public void enlargedPictureClosesOnATouch() {
        ShowHeadActivity head = Robolectric.buildActivity(ShowHeadActivity.class,
                new Intent().putExtra("PATH", "http://127.0.0.1/files/1")).setup().get();
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; a lone
        // ACTION_UP at the origin is enough to close the picture.
        head.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(head.isFinishing());
    }
}
