/*
 * Runs a balance top-up for the amount passed in the "CzMoney" extra. Choosing a payment option in
 * DialogFoot sets source and calls yecz. Its response stores a charge string in json and a bill id
 * in updateBill, then posts to handler, which passes json to the Ping++ PaymentActivity. When that
 * activity returns "success", updateBillCz reports the bill id, and the screen closes if the
 * server's return value is positive. json and updateBill are shared across these asynchronous
 * steps, so they are set before the handler message is sent.
 */
package com.norsanor.agencymanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.bean.YECZBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.view.DialogFoot;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CzActivity extends BaseActivity {
    private ImageView title_return;
    private TextView tv_cz;
    private String json;

    /**
     * 2 for the onZfb choice and 3 for onWx; it is sent to the server as a string in the JHTJZF
     * argument.
     */
    private int source = 2;
    private String czMoney;
    private String updateBill;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_cz);
        StatusBarCompat.initSystemBar(this, R.color.white);
        // Without this extra, czMoney stays null, the label keeps its layout text and neither
        // payment choice sends a request.
        if (getIntent().hasExtra("CzMoney")) {
            czMoney = getIntent().getStringExtra("CzMoney");
        }
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        title_return = (ImageView)findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        tv_cz = (TextView)findViewById(R.id.tv_cz);
        if (!TextUtils.isEmpty(czMoney)) {
            tv_cz.setText("需支付"+czMoney+"元");
        }
        tv_cz.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.title_return:
                finish();
                break;
            case R.id.tv_cz:

                DialogFoot dialogFoot = new DialogFoot(CzActivity.this);
                dialogFoot.builder().setOnClick(new DialogFoot.OnSheetItemClickListener() {
                    @Override
                    public void onZfb() {
                        dialogFoot.dismiss();
                        source = 2;
                        // Both choices dismiss the dialog first; an empty amount then does nothing
                        // more and shows no message.
                        if(!TextUtils.isEmpty(czMoney)){
                            yecz(czMoney,""+source,"余额充值", SoftApplication.softApplication.getDevice(),"Android", SoftApplication.softApplication.getDeviceid());

                        }

                    }

                    @Override
                    public void onWx() {
                        dialogFoot.dismiss();
                        source = 3;
                        if(!TextUtils.isEmpty(czMoney)){
                            yecz(czMoney,""+source,"余额充值", SoftApplication.softApplication.getDevice(),"Android", SoftApplication.softApplication.getDeviceid());

                        }

                    }
                });
                dialogFoot.show();
                break;
        }
    }

    @Override
    public void dealLogicAfterInitView() {

    }
    /**
     * Arguments are passed in order to SdjNetWorkManager.yecz: the amount, the source, a fixed
     * description, the device name, the platform "Android" and the device id.
     */
    public void yecz(String JE, String JHTJZF, String BYD1, String BYD2, String BYD3, String deviceID){
        SdjNetWorkManager.yecz(JE,JHTJZF,BYD1,BYD2,BYD3,deviceID, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg body = (Msg) response.body();
                if (body == null) {
                    showToast("失败");
                    return;
                }
                YECZBean yeczBean = (YECZBean) body.getData();
                // A null data object ends the flow with no feedback; only a non-null one starts
                // the payment.
                if(yeczBean!=null){
                    json = yeczBean.alipay;
                    updateBill = yeczBean.balancebillsid;
                    handler.sendEmptyMessage(0);
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the activity. Every message, whatever its what value, calls onPostExecute with the current
     * json.
     */
    private Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onPostExecute(json);
        }
    };
    protected void onPostExecute(String charge) {
        // If yeczBean.alipay was null, no payment screen is opened.
        if (charge == null) {
            return;
        }

        Intent intent = new Intent(CzActivity.this, PaymentActivity.class);
        // Ping++ reads the charge JSON from this exact extra key.
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
        startActivityForResult(intent, Pingpp.REQUEST_CODE_PAYMENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Cancelled and other non-OK results are ignored.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /**
                 * result：支付结果信息
                 * success 支付成功
                 * fail    支付失败
                 */
                if(result.equals("success")){
                    // The success toast shows at once, whether or not updateBillCz then succeeds.
                    updateBillCz(updateBill);
                    showToast("充值成功");
                }else if(result.equals("fail")){
                    showToast("支付失败");
                }


            }


        }

    }

    public void updateBillCz(String id){
        SdjNetWorkManager.updateBillCz(id, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg body = (Msg) response.body();
                if(body==null){
                    showToast("失败");
                    return;
                }
                // A return value of zero or less leaves the screen open with no message.
                if(body.getRetValue()>0){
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
