package com.norsanor.agencymanager.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.norsanor.agencymanager.base.appmanager.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen shaped like the app's: layout in setContentLayout, views and `this` listener in initView. */
    public static class ScreenActivity extends BaseActivity {
        final List<String> calls = new ArrayList<>();
        Button save;

        @Override
        public void dealLogicBeforeInitView() {
            calls.add("before");
        }

        @Override
        public void setContentLayout() {
            calls.add("layout");
            save = new Button(this);
            setContentView(save);
        }

        @Override
        public void initView() {
            calls.add("init:" + (save != null));
            save.setOnClickListener(this);
        }

        @Override
        public void dealLogicAfterInitView() {
            calls.add("after");
        }

        @Override
        public void onClickEvent(View view) {
            calls.add("click");
            showToast("请输入手机号");
            showProgressDialog("正在保存信息...");
        }
    }

    @Test
    public void hooksRunInOrderAndClicksReachOnClickEvent() {
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        assertEquals(Arrays.asList("before", "layout", "init:true", "after"), screen.calls);

        screen.save.performClick();
        assertEquals("click", screen.calls.get(4));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        screen.dismissProgressDialog();
        assertFalse(progress.isShowing());
    }

    /** Back twice on the main screen (or a refused forced update) closes every open screen. */
    @Test
    public void exitApplicationFinishesEveryOpenScreen() {
        ScreenActivity first = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        ScreenActivity second = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        AppManager.getAppManager().exitApplication(RuntimeEnvironment.getApplication());
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
