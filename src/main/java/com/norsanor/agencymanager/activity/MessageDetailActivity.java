/*
 * Shows one message's details: initView reads the message id from the "ID" intent extra into
 * mes_id, and dealLogicAfterInitView calls MessageDetail, which fetches the record through
 * SdjNetWorkManager and copies its time, title and content into three text views. The back arrow
 * is the only click handled, and it closes the screen.
 */
package com.norsanor.agencymanager.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.bean.MessageDetailBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 消息详情
 */

public class MessageDetailActivity extends BaseActivity{

    private ImageView title_return;
    private TextView title_tv, tv_right;
    private TextView message_time,message_title,message_content;
    /**
     * Stays null when the intent has no "ID" extra, and MessageDetail passes it on unchecked in
     * that case.
     */
    String mes_id;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_messagedetail);
        StatusBarCompat.initSystemBar(this,R.color.white);

    }

    @Override
    public void initView() {
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("消息");
        tv_right = (TextView) findViewById(R.id.tv_right);
        // The shared title bar's right-hand action has no use on this screen, so it is hidden.
        tv_right.setVisibility(View.GONE);
        message_time =(TextView) findViewById(R.id.message_time);
        message_title=(TextView) findViewById(R.id.message_title);
        message_content =(TextView) findViewById(R.id.message_content);
        if(getIntent().hasExtra("ID")){
            mes_id =getIntent().getStringExtra("ID");
        }
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        MessageDetail();
    }


    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.title_return:
                finish();
                break;
        }
    }
    /**
     * The text views change only when the response has a non-null Msg body whose data casts to a
     * non-null MessageDetailBean; a failed call changes nothing and shows no error.
     */
    public void MessageDetail(){
        SdjNetWorkManager.getMessageDetail(mes_id, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg =(Msg) response.body();
                if(msg==null) return;
                MessageDetailBean messageDetailBean = (MessageDetailBean)msg.getData();
                if(messageDetailBean!=null){
                    Log.e("信息详情",messageDetailBean.toString());
                    message_time.setText(messageDetailBean.createTime);
                    message_title.setText(messageDetailBean.title);
                    message_content.setText(messageDetailBean.content);
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {

            }
        });
    }
}
