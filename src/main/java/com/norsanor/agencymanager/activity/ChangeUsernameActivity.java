/*
 * Lets the user edit their nickname. The field is prefilled from the SharePrefHelper singleton,
 * and a clear icon tracks whether the field is empty. Saving sends the name through
 * SdjNetWorkManager.modifyName. The response callback shows a one-button notice dialog for one
 * specific return code. On return value 1 it writes the server's new nickname back to preferences
 * and closes the screen, so the stored nickname only changes after the server confirms it.
 */
package com.norsanor.agencymanager.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.ModifyNameBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.Dialog01;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeUsernameActivity extends BaseActivity {
    /**
     * Holds the last name submitted from the save button; modifyName gets the name as a parameter
     * and does not read this field.
     */
    String name;
    private ImageView iv_back; //退出
    private EditText edt_phone; //用户名
    private ImageView iv_close; //关闭
    private TextView tvYes; // 保存
    private SharePrefHelper mSh;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_changeusername);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // mSh must be set before edt_phone is filled below and before any save response arrives,
        // since both read or write the nickname through it.
        mSh = SharePrefHelper.getInstance();

        iv_back = (ImageView) findViewById(R.id.iv_back);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_phone.setText(mSh.getNickName());
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tvYes = (TextView) findViewById(R.id.tv_yes);

        iv_back.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tvYes.setOnClickListener(this);

        // Sets the clear icon's first state for the prefilled text, because the watcher below only
        // fires on later edits.
        if (edt_phone.getText().toString().equals("")) {
            iv_close.setVisibility(View.GONE);
        } else {
            iv_close.setVisibility(View.VISIBLE);
        }

        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Keeps the clear icon in step with the text: hidden when empty and shown
                // otherwise, including after the clear button's setText("").
                if (edt_phone.getText().toString().equals("")) {
                    iv_close.setVisibility(View.GONE);
                } else {
                    iv_close.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_close:
                edt_phone.setText("");
                // The watcher already hides the icon after setText(""), so the icon is gone either
                // way.
                iv_close.setVisibility(View.GONE);
                break;
            case R.id.tv_yes:
                name = edt_phone.getText().toString();
                // Empty input gets a toast and no request is sent; whitespace-only text goes to
                // StringUtil.isNullOrEmpty unchanged, so whether it passes depends on that helper.
                if (StringUtil.isNullOrEmpty(name)) {
                    showToast("用户名不能为空");
                    return;
                }
                modifyName(name);
                break;
        }
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    public void modifyName(String name) {
        SdjNetWorkManager.modifyName(name, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {


                Msg body = (Msg) response.body();
                // A response with no body is reported as a failed change.
                if (body == null) {
                    showToast("修改失败");
                    return;
                }
                final ModifyNameBean bean = (ModifyNameBean) body.getData();
                // Return values other than this code and 1 are ignored: no toast, and the screen
                // stays open.
                if (body.getRetValue() == -10200125) {

                    Dialog01 dialog01 = new Dialog01(ChangeUsernameActivity.this, 1);
                    // The final copy lets the anonymous listener dismiss the dialog it belongs to.
                    final Dialog01 finalDialog01 = dialog01;
                    dialog01.setSingleOnclickListener("知道了", new Dialog01.onsingleOnclickListener() {
                        @Override
                        public void onSingleClick() {
                            finalDialog01.dismiss();

                        }
                    });
                    dialog01.show();
                } else if (body.getRetValue() == 1) {
                    // Stores the name the server returns, not the typed text, then closes the
                    // screen.
                    mSh.setNickName(bean.NewNickName);
                    finish();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                showToast("网络异常，修改失败");
            }
        });
    }
}
