/*
 * Exercises the QR code screen for a logged-in member. It waits for the invitation page URL and
 * the code images to arrive from the server. Long-press dialogs then either save the code to
 * external storage or open the share sheet. drawnByTheServer tells a loaded image from the
 * default_header placeholder by the resource the drawable was created from. The second test
 * switches to the seller tab and follows the handoff from the options dialog to the share sheet.
 */
package com.norsanor.agencymanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The member's QR codes: the server's picture and invitation page, saving the picture, sharing. */
public class MyCodeJobsTest extends AppServerCase {

    /** Shows a picture, and not the placeholder shown while loading or on failure. */
    private static boolean drawnByTheServer(ImageView view) {
        // A null drawable means nothing is set yet; any drawable not created from default_header,
        // such as one decoded from the download, counts as the server's picture.
        return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.default_header;
    }

    @Test
    public void theQrCodeIsShownAndSaved() throws Exception {
        logIn("13800000001");
        MyCodeActivity code = Robolectric.buildActivity(MyCodeActivity.class).setup().get();
        WebView page = code.findViewById(R.id.webView_seller);
        // The web view's last URL is read from its shadow because Robolectric renders no page; it
        // only appears once the member's code data has arrived.
        waitFor(() -> "https://invite.example/M00001".equals(shadowOf(page).getLastLoadedUrl()));
        ImageView qr = code.findViewById(R.id.hy_code);
        waitFor(() -> drawnByTheServer(qr));
        // the picture to save is fetched again in the background
        waitFor(() -> ReflectionHelpers.getField(code, "bitmap") != null);

        // The long press opens the options dialog, which is reached through ShadowDialog because
        // it is not part of the activity's view tree.
        qr.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.head_dialog_zhaoxiang).performClick();
        // The toast is checked straight after the click, so saving uses the bitmap fetched earlier
        // and needs no wait.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Test").listFiles();
        // Exactly one file is expected in the Test folder, and a non-zero length shows the
        // picture's bytes were written.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void theSellerTabShowsItsCodeAndSharingNeedsTheApp() throws Exception {
        logIn("13800000001");
        MyCodeActivity code = Robolectric.buildActivity(MyCodeActivity.class).setup().get();
        WebView page = code.findViewById(R.id.webView_seller);
        // Any loaded URL is enough here; it shows the screen received its data before the tab
        // switch.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        code.findViewById(R.id.tab_sj).performClick();
        // The tab click hides activity_code_pt and shows activity_code_sj at once, without a
        // network wait.
        assertEquals(View.GONE, code.findViewById(R.id.activity_code_pt).getVisibility());
        assertEquals(View.VISIBLE, code.findViewById(R.id.activity_code_sj).getVisibility());
        ImageView sellerCode = code.findViewById(R.id.imgage);
        waitFor(() -> drawnByTheServer(sellerCode));

        sellerCode.performLongClick();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.head_dialog_tuku).performClick();
        // This option dismisses the options dialog before the share sheet shows, so the next
        // latest dialog is the share sheet.
        assertFalse(options.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.imgbtn_share_weixin).performClick();
        // The messaging app is not installed under Robolectric, so the share button ends in the
        // install-the-app toast instead of sharing.
        assertEquals("请安装手机微信后分享", ShadowToast.getTextOfLatestToast());
    }
}
