/*
 * Tops up the account balance. The amount field is limited to two decimals and to 10000, and the
 * charge button opens a DialogFoot sheet whose two choices call yecz with source 2 or 3. The
 * server reply carries a charge string and a bill id; the charge string goes through handler to
 * onPostExecute, which launches the pingplusplus PaymentActivity for a result. When that returns
 * success, updateBill sends the stored bill id, and the screen finishes on a positive return
 * value.
 */
package com.norsanor.agencymanager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.YECZBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.view.DialogFoot;
import com.norsanor.agencymanager.view.MyListview;
import com.pingplusplus.android.PaymentActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeActivity extends BaseActivity {
    private TextView cz_tv;
    private ImageView title_return;
    private EditText money;
    private RelativeLayout  card_rl;
    private CheckBox cb_xy;
    private boolean isCheck, isBank = true;
    MyListview dialog_list;
    AlertDialog dialog;
    private TextView tv_title,ts_content;
    private TextView bank_name;
    private View view1, view2;
    String payStyle;
    private List<String> list;
    DialogAdapter adapter;
    /**
     * Request code that onActivityResult matches to recognise the payment screen's answer.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * json holds the charge data from the server and updateBill the bill id to confirm after
     * payment; each yecz reply overwrites both.
     */
    private String title,json,updateBill,terminal,deviceid,mmdid;
    private int source =2;
    /**
     * Ignores the message type and always launches payment with the current json, so yecz only has
     * to post an empty message after storing it.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            onPostExecute(json);
        }
    };

    private String smoney;
    private double doublemoney;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_recharge);
        StatusBarCompat.initSystemBar(this,R.color.white);
    }

    @Override
    public void initView() {
        title_return=findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        money=findViewById(R.id.money);
        cz_tv=findViewById(R.id.cz_tv);
        cz_tv.setOnClickListener(this);

        list=new ArrayList<>();
        list.add("微信支付");
        list.add("支付宝支付");

        card_rl=findViewById(R.id.card_rl);
        card_rl.setOnClickListener(this);
        bank_name=findViewById(R.id.bank_name);
        view1=findViewById(R.id.view1);
        view2=findViewById(R.id.view2);
        ts_content=findViewById(R.id.ts_content);
        tv_title=findViewById(R.id.tv_title);
        // Decimal number keyboard; moneyChage's watcher enforces the format.
        money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        moneyChage();
        getMessage();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // Hides the card row and first divider and shows the hint text and second divider, leaving
        // only the amount to enter.
        card_rl.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.VISIBLE);
        ts_content.setVisibility(View.VISIBLE);
        cz_tv.setText("充值");
    }

    public void getMessage(){
        // Reads the phone model, brand and device id from the system into fields.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        deviceid = Build.MODEL;//获取系统型号
        mmdid = tm.getDeviceId();//获取设备序列号
        terminal = Build.BRAND;//获取品牌

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.cz_tv:
                // This local smoney shadows the field of the same name.
                String smoney=money.getText().toString();
                // Checks run in order: empty, not above zero, then a leading dot; any failure
                // stops before the sheet opens. For example, ".5" parses as 0.5, passes the second
                // check and is caught by the third.
                if(StringUtil.isNullOrEmpty(smoney)){
                    showToast("请填写充值金额");
                    return;
                }
                if(Double.parseDouble(smoney)<=0){
                    showToast("请填写充值金额");
                    return;
                }
                if(smoney.startsWith(".")){
                    showToast("请输入正确的金额");
                    return;
                }

                DialogFoot dialogFoot=new DialogFoot(this);
                dialogFoot.builder().setOnClick(new DialogFoot.OnSheetItemClickListener() {
                    @Override
                    public void onZfb() {
                        dialogFoot.dismiss();
                        String smoney1=money.getText().toString();
                        // The amount is read again when a choice is tapped; source becomes 2 for
                        // onZfb and 3 for onWx and is sent as text.
                        source=2;
                        yecz(smoney1,source +"","余额充值",SoftApplication.softApplication
                                .getDevice(),"Android",SoftApplication.softApplication.getDeviceid());
                    }

                    @Override
                    public void onWx() {
                        dialogFoot.dismiss();
                        String smoney1=money.getText().toString();
                        source=3;
                        yecz(smoney1,source +"","余额充值",SoftApplication.softApplication
                                .getDevice(),"Android",SoftApplication.softApplication.getDeviceid());
                    }
                });
                dialogFoot.show();
                break;

        }
    }

    private void moneyChage() {
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Cuts anything past two decimals. For 12.345 the dot is at index 2 and 6 - 1 - 2
                // = 3 > 2, so subSequence(0, 5) leaves 12.34 with the cursor at the end. setText
                // fires this watcher again on the shorter text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 3);
                        money.setText(s);
                        money.setSelection(s.length());
                    }
                }
                // A lone dot becomes "0." with the cursor after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    money.setText(s);
                    money.setSelection(2);
                }


                if (s.toString().equals("")) {

                }

                // A leading zero followed by anything but a dot is cut to just 0, e.g. 05 becomes
                // 0, so only forms like 0.5 keep a zero in front.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        money.setText(s.subSequence(0, 1));
                        money.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                smoney= money.getText().toString();
                // Empty text is skipped so parseDouble never sees it. Above 10000 the field is
                // reset to 10000 with a toast; the reset runs the watcher again, and the new text
                // then passes.
                if(!TextUtils.isEmpty(smoney)) {
                    doublemoney = Double.parseDouble(smoney);
                    if (doublemoney > 10000) {
                        money.setText("10000");
                        showToast("最多充值10000元哦~");
                    }
                    Log.e("dm", doublemoney + "");
                }
            }
        });
    }

    public void yecz(String amount, String source, String remark
            , String  device,String platform,String ns) {
        SdjNetWorkManager.yecz(amount, source, remark, device,
                platform,ns,new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // A null body shows a toast; a body whose data is null does nothing at
                        // all.
                        Msg ms = (Msg) response.body();
                        if (ms == null) {
                            showToast("失败");
                            return;
                        }
                        YECZBean bean= (YECZBean) ms.getData();
                       if(bean!=null){
                           json=bean.alipay;
                            updateBill=bean.balancebillsid;
                            // Payment starts only through the handler, after both json and
                            // updateBill are stored.
                            handler.sendEmptyMessage(0);

                        }
                    }
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        showToast("失败");
                    }
                });
    }
    protected void onPostExecute(final String data) {

        // Without charge data the payment screen is not opened.
        if(data==null){
            return;
        }

        Log.d("charge",data);

        /*
         * 用Intent启动Pingxx SDK实现的Activity
         */
        Intent intent = new Intent(RechargeActivity.this, PaymentActivity.class);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK with pay_result "success" confirms the bill; "fail" shows a
                // toast, and any other result or resultCode is ignored.
                String result = data.getExtras().getString("pay_result");
                if (result.equals("success")){
                    Log.e("成功跳转","必须的");
                    updateBill(updateBill);
                } else if (result.equals("fail")){
                    showToast("支付失败");
                }
            }
        }

    }

    /**
     * Sends the bill id saved from the yecz reply; a positive return value closes the screen,
     * while anything else keeps it open with no message.
     */
    public void updateBill(String id) {
        SdjNetWorkManager.updateBill(id,new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg=(Msg) response.body();
                if(msg==null){
                    showToast("失败");
                    return;
                }
                if(msg.getRetValue()>0){
               finish();
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                showToast("失败");
            }
        });
    }
}
