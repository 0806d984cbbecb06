/*
 * Base for screens that fixes the order of their setup in onCreate, registers and unregisters them
 * with AppManager, and gives them a shared toast and one reusable progress dialog.
 */
package com.norsanor.agencymanager.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.norsanor.agencymanager.base.appmanager.AppManager;

/**
 * 大部分页面的父类：onCreate 里依次调用 dealLogicBeforeInitView、setContentLayout、initView、
 * dealLogicAfterInitView；把自己当作点击监听时，点击交给 onClickEvent。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any subclass hook runs.
        AppManager.getAppManager().addActivity(this);
        dealLogicBeforeInitView();
        setContentLayout();
        // initView comes after setContentLayout because views can only be found once the layout is
        // set.
        initView();
        dealLogicAfterInitView();
    }

    /** 设置布局前的处理 */
    public abstract void dealLogicBeforeInitView();

    /** 设置布局 */
    public abstract void setContentLayout();

    /** 查找控件 */
    public abstract void initView();

    /** 控件查找之后的处理 */
    public void dealLogicAfterInitView() {
    }

    /** 点击事件 */
    public abstract void onClickEvent(View view);

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(String msg) {
        // One dialog per activity, created on first use; later calls only change its message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        // Not shown while the activity is finishing or while it is already showing, so repeated
        // calls do not stack dialogs.
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so that no dialog stays attached to the closing
        // activity.
        dismissProgressDialog();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
