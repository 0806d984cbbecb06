/*
 * Full-screen splash that counts down three seconds on a Handler, then opens the guide screen on
 * the first launch or MainActivity otherwise, and finishes. While it counts, it fetches a splash
 * picture from the network and loads it with Glide into loading_img. The skip button stops the
 * countdown and goes straight to MainActivity. JPush is told about each resume and pause, and
 * pending countdown messages are removed on destroy so that no screen is opened afterwards.
 */
package com.norsanor.agencymanager.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.KPModel;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.GlideUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadingActivity extends BaseActivity {
    ImageView mLoading;
    private SharePrefHelper mSh;//启动的时候
    private TextView tv_tiaoguo;
    /**
     * Seconds shown on the skip button; handleMessage lowers it once per second.
     */
    private int countdown = 3;

    //  自定义handler，为了更新ui
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace from 3: at 1 s it becomes 2 and the button reads 2跳过, at 2 s it becomes 1, and
            // at 3 s the else branch opens the next screen. Nothing here sets the button text
            // before the first tick.
            if (countdown > 1) {
                countdown--;
                tv_tiaoguo.setText(countdown + "跳过");
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // A stored value of 0 or less means the guide has not been shown; it is set to 1
                // before leaving, so later launches go to MainActivity.
                if (mSh.getFirstStartInto() <= 0) {
                    mSh.setFirstStartInto(1);
                    Intent intent = new Intent(LoadingActivity.this, YinDao3Activity.class);
                    startActivity(intent);
                    finish();
                } else {
                    startActivity(new Intent(LoadingActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    finish();
                }

            }
        }

    };

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.loading_activity);
    }

    /*
     * 用于统计app活动日志
     */
    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    /**
     * 用于统计app活动日志
     */
    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Removing every pending message stops a countdown tick from starting a screen after this
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initView() {
        mSh = SharePrefHelper.getInstance();
        tv_tiaoguo = (TextView) findViewById(R.id.tv_tiaoguo);
        tv_tiaoguo.setOnClickListener(this);
        // The request is asynchronous and its Retrofit callback runs on the main thread after
        // initView returns, by which time mLoading has been assigned.
        getImg();
        mLoading = (ImageView) findViewById(R.id.loading_img);
        mSh.setFirstGoLoading(1);
        // 也是老一代的启动页 (推送打开时): 它的 MainActivity 读自己的这个标记做更新检查
        SharedPrefHelper.getInstance1().setFirstGoLoading(1);
        // First tick one second from now; each later tick is posted by handleMessage.
        handler.sendEmptyMessageDelayed(0, 1000);
    }


    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_tiaoguo:
                // The pending tick is removed so the countdown cannot open a second screen.
                // Skipping always goes to MainActivity, even on a first launch, and leaves the
                // first-start flag unset.
                handler.removeMessages(0);
                startActivity(new Intent(getApplication(), MainActivity.class));
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                finish();
                break;
        }

    }

    public void getImg(){
        SdjNetWorkManager.sykpt(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                // A missing body or missing data, like a failure, leaves the image view untouched.
                if (msg == null || msg.getData() == null) {
                    return;
                }
                KPModel kpModel= (KPModel)msg.getData();
                // Only a non-empty picUrl is passed to the image loader.
                if(!StringUtil.isNullOrEmpty(kpModel.picUrl)){
                    GlideUtil.getInstance().loadImage(LoadingActivity.this, mLoading, kpModel.picUrl,
                            R.drawable.no_good_img, false);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }
}
