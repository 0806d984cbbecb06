/*
 * Shows the account balance and links to the recharge, balance detail, help and withdrawal
 * screens. initView shows a loading dialog and posts a Handler message that fills the balance from
 * the "BB" intent extra as a first value. Each onResume then calls getMoney, whose response
 * overwrites the balance and stores the withdrawal maximum in maxMoney. The loading dialog is
 * shared state: the first response with data, a null body or a failure dismisses it and nulls the
 * field, so later resumes fetch without it. The tx_tv button forwards maxMoney to DepositActivity.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.bean.MoneyBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.MyDialog;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的余额
 */

public class MyBalanceActivity extends BaseActivity {

    private TextView title_mx,cz_tv,tx_tv,question;
    private ImageView title_return;

    private TextView yue_money;

    /**
     * Set and cleared inside initView, so the dialog there is shown every time initView runs.
     */
    private boolean shouLoad;

    private MyDialog loadDialog;
    /**
     * Null until a getMoney response with data arrives, so a withdrawal opened before that gets a
     * null "max" extra.
     */
    private String maxMoney;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mybalance);
        StatusBarCompat.initSystemBar(this,R.color.white);
    }

    @Override
    public void initView() {
        shouLoad =true;
        if(shouLoad){
            loadDialog = MyDialog.showDialog(this);
            shouLoad =false;
            loadDialog.show();
        }
        title_return =(ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_mx = (TextView) findViewById(R.id.title_mx);
        title_mx.setOnClickListener(this);
        yue_money = (TextView)findViewById(R.id.yue_money);
        cz_tv = (TextView)findViewById(R.id.cz_tv);
        cz_tv.setOnClickListener(this);
        tx_tv = (TextView) findViewById(R.id.tx_tv);
        tx_tv.setOnClickListener(this);

        question = (TextView) findViewById(R.id.question);
        question.setOnClickListener(this);
        // Queues the "BB" display on this thread's message queue, so the text is set after
        // initView returns rather than inline.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        getMoney();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on that
     * thread's Looper; the message's what value is ignored.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(getIntent().hasExtra("BB")){
             // Example: an extra of "12.50" shows as ￥12.50; the value is shown as given, with no
             // number parsing.
             yue_money.setText("￥"+getIntent().getStringExtra("BB"));
            }
        }
    };

        @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.title_return:
                finish();
                break;
            case R.id.cz_tv:
                startActivity(new Intent(this,RechargeActivity.class));
                break;
            case R.id.title_mx:
                startActivity(new Intent(this,YEDetailActivity.class));
                break;
            case R.id.question:
                Intent intent = new Intent(this, UserProtocolActivity.class);
                intent.putExtra("TITLE", "常见问题");
                intent.putExtra("url","https://h5.agency.example/help/index.html");
                startActivity(intent);
                break;
            case R.id.tx_tv:
                Intent it = new Intent(this,DepositActivity.class);
                it.putExtra("max",maxMoney);
                startActivity(it);
                break;
            default:
                break;
        }
    }

    /**
     * A null body only closes the dialog, and a body without data shows the server's message as a
     * toast; only a response with data updates the balance and maxMoney.
     */
    public void getMoney(){
        SdjNetWorkManager.getMoney(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg =(Msg) response.body();
                if(msg==null){
                    if(loadDialog!=null){
                        loadDialog.dismiss();
                        loadDialog =null;
                    }
                    return;
                }
                if(msg.getData()!=null){
                    MoneyBean moneyBean =( MoneyBean)msg.getData();
                    // The loading dialog is dismissed by a response that carries data or by
                    // onFailure. The else branch leaves it showing.
                    if(loadDialog!=null){
                        loadDialog.dismiss();
                        loadDialog =null;
                    }
                    if(moneyBean!=null){
                        yue_money.setText("￥"+moneyBean.balance);
                        // Kept for the withdrawal screen; see the tx_tv case in onClickEvent.
                        maxMoney = moneyBean.max;
                    }
                }else{
                    showToast(msg.getRetMessage());
                }

            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                if(loadDialog!=null){
                    loadDialog.dismiss();
                    loadDialog =null;
                }
                showToast("网络连接失败，请稍后重试");
            }
        });
    }
}
