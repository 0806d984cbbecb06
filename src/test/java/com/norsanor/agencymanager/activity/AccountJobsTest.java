/*
 * Exercises the account screens of a logged-in user against the server case. Each result is read
 * back both from the screens and directly through SdjNetWorkManager calls. logInMember sets up the
 * session, and openAccount opens the account screen once its WeChat row shows text. The outside
 * apps the screens hand off to are played by the test: gallery, camera and crop replies are fed
 * back with receiveResult, and crop copies a generated picture to the output the crop intent
 * named. MediaScanner is registered as the media store provider for the camera test. Toasts and
 * dialogs are checked through the latest ones Robolectric recorded, so each assertion has to
 * follow the step that shows them.
 */
package com.norsanor.agencymanager.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.LoginBean;
import com.norsanor.agencymanager.bean.UserdataBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Callback;

/** Account data, head picture, third-party bindings, nickname, settings, cache and logout. */
public class AccountJobsTest extends AppServerCase {

    /** Logs in and keeps the nickname and mobile as LoginActivity does. */
    private void logInMember() throws InterruptedException {
        // logIn's reply carries the profile, but only the nickname and mobile are copied into the
        // preferences that the account screens read.
        LoginBean login = logIn("13800000001").getData();
        SharePrefHelper.getInstance().setNickName(login.nickname);
        SharePrefHelper.getInstance().setMobile(login.mobile);
    }

    private static AccountDataActivity openAccount() throws InterruptedException {
        AccountDataActivity account = Robolectric.buildActivity(AccountDataActivity.class).setup().get();
        // Waits until the WeChat row shows text, which is taken as the sign that the profile has
        // reached the screen.
        waitFor(() -> !text(account, R.id.tv_userwx).isEmpty());
        return account;
    }

    /** Plays the crop app: writes the cropped picture where the screen asked and returns. */
    private static void crop(AccountDataActivity account, Uri expected, File picture) throws Exception {
        // Consumes the next intent started for a result, so this must be called right after the
        // step that launched the crop.
        Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(expected, crop.getData());
        // The cropped picture is placed at the EXTRA_OUTPUT path before the OK result arrives, and
        // the result intent itself carries no data.
        Files.copy(picture.toPath(), new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /**
     * Writes an 80x80 blank PNG named picked.png into the activity's cache dir, replacing any
     * earlier one. The same file then serves as both the picked picture and the cropped picture.
     */
    private static File picture(Activity a) throws Exception {
        File picked = new File(a.getCacheDir(), "picked.png");
        Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
        return picked;
    }

    @Test
    public void accountDataShowsTheProfileAndUploadsAHeadPictureFromTheAlbum() throws Exception {
        logInMember();
        AccountDataActivity account = openAccount();
        assertEquals("小王", text(account, R.id.tv_username));
        assertEquals("13800000001", text(account, R.id.tv_userphone));
        assertEquals("未绑定", text(account, R.id.tv_userqq));
        assertEquals("已设置", text(account, R.id.tv_userzf));

        account.findViewById(R.id.civ_userpic).performClick();
        // In the head-picture sheet, sheet_two leads to the album pick and sheet_one to the
        // camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_two).performClick();
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = picture(account);
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(account, Uri.fromFile(picked), picked);

        // The head URL preference being set marks the end of the upload. The server's profile must
        // then report that same URL, and the bytes served from it must equal compress_temp.jpg in
        // the cache dir.
        waitFor(() -> !SharePrefHelper.getInstance().getHeadUrl().isEmpty());
        String url = SharePrefHelper.getInstance().getHeadUrl();
        UserdataBean profile = call((Callback<UserdataBean> cb) -> SdjNetWorkManager.getUserData(cb));
        assertEquals(url, profile.data.headPic);
        try (InputStream served = new URL(url).openStream()) {
            byte[] sent = Files.readAllBytes(new File(account.getCacheDir(), "compress_temp.jpg").toPath());
            assertArrayEquals(sent, readAll(served));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies until read returns -1 at the end of the stream. A read of 0 would also stop the
        // loop, but InputStream only returns 0 for an empty buffer.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The device's media scanner, which Android asks for a file given to the camera; it keeps the file's address. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The other operations are not served: query, getType and insert return null, and
            // delete and update report zero rows.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void takingAPhotoAsksForTheCameraFirst() throws Exception {
        // Registered under the media store authority before the screen is built, so the camera
        // path's calls to that authority reach MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        logInMember();
        AccountDataActivity account = openAccount();
        account.findViewById(R.id.civ_userpic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_one).performClick();
        // Without the camera permission, choosing the camera first starts the system permission
        // request for CAMERA.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(account).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(account).getLastRequestedPermission().requestedPermissions[0]);

        String[] camera = {Manifest.permission.CAMERA};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Results are delivered by calling onRequestPermissionsResult directly with request code
        // 0. The first denial brings up an explaining dialog, and the second only a toast.
        account.onRequestPermissionsResult(0, camera, denied);
        Dialog why = ShadowDialog.getLatestDialog();
        assertEquals("关闭摄像头权限影响扫描功能", ((TextView) why.findViewById(R.id.dialog_permission_text)).getText().toString());
        account.onRequestPermissionsResult(0, camera, denied);
        assertEquals("未获取摄像头权限", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, the capture intent starts. The photo is written to its
        // EXTRA_OUTPUT Uri, and that same Uri must then be the crop intent's data.
        account.onRequestPermissionsResult(0, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File taken = picture(account);
        Files.copy(taken.toPath(), new FileOutputStream(photo.getPath()));
        // The camera reply carries no data intent, so null is passed.
        shadowOf(account).receiveResult(capture, Activity.RESULT_OK, null);
        crop(account, photo, taken);
        waitFor(() -> !SharePrefHelper.getInstance().getHeadUrl().isEmpty());
    }

    @Test
    public void weChatIsUnboundOnTheServerAndBindingNeedsTheClient() throws Exception {
        logInMember();
        // Binds WeChat on the server before the screen opens, so the row starts as bound.
        call((Callback<Msg> cb) -> SdjNetWorkManager.bindThird("wx-open-1", "1", "", "微信用户", cb));
        AccountDataActivity account = openAccount();
        assertEquals("已绑定", text(account, R.id.tv_userwx));

        account.findViewById(R.id.rela_weixin).performClick();
        Dialog unbind = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) unbind.findViewById(R.id.dialog02_content)).getText().toString().startsWith("确定要解除账号与微信的关联吗"));
        unbind.findViewById(R.id.dialog02_yes).performClick();
        waitFor(() -> text(account, R.id.tv_userwx).equals("未绑定"));
        // After unbinding, the server's profile holds the weixin flag as the string "0".
        assertEquals("0", call((Callback<UserdataBean> cb) -> SdjNetWorkManager.getUserData(cb)).data.weixin);

        // With WeChat now unbound, the same row offers binding, and confirming it ends in the
        // toast asking for the WeChat app.
        account.findViewById(R.id.rela_weixin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog02_yes).performClick();
        assertEquals("请安装手机微信后登陆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneAndPayPasswordRowsOpenTheirScreens() throws Exception {
        logInMember();
        AccountDataActivity account = openAccount();
        account.findViewById(R.id.tv_userzf).performClick();
        Intent pwd = shadowOf(account).getNextStartedActivity();
        assertEquals(PutPwdActivity.class.getName(), pwd.getComponent().getClassName());
        // The pay-password row passes STATE 1. The default of -1 makes a missing extra fail the
        // check.
        assertEquals(1, pwd.getIntExtra("STATE", -1));
        account.findViewById(R.id.relative_phone).performClick();
        assertEquals(NormalBindActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        // An empty mobile switches the phone row's target from NormalBindActivity to
        // UserBindMobileActivity. The same screen instance is clicked again, so the mobile is read
        // at click time.
        SharePrefHelper.getInstance().setMobile("");
        account.findViewById(R.id.relative_phone).performClick();
        assertEquals(UserBindMobileActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nicknameIsChangedOnTheServerAndShownOnReturn() throws Exception {
        logInMember();
        AccountDataActivity account = openAccount();
        account.findViewById(R.id.tv_username).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        // The started intent is passed on, so the change screen gets whatever extras the account
        // screen put in it; the field starts with the current nickname.
        ChangeUsernameActivity change = Robolectric.buildActivity(ChangeUsernameActivity.class, next).setup().get();
        assertEquals("小王", text(change, R.id.edt_phone));

        ((TextView) change.findViewById(R.id.edt_phone)).setText("大王");
        change.findViewById(R.id.tv_yes).performClick();
        waitFor(change::isFinishing);
        assertEquals("大王", SharePrefHelper.getInstance().getNickName());
        assertEquals("大王", call((Callback<UserdataBean> cb) -> SdjNetWorkManager.getUserData(cb)).data.nickname);
        // Calls onResume directly so that the account screen shows the changed nickname, as it
        // would when returning from the change screen.
        account.onResume();
        assertEquals("大王", text(account, R.id.tv_username));
    }

    @Test
    public void aNicknameThatIsEmptyOrTakenIsRefused() throws Exception {
        logInMember();
        ChangeUsernameActivity change = Robolectric.buildActivity(ChangeUsernameActivity.class).setup().get();
        // iv_close empties the field, which sets up the empty-name case.
        change.findViewById(R.id.iv_close).performClick();
        assertEquals("", text(change, R.id.edt_phone));
        change.findViewById(R.id.tv_yes).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());

        ((TextView) change.findViewById(R.id.edt_phone)).setText("鲜果店主");
        // The server refuses this nickname, and the refusal arrives as a single-button dialog. The
        // test waits for that dialog because the reply comes back asynchronously.
        change.findViewById(R.id.tv_yes).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog01_single) != null);
        Dialog refused = ShadowDialog.getLatestDialog();
        refused.findViewById(R.id.dialog01_single).performClick();
        // Confirming the dialog closes it but leaves the change screen open, and the server keeps
        // the old nickname.
        assertFalse(refused.isShowing());
        assertFalse(change.isFinishing());
        assertEquals("小王", call((Callback<UserdataBean> cb) -> SdjNetWorkManager.getUserData(cb)).data.nickname);
    }

    @Test
    public void settingsOpenTheirScreensAndLogOutEndsTheSession() throws Exception {
        logInMember();
        // The token is kept so it can be restored after logout, to show that the server no longer
        // accepts it.
        String token = SharePrefHelper.getInstance().getUserToken();
        SetUpActivity settings = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        // opened[i] is the screen expected for rows[i], so the two arrays must stay in the same
        // order.
        Class<?>[] opened = {AccountDataActivity.class, CleanPicturActivity.class, GYSDJActivity.class};
        int[] rows = {R.id.anquan_rl, R.id.tongyong_rl, R.id.shundaojia_rl};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(opened[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }

        settings.findViewById(R.id.signout).performClick();
        waitFor(settings::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // isFirst is checked as a string extra, "2", not as an int.
        assertEquals("2", login.getStringExtra("isFirst"));
        assertFalse(SharePrefHelper.getInstance().getLoginSuccess());
        SharePrefHelper.getInstance().setUserToken(token);
        // With the old token put back, the server answers a second logout with 请先登录, so the
        // session ended on the server as well as in the preferences.
        assertEquals("请先登录", call((Callback<Msg> cb) -> SdjNetWorkManager.sigout(cb)).getRetMessage());
    }

    @Test
    public void clearingTheCacheShowsItsSizeBeforeAndAfter() throws Exception {
        // The first activity is only created, to reach its external cache dir. The file is written
        // there before a second activity is set up and shows the size.
        CleanPicturActivity clean = Robolectric.buildActivity(CleanPicturActivity.class).create().get();
        try (FileOutputStream out = new FileOutputStream(new File(clean.getExternalCacheDir(), "img.jpg"))) {
            // 1024 * 1024 bytes is one megabyte, which the label shows with one decimal as (1.0
            // M).
            out.write(new byte[1024 * 1024]);
        }
        clean = Robolectric.buildActivity(CleanPicturActivity.class).setup().get();
        assertEquals("(1.0 M)", text(clean, R.id.tv_size));
        clean.findViewById(R.id.clean).performClick();
        assertEquals("清理成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_text)).getText().toString());
        // After the clean, the same screen's label reads (0.0 M) without being reopened.
        assertEquals("(0.0 M)", text(clean, R.id.tv_size));
    }

    @Test
    public void aboutShowsTheInstalledVersion() throws Exception {
        GYSDJActivity about = Robolectric.buildActivity(GYSDJActivity.class).setup().get();
        // The expected text is built from the versionName the package manager reports, so the test
        // holds for any version.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("顺道嘉用户版 " + version, text(about, R.id.tv_version));
    }
}
