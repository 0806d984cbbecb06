/*
 * Verifies the user with an SMS code before moving on to payment-password setup. The stored mobile
 * number is masked into a prompt, and a button requests a code and starts a 60-second countdown. A
 * submitted code is then checked by the server. The countdown runnable and mHandler share
 * timecount: message 4 shows the seconds left and message 5 restores the button. When the check
 * succeeds, SetPwdActivity starts with the incoming STATE value and this screen finishes; isFlag
 * also makes onResume close it if it is shown again.
 */
package com.norsanor.agencymanager.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.InfomBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.utils.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PutPwdActivity  extends BaseActivity {
    private TextView get_yzm;
    private TextView no_yzm,yzxx_tv,tv_phone;
    private EditText yzm_et;
    private String mobile;
    private TextView textview,tv_pwd_title;
    private ImageView title_return;
    private SharePrefHelper mSh;
    AlertDialog dialog;
    private String code;
    /**
     * Taken from the STATE extra, and 0 when that extra is absent; it picks the title and is
     * passed on to SetPwdActivity.
     */
    private  int paystate;
    /**
     * Set once the code is accepted, so onResume finishes the activity from then on.
     */
    private boolean isFlag = false;
    /**
     * Seconds left in the countdown; startCount's runnable decrements it and message 5 resets it
     * to 60.
     */
    int timecount = 60;
    private boolean isbd=false;
    private String phone;
    private boolean bank;
    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity, and
     * get_yzm changes happen there even though the countdown starts on a worker thread. Message 4
     * shows the remaining seconds with the button disabled; message 5 restores the resend text and
     * resets timecount.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    get_yzm.setBackgroundResource(R.color.login_bt);
                    get_yzm.setEnabled(false);
                    get_yzm.setText(String.valueOf(timecount) + "s");
                    break;
                case 5:
                    get_yzm.setText("重发验证码");
                    get_yzm.setBackgroundResource(R.color.title_color);
                    get_yzm.setEnabled(true);
                    timecount = 60;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_putpwd);
        StatusBarCompat.initSystemBar(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this, StatusBarUtil.StatusBarLightMode(this));
    }

    @Override
    public void initView() {
        // Each extra is read only when present, so a missing one leaves its default: isbd and bank
        // false, paystate 0.
        if(getIntent().hasExtra("ISBDBANK")){
            isbd=getIntent().getBooleanExtra("ISBDBANK",false);
        }
        if(getIntent().hasExtra("STATE")){
            paystate=getIntent().getIntExtra("STATE",0);
        }
        if(getIntent().hasExtra("ISBANK")){
            bank=getIntent().getBooleanExtra("ISBANK",false);
        }

        tv_pwd_title=findViewById(R.id.tv_pwd_title);
        mSh= SharePrefHelper.getInstance();
        phone = mSh.getMobile();
        title_return=findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        yzxx_tv=findViewById(R.id.yzxx_tv);
        yzxx_tv.setOnClickListener(this);
        no_yzm = findViewById(R.id.no_yzm);
        no_yzm.setOnClickListener(this);
        get_yzm = findViewById(R.id.get_yzm);
        get_yzm.setOnClickListener(this);
        yzm_et=findViewById(R.id.yzm_et);
        tv_phone=findViewById(R.id.tv_phone);
        // Only 0 and 1 set a title; any other STATE keeps the layout's default text.
        switch (paystate){
            case 0:
                tv_pwd_title.setText("设置支付密码");
                break;
            case 1:
                tv_pwd_title.setText("修改支付密码");
                break;
        }
        Log.e("55555",paystate+"+++");
        // Requests the account info; a non-null reply fills the masked-phone prompt.
        getInfom();
        get_yzm.setEnabled(true);
        get_yzm.setOnClickListener(this);
        yzm_et=findViewById(R.id.yzm_et);
        textview = findViewById(R.id.tv_phone);
        mobile = mSh.getMobile();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.no_yzm:
                showDialog();
                break;

            case R.id.get_yzm:
                // Disabled before the request so repeated taps can't send several; getCode
                // re-enables it on failure or an empty body, otherwise the countdown keeps it off
                // until it ends.
                get_yzm.setEnabled(false);
                getCode(phone,4);
                break;
            case R.id.yzxx_tv:
                String yzm = yzm_et.getText().toString();
                // An empty code is rejected here without calling the server.
                if (StringUtil.isNullOrEmpty(yzm)) {
                    showToast("请输入验证码");
                    return;
                }
                yzcode(yzm, 4);
                break;
        }
    }
    public void showDialog() {
        dialog = new
                AlertDialog.Builder(this).create();

        View dialog_view = View.inflate(this, R.layout.dialog_noyzm, null);
        // The content is set on the window after show(), since the AlertDialog installs its own
        // layout when first shown and would otherwise replace the custom view.
        dialog.show();
        dialog.getWindow().setContentView(dialog_view);
        TextView dialog_yes = dialog_view.findViewById(R.id.yes);

        dialog_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Any non-null body counts as sent: its message is shown and the countdown starts whatever the
     * return value is; only a null body or a transport failure lets the user tap again at once.
     */
    public void getCode(String phone, int type) {
        SdjNetWorkManager.getCode(phone, type,new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg m = (Msg) response.body();
                if (m == null) {
                    get_yzm.setEnabled(true);
                    return;
                }
                showToast(m.getRetMessage());
                startCount();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                showToast("获取验证码失败");
                get_yzm.setEnabled(true);
            }
        });
    }

    /**
     * The runnable's first run is on a new thread, but it re-posts itself through mHandler, so
     * later ticks run on the handler's looper once a second. timecount is decremented before the
     * check: from 60 the button shows 59s down to 1s, and on the tick that reaches 0 message 5 is
     * sent and the chain stops.
     */
    public void startCount() {

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                timecount--;
                if (timecount <= 0) {
                    mHandler.sendEmptyMessage(5);

                } else {
                    mHandler.sendEmptyMessage(4);
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        new Thread(runnable).start();

    }
    /**
     * A non-null data bean only acts as a trigger; the masked text is built from the stored phone,
     * not from the bean. Failures are ignored and the prompt keeps its layout text.
     */
    public void getInfom() {
        SdjNetWorkManager.getInfom(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    return;
                }
                InfomBean bean= (InfomBean) msg.getData();
                if(bean!=null){
                    // Keeps the first three characters and everything from index 7 on, e.g.
                    // 13812345678 becomes 138****5678; phone must be non-null with at least 7
                    // characters or substring throws.
                    tv_phone.setText("请输入"+phone.substring(0,3)
                            +"****"+phone.substring(7)+"收到的验证码");
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }
    /**
     * type is sent as text, so 4 goes out as "4".
     */
    public void yzcode(String yzm, int type) {
        SdjNetWorkManager.yzcode(yzm, type+"",new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg m=(Msg) response.body();
                if(m==null) {
                    return;
                }
                // A positive return value means the code was accepted; the server message is shown
                // as a toast either way.
                if(m.getRetValue()>0) {
                    Intent intent=new Intent(PutPwdActivity.this,SetPwdActivity.class);
                    intent.putExtra("STATE",paystate);
                    isFlag=true;
                    startActivity(intent);
                    finish();
                }
                Toast.makeText(PutPwdActivity.this,m.getRetMessage(),Toast.LENGTH_SHORT).show();
            }

        @Override
        public void onFailure (Call call, Throwable t){
            showToast("验证失败");
        }
    });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Closes the screen if it comes back to the front after the jump to SetPwdActivity has
        // started.
        if(isFlag){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending countdown messages and the self-reposting runnable so no tick touches
        // views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
