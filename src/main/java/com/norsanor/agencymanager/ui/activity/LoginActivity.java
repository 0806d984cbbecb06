/*
 * Login screen that keeps the login button disabled until both the phone and password fields hold
 * text, checks their format on click, reads the device ID and sends a login request. When the
 * reply's retValue is positive, the returned profile and balances are copied into
 * SharedPrefHelper. A Handler message then registers the device ID, hides the keyboard, optionally
 * opens MainActivity and closes this screen. The register and forgot-password clicks open their
 * own screens with the same enter/exit animation.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.MD5Util;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.framwork.utils.VerifyCheck;
import com.norsanor.agencymanager.ui.bean.Msg;
import com.norsanor.agencymanager.ui.bean.UserBlance;
import com.norsanor.agencymanager.ui.bean.UserDataInfo;
import com.norsanor.agencymanager.ui.bean.UserInfo;

/**
 * 此页面为登陆页面
 *
 */

public class LoginActivity extends BaseActivity {
    ImageView img_title;
    private EditText mUserPhone;//用户名
    private EditText mUserPwd;//密码
    private Button mLogin;//登陆
    private Button mRregister;//注册
    private TextView mForgetPwd;//忘记密码
    /**
     * Stays false unless the launching Intent carries a TOMAIN extra; a successful login opens
     * MainActivity only when it is true, otherwise the screen just closes.
     */
    private boolean tomain;//是否跳转到mainactivity
    private SharedPrefHelper mSh;

    /**
     * Device ID read on the login click; the Handler reuses it after a successful login to
     * register the device.
     */
    String only;
    private InputMethodManager imm;//手机的输入法

    /**
     * Holds the user data from the last successful login reply.
     */
    private UserDataInfo data;

    /**
     * 设置登陆页面布局文件
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.login_activity);
        // Obtained here so that hidenSoft can dismiss the keyboard once login completes.
        imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * 初始化页面控件
     */
    @Override
    public void initView() {
        // The default of true applies only when the key exists; with no extra the field keeps its
        // false default.
        if (getIntent().hasExtra("TOMAIN")) {
            tomain = getIntent().getBooleanExtra("TOMAIN", true);
        }
        mUserPhone = (EditText) findViewById(R.id.login_linear_phone_et);//手机号码
        mUserPwd = (EditText) findViewById(R.id.login_linear_pwd_et);//密码
        mLogin = (Button) findViewById(R.id.login_bt);//登录
        mLogin.setOnClickListener(this);
        // The button starts disabled with the inactive background, and go() switches both together
        // as the fields change.
        mLogin.setBackgroundResource(R.drawable.denglu02);
        mLogin.setEnabled(false);
        mRregister = (Button) findViewById(R.id.login_title_register);//注册
        mRregister.setOnClickListener(this);
        mForgetPwd = (TextView) findViewById(R.id.login_pwd_textview);//忘记密码
        mForgetPwd.setOnClickListener(this);
        img_title = (ImageView) findViewById(R.id.login_title_img);
        img_title.setOnClickListener(this);
        // Both watchers call go() after every edit, so the button's state always matches the
        // current contents of the two fields.
        mUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                go();
            }
        });
        mUserPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                go();
            }
        });
    }

    /**
     * 初始化页面之前使用这里
     */
    @Override
    public void dealLogicBeforeInitView() {
        // The helper that the login callback writes every user setting into.
        mSh = SharedPrefHelper.getInstance1();
    }

    /**
     * 初始化页面之后使用这里
     */
    @Override
    public void dealLogicAfterInitView() {
    }

    /**
     * 所有的点击事件全部在此
     *
     * @param view
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.login_title_img://返回
                finish();
                break;
            case R.id.login_title_register://注册
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
            case R.id.login_bt://登录
                String phone = mUserPhone.getText().toString();
                String pwd = mUserPwd.getText().toString();
                // The checks run in order, and the first failure shows its toast and returns, so
                // no request is sent for malformed input.
                if (!VerifyCheck.isMobilePhoneVerify(phone)) {
                    showToast("手机号格式不正确");
                    return;
                }
                if (!VerifyCheck.isPasswordVerify(pwd)) {
                    showToast("密码格式不正确");
                    return;
                }
                // The ID is kept in a field because the Handler needs it later for registration.
                TelephonyManager tm = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
                only = tm.getDeviceId();
                getLogMsg(phone, pwd, only);
                break;
            case R.id.login_pwd_textview://忘记密码
                Intent intent1 = new Intent(this, ForgetPwdActivity.class);
                // ForgetPwdActivity receives FLAG "0" from this screen.
                intent1.putExtra("FLAG", "0");
                startActivity(intent1);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                break;
        }
    }

    /**
     * Returns early with a toast when no network device is available; otherwise it shows a
     * progress dialog and sends the login request asynchronously, and the result arrives in the
     * listener below.
     */
    public void getLogMsg(String mobile, String password, String did) {
        if (!NetWorkUtil.isNetDeviceAvailable(this)) {
            showToast(R.string.network_is_not_available);
            return;
        }
        showProgressDialog("正在登陆。。。");
        Request1 request = RequestMaker.getInstance().Login(mobile, password, did);
        getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<UserInfo>() {
            @Override
            public void onComplete(UserInfo result, String resultString) {
                // The dialog is dismissed before any branch, so it closes on success, rejection
                // and null replies alike.
                dismissProgressDialog();
                // A null result gives a generic failure toast, while a reply with retValue of zero
                // or below shows the server's retMessage.
                if (result != null) {
                    if (result.retValue > 0) {
                        data = result.data;
                        mSh.setUserId(result.data.id);
                        mSh.setPhoneNumber(result.data.mobile);
                        mSh.setUserNickName(result.data.nickname);
                        mSh.setUserToken1(result.data.token);
                        mSh.setUserMemberCode(result.data.memberCode);
                        mSh.setUserHead(result.data.headPic);
                        mSh.setAuth(result.data.auth);
                        mSh.setRoleid(result.data.roleid);
                        // An auth value of "1" stores FirstNameYes as "1", and any other value
                        // stores "0".
                        if(mSh.getAuth().toString().equals("1")){
                            mSh.setFirstNameYes("1");
                        }else{
                            mSh.setFirstNameYes("0");
                        }
                        // Without a balance object, all three stored balances default to "0.00";
                        // otherwise the balance, bonus and profit strings are stored as received.
                        if(result.data.blance == null){
                            mSh.setMoney("0.00");
                            mSh.setBonus("0.00");
                            mSh.setFenRun("0.00");
                        }else {
                            UserBlance blance = result.data.blance;
                            String money = blance.blance;
                            String bonus = blance.bonus_blance;
                            String fenrun = blance.profit_blance;
                            mSh.setMoney(money);
                            mSh.setBonus(bonus);
                            mSh.setFenRun(fenrun);
                        }
                        mSh.setRoleid(result.data.roleid);
                        // Navigation is deferred to mHandler, which acts on any message regardless
                        // of its what value.
                        mHandler.sendEmptyMessage(0);
                        showToast(result.retMessage);
                    } else {
                        showToast(result.retMessage);
                    }
                } else {
                    showToast("登录失败！！！！");
                }
            }
        });
    }

    /**
     * Hashes the fixed source string with MD5, then hashes the resulting hex string again and
     * returns the second digest.
     */
    public String getMds() {
        String source = "YOUR_API_SECRET";
        String md5Str = MD5Util.getMD5Str(source);
        return MD5Util.getMD5Str(md5Str);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs only after a successful login: it registers the stored device ID, hides the
            // keyboard attached to the password field, then navigates.
            saveRegisterId(only);
            hidenSoft(mUserPwd);
            if (tomain) {
                Intent i = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
            }
            // Reached whether or not MainActivity was started, so the login screen always leaves
            // the back stack.
            finish();
        }
    };

    public void go() {
        // Only exact empty strings disable the button, so a field holding just spaces still
        // enables it.
        if (!mUserPhone.getText().toString().equals("") && !mUserPwd.getText().toString().equals("")) {
            mLogin.setEnabled(true);
            mLogin.setBackgroundResource(R.drawable.login_bt_color);
        } else {
            mLogin.setEnabled(false);
            mLogin.setBackgroundResource(R.drawable.denglu02);
        }
    }

    public void saveRegisterId(String did) {
        // The callbacks add nothing beyond their superclass behaviour, so the result of
        // registration does not affect the login flow.
        ShopRequest.saveRegisteId(did, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(Msg param) {
                super.onMsgSuccess(param);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 点击跳转隐藏虚拟键盘
     */
    public void hidenSoft(View view){
        // Uses the token of the given view's window; flag 0 requests no special hide behaviour.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
    }
}
