/*
 * Phone-number login screen: the user types a number, asks for an SMS code, then sends the number
 * and code together with the device details gathered by getMessage. On success the returned member
 * fields are written to SharePrefHelper. initView wires the views and reads the isFirst extra,
 * which decides whether skip or return is shown and whether a successful login opens MainActivity.
 * isTouch, mHandler and timecount together hold off repeat code requests until the countdown ends.
 * The WeChat and QQ buttons check that the app is installed and then hand off to LogDao, while the
 * in-class QQ flow reports back through MyHandler, which calls thirdLog with the id, name and
 * avatar fields that flow stored.
 */
package com.norsanor.agencymanager.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.LoginBean;
import com.norsanor.agencymanager.bean.MainLogModel;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.LogDao;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description 登录界面
 * */
public class LoginActivity extends BaseActivity {
    /**
     * mobile_tv and code_img are status icons that EditextChangeListener switches between yes and
     * no drawables as the two fields fill or empty.
     */
    private ImageView mobile_tv,code_img,login_return;
    private ImageView login_x;
    private ImageView login_wx, login_qq;
    /**
     * getcode and login_getyzm both start getCode through the same isTouch guard, but only getcode
     * shows the countdown text.
     */
    private TextView getcode;
    private EditText login_mobile, login_yzm;//手机号码输入框，验证码输入框
    private TextView login_getyzm;

    private TextView login_protocol, login_bt,login_ss;
    private TextView login_skip;
    /**
     * Singleton store that receives the user id, token, nickname, mobile and login flags after
     * newLogin succeeds, and supplies the registration ID for login requests.
     */
    private SharePrefHelper mSh;
    private String mobile, code;
    /**
     * versionId, device, deviceid and deviceSysInfo are filled by getMessage at the end of
     * initView and are sent with the phone login from the login button.
     */
    private String versionId;
    /**
     * Holds the JPush registration ID from getMessage; the login calls read the registration ID
     * from SharePrefHelper instead.
     */
    private String pushid;
    private String device;
    private String deviceid;
    private String deviceSysInfo;//设备品牌
    //权限是否获取成功
    public boolean isSuccess;
    /**
     * Guards the get-code buttons against repeat taps. It is set back to true on an empty number,
     * when the code request fails, at the end of the countdown (message 5), or in onResume.
     */
    private boolean isTouch;
    //进入来源标记：为1时显示跳过按钮，为100时登录成功后不跳转至主页面
    private String isFirst = "0";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_login);
        StatusBarCompat.initSystemBar(this, R.color.white);
        // ShareSDK is initialised here, before any platform login can be started from a click.
        ShareSDK.initSDK(this);
    }

    @Override
    public void initView() {
        Log.i("qaz", "LoginActivity:1 ");
        // Reset so that the first tap on either get-code button is accepted.
        isTouch=true;
        //第一次进入
        if (getIntent().hasExtra("isFirst")) {
            // Replaces the default "0" only when the caller supplied the extra.
            isFirst = getIntent().getStringExtra("isFirst");
        }
        mSh = SharePrefHelper.getInstance();
        //跳过
        login_skip = (TextView) findViewById(R.id.login_skip);
        login_skip.setOnClickListener(this);

        //手机号输入
        login_mobile = (EditText) findViewById(R.id.login_mobile);
        // Each field gets its own watcher that holds that field, so onTextChanged can tell the two
        // apart by view id.
        login_mobile.addTextChangedListener(new EditextChangeListener(login_mobile));
        //删除手机号输入
        login_x = (ImageView) findViewById(R.id.login_x);
        login_x.setOnClickListener(this);

        //短息验证码
        login_yzm = (EditText) findViewById(R.id.login_yzm);
        login_yzm.addTextChangedListener(new EditextChangeListener(login_yzm));
        //获取短息验证码
        login_getyzm = (TextView) findViewById(R.id.login_getyzm);
        //用户协议
        login_protocol = (TextView) findViewById(R.id.login_protocol);
        login_protocol.setOnClickListener(this);
        //登陆
        login_bt = (TextView) findViewById(R.id.login_bt);
        login_bt.setOnClickListener(this);
        //微信登陆
        login_wx = (ImageView) findViewById(R.id.login_wx);
        login_wx.setOnClickListener(this);
        //qq登陆
        login_qq = (ImageView) findViewById(R.id.login_qq);
        login_qq.setOnClickListener(this);

        login_ss=(TextView)findViewById(R.id.login_ss);
        login_ss.setOnClickListener(this);

        mobile_tv=(ImageView)findViewById(R.id.mobile_tv);
        code_img=(ImageView)findViewById(R.id.code_img);

        getcode = (TextView) findViewById(R.id.getcode);
        getcode.setOnClickListener(this);

        login_return=(ImageView)findViewById(R.id.login_return);
        login_return.setOnClickListener(this);

        // Entry value "1" offers a skip straight to MainActivity and hides the back button; every
        // other value shows back instead.
        if (isFirst.equals("1")) {
            login_skip.setVisibility(View.VISIBLE);
            login_return.setVisibility(View.GONE);
        } else {
            login_skip.setVisibility(View.GONE);
            login_return.setVisibility(View.VISIBLE);
        }

        // Runs last so that the device id, model, brand and version are ready before the user can
        // tap login.
        getMessage();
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
            case R.id.login_return:
                // When the screen was entered with isFirst "2", going back reopens MainActivity
                // with CLEAR_TOP so the activities above it are removed; other values just close
                // this screen.
                if(isFirst.equals("2")){
                    Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();

                break;
            case R.id.login_skip:
                // Skip opens MainActivity with CLEAR_TOP and closes this screen without making any
                // login call.
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                break;
            case R.id.login_x:
                login_mobile.setText("");
                break;
            case R.id.getcode:
                // isTouch is cleared before the network call so a second tap does nothing. It is
                // restored at once if the number is empty; otherwise only getCode's failure paths,
                // the end of the countdown or onResume restore it.
                if (isTouch) {
                    isTouch = false;
                    mobile = login_mobile.getText().toString();
                    if (StringUtil.isNullOrEmpty(mobile)) {
                        isTouch = true;
                        showToast("请输入手机号");
                        return;
                    }
                    getCode(mobile, type);
                }

                break;
            // Same guarded flow as getcode, so either button sends the same request.
            case R.id.login_getyzm:
                if (isTouch) {
                    isTouch = false;
                    mobile = login_mobile.getText().toString();
                    if (StringUtil.isNullOrEmpty(mobile)) {
                        isTouch = true;
                        showToast("请输入手机号");
                        return;
                    }
                    getCode(mobile, type);
                }

                break;
            case R.id.login_ss:
                startActivity(new Intent(LoginActivity.this, ChangeBindingActivity.class));
                break;
            case R.id.login_wx:
                // The WeChat package must be present; otherwise only a toast is shown and no
                // authorization starts.
                if( isAppInstalled(this,"com.tencent.mm")){
                    LogDao.loginByWeixin(new LogDao.MyHandler(LoginActivity.this, toLoginMain), this, isFirst);
                }else {
                    Toast.makeText(LoginActivity.this,"请安装手机微信后分享",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_qq:
                if( isAppInstalled(this,"com.tencent.mobileqq")){
                    LogDao.loginByQQ(new LogDao.MyHandler(LoginActivity.this, toLoginMain), this, isFirst);
                }else {
                    Toast.makeText(LoginActivity.this,"请安装手机QQ后分享",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_bt:
                mobile = login_mobile.getText().toString();
                code = login_yzm.getText().toString();
                if (StringUtil.isNullOrEmpty(mobile)) {
                    showToast("请输入手机号");
                    return;
                }
                if (StringUtil.isNullOrEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                // Placeholder text is sent when no device id was obtained, so the request carries
                // text rather than null or empty.
                if(StringUtil.isNullOrEmpty(deviceid)){
                    deviceid="获取不到手机id";
                }
                // The registration ID comes from SharePrefHelper at click time, not from pushid.
                newLogin(mobile, code, mSh.getRegistrationID(), versionId, device, deviceid,deviceSysInfo);
                break;
            case R.id.login_protocol:
                WebViewActivity.start(this, "用户协议", "https://h5.app.example/help/user-agreement.html");

                break;


        }
    }

    //检测手否安装指定软件
    private boolean isAppInstalled(Context context, String packagename) {
        // Returns false only when the package manager throws NameNotFoundException for the name;
        // any installed version counts as present.
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {

            return false;
        } else {
            return true;
        }
    }

    //登录
    public void getLoginInfo(String tel, String code, String RegId) {

        // On a response the body is read as MainLogModel, its id and token are stored, and
        // SJNameYesActivity is opened; failures do nothing.
        retrofit2.Callback callback = new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                MainLogModel mMainLogModel = (MainLogModel) response.body();
                mSh.setUserId(mMainLogModel.data.id + "");
                mSh.setUserToken(mMainLogModel.data.token);
                Intent geituijian = new Intent(LoginActivity.this, SJNameYesActivity.class);
                startActivity(geituijian);
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {

            }
        };
        SdjNetWorkManager.getLogInfo(tel, code, RegId, callback);

    }

    /**
     * Seconds left in the SMS countdown; startCount decrements it and message 5 resets it to 60.
     */
    int timecount = 60;//倒计时时间

    /**
     * Applies countdown ticks to getcode on the main looper: message 4 shows the seconds left and
     * keeps the button disabled, and message 5 re-arms it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    isTouch=false;
                    // After the first tick timecount is 59, so this reads "59S重新获取".
                    getcode.setText(timecount + "S重新获取");
                    getcode.setEnabled(false);

                    break;

                case 5:
                    isTouch=true;
                    Log.i("qaz", "onClickEvent3: "+isTouch);
                    getcode.setText("重新获取");
                    // The button is re-enabled only if a number is still typed in.
                    if(login_mobile.getText().toString().equals("")){
                        getcode.setEnabled(false);
                    }else{
                        getcode.setEnabled(true);
                    }
                    timecount = 60;
                    break;
            }
        }
    };

    public void startCount(){
        // The first run happens on the new thread, and postDelayed then queues each later run on
        // mHandler's looper one second apart. Trace: 60→59 sends 4 and reschedules, and the run
        // that takes 1 to 0 sends 5, so the display counts from 59 down to 1 before it resets.
        Runnable runnable =new Runnable() {
            @Override
            public void run() {
                timecount--;
                if(timecount<=0){
                    mHandler.sendEmptyMessage(5);
                }else{
                    mHandler.sendEmptyMessage(4);
                    mHandler.postDelayed(this ,1000);
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Description 登录
     */
    public void newLogin(String tel, String code, String RegId, String version, String device, String deviceid,String deviceSysInfo) {
        // The callback decides from the Msg body. A null body means failure. A null data object
        // shows the server message and keeps the screen open. A non-null data object stores the
        // member fields and leaves the screen.
        SdjNetWorkManager.Login(tel, code, RegId, version, device, deviceid,deviceSysInfo, new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    mSh.setLoginSuccess(false);
                    showToast("登陆出错");
                    return;
                }
                LoginBean data = (LoginBean) msg.getData();
                if (data != null) {
                    Log.e("登录返回数据", data.toString());
                    mSh.setUserId(data.memberid + "");
                    mSh.setUserToken(data.token);
                    mSh.setNickName(data.nickname);
                    mSh.setMobile(data.mobile);
                    // is_pay arrives as a string and is stored as an int flag.
                    mSh.setPayPwd(Integer.parseInt(data.is_pay));
                    mSh.setTC(data.tc);
                    showToast(msg.getRetMessage());
                    // Success is decided by an exact match on the returned message text; any other
                    // text with data present still stores the fields but marks the login as
                    // failed.
                    if(msg.getRetMessage().equals("登录成功")){
                        mSh.setLoginSuccess(true);
                        mSh.setFirstStartInto(1);
                    }else {
                        mSh.setLoginSuccess(false);
                        mSh.setFirstStartInto(0);
                    }

                    // Entry value "100" means the caller only wants the login done, so
                    // MainActivity is not opened; finish runs either way.
                    if (!isFirst.equals("100")) {
                        Intent i = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(i);
                    }
                    finish();

                } else {
                    showToast(msg.getRetMessage());
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // A network failure marks the login as unsuccessful and keeps the screen open for
                // another try.
                mSh.setLoginSuccess(false);
                showToast("网络连接失败，请稍后重试");
            }
        });
    }

    /**
     * SMS type sent with each getCode call from the click handler.
     */
    private int type = 3;

    /**
     * Description 获取短信验证码
     */
    public void getCode(String tel, int type) {
        // isTouch stays false after a good response, and the countdown started here sets it back
        // at message 5.
        SdjNetWorkManager.getCode(tel, type, new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    isTouch = true;
                    showToast("网络连接失败，请稍后重试");
                    return;
                }
                // The server message is shown for any non-null body, and the countdown starts
                // whatever that message says.
                showToast(msg.getRetMessage());
                startCount();

            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                isTouch = true;
                showToast("网络连接失败，请稍后重试");
            }
        });
    }

    /**
     * Description 获取设备信息
     */
    public void getMessage() {
        // tm is read before requestPermission so that getDeviceId can be called on it when the
        // permission result allows.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        pushid = JPushInterface.getRegistrationID(LoginActivity.this);

        device = Build.MODEL;
        deviceSysInfo =Build.BRAND;
        //设备id
        boolean noErro = requestPermission();
        // noErro is requestPermission's return value, the value isSuccess held when that method
        // returned; the permission subscriber can also set deviceid itself.
        if (noErro) {
            deviceid = tm.getDeviceId();
        } else {
            deviceid = "获取不到设备id";
        }

        // Stored as a string because newLogin and thirdLog take the version as text.
        versionId = "" + getAppVersionCode();
    }

    /**
     * Description 获取app版本号
     */
    public int getAppVersionCode() {
        // Stays 0 if this app's own package cannot be found.
        int versionCode = 0;
        PackageManager mPackageManager = getPackageManager();
        try {
            PackageInfo mPackageInfo = mPackageManager.getPackageInfo(this.getPackageName(), 0);
            versionCode = mPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * Description Qq授权
     *
     * @method loginByQQ
     */
    public void loginByQQ(final MyHandler handler) {
        // removeAccount(true) clears the stored authorization before showUser asks for
        // authorization and user info.
        Platform qq = new QQ(SoftApplication.softApplication);
        qq.removeAccount(true);

        qq.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int arg1, HashMap<String, Object> res) {
                Log.e("Test", "onComplete");
                for (Map.Entry<String, Object> entry : res.entrySet()) {
                    Log.e("Test",entry.getKey() + ":" + entry.getValue().toString());
                }
                Log.e("Test", "name:" + platform.getDb().getUserName());
                Log.e("Test", "id:" + platform.getDb().getUserId());
                // These fields are shared with MyHandler: they are set before message 1 is sent
                // because case 1 reads them to build the thirdLog request.
                id = platform.getDb().getUserId();
                name = platform.getDb().getUserName();
                profile_image_url = res.get("figureurl_qq_2").toString();
                String userInfo = "ID: " + id  + ";\n用户名： " + name + ";\n用户头像地址：" + profile_image_url;
                System.out.println("用户资料: " + userInfo);
                Log.e("Test", userInfo);
                handler.sendEmptyMessage(1);

            }

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                // Error and cancel send a message with only obj set, so its what stays 0.
                Message msg = new Message();
                msg.obj = "登陆出错";
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                Message msg = new Message();
                msg.obj = "登陆取消";
                handler.sendMessage(msg);
            }
        });
        qq.showUser(null);//授权并获取用户信息
    }

    /**
     * Description 微信授权
     *
     * @method loginByWeixin
     */
    public void loginByWeixin(final LogDao.MyHandler handler) {

        // Unlike loginByQQ, completion here only logs the id, name and headimgurl values and sends
        // nothing to the handler; only error and cancel reach it.
        Platform weiChat = ShareSDK.getPlatform(SoftApplication.softApplication, Wechat.NAME);
        weiChat.removeAccount();
        weiChat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int arg1, HashMap<String, Object> res) {
                Log.e("Test", "onComplete");
                //输出所有授权信息
                for (Map.Entry<String, Object> entry : res.entrySet()) {
                    Log.e("Test",entry.getKey() + ":" + entry.getValue().toString());
                }

                String id = platform.getDb().getUserId();
                String name = platform.getDb().getUserName();
                String profile_image_url = res.get("headimgurl").toString();
                Log.e("Test", "name:" + name);
                Log.e("Test", "id:" + id);
                Log.e("Test", "profile_image_url:" + profile_image_url);

            }

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                Message msg = new Message();
                msg.obj = "登陆出错";
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                Message msg = new Message();
                msg.obj = "登陆取消";
                handler.sendMessage(msg);
            }
        });

        weiChat.showUser(null);
    }

    public String id, name, profile_image_url;

    /**
     * Handles message 1 from loginByQQ by calling thirdLog on the thread that created the handler.
     */
    public class MyHandler extends Handler {
        final Activity activity;
        final boolean toLoginMain;

        public MyHandler(Activity activity, boolean toLoginMain) {
            this.activity = activity;
            this.toLoginMain = toLoginMain;
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Type "2" marks a QQ login according to thirdLog's doc; deviceid, deviceSysInfo
                // and versionId go into the deviceId, device and version parameters.
                case 1:
                    //登录成功
                    thirdLog(id, "2", profile_image_url, name, mSh.getRegistrationID(), deviceid, deviceSysInfo, versionId);
                    break;
                case 3:
                    msg.getData();
                    break;
            }
        }

    }

    /**
     * Passed to each LogDao.MyHandler created for the WeChat and QQ buttons.
     */
    boolean toLoginMain = true;

    /**
     * Description 微博授权
     *
     * @method loginByWeibo
     */
    public void loginByWeibo(final LogDao.MyHandler handler) {
        // Weibo completion only logs the returned id, name, description and avatar; error and
        // cancel send text messages to the handler.
        Platform weibo = new SinaWeibo(SoftApplication.softApplication);
        weibo.removeAccount();
        weibo.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int arg1, HashMap<String, Object> res) {
                Log.d("Test", "onComplete");
                for (Map.Entry<String, Object> entry : res.entrySet()) {
                    Log.d("Test", entry.getKey() + ":" + entry.getValue().toString());
                }
                Log.d("Test", "name:" + platform.getDb().getUserName());
                Log.d("Test", "id:" + platform.getDb().getUserId());
                String userInfo = "ID: " + res.get("id").toString() + ";\n用户名： " + res.get("name").toString() + ";\n描述："
                        + res.get("description").toString() + ";\n用户头像地址：" + res.get("profile_image_url").toString();
                System.out.println("用户资料: " + userInfo);
                Log.e("Test", "微博：" + userInfo);
            }

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                Log.e("Test", arg2.getMessage(), arg2);
                Message msg = new Message();
                msg.obj = "登陆出错";
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                Message msg = new Message();
                msg.obj = "登陆取消";
                handler.sendMessage(msg);
            }
        });
        weibo.showUser(null);
    }


    /**
     * Description 第三方登录
     *
     * @param unionId 微信id或qqid
     * @param type    登录类型，qq为2
     * @param icon    头像地址
     * @param nick    用户昵称
     * @param version 版本号
     * @method thirdLog
     */
    public void thirdLog(String unionId, String type, String icon, String nick, String pushCode, String deviceId, String device, String version) {
        // Both callbacks are empty, so nothing here acts on the result of the third-party login
        // request.
        retrofit2.Callback callback = new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {

            }

            @Override
            public void onFailure(Call call, Throwable throwable) {

            }
        };
        // The pushCode parameter is not passed on; the registration ID is read from
        // SharePrefHelper again.
        SdjNetWorkManager.thirdLogin(unionId, type, icon, nick, mSh.getRegistrationID(), deviceId, device, version, callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the get-code buttons whenever the screen returns to the foreground, even if a
        // countdown is still running.
        isTouch=true;
    }

    @Override
    public void onDestroy() {
        // Removes the pending countdown runnable and tick messages so that nothing touches the
        // views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 222 closes the login screen; other results are ignored and super is not
        // called.
        if (requestCode == 222) {
            finish();
        }
    }


    //判断短息验证码和手机号输入框内容
    public class EditextChangeListener implements TextWatcher {
        private EditText editText;
        public EditextChangeListener (EditText editText){
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Both fields share this class, and the watched view's id selects which icon to
            // update.
            int id = editText.getId();
            switch (id){
                case R.id.login_mobile:
                    if (charSequence!=null){
                        if (charSequence.length()>0){
                            login_x.setVisibility(View.VISIBLE);
                            // Typing a number enables the SMS button, and afterTextChanged then
                            // colours it from that enabled state.
                            login_getyzm.setEnabled(true);
                            if (!login_mobile.getText().toString().equals("")){
                                mobile_tv.setBackgroundResource(R.drawable.login_mobile_yes);
                            }else{
                                mobile_tv.setBackgroundResource(R.drawable.login_mobile_no);
                            }

                        }else{
                            login_x.setVisibility(View.GONE);
                            mobile_tv.setBackgroundResource(R.drawable.login_mobile_no);

                        }
                    }else{
                        login_x.setVisibility(View.GONE);
                        mobile_tv.setBackgroundResource(R.drawable.login_mobile_no);

                    }
                    break;
                case R.id.login_yzm:
                    if (charSequence!=null){
                        if (charSequence.length()>0){
                            if (!login_yzm.getText().toString().equals("")){
                                code_img.setBackgroundResource(R.drawable.login_code_yes);
                            }else{
                                code_img.setBackgroundResource(R.drawable.login_code_no);
                            }
                        }else{
                            code_img.setBackgroundResource(R.drawable.login_code_no);

                        }
                    }else{
                        code_img.setBackgroundResource(R.drawable.login_code_no);

                    }
                    break;

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs for both fields after onTextChanged. Non-empty text keeps login_getyzm's
            // current enabled state and colours it cz or login_bt to match, while empty text
            // disables it. Example: typing "1" in the number field enables the button first, so it
            // turns cz; clearing the code field disables it even while a number is present.
            if (editable!=null){
                if (editable.length()>0){
                    if (login_getyzm.isEnabled()){
                        login_getyzm.setBackgroundResource(R.color.cz);
                        login_getyzm.setEnabled(true);
                    }else{
                        login_getyzm.setBackgroundResource(R.color.login_bt);
                        login_getyzm.setEnabled(false);
                    }

                }else{
                    login_getyzm.setBackgroundResource(R.color.login_bt);
                    login_getyzm.setEnabled(false);

                }
            }else{
                login_getyzm.setBackgroundResource(R.color.login_bt);
                login_getyzm.setEnabled(false);

            }
        }
    }


    public boolean requestPermission() {
        // The subscriber records the result: isSuccess is true only when RxPermissions reports
        // granted and checkSelfPermission agrees, and in that case deviceid is read from
        // TelephonyManager.
        new RxPermissions(this)
                .request(Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    // 已经获取权限

                    if (ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        isSuccess = false;
                    } else {
                        isSuccess = granted;
                        deviceid = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    }
                } else {
                    // 未获取权限
                    isSuccess = granted;
                }
            }
        });
        // Returns isSuccess as it stands at this point, so the subscriber's value is seen only if
        // the subscriber has already run.
        return isSuccess;
    }
}
