/*
 * Runs the checkout screen for one order, whose id comes from the "orderid" intent extra. It loads
 * the order, shows a per-second countdown to its end time, shows the account balance, and lets the
 * user pick one of three payment sources. Source "100" needs a pay-password check first (or offers
 * to set one), then calls ZF and goes straight to ZFSuccessActivity. The other sources get a
 * Ping++ charge from ZF, open PaymentActivity, and on a "success" result call updateOrder before
 * the same success screen. Fields such as remark, money and addressBean are filled by the
 * order-detail reply and read later by the payment calls, so paying before that reply arrives
 * sends nulls.
 */
package com.norsanor.agencymanager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.datahelper.shopDatabase.GoodsListData;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.MoneyBean;
import com.norsanor.agencymanager.bean.OrderBean;
import com.norsanor.agencymanager.bean.ZFBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.view.PasswordView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TGZFactivity extends BaseActivity {
    private TextView title_tv;
    private TextView tv_right;
    TextView yes, cancel, textvie_pwd;
    TextView yes1, cancel1;
    PasswordView pwd_view;
    SharePrefHelper mSh;
    /**
     * time is the order's endTime in epoch seconds. num is the remaining seconds, which the
     * countdown runnable decrements.
     */
    long time, num;
    private ImageView imgCancel;
    private ImageView title_return, shop_img;
    private RadioButton ye_rb, wx_rb, zfb_rb;
    private TextView order_time, shop_name, order_money, tvForget, money_ye, zf_tv;
    /**
     * source starts as "100" to match ye_rb and is rewritten by the radio listeners. sourceid and
     * updateBill are filled from the ZF reply and passed to updateOrder after Ping++ reports
     * success.
     */
    private String remark, money, orderid, pwd, deviceid, terminal, mmdid, source = "100", sourceid, updateBill;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    Dialog dialog;
    AlertDialog no_pwd, no_pwd1;
    private OrderBean.ShopBean shopBean;

    private OrderBean.AddressBean addressBean;
    /**
     * Ping++ charge payload from the ZF reply, read by handler case 0.
     */
    private String json;
    private GoodsListData goodsListData;

    /**
     * Created on the thread that builds the activity, so these cases run there and may touch
     * views. Case 0 launches Ping++, 4 redraws the countdown and 5 marks the order closed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onPostExecute(json);
                    break;
                case 4:


                    // Formatting in GMT makes num*1000 read as a plain duration rather than a
                    // wall-clock time. For example, num = 3725 gives "01:02:05". Values of 24
                    // hours or more wrap around.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    TimeZone timeZone = TimeZone.getTimeZone("GMT+00:00");
                    formatter.setTimeZone(timeZone);
                    String hms = formatter.format(num * 1000);
                    order_time.setText(hms);

                    break;
                case 5:
                    order_time.setText("订单已关闭");
                    break;
            }
        }
    };

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_zf);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void initView() {

        goodsListData = GoodsListData.getInstance(this);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.img_zw).showImageOnFail(R.drawable.img_zw)
                .cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
        if (getIntent().hasExtra("orderid")) {
            orderid = getIntent().getStringExtra("orderid");
        }
        mSh = SharePrefHelper.getInstance();
        order_time = (TextView) findViewById(R.id.order_time);
        shop_img = (ImageView) findViewById(R.id.shop_img);//商户LOGO
        shop_name = (TextView) findViewById(R.id.shop_name);
        order_money = (TextView) findViewById(R.id.order_money);
        ye_rb = (RadioButton) findViewById(R.id.ye_rb);
        wx_rb = (RadioButton) findViewById(R.id.wx_rb);
        zfb_rb = (RadioButton) findViewById(R.id.zfb_rb);
        // The three buttons are kept mutually exclusive by hand. Unchecking the other two fires
        // their listeners with b=false, and those do nothing, so this does not recurse.
        ye_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ye_rb.setChecked(true);
                    wx_rb.setChecked(false);
                    zfb_rb.setChecked(false);
                    source = "100";
                }
            }
        });
        wx_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ye_rb.setChecked(false);
                    wx_rb.setChecked(true);
                    zfb_rb.setChecked(false);
                    source = "3";
                }
            }
        });
        zfb_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ye_rb.setChecked(false);
                    wx_rb.setChecked(false);
                    zfb_rb.setChecked(true);
                    source = "2";
                }
            }
        });
        zf_tv = (TextView) findViewById(R.id.zf_tv);
        zf_tv.setOnClickListener(this);
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("顺道嘉收银台");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        money_ye = (TextView) findViewById(R.id.money_ye);
    }

    @Override
    public void dealLogicAfterInitView() {
        // deviceid and mmdid are later sent to ZF as deviceId and merchantUserId.
        deviceid = SoftApplication.softApplication.getDevice();
        mmdid = SoftApplication.softApplication.getDeviceid();
        terminal = "android";
        // Both requests start at once and their replies may arrive in either order.
        getOrderDetail(orderid);
        getMoney();

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.zf_tv:
                // Source "100" with a pay password (getPayPwd()==1) goes through the password
                // dialog. With no password, it offers to set one. Any other source calls ZF
                // directly without a password.
                if (source.equals("100")) {
                    if (mSh.getPayPwd() == 1) {
                        showPwd();
                    } else {
                        showdd();
                    }
                } else {
                    ZF(remark, source, orderid, deviceid, terminal, mmdid);
                }
                break;
        }

    }


    public void getOrderDetail(String id) {
        SdjNetWorkManager.getOrderDetail(id, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    showToast("请求失败");
                    return;
                }
                if (msg.getRetValue() == 1) {
                    OrderBean orderBean = (OrderBean) msg.getData();
                    if (orderBean != null) {
                        // endTime is compared against now/1000 in getTime, so it is taken as
                        // seconds since the epoch.
                        time = Long.parseLong(orderBean.endTime);
                        order_money.setText("需支付¥" + orderBean.actualPrice);
                        money = orderBean.actualPrice;
                        remark = orderBean.remark;

                        shopBean = orderBean.shop;
                        addressBean = orderBean.address;
                        shop_name.setText(shopBean.name);
                        imageLoader.displayImage(shopBean.headPic, shop_img, options);
                        // The countdown starts only here, after time has been set from the reply.
                        getTime();
                    }
                } else {
                    showToast(msg.getRetMessage());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                showToast("网络请求失败");
            }
        });
    }

    /**
     * The first tick runs on a new thread. Later ticks are posted to handler, so they run on the
     * handler's thread. Each tick subtracts one before checking. For example, endTime 905 s ahead
     * first shows 904 (00:15:04), and the ticks stop once num reaches 0.
     */
    public void getTime() {
        long nowTime = new Date().getTime();
        num = time - (nowTime / 1000);
        Runnable updateThread = new Runnable() {
            public void run() {
                num -= 1;

                if (num <= 0) {
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(4);
                    handler.postDelayed(this, 1000);
                }
            }
        };
        new Thread(updateThread).start();
    }

    @Override
    public void onDestroy() {
        // Drops the pending countdown runnable and queued messages so no tick fires after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Inside the callback, source and orderid are these parameters. The field
     * TGZFactivity.this.remark is read explicitly because the parameter remark shadows it.
     */
    public void ZF(String remark, String source, String orderid, String deviceId, String terminalId, String merchantUserId) {
        SdjNetWorkManager.ZF(remark, source, orderid, deviceId, terminalId, merchantUserId, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    showToast("请求失败");
                    return;
                }
                if (msg.getRetValue() == 1) {
                    ZFBean bean = (ZFBean) msg.getData();
                    if (source.equals("100")) {
                        // Source "100" needs no external step, so a successful reply already
                        // completes payment. The local goods list is cleared before leaving.
                        goodsListData.clearDataBase();
                        Intent intent = new Intent(TGZFactivity.this, ZFSuccessActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("address", addressBean);
                        intent.putExtra("money", money);
                        intent.putExtra("remark", TGZFactivity.this.remark);
                        intent.putExtra("orderid", orderid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else {
                        if (bean != null) {
                            // The charge and ids are stored in fields, then message 0 hands them
                            // to onPostExecute on the handler's thread.
                            json = bean.alipay;
                            updateBill = bean.balancebillsid;
                            sourceid = bean.orderid;
                            handler.sendEmptyMessage(0);
                        }
                    }
                } else {
                    showToast(msg.getRetMessage());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                showToast("网络请求失败");
            }
        });
    }

    /**
     * A null charge, for example when ZF returned no alipay value, starts nothing.
     */
    protected void onPostExecute(String json) {
        if (json == null) {
            return;
        }
        /**
         * 调用Ping++ 支付接口
         *
         * charge Ping++ 服务端生成的支付请求参数
         * REQUEST_CODE_PAYMENT 请求码，支付结果在onActivityResult方法中获取
         */
        Intent intent = new Intent(this, PaymentActivity.class);
        // PaymentActivity reads the charge from this extra key, and the result comes back to
        // onActivityResult under REQUEST_CODE_PAYMENT.
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", json);
        startActivityForResult(intent,  Pingpp.REQUEST_CODE_PAYMENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == com.pingplusplus.android.Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // Only the string "success" continues to updateOrder. Any other result, or a
                // result other than RESULT_OK, leaves the user on this screen.
                String result = data.getExtras().getString("pay_result");
                /** 处理返回值，"success" - 支付成功 */
                if (result.equals("success")) {
                    Log.e("成功跳转", "必须的");
                    updateOrder(updateBill, sourceid);
                }
            }
        }
    }

    /**
     * Any server reply opens the success screen and clears the goods list, whatever its body
     * holds. Only a transport failure keeps the user here with a toast.
     */
    public void updateOrder(String billid, String id) {
        SdjNetWorkManager.updateOrder(billid, id, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                Msg msg = (Msg) response.body();
                Intent intent = new Intent(TGZFactivity.this, ZFSuccessActivity.class);
                intent.putExtra("address", addressBean);
                intent.putExtra("orderid", orderid);
                goodsListData.clearDataBase();
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                showToast("网络异常，订单状态更新失败");
            }
        });
    }

    /**
     * Shows the balance only when a reply with data arrives. A failure leaves money_ye unchanged.
     */
    public void getMoney() {
        SdjNetWorkManager.getMoney(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg != null && msg.getData() != null) {
                    MoneyBean bean = (MoneyBean) msg.getData();
                    money_ye.setText("余额： ¥" + bean.balance);
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }


    /**
     * Builds a full-width dialog anchored at the bottom: y is set to the display height and the
     * window is animated in. The dialog and pwd_view are kept in fields so showD can reopen the
     * same dialog for a retry.
     */
    public void showPwd() {
        View contentView = this.getLayoutInflater().inflate(R.layout.zf_pp_layout, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();

        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.onWindowAttributesChanged(wl);

        dialog.setCanceledOnTouchOutside(true);
        pwd_view = (PasswordView) contentView.findViewById(R.id.pwd_view);

        pwd_view.setOnFinishInput(new PasswordView.OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // Once all digits are entered, the password is sent for verification and the
                // dialog closes. ZF runs only if verification succeeds.
                pwd = pwd_view.getStrPassword();
                YZPWD(pwd);
                dialog.dismiss();
            }
        });
        imgCancel = pwd_view.getCancelImageView();
        imgCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The forgot link opens PutPwdActivity and closes the dialog without paying.
        tvForget = pwd_view.getForgetTextView();
        tvForget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TGZFactivity.this, PutPwdActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * On retValue 1 it pays with the currently selected source. Otherwise showD shows the server's
     * message with a retry option, and a transport failure is ignored.
     */
    public void YZPWD(String pwd) {
        SdjNetWorkManager.yzPayPwd(pwd, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    showToast("请求失败");
                    return;
                }
                if (msg.getRetValue() == 1) {
                    dialog.dismiss();
                    if (source.equals("100") || source.equals("2") || source.equals("3")) {
                        ZF(remark, source, orderid, deviceid, terminal, mmdid);
                    } else {
                        showToast("请选择支付方式");
                    }


                } else {
                    showD(msg.getRetMessage());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * Retry prompt after a wrong password. "yes" reopens the dialog from showPwd and clears the
     * entered digits, so showPwd must have run first.
     */
    public void showD(String st) {
        no_pwd = new AlertDialog.Builder(TGZFactivity.this).create();
        View contentview = View.inflate(TGZFactivity.this, R.layout.zf_dialog_layout, null);
        // The custom layout is set on the window only after show(), once the AlertDialog has built
        // its own window content.
        no_pwd.show();
        no_pwd.getWindow().setContentView(contentview);
        cancel = (TextView) contentview.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_pwd.dismiss();
            }
        });
        yes = (TextView) contentview.findViewById(R.id.yes_ddd);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_pwd.dismiss();
                dialog.show();
                pwd_view.clear();

            }
        });

        textvie_pwd = (TextView) contentview.findViewById(R.id.textvie_pwd);
        textvie_pwd.setText("(" + st + ")");

    }


    /**
     * Shown when no pay password is set. The confirm button is relabelled and opens
     * PutPwdActivity, passing money, remark, orderid and the address. This screen stays open
     * underneath.
     */
    public void showdd() {
        no_pwd1 = new AlertDialog.Builder(TGZFactivity.this).create();
        View contentview = View.inflate(TGZFactivity.this, R.layout.zf_dialog_layout, null);
        no_pwd1.show();
        no_pwd1.getWindow().setContentView(contentview);
        cancel1 = (TextView) contentview.findViewById(R.id.cancel);
        cancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_pwd1.dismiss();
            }
        });
        yes1 = (TextView) contentview.findViewById(R.id.yes_ddd);
        yes1.setText("设置密码");
        yes1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_pwd1.dismiss();
                Intent intent = new Intent(TGZFactivity.this, PutPwdActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("address", addressBean);
                intent.putExtra("money", money);
                intent.putExtra("remark", remark);
                intent.putExtra("orderid", orderid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
