/*
 * Collects a review for one order, made of three star scores, a review type and free text, and
 * submits it to the server. The radio group updates the type field as its choice changes. The
 * submit click reads the three ratings, checks that each is at least one star and passes them on
 * as strings. The order id is read from the intent once in initView and sent with every submit. A
 * positive retValue closes the screen; any other reply shows the server's message and keeps the
 * form for another try.
 */
package com.norsanor.agencymanager.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.GlideUtil;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评价订单：商品、服务、配送三项打分（1-5 星），选择评价类型，填写评价内容后提交。
 * Started with the extras "ORDERID", "SHOPPIC" and "SHOPNAME". The type is the one the shop's
 * review list filters by (PJFragment): "1" 好评, "2" 差评, "3" 服务好.
 */
public class PJActivity extends BaseActivity {
    private ImageView title_return;
    private TextView title_tv;
    private TextView tv_right;
    private ImageView pj_shop_img;
    private TextView pj_shop_name;
    private RatingBar pj_goods_rb;//商品
    private RatingBar pj_service_rb;//服务
    private RatingBar pj_deliver_rb;//配送
    private RadioGroup pj_type_rg;
    private EditText pj_content_et;//评价内容
    private TextView pj_submit_tv;//提交
    private String orderid;
    /**
     * Sent as "1" until the radio group reports another choice, so an untouched group submits as
     * 好评.
     */
    private String type = "1";

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pj);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void initView() {
        orderid = getIntent().getStringExtra("ORDERID");
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("评价");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        pj_shop_img = (ImageView) findViewById(R.id.pj_shop_img);
        GlideUtil.getInstance().loadImage(this, pj_shop_img, getIntent().getStringExtra("SHOPPIC"), R.drawable.no_good_img, false);
        pj_shop_name = (TextView) findViewById(R.id.pj_shop_name);
        pj_shop_name.setText(getIntent().getStringExtra("SHOPNAME"));
        pj_goods_rb = (RatingBar) findViewById(R.id.pj_goods_rb);
        pj_service_rb = (RatingBar) findViewById(R.id.pj_service_rb);
        pj_deliver_rb = (RatingBar) findViewById(R.id.pj_deliver_rb);
        pj_type_rg = (RadioGroup) findViewById(R.id.pj_type_rg);
        pj_content_et = (EditText) findViewById(R.id.pj_content_et);
        pj_submit_tv = (TextView) findViewById(R.id.pj_submit_tv);
        pj_submit_tv.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        pj_type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than these three leave type unchanged.
                switch (checkedId) {
                    case R.id.pj_type_good:
                        type = "1";
                        break;
                    case R.id.pj_type_bad:
                        type = "2";
                        break;
                    case R.id.pj_type_service:
                        type = "3";
                        break;
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.pj_submit_tv://提交
                // The float rating is truncated, so 3.5 stars sends 3, and a single half star
                // becomes 0 and fails the check below.
                int goodsScore = (int) pj_goods_rb.getRating();
                int serviceScore = (int) pj_service_rb.getRating();
                int deliverScore = (int) pj_deliver_rb.getRating();
                if (goodsScore < 1 || serviceScore < 1 || deliverScore < 1) {
                    showToast("请为商品、服务和配送打分");
                    return;
                }
                // Scores are sent as decimal strings such as "4". The comment text is sent exactly
                // as typed, without trimming.
                submitPJ(goodsScore + "", serviceScore + "", deliverScore + "", pj_content_et.getText().toString());
                break;
        }
    }

    //提交评价
    public void submitPJ(String goodsScore, String serviceScore, String deliverScore, String comment) {
        // Disabled while the request runs, so a second tap does not review the order twice.
        pj_submit_tv.setEnabled(false);
        showProgressDialog("正在提交...");
        SdjNetWorkManager.submitPJ(orderid, goodsScore, serviceScore, deliverScore, type, comment, new Callback<Msg>() {
            @Override
            public void onResponse(Call<Msg> call, Response<Msg> response) {
                dismissProgressDialog();
                // Re-enabled on every reply, so a rejected review can be sent again. After success
                // the screen finishes anyway.
                pj_submit_tv.setEnabled(true);
                Msg body = response.body();
                // A missing body, as for a non-success HTTP status, is reported as a failure.
                if (body == null) {
                    showToast("提交失败");
                    return;
                }
                // The server's message is shown for success and rejection alike.
                showToast(body.getRetMessage());
                // The order lists and the order detail reload on resume and then show the order
                // as reviewed.
                if (body.getRetValue() > 0) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Msg> call, Throwable t) {
                // A network failure only restores the button and shows no message.
                dismissProgressDialog();
                pj_submit_tv.setEnabled(true);
            }
        });
    }
}
