/*
 * Collects a feedback text and submits it. A text watcher keeps content in step with the field,
 * enables submit only while there is at least one character, and shows a typed/150 counter. Submit
 * sends content through SdjNetWorkManager.opReturn. Any reply closes the screen, showing the
 * server message when there is a body; a network failure leaves the screen open.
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
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.utils.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 意见反馈
 */
public class OpinionReturnActivity extends BaseActivity{
    private ImageView title_return;
    private TextView title_tv;
    private TextView tv_right;
    private TextView cz_tv;//提交
    private EditText content_et;//内容
    private TextView number_tv;
    /**
     * Null until the first edit and "" once the field is emptied; submit is disabled in both of
     * those states.
     */
    private String content;

    @Override
    public void dealLogicBeforeInitView() {

    }
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_opinionreturn);
        StatusBarCompat.initSystemBar(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this,StatusBarUtil.StatusBarLightMode(this));
    }

    @Override
    public void initView() {
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("意见反馈");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        cz_tv = (TextView) findViewById(R.id.cz_tv);
        // Disabled until the watcher sees text, so opReturn is never reached before content is
        // set.
        cz_tv.setEnabled(false);
        cz_tv.setOnClickListener(this);
        content_et = (EditText) findViewById(R.id.content_et);
        number_tv = (TextView) findViewById(R.id.number_tv);
    }
    @Override
    public void dealLogicAfterInitView() {
        content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    if (s.length() > 0) {
                        cz_tv.setBackgroundResource(R.color.cz);
                        cz_tv.setEnabled(true);
                        content = s.toString();
                        //显示已输入字数
                        number_tv.setText( s.length() + "/150");
                    }else {
                        cz_tv.setBackgroundResource(R.color.clickno_yzm);
                        cz_tv.setEnabled(false);
                        content = "";
                    }
                } else {
                    cz_tv.setBackgroundResource(R.color.clickno_yzm);
                    cz_tv.setEnabled(false);
                    content = "";
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The empty branch above leaves the counter alone, so it is blanked here once the
                // field is empty.
                if (content_et.getText().toString().equals("")) {
                    number_tv.setText("");
                }
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.cz_tv://提交
                // Sends the content field kept by the watcher rather than reading the view again.
                opReturn(content);
                break;
        }
    }
    //意见反馈
    public void opReturn(String content){
        SdjNetWorkManager.opReturn(content, new Callback<Msg>() {
            @Override
            public void onResponse(Call<Msg> call, Response<Msg> response) {
                Msg body = response.body();
                if (body != null) {
                    showToast(body.getRetMessage());
                }
                // Closes whether or not a body came back.
                finish();
            }

            @Override
            public void onFailure(Call<Msg> call, Throwable t) {

            }
        });
    }
}
