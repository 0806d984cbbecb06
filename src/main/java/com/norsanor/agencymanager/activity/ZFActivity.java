/*
 * Runs the checkout screen for one order. It loads the order detail and the account balance,
 * counts down to the order's end time, and lets the user pick one of three payment sources. With
 * source "100", a pay password is checked by YZPWD before ZF is called, and success goes straight
 * to ZFSuccessActivity. With "2" or "3", ZF is called at once and the returned charge goes through
 * the handler to the Ping++ PaymentActivity; only a "success" result leads to updateOrder and then
 * the same success screen. Fields such as money, remark, addressBean, updateBill and sourceid are
 * filled by earlier callbacks and read by later steps, so those responses must arrive first.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.datahelper.shopDatabase.GoodsListData;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.MoneyBean;
import com.norsanor.agencymanager.bean.OrderBean;
import com.norsanor.agencymanager.bean.ZFBean;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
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

public class ZFActivity extends BaseActivity {
    private ImageView title_return;
    private TextView title_tv, tv_right;
    private TextView order_time;
    private ImageView shop_img;
    private TextView shop_name;
    private TextView order_money;
    private RadioButton ye_rb;
    private RadioButton wx_rb;
    private RadioButton zfb_rb;
    private TextView zf_tv;
    /**
     * Payment source code sent to ZF and tested in onClickEvent. It starts as "100", and each
     * radio listener overwrites it when its button becomes checked.
     */
    private String source = "100";
    private TextView money_ye;
    private ImageView imgCancel;
    private TextView tvForget;
    private PasswordView pwd_view;
    private String pwd;
    /**
     * Set to true only in showdd, when the user leaves to create a pay password, so that onResume
     * reloads the balance on return.
     */
    public boolean isPuwd;

    /**
     * Seconds left until the order end time. The countdown runnable from getTime decrements it
     * once per tick, and handler message 4 formats it.
     */
    long num;

    /**
     * Balance parsed in getMoney. It stays 0.0 until a response with data arrives, and
     * onClickEvent compares it with money before opening the password dialog.
     */
    public double yemoney;
    private String remark;
    private String orderid;
    private String mmdid;
    private String terminal;
    private String deviceid;
    SharePrefHelper mSh;
    /**
     * The order's actualPrice string from getOrderDetail. It is null until that response arrives.
     */
    private String money;
    private OrderBean.ShopBean shopBean;
    private OrderBean.AddressBean addressBean;

    /**
     * Filled from the ZF response for sources other than "100" and passed to updateOrder after
     * Ping++ reports success.
     */
    private String updateBill;
    private String sourceid;

    DisplayImageOptions options;
    ImageLoader imageLoader;
    /**
     * Order endTime in epoch seconds, since getTime subtracts the current milliseconds divided by
     * 1000 from it.
     */
    long time;
    private GoodsListData goodsListData;
    private CarInfoDao infoDao;
    /**
     * Charge payload from the ZF response, read by handler message 0 and handed to
     * PaymentActivity.
     */
    private String json;
    private String type;
    /**
     * Read from the ORDERLIST extra. Its value of 0, also the default when the extra is absent,
     * makes Back open OrderDetailActivity.
     */
    private int orderlist = 0;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_zf);
        StatusBarCompat.initSystemBar(this, R.color.white);

    }

    @Override
    public void initView() {
        goodsListData = GoodsListData.getInstance(this);
        infoDao = CarInfoDao.getInstance(this);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Shows the img_zw placeholder for empty or failed URLs and caches in memory and on disk.
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_zw)
                .showImageOnFail(R.drawable.img_zw)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // All three extras are optional. If "orderid" is missing, orderid stays null and is still
        // passed to getOrderDetail and ZF.
        if (getIntent().hasExtra("orderid")) {
            orderid = getIntent().getStringExtra("orderid");
        }
        if (getIntent().hasExtra("TYPE")) {
            type = getIntent().getStringExtra("TYPE");
        }
        if (getIntent().hasExtra("ORDERLIST")) {
            orderlist = getIntent().getIntExtra("ORDERLIST", 0);
        }
        mSh = SharePrefHelper.getInstance();

        order_time = (TextView) findViewById(R.id.order_time);
        shop_img = (ImageView) findViewById(R.id.shop_img);
        shop_name = (TextView) findViewById(R.id.shop_name);
        order_money = (TextView) findViewById(R.id.order_money);

        ye_rb = (RadioButton) findViewById(R.id.ye_rb);
        wx_rb = (RadioButton) findViewById(R.id.wx_rb);
        zfb_rb = (RadioButton) findViewById(R.id.zfb_rb);
        // Each of the three listeners acts only on becoming checked. It unchecks the other two
        // buttons by hand and stores its own code in source: "100" here, "3" and "2" below.
        ye_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ye_rb.setChecked(true);

                    wx_rb.setChecked(false);

                    zfb_rb.setChecked(false);
                    source = "100";

                }
            }
        });
        wx_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ye_rb.setChecked(false);

                    wx_rb.setChecked(true);

                    zfb_rb.setChecked(false);
                    source = "3";
                }
            }
        });
        zfb_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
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
        title_tv.setText("便利通收银台");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        money_ye = (TextView) findViewById(R.id.money_ye);

    }


    @Override
    public void onResume() {
        super.onResume();
        // On the first resume isPuwd is false and dealLogicAfterInitView fetches the balance
        // instead. After the user returns from setting a password, this refreshes it.
        if (isPuwd) {
            getMoney();
        }

    }

    @Override
    public void onDestroy() {
        // Drops pending countdown ticks and messages, so the self-reposting timer stops and
        // nothing updates views after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // These device values and terminal are sent with every ZF call. The order detail and
        // balance requests then start side by side.
        deviceid = SoftApplication.softApplication.getDevice();
        mmdid = SoftApplication.softApplication.getDeviceid();
        terminal = "android";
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
                if (source.equals("100")) {
                    // A stored flag of 1 leads to the balance check and password dialog. Any other
                    // value leads to showdd, which asks the user to set a password first.
                    if (mSh.getPayPwd() == 1) {
                        // A null money means the order detail has not loaded yet, so the balance
                        // check is skipped. Example: money "25.50" with yemoney 20.0 shows the
                        // shortfall toast; with yemoney 30.0 the dialog opens.
                        if (money != null) {
                            if (yemoney >= Double.parseDouble(money)) {
                                showPwd();
                            } else {
                                Toast.makeText(ZFActivity.this, "余额不足", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            showPwd();
                        }
                    } else {
                        showdd();

                    }

                } else {
                    // Sources other than "100" skip the password step and request a charge
                    // directly.
                    ZF(remark, source, orderid, deviceid, terminal, mmdid);

                }
                break;
        }

    }

    /**
     * On retValue 1, copies the order's price, remark, shop and address into fields and starts the
     * countdown. Other values show the server message. A null body or a network failure is
     * ignored.
     */
    public void getOrderDetail(String orderid) {
        SdjNetWorkManager.getOrderDetail(orderid, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    return;
                }
                if (msg.getRetValue() == 1) {
                    OrderBean tx = (OrderBean) msg.getData();
                    if (tx != null) {
                        // Long.valueOf throws NumberFormatException if endTime is not a plain
                        // integer string.
                        time = Long.valueOf(tx.endTime);
                        order_money.setText("需支付¥" + tx.actualPrice);
                        money = tx.actualPrice;
                        remark = tx.remark;
                        shopBean = tx.shop;
                        addressBean = tx.address;
                        // shopBean is dereferenced directly, so the order must carry a shop.
                        shop_name.setText(shopBean.name);
                        imageLoader.displayImage(shopBean.headPic, shop_img, options);
                        getTime();
                    }
                } else {
                    showToast(msg.getRetMessage());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    /**
     * Turns the end time into remaining seconds and starts a one-second tick. The first run
     * happens on a new thread; later runs are posted through handler, which sends message 4 per
     * tick or message 5 once time is up.
     */
    public void getTime() {
        long ms = new Date().getTime();
        // Example: if endTime is 900 seconds after the current epoch second, num is 900. The first
        // tick lowers it to 899 and shows "14:59".
        num = time - ms / 1000;
        Runnable timer = new Runnable() {
            @Override
            public void run() {
                num = num - 1;
                // At zero or below the runnable is not reposted, which ends the chain.
                if (num <= 0) {
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(4);
                    handler.postDelayed(this, 1000);
                }
            }
        };
        new Thread(timer).start();
    }

    /**
     * Created during construction on the main thread, so it uses the main looper and handleMessage
     * may touch views. Message 0 launches payment, 4 repaints the countdown and 5 marks the order
     * closed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onPostExecute(json);
                    break;
                case 4:
                    // The GMT zone keeps the local offset out of the result. "mm:ss" wraps after
                    // an hour, so 3661 seconds shows "01:01".
                    SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    String str = sdf.format(num * 1000);
                    order_time.setText(str);
                    break;
                case 5:
                    order_time.setText("订单已关闭");
                    break;
            }
        }

        ;

    };

    /**
     * On retValue 1 the result depends on source. "100" is already paid and goes to
     * ZFSuccessActivity; other sources store the charge data and post message 0. A null body shows
     * a toast; network failures are ignored.
     */
    public void ZF(String remark, String source, String orderid, String deviceId, String terminal, String mmdid) {
        SdjNetWorkManager.ZF(remark, source, orderid, deviceId, terminal, mmdid, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    showToast("请求失败");
                    return;
                }
                if (msg.getRetValue() == 1) {
                    ZFBean zfBean = (ZFBean) msg.getData();
                    // Reads the source parameter, not the field of the same name.
                    if (source.equals("100")) {
                        // Clears the CarInfoDao store before leaving the checkout.
                        infoDao.clearDataBase();
                        Intent intent = new Intent(ZFActivity.this, ZFSuccessActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("address", addressBean);
                        intent.putExtra("money", money);
                        // ZFActivity.this.remark is the field; the plain name would be the method
                        // parameter.
                        intent.putExtra("remark", ZFActivity.this.remark);
                        intent.putExtra("orderid", orderid);
                        intent.putExtras(mBundle);
                        startActivity(intent);
                        finish();
                    } else {
                        if (zfBean != null) {
                            // Saved into fields because onPostExecute reads json and
                            // onActivityResult later needs updateBill and sourceid.
                            json = zfBean.alipay;
                            updateBill = zfBean.balancebillsid;
                            sourceid = zfBean.orderid;
                            handler.sendEmptyMessage(0);
                        }
                    }
                } else {
                    Toast.makeText(ZFActivity.this, msg.getRetMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    /**
     * Does nothing for a null charge. Otherwise the result returns to onActivityResult under
     * Pingpp.REQUEST_CODE_PAYMENT.
     */
    protected void onPostExecute(String json) {
        if (json == null) {
            return;
        }
        Intent intent = new Intent(ZFActivity.this, PaymentActivity.class);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", json);
        startActivityForResult(intent, Pingpp.REQUEST_CODE_PAYMENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is handled. "success" continues to updateOrder, while "invalid" and
            // "cancel" show messages. Any other pay_result or result code leaves the screen as it
            // is.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if (result.equals("success")) {
                    updateOrder(updateBill, sourceid);
                } else if (result.equals("invalid")) {
                    showToast("未安装微信客户端");
                } else if (result.equals("cancel")) {
                    showToast("支付失败");
                }
            }
        }
    }

    /**
     * Any HTTP response, whatever its body, leads to the success screen after clearing
     * goodsListData. Only a network failure keeps the user here with a toast.
     */
    public void updateOrder(String ordered, String sourceid) {
        SdjNetWorkManager.updateOrder(ordered, sourceid, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                goodsListData.clearDataBase();
                Intent intent = new Intent(ZFActivity.this, ZFSuccessActivity.class);
                // Passed directly as a Serializable extra, the same key ZFSuccessActivity reads
                // back.
                intent.putExtra("address", addressBean);
                intent.putExtra("orderid", orderid);
                intent.putExtra("money", money);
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
     * One password dialog shared by several methods: showPwd creates it, YZPWD and its own
     * listeners dismiss it, and showD's confirm button shows it again.
     */
    Dialog dialog;

    /**
     * Builds a new full-width dialog on each call. y is set to the screen height to place it at
     * the bottom.
     */
    public void showPwd() {
        View view = getLayoutInflater().inflate(R.layout.zf_pp_layout, null);
        dialog = new Dialog(ZFActivity.this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        pwd_view = (PasswordView) view.findViewById(R.id.pwd_view);
        pwd_view.setOnFinishInput(new PasswordView.OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // Fires when PasswordView reports complete input. The dialog closes before
                // verification returns, and a rejected password reopens it through showD.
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
        tvForget = pwd_view.getForgetTextView();
        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // STATE 1 is passed to PutPwdActivity. isPuwd is not set on this path, so the
                // balance is not reloaded on return.
                Intent intent = new Intent(ZFActivity.this, PutPwdActivity.class);
                intent.putExtra("STATE", 1);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Verifies the entered pay password. On retValue 1 it proceeds to ZF with the current source;
     * otherwise showD shows the server message. A null body shows a toast; network failures are
     * ignored.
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
                    if (source.equals("100")||source.equals("2")||source.equals("3")) {
                        ZF(remark, source, orderid, deviceid, terminal, mmdid);
                    }else {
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

    AlertDialog no_pwd;
    TextView cancel;
    TextView yes;
    TextView textvie_pwd;

    /**
     * Reports a rejected password, with the server message in parentheses. It relies on dialog and
     * pwd_view from showPwd, which always ran before YZPWD could reach here.
     */
    public void showD(String message) {
        no_pwd = new AlertDialog.Builder(ZFActivity.this).create();
        View view = View.inflate(ZFActivity.this, R.layout.zf_dialog_layout, null);
        no_pwd.show();
        // The AlertDialog window content is replaced after show(), so the custom layout fills the
        // whole dialog window.
        no_pwd.getWindow().setContentView(view);
        cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_pwd.dismiss();
            }
        });
        yes = (TextView) view.findViewById(R.id.yes_ddd);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_pwd.dismiss();
                // Re-shows the same password dialog with its digits cleared, so the user can retry
                // without rebuilding it.
                dialog.show();
                pwd_view.clear();
            }
        });
        textvie_pwd = (TextView) view.findViewById(R.id.textvie_pwd);
        textvie_pwd.setText("(" + message + ")");
    }

    /**
     * Shown when no pay password is set. Confirming opens PutPwdActivity with the order extras and
     * sets isPuwd so the balance is reloaded on return.
     */
    public void showdd() {
        no_pwd1 = new AlertDialog.Builder(ZFActivity.this).create();
        View view = View.inflate(ZFActivity.this, R.layout.zf_dialog_layout, null);
        no_pwd1.show();
        no_pwd1.getWindow().setContentView(view);
        content_tv = (TextView) view.findViewById(R.id.content_tv);
        content_tv.setText("为了您的账户安全请先设置支付密码");
        cancel1 = (TextView) view.findViewById(R.id.cancel);
        cancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_pwd1.dismiss();
            }
        });
        yes1 = (TextView) view.findViewById(R.id.yes_ddd);
        yes1.setText("设置密码");
        yes1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_pwd1.dismiss();
                Intent intent = new Intent(ZFActivity.this, PutPwdActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("address", addressBean);
                intent.putExtra("money", money);
                intent.putExtra("remark", remark);
                intent.putExtra("orderid", orderid);
                intent.putExtras(mBundle);
                isPuwd = true;
                startActivity(intent);
            }
        });
    }

    AlertDialog no_pwd1;
    TextView cancel1;
    TextView yes1;
    TextView content_tv;

    /**
     * Shows and stores the account balance. A null body or null data leaves yemoney unchanged, and
     * Double.parseDouble throws on a non-numeric balance.
     */
    public void getMoney() {
        SdjNetWorkManager.getMoney(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    return;
                }
                if (msg.getData() != null) {
                    MoneyBean moneyBean = (MoneyBean) msg.getData();
                    money_ye.setText("余额： ¥" + moneyBean.balance);
                    yemoney = Double.parseDouble(moneyBean.balance);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When orderlist is 0, Back opens OrderDetailActivity for this order and finishes.
        // Otherwise the default Back handling applies.
        if (orderlist == 0) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Intent intent = new Intent(ZFActivity.this, OrderDetailActivity.class);
                intent.putExtra("orderid", orderid);
                intent.putExtra("TYPE", type);
                startActivity(intent);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
