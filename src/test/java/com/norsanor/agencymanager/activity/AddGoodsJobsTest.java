/*
 * Walks a merchant through adding a goods item: the scanner screen hands its barcode to the goods
 * form, and the outcome is checked on the server through getGoodInfo. scan types the code into
 * CaptureActivity, waits for the form it starts, and sets that form up with the same intent. The
 * picture is supplied by feeding results for the pick and crop intents the form starts, and the
 * category by clicking items in the two grids of the category dialog. The form's required fields
 * are checked one at a time on submit, so each test fills them before submitting.
 */
package com.norsanor.agencymanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;

import com.norsanor.agencymanager.AppServerCase;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.GoodInfo;
import com.norsanor.agencymanager.bean.GoodModel;
import com.norsanor.agencymanager.net.SdjNetWorkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Callback;

/** A merchant adds a goods item: the barcode in CaptureActivity, then AddGoodsActivity's form, category, picture and upload. */
public class AddGoodsJobsTest extends AppServerCase {

    /** Types the code into the scanner and opens the form it starts. */
    private static AddGoodsActivity scan(String code) throws InterruptedException {
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        type(scanner, R.id.capture_code_et, code);
        scanner.findViewById(R.id.capture_sure_tv).performClick();
        // The form may start asynchronously, so peekNextStartedActivity waits without consuming
        // the intent, and getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(AddGoodsActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aMerchantAddsGoodsUnderANewBarcode() throws Exception {
        // the merchant's shop, which this screen reads from the preferences (a screen of the merchant version sets it)
        SharePrefHelper.getInstance().setShopId("1");
        // A barcode the server does not yet hold, so the form opens with only the code filled in,
        // and ISSM is passed as 否.
        AddGoodsActivity form = scan("6901234567892");
        assertEquals("否", form.getIntent().getStringExtra("ISSM"));
        assertEquals("6901234567892", text(form, R.id.addgoods_code));
        type(form, R.id.addgoods_name, "手工酸奶");
        type(form, R.id.addgoods_price, "8.80");
        type(form, R.id.addgoods_gg, "200ml");
        type(form, R.id.addgoods_jieshao, "自制");

        // the picture: picked in the gallery, then cropped
        form.findViewById(R.id.addgoods_linear_picture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.head_dialog_tuku).performClick();
        IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery answers with a content Uri, and the crop intent must carry exactly that Uri
        // as its data.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("content://media/external/images/media/7", crop.intent.getDataString());
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The crop reply carries the picture inline as the "data" extra, here a 200x200 bitmap,
        // rather than as a file.
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        // the category: the platform's first level, then its second
        form.findViewById(R.id.addgoods_fl).performClick();
        // the scanner's progress dialog is an AlertDialog too: wait for the category dialog itself
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_fl_gv1) != null);
        AlertDialog categories = ShadowAlertDialog.getLatestAlertDialog();
        ((GridView) categories.findViewById(R.id.dialog_fl_gv1)).performItemClick(null, 1, 1);
        ((GridView) categories.findViewById(R.id.dialog_fl_gv2)).performItemClick(null, 0, 0);
        // Grid positions are 0-based: item 1 of the first grid and item 0 of the second give the
        // two names joined by a slash.
        assertEquals("生鲜水果/水果", text(form, R.id.addgoods_fl));

        // Clears intents still queued from the picture steps, so the next started activity checked
        // is the one that follows submit.
        shadowOf(form).clearNextStartedActivities();
        form.findViewById(R.id.addgoods_submit).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(CaptureActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
        GoodInfo added = call((Callback<GoodModel> cb) -> SdjNetWorkManager.getGoodInfo("6901234567892", cb)).data;
        // Expects the fields as typed, root category 2 and shop category 21 for the items clicked,
        // and exactly one image.
        assertEquals("手工酸奶 8.80 200ml 自制 2 21 1", added.name + " " + added.price + " " + added.spec + " " + added.description + " "
                + added.rootcatid + " " + added.shopcatid + " " + added.img.size());
    }

    @Test
    public void changingTheFirstLevelAsksForTheSecondAgain() throws Exception {
        SharePrefHelper.getInstance().setShopId("1");
        AddGoodsActivity form = scan("6901234567892");
        type(form, R.id.addgoods_name, "手工酸奶");
        type(form, R.id.addgoods_price, "8.80");
        type(form, R.id.addgoods_gg, "200ml");
        form.findViewById(R.id.addgoods_linear_picture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.head_dialog_tuku).performClick();
        IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

        form.findViewById(R.id.addgoods_fl).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_fl_gv1) != null);
        AlertDialog categories = ShadowAlertDialog.getLatestAlertDialog();
        ((GridView) categories.findViewById(R.id.dialog_fl_gv1)).performItemClick(null, 1, 1);
        ((GridView) categories.findViewById(R.id.dialog_fl_gv2)).performItemClick(null, 0, 0);
        assertEquals("生鲜水果/水果", text(form, R.id.addgoods_fl));

        // another first level, and the dialog closed before its second level is chosen
        form.findViewById(R.id.addgoods_fl).performClick();
        // Waits for a dialog instance other than the first one, since the latest-dialog lookup
        // returns the first until the new one shows.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != categories && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_fl_gv1) != null);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        ((GridView) again.findViewById(R.id.dialog_fl_gv1)).performItemClick(null, 0, 0);
        // Dismissing the dialog after only a first-level pick must leave the form without a
        // category, even though a full one was chosen before.
        again.dismiss();
        form.findViewById(R.id.addgoods_submit).performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        // Submission stops at the category check, so nothing is stored under the code.
        assertNull(call((Callback<GoodModel> cb) -> SdjNetWorkManager.getGoodInfo("6901234567892", cb)).data);
    }

    @Test
    public void aKnownCodeFillsTheFormAndTheFormSaysWhatIsMissing() throws Exception {
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Confirming with the code field empty is refused with a toast, and no form is opened.
        scanner.findViewById(R.id.capture_sure_tv).performClick();
        assertEquals("请输入商品条码", ShadowToast.getTextOfLatestToast());

        // A code the server already holds fills in the name, price, code and description.
        AddGoodsActivity known = scan("6900000000011");
        assertEquals("红富士苹果 12.80 6900000000011 脆甜多汁", text(known, R.id.addgoods_name) + " " + text(known, R.id.addgoods_price) + " "
                + text(known, R.id.addgoods_code) + " " + text(known, R.id.addgoods_jieshao));

        AddGoodsActivity form = Robolectric.buildActivity(AddGoodsActivity.class).setup().get();
        // Each step types 1 into one more required field and expects the toast for the next
        // missing one, in the order name, code, price, spec, then the picture. The empty first key
        // submits the blank form.
        String[][] steps = {{"", "请输入商品名称"}, {"name", "请输入商品条码"}, {"code", "请输入商品价格"}, {"price", "请输入商品规格"},
                {"spec", "请选择商品图片"}};
        for (String[] step : steps) {
            // Any key other than name, code or price maps to the spec field; the empty key maps
            // there too but types nothing.
            int field = step[0].equals("name") ? R.id.addgoods_name : step[0].equals("code") ? R.id.addgoods_code
                    : step[0].equals("price") ? R.id.addgoods_price : R.id.addgoods_gg;
            if (!step[0].isEmpty()) {
                type(form, field, "1");
            }
            form.findViewById(R.id.addgoods_submit).performClick();
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }

        // The title image leads back to the scanner and finishes the form.
        form.findViewById(R.id.addgoods_title_img).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }
}
