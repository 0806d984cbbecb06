/*
 * Checks ActionSheet's callbacks by showing the sheet on a bare FragmentActivity and tapping its
 * buttons by their text. show attaches one listener that appends every callback to events. click
 * finds a button in the latest dialog's view tree. Both idle the main looper, so the fragment
 * transaction and the callbacks have run before events is read.
 */
package com.norsanor.agencymanager.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetTest {

    /**
     * Callbacks in the order they came; cleared between the two showings.
     */
    private final List<String> events = new ArrayList<>();

    /** The photo picker: "拍照" is index 0, "从相册中选择" index 1; cancelling reports isCancel. */
    @Test
    public void buttonsReportTheirIndexAndCancelReportsCancel() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        show(activity);
        click("从相册中选择");
        // An other button reports its index first, then a dismiss with isCancel false.
        assertEquals("[other:1, dismiss:false]", events.toString());

        events.clear();
        show(activity);
        click("取消");
        // Cancel reports only a dismiss with isCancel true and no index.
        assertEquals("[dismiss:true]", events.toString());
    }

    private void show(FragmentActivity activity) {
        ActionSheet.createBuilder(activity, activity.getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册中选择")
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        events.add("dismiss:" + isCancel);
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        events.add("other:" + index);
                    }
                }).show();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(String title) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // Taps the first view whose text matches; the title must be on screen, or get(0) throws.
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
