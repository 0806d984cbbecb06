/*
 * Lets the user top up their balance. The entered amount opens a bottom popup that lists pay
 * channels, and its pay button sends a charge request for the chosen channel through ShopRequest.
 * The returned charge is serialized to JSON and handed, through a Handler message, to the Ping++
 * PaymentActivity. Its result is reported to the server by updateBill, together with the user id
 * and token read from shared preferences in initView, and a success moves on to MoneyActivity. The
 * fields id, json, object and appStatus carry state between these asynchronous steps, so each step
 * reads what the previous one stored.
 */
package com.norsanor.agencymanager.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.network.ShopRequest;
import com.norsanor.agencymanager.framwork.network.callback.ApiCallBack2;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.ui.bean.PayByYlModel;
import com.norsanor.agencymanager.ui.bean.PayModel;
import com.norsanor.agencymanager.ui.bean.UserRecharge;
import com.pingplusplus.android.PaymentActivity;

public class RechargeActivity extends BaseActivity {
    EditText mMoney;
    Button mRecharge;
    /**
     * id holds the charge id from the last successful charge request and object holds the raw pay
     * result; updateBill sends both, together with appStatus.
     */
    String mid, token, id, appStatus, object;
    String money1;
    String source, type, terminal;
    /**
     * Screen width and one third of the screen height, measured in initView and used to size the
     * payment popup.
     */
    private int width, height;
    private ListView mLv;
    private MyAdapter1 adapter1;
    private PopupWindow pw;
    private ImageView btn_pay;
    private InputMethodManager imm;
    /**
     * Selected pay channel, used by the pay button: 0 is Alipay, 1 is WeChat (the default,
     * matching the row that starts checked), and 2 and 3 take the bank-card branch.
     */
    private int payType = 1;
    /**
     * Only its length is read, and that length sets the pay-channel list to two rows.
     */
    private String[] zf_name = {"支付宝支付", "微信支付"};
    private String payMentType, sour;
    String charge;
    String json;
    SharedPrefHelper mSh;
    /**
     * Links the PaymentActivity result in onActivityResult to the request started in
     * onPostExecute.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private static final String CHANNEL_ALIPAY = "alipay";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.recharge_activity);
        // Keeps the soft keyboard hidden when the screen is first shown.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void initView() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        DisplayMetrics mDm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDm);
        width = mDm.widthPixels;
        // Example: a screen 1920 pixels tall gives height 640, and showPopup makes the popup 1280
        // pixels high, two thirds of the screen.
        height = mDm.heightPixels / 3;
        adapter1 = new MyAdapter1();

        //从sharedpreferences里获取用户ｉｄ和token
        mSh = SharedPrefHelper.getInstance1();
        // Read once here and reused by updateBill after payment.
        mid = mSh.getUserId();
        token = mSh.getUserToken1();

        money_title_img = (ImageView) findViewById(R.id.recharge_title_img);
        money_title_img.setOnClickListener(this);
        mRecharge = (Button) findViewById(R.id.recharge_yesbt);
        mRecharge.setOnClickListener(this);
        mMoney = (EditText) findViewById(R.id.recharge_money);

        // type and terminal are the same for every charge request this screen sends.
        type = String.valueOf(1);
        terminal = "android";

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    private ImageView money_title_img;

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.recharge_title_img:
                finish();
                break;
            case R.id.recharge_yesbt:
                // Only an empty field is rejected. Any other text is passed on as typed, with no
                // numeric check here.
                if (mMoney.getText().toString().equals("")) {
                    showToast("请输入充值金额");
                } else {
                    money1 = mMoney.getText().toString();
                    // The keyboard is closed first so the bottom-anchored popup does not sit under
                    // it.
                    hidenSoft();
                    showPopup(money1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    public void hidenSoft() {
        // Uses the amount field's window token, and flag 0 hides the keyboard with no extra
        // conditions.
        imm.hideSoftInputFromWindow(mMoney.getWindowToken(), 0);
    }

    /**
     * 展示popup
     */

    public void showPopup(final String money) {
        // A new popup and header are inflated on each call, so the header always shows the latest
        // amount. The mLv and btn_pay fields are rebound to the new popup's views, which the
        // adapter's click handling then searches.
        View v = View.inflate(this, R.layout.show_pw_zhifu, null);
        View viewHeader = View.inflate(this, R.layout.zhifu_lv_header, null);
        // A focusable popup, full screen width and two thirds of the screen high.
        pw = new PopupWindow(v, width, height * 2, true);
        pw.setContentView(v);
        mLv = (ListView) v.findViewById(R.id.lv_zhifu);
        btn_pay = (ImageView) v.findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is dismissed only when a request is sent. For WeChat (1) it stays open
                // after an in-development toast. Alipay sends source 2 and the bank-card branches
                // send source 1.
                switch (payType) {
                    case 0:
                        payMentType = "支付宝支付";
                        sour = "2";
                        czByzfb(money, type, sour, terminal);
                        pw.dismiss();
                        break;
                    case 2:
                        payMentType = "银联支付";
                        sour = "1";
                        czByYl(money, type, sour, terminal);
                        pw.dismiss();
                        break;
                    case 1:
                        Toast.makeText(RechargeActivity.this, "开发中", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        payMentType = "银联支付";
                        sour = "1";
                        czByYl(money, type, sour, terminal);
                        pw.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        // The header row shows the amount. The ListView wraps the adapter so that getView still
        // receives positions 0 and 1 for the two channel rows.
        mLv.setAdapter(adapter1);
        mLv.addHeaderView(viewHeader);
        TextView tv_zjshow = (TextView) viewHeader.findViewById(R.id.tv_zjshow);
        tv_zjshow.setText("￥" + money);
        // Dims the activity window to 60% opacity while the popup is shown. The dismiss listener
        // below restores full opacity through the same params object.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        pw.setFocusable(true);
        // A background drawable is set so that touches outside the popup and the back key can
        // dismiss it.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * Draws the pay-channel rows and acts as the click listener of their radio buttons. It keeps
     * the tapped one checked and records the choice in payType.
     */
    public class MyAdapter1 extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {

            return zf_name.length;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = View.inflate(RechargeActivity.this, R.layout.zhifu_pw_item, null);
                vh = new ViewHolder();
                vh.mCb = (RadioButton) convertView.findViewById(R.id.cb_zhifu);
                vh.mContent = (TextView) convertView.findViewById(R.id.tv_zhifu_content);
                vh.mTitle = (TextView) convertView.findViewById(R.id.tv_zhifu_name);
                vh.mIcon = (ImageView) convertView.findViewById(R.id.img_zhifu_icon);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Row 1 starts checked to agree with the default payType of 1.
            if (position == 1) {
                vh.mCb.setChecked(true);
            }

            if (position == 1) {
                vh.mTitle.setText("微信支付");
                vh.mContent.setText("推荐安装微信5.0及以上版本使用");
                vh.mIcon.setImageResource(R.drawable.weixin_zf);
            }
            if (position == 0) {
                vh.mTitle.setText("支付宝支付");
                vh.mContent.setText("推荐有支付宝账号的用户使用");
                vh.mIcon.setImageResource(R.drawable.zfb);
            }
            if (position == 2) {
                vh.mTitle.setText("银联支付");
                vh.mContent.setText("推荐银行卡的用户使用");
                vh.mIcon.setImageResource(R.drawable.zfb);
            }
            vh.mCb.setOnClickListener(this);
            // The row position is stored as an Integer tag. onClick reads it back, and
            // findViewWithTag uses it to locate the buttons of the other rows.
            vh.mCb.setTag(position);
            return convertView;
        }

        @Override
        public void onClick(View v) {

            // Each case checks the tapped button, unchecks the other channels' buttons it looks up
            // by tag, and stores the position in payType. For example, tapping row 0 checks
            // Alipay, unchecks the WeChat button tagged 1 and sets payType to 0.
            RadioButton mRb = (RadioButton) v;
            int p = (Integer) mRb.getTag();
            switch (p) {
                case 0:
                    RadioButton wx = (RadioButton) mLv.findViewWithTag(1);
                    mRb.setChecked(true);
                    wx.setChecked(false);
                    payType = 0;
                    break;
                case 1:
                    RadioButton zfb = (RadioButton) mLv.findViewWithTag(0);
                    mRb.setChecked(true);
                    zfb.setChecked(false);
                    payType = 1;
                    break;
                case 2:
                    RadioButton zfb2 = (RadioButton) mLv.findViewWithTag(0);
                    RadioButton yl = (RadioButton) mLv.findViewWithTag(1);
                    mRb.setChecked(true);
                    zfb2.setChecked(false);
                    yl.setChecked(false);
                    payType = 2;
                    break;
                case 3:
                    RadioButton zfb3 = (RadioButton) mLv.findViewWithTag(0);
                    RadioButton yl3 = (RadioButton) mLv.findViewWithTag(1);
                    RadioButton ye = (RadioButton) mLv.findViewWithTag(2);
                    mRb.setChecked(true);
                    zfb3.setChecked(false);
                    yl3.setChecked(false);
                    ye.setChecked(false);
                    payType = 3;
                    break;
                default:
                    break;
            }
        }

        public class ViewHolder {
            RadioButton mCb;
            TextView mTitle, mContent;
            ImageView mIcon;
        }
    }

    //    Ｔｈｉｓｉｓｔｈｅｗａｙｔｏｕｓｅ　Ｊｓｏｎ
    public void czByzfb(String money, String type, String source, String terminal) {
        // Alipay charge. On a non-null response the charge id is kept for updateBill and the
        // charge object is serialized to JSON for the payment screen. On a null response nothing
        // is launched from here.
        ShopRequest.czMoney(money, type, source, terminal, new ApiCallBack2<PayModel>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);

            }

            @Override
            public void onMsgSuccess(PayModel payModel) {
                super.onMsgSuccess(payModel);
                if (payModel != null) {
                    id = payModel.id;
                    json = new Gson().toJson(payModel.charge);
                    // The message carries no data; the handler reads the json field when it runs.
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public void czByYl(String money, String type, String source, String terminal) {
        // Same flow as czByzfb, but it goes through the bank-card request and its PayByYlModel
        // response.
        ShopRequest.CZMoneyByYl(money, type, source, terminal, new ApiCallBack2<PayByYlModel>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);

            }

            @Override
            public void onMsgSuccess(PayByYlModel param) {
                super.onMsgSuccess(param);
                if (param != null) {
                    id = param.id;
                    json = new Gson().toJson(param.charge);
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * The no-arg constructor binds this to the looper of the thread that creates the activity,
     * normally the main thread. Every message, whatever its what value, starts payment with the
     * current json.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onPostExecute(json);
        }
    };

    //    获取到json数据后调起支付的activity，把json数据传入
    protected void onPostExecute(String data) {
        // Nothing is launched when no charge JSON has been stored yet.
        if (data != null) {
            Log.d("charge", data);
            Intent intent = new Intent(this, PaymentActivity.class);
            // The charge JSON is passed under the extra key that PaymentActivity reads.
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
            startActivityForResult(intent, REQUEST_CODE_PAYMENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled payment screen, leave the bill
        // untouched.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                object = result;
                Log.e("充值返回值", result);
                // Only the exact string "success" counts as paid: the bill is updated with status
                // 1, and the user is sent to MoneyActivity while this screen finishes. Any other
                // result updates the bill with status 0 and stays here. In both cases the raw
                // result is sent as object.
                if (result.equals("success")) {
                    Log.e("成功跳转", "必须的");
                    appStatus = "1";
                    updateBill(mid, token, id, appStatus, object);
                    Intent intent = new Intent(this, MoneyActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                    finish();
                } else {
                    appStatus = "0";
                    updateBill(mid, token, id, appStatus, object);
                }
            }
        }
    }

    /**
     * 支付完成后更新账单
     */
    public void updateBill(String mid, String token, String id, String appStatus, String object) {
        // With no network the bill is not updated, and only a toast is shown.
        if (!NetWorkUtil.isNetDeviceAvailable(this)) {
            showToast(R.string.network_is_not_available);
        } else {
            Request1 request = RequestMaker.getInstance().updatUserBill(mid, token, id, appStatus, object);

            getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<UserRecharge>() {
                @Override
                public void onComplete(UserRecharge result, String resultString) {
                    if (result != null) {
                        // A positive retValue means the server accepted the update. Otherwise its
                        // retMessage is shown, and a null result gets a generic failure toast.
                        if (result.retValue > 0) {
                            Log.e("生成成功", "hahahhahahahhahahah");
                        } else {
                            showToast(result.retMessage);
                        }
                    } else {
                        showToast("生成wode账单失败！！！！");
                    }
                }
            });
        }
    }
}
