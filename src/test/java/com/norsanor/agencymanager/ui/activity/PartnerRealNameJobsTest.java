/*
 * Drives real-name verification through NameYesActivity under Robolectric. The form is filled, two
 * ID pictures come back from the photo picker as file paths, and the popup confirmation sends
 * everything. The data is then checked in server.store and again on a fresh form, which shows it
 * masked. picture supplies real PNG files so the upload has image data to send.
 */
package com.norsanor.agencymanager.ui.activity;

import static com.norsanor.agencymanager.ui.activity.PartnerLoginJobsTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.norsanor.agencymanager.PartnerServerCase;
import com.norsanor.agencymanager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Generation B's real-name verification: the form with ID pictures from the album, and the submitted data shown back. */
public class PartnerRealNameJobsTest extends PartnerServerCase {

    private static NameYesActivity open() throws InterruptedException {
        NameYesActivity form = Robolectric.buildActivity(NameYesActivity.class).setup().get();
        // The form is usable only after this button label appears, which happens once the member's
        // stored data has loaded.
        waitFor(() -> text(form, R.id.nameyes_bt).equals("点击图片重新上传身份证"));
        return form;
    }

    private static String picture() throws Exception {
        // A real 40 by 40 PNG on disk, so the path handed back as the picker's result points at a
        // readable image.
        File f = File.createTempFile("idcard", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** Submit, confirmed in the popup. */
    private static void submit(NameYesActivity form) {
        form.findViewById(R.id.tv_btn_save).performClick();
        // The save click opens a popup rather than sending; it is found through the application
        // shadow and confirmed with its sure button.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void identityIsSubmittedWithTwoPicturesAndShownMasked() throws Exception {
        logInWithPassword("13800000001", "123456");
        NameYesActivity form = open();
        submit(form);
        // An empty form is stopped locally with the name prompt, before anything is sent.
        assertEquals("请上输入姓名", ShadowToast.getTextOfLatestToast());

        GridView pictures = (GridView) form.findViewById(R.id.gv_picture);
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        // Idling the main looper lets the choice dialog appear before its views are searched.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "从相册中选择", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(10, chooser.getIntExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", 0));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture());
        paths.add(picture());
        // The picker's reply carries the file paths under the extra key the form reads.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS", paths));
        // Two pictures plus one further cell make 3 items.
        assertEquals(3, pictures.getAdapter().getCount());

        pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.iv).performClick();
        Intent pager = shadowOf(form).getNextStartedActivity();
        PhotoViewPagerActivity1 viewer = Robolectric.buildActivity(PhotoViewPagerActivity1.class, pager).setup().get();
        // The cell at position 1 opens the viewer on the second of the two pictures, hence 2/2.
        assertEquals("2/2", text(viewer, R.id.tv_top));

        type(form, R.id.nameyes_name, "王小明");
        type(form, R.id.nameyes_cardnumber, "110101199001011234");
        type(form, R.id.nameyes_phonenumber, "13800000001");
        type(form, R.id.nameyes_address, "杭州市文三路");
        submit(form);
        waitFor(form::isFinishing);
        assertEquals("更改成功", ShadowToast.getTextOfLatestToast());
        JsonObject member = server.store.find("members", "id", "1");
        assertEquals("王小明", member.get("realName").getAsString());
        assertEquals(2, member.getAsJsonArray("authFiles").size());
        // The server stores both uploaded files and marks verification as 0.
        assertEquals("0", member.get("auth").getAsString());

        NameYesActivity again = open();
        // Masking keeps the first 10 and last 4 digits of the card number, and the first 3 and
        // last 4 of the phone.
        assertEquals("1101011990****1234", text(again, R.id.nameyes_cardnumber));
        assertEquals("138****0001", text(again, R.id.nameyes_phonenumber));
        // The pictures come back from the server, giving the same 3 cells.
        assertEquals(3, ((GridView) again.findViewById(R.id.gv_picture)).getAdapter().getCount());
        again.findViewById(R.id.tv_btn_save).performClick();
        // Once data is submitted, saving again is refused with a toast.
        assertEquals("您已提交过了！", ShadowToast.getTextOfLatestToast());
    }
}
