/*
 * Tests the real-name flow and the picture screens under Robolectric. The SJNameYesActivity form
 * is filled, and its pictures come from a dialog and the external photo chooser, whose result is
 * faked with small JPEG files written under DCIM. The form is then saved through a confirm popup,
 * and the upload is checked in the server's store and on SMRZActivity, opened from the Me tab. The
 * helpers are used in order: fill, then choosePictures, then save. Other tests open the sample
 * picture, the local picture pager PhotoViewPagerActivity1, and PhotoViewPagerActivity, whose
 * long-press menu downloads a server picture into the public Pictures folder.
 */
package com.norsanor.agencymanager.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.MainScreenTest;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.HeadImgBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Callback;

/** Real-name verification: the form with its pictures, the sample picture, the verified identity and the picture pagers. */
public class RealNameJobsTest extends AppServerCase {

    /**
     * Finds views showing this exact text inside the latest dialog, taps the first one and idles
     * the main looper so that what the tap posts has run. If no view matches, get(0) throws and
     * fails the test.
     */
    private static void click(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Pictures on the device, as the album chooser returns them. */
    private static ArrayList<String> pictures(int count) throws Exception {
        // Writes count blank 20x20 JPEG files named p0 to p(count-1). Because the names repeat on
        // each call, pictures(4) rewrites p0 and p1 and also creates p2 and p3.
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File f = new File(Environment.getExternalStorageDirectory(), "DCIM/p" + i + ".jpg");
            // The DCIM folder may not exist yet in test storage, and FileOutputStream would fail
            // without it.
            f.getParentFile().mkdirs();
            // try-with-resources closes the stream, so every file is complete before its path is
            // handed to the form.
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(f.getPath());
        }
        return paths;
    }

    private static void choosePictures(SJNameYesActivity form, int count) throws Exception {
        GridView grid = form.findViewById(R.id.gv_picture);
        // Tapping cell 0 of an empty grid opens the picture-source dialog, and idling lets the
        // dialog show before click searches it.
        grid.performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();
        click("从相册中选择");
        // The chooser is started for a result. Its action and its limit of 10 pictures are checked
        // before a result carrying the written paths is fed back as RESULT_OK.
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("com.ns.mutiphotochoser.huatian.action.CHOSE_PHOTOS", chooser.getAction());
        assertEquals(10, chooser.getIntExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", 0));
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS", pictures(count)));
    }

    private static void fill(SJNameYesActivity form, String name) {
        ((EditText) form.findViewById(R.id.nameyes_name)).setText(name);
        ((EditText) form.findViewById(R.id.nameyes_cardnumber)).setText("330106199001011234");
        ((EditText) form.findViewById(R.id.nameyes_phonenumber)).setText("13800000001");
        ((EditText) form.findViewById(R.id.nameyes_address)).setText("文三路1号");
    }

    /**
     * Save opens the mTypePop confirm popup, and only its tv_sure button goes on to validate and
     * submit. The field is read directly, so the test depends on its name and visibility.
     */
    private static void save(SJNameYesActivity form) {
        form.findViewById(R.id.tv_btn_save).performClick();
        assertTrue(form.mTypePop.isShowing());
        form.mTypePop.getContentView().findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void verificationUploadsTheFormAndItsPicturesThenTheMeTabShowsTheIdentity() throws Exception {
        logIn("13800000001");
        SJNameYesActivity form = Robolectric.buildActivity(SJNameYesActivity.class).setup().get();
        fill(form, "王小明");
        choosePictures(form, 4);
        save(form);
        // The form finishes once the server accepts the submission, and this toast confirms it.
        waitFor(() -> "提交成功，等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());

        // Opens the main screen on the Me tab and waits for the real-name row.
        MainActivity main = MainScreenTest.openTab(R.id.main_bottom_wd);
        MainScreenTest.waitForText(main, "实名认证");
        // Drains every start queued so far, such as the permission request made at start, so that
        // the next started intent is the one from the tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's permission request
        }
        main.findViewById(R.id.rela_smrz).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SMRZActivity smrz = Robolectric.buildActivity(SMRZActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("王小明", ((TextView) smrz.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("330106199001011234", ((TextView) smrz.findViewById(R.id.tv_idnum)).getText().toString());
        smrz.findViewById(R.id.tv_phone).performClick();
        // Tapping the phone number starts a dial intent whose data is a tel: link.
        assertEquals("tel:4000000000", shadowOf(smrz).getNextStartedActivity().getDataString());
    }

    @Test
    public void picturesChosenInTwoGoesAreAllUploaded() throws Exception {
        // The member id is kept so that the server's stored record can be looked up later.
        String member = logIn("13800000001").getData().memberid + "";
        SJNameYesActivity form = Robolectric.buildActivity(SJNameYesActivity.class).setup().get();
        fill(form, "王小明");
        choosePictures(form, 2);
        ((GridView) form.findViewById(R.id.gv_picture)).performItemClick(null, 2, 0);
        shadowOf(getMainLooper()).idle();
        click("从相册中选择");
        // pictures(4).subList(2, 4) passes only p2 and p3, so the second batch holds new files
        // rather than repeating the first.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS", new ArrayList<>(pictures(4).subList(2, 4))));
        save(form);
        waitFor(() -> "提交成功，等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // Two plus two pictures give 4 stored files, so the second choice adds to the first
        // instead of replacing it.
        assertEquals(4, server.store.find("members", "id", member).getAsJsonArray("authFiles").size());
    }

    @Test
    public void theFormChecksItsFieldsAndThePictureCount() throws Exception {
        logIn("13800000001");
        SJNameYesActivity form = Robolectric.buildActivity(SJNameYesActivity.class).setup().get();
        // Empty fields are checked before the picture count, so the name message comes first.
        save(form);
        assertEquals("请您输入姓名", ShadowToast.getTextOfLatestToast());
        fill(form, "王小明");
        // Three pictures pass the chooser but are below the required four.
        choosePictures(form, 3);
        save(form);
        assertEquals("至少上传四张照片", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void theSamplePictureClosesOnClick() {
        SJNameYesActivity form = Robolectric.buildActivity(SJNameYesActivity.class).setup().get();
        form.findViewById(R.id.nameyes_look_tv).performClick();
        Intent sample = shadowOf(form).getNextStartedActivity();
        LookImgActivity look = Robolectric.buildActivity(LookImgActivity.class, sample).setup().get();
        look.findViewById(R.id.look_title_img).performClick();
        assertTrue(look.isFinishing());
    }

    @Test
    public void aChosenPictureOpensInThePagerAtItsPlace() throws Exception {
        SJNameYesActivity form = Robolectric.buildActivity(SJNameYesActivity.class).setup().get();
        choosePictures(form, 3);
        GridView grid = form.findViewById(R.id.gv_picture);
        // Taps the image of the second picture, so the pager opens at index 1 and its counter
        // reads "2/3": the page plus one, over the count.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv).performClick();
        Intent pager = shadowOf(form).getNextStartedActivity();
        PhotoViewPagerActivity1 photos = Robolectric.buildActivity(PhotoViewPagerActivity1.class, pager).setup().get();
        TextView counter = photos.findViewById(R.id.tv_top);
        assertEquals("2/3", counter.getText().toString());
        ((ViewPager) photos.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());
    }

    @Test
    public void aLongPressSavesTheServersPictureToTheGallery() throws Exception {
        logIn("13800000001");
        File head = new File(pictures(1).get(0));
        // Uploads a written picture through getHeadimgInfo to get a URL that the test server
        // serves, as the picture to download.
        String url = call((Callback<HeadImgBean> cb) -> SdjNetWorkManager.getHeadimgInfo(head, cb)).getData().url;
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        // The static start method builds the intent from the caller, the picture list and index 0,
        // and the next line builds the pager from that intent.
        PhotoViewPagerActivity.start(caller, caller.findViewById(android.R.id.content), 0, urls, false);
        PhotoViewPagerActivity photos = Robolectric.buildActivity(PhotoViewPagerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("1/1", ((TextView) photos.findViewById(R.id.tv_top)).getText().toString());
        long now = SystemClock.uptimeMillis();
        ((ViewPager) photos.findViewById(R.id.view_pager)).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("保存到手机", shadowOf(menu).getItems()[0].toString());
        shadowOf(menu).clickOnItem(0);
        waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file lands in the public Pictures folder.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
        // and the thread that fetched it ends
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(PhotoViewPagerActivity.class.getName() + "$")));
    }

    /** Long-presses the picture of this page and taps the menu's "保存到手机". */
    private static void savePage(PhotoViewPagerActivity photos, int page) {
        // Long-presses the child view at this index, waits out the long-press timeout, then taps
        // the menu's first item.
        long now = SystemClock.uptimeMillis();
        ((ViewPager) photos.findViewById(R.id.view_pager)).getChildAt(page).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    @Test
    public void aFailedDownloadDoesNotSaveTheEarlierPicture() throws Exception {
        logIn("13800000001");
        File head = new File(pictures(1).get(0));
        String url = call((Callback<HeadImgBean> cb) -> SdjNetWorkManager.getHeadimgInfo(head, cb)).getData().url;
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        // Replaces the last path segment of the real URL with "none". For example, ".../a.jpg"
        // becomes ".../none", a picture the server does not have.
        urls.add(url.substring(0, url.lastIndexOf('/') + 1) + "none");
        PhotoViewPagerActivity.start(caller, caller.findViewById(android.R.id.content), 0, urls, false);
        PhotoViewPagerActivity photos = Robolectric.buildActivity(PhotoViewPagerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        savePage(photos, 0);
        waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        savePage(photos, 1);
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed second download must not write another copy of the first picture, so the
        // folder still holds one file.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
    }
}
