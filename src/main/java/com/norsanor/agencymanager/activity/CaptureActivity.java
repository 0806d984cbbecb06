/*
 * Takes a goods barcode typed by the user, asks the server for the matching goods and hands the
 * result to the add-goods screen. The confirm button is disabled while the lookup runs. Any reply
 * opens AddGoodsActivity and closes this screen, while a failed request only re-enables the button
 * so the user can try again.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.GoodModel;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 扫一扫（商品条码）：条码在这里输入（本机没有摄像头扫码），按条码查询商品后打开 AddGoodsActivity。
 * AddGoodsActivity reads "CODE" (the barcode), "ISSM" ("是" when the code found a goods, which then
 * fills the form from "GOODINFO", else "否") and "GOODINFO" (the found GoodInfo).
 */
public class CaptureActivity extends BaseActivity {
    private ImageView title_return;
    private TextView title_tv;
    private TextView tv_right;
    private EditText capture_code_et;//条码
    private TextView capture_sure_tv;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_capture);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("扫一扫");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        capture_code_et = (EditText) findViewById(R.id.capture_code_et);
        capture_sure_tv = (TextView) findViewById(R.id.capture_sure_tv);
        capture_sure_tv.setOnClickListener(this);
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
            case R.id.capture_sure_tv:
                // The code is trimmed, so " 6901234 " is looked up as "6901234", and a code of
                // only spaces is refused.
                String code = capture_code_et.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(code)) {
                    showToast("请输入商品条码");
                    return;
                }
                getGoodInfo(code);
                break;
        }
    }

    // 按条码查询商品
    public void getGoodInfo(final String code) {
        // Keeps a second tap from sending a second lookup while this one is pending.
        capture_sure_tv.setEnabled(false);
        showProgressDialog("正在查询商品...");
        SdjNetWorkManager.getGoodInfo(code, new Callback<GoodModel>() {
            @Override
            public void onResponse(Call<GoodModel> call, Response<GoodModel> response) {
                dismissProgressDialog();
                // Retrofit gives a null body for a non-success HTTP status, so such a reply also
                // takes the empty-form path below.
                GoodModel model = response.body();
                Intent intent = new Intent(CaptureActivity.this, AddGoodsActivity.class);
                intent.putExtra("CODE", code);
                // A code the server does not know opens an empty form with only the code filled.
                if (model != null && model.retValue > 0 && model.data != null) {
                    // Reached only when the server reported success (retValue above 0) and also
                    // sent the goods. A retValue of 0 or below counts as not found.
                    intent.putExtra("ISSM", "是");
                    intent.putExtra("GOODINFO", model.data);
                } else {
                    intent.putExtra("ISSM", "否");
                }
                startActivity(intent);
                // Closed after starting the form, so Back from AddGoodsActivity does not return to
                // the barcode entry.
                finish();
            }

            @Override
            public void onFailure(Call<GoodModel> call, Throwable t) {
                // After a reply the button stays disabled because the screen finishes. Here it is
                // re-enabled, and no message is shown.
                dismissProgressDialog();
                capture_sure_tv.setEnabled(true);
            }
        });
    }
}
