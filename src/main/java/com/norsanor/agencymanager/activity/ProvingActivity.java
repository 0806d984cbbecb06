/*
 * Verification-code screen with an input field and three tappable texts. Tapping no_get opens a
 * custom dialog built from no_yzm_dialog, which its yes button closes. Tapping yzxx_tv opens
 * SetPwdActivity. The screen sets its own layout and status-bar colour in setContentLayout, and
 * initView wires the views to this activity's click handling.
 */
package com.norsanor.agencymanager.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.utils.StatusBarCompat;

public class ProvingActivity extends BaseActivity {
    private EditText yzm_et;
    private TextView yzxx_tv, get_yzm, no_get;
    AlertDialog dialog;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_proving);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        yzm_et = (EditText) findViewById(R.id.yzm_et);
        get_yzm = (TextView) findViewById(R.id.get_yzm);
        get_yzm.setOnClickListener(this);
        no_get = (TextView) findViewById(R.id.no_get);
        no_get.setOnClickListener(this);
        yzxx_tv = (TextView) findViewById(R.id.yzxx_tv);
        yzxx_tv.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            // Only no_get and yzxx_tv have cases here; any other registered view falls through to
            // default and does nothing.
            case R.id.no_get:
                showDialog();
                break;
            case R.id.yzxx_tv:
                // A new SetPwdActivity is started on top; this screen is not finished, so back
                // returns here.
                startActivity(new Intent(this, SetPwdActivity.class));
                break;
            default:
                break;
        }
    }

    public void showDialog() {
        // The dialog field is replaced on every call, so the yes button always dismisses the
        // dialog it belongs to.
        dialog = new AlertDialog.Builder(this).create();
        View dialogView = View.inflate(this, R.layout.no_yzm_dialog, null);
        // show() comes first so the dialog's window is set up with its own layout; setContentView
        // then replaces that content with the custom view.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(dialogView);
        TextView yesBtn = (TextView) dialogView.findViewById(R.id.dialog_yes);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView dialog_content = (TextView) dialogView.findViewById(R.id.dialog_content);
    }

}
