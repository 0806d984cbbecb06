/*
 * Lets the user type a bank card number as the first step of adding a card. Tapping the next
 * button with a non-empty number opens AddBankCardActivity carrying that number and closes this
 * screen, and the back arrow just closes it. After the views are bound, dealLogicAfterInitView
 * requests the bank list, and its callback stores the response data in listModels.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.BankListModel;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 添加银行卡（输入账号）
 */
public class InBankCardActivity extends BaseActivity {


    private TextView yzxx_tv;
    private ImageView title_return;
    private TextView title_tv;
    private TextView tv_right;
    private EditText et_bank_code;

    private boolean isBank=true;
    /**
     * Filled by bankList() from the response data; this screen only stores it.
     */
    List<BankListModel> listModels;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_inbankcard);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void initView() {
        yzxx_tv = (TextView) findViewById(R.id.yzxx_tv);
        // Both clickable views use the activity itself as their listener, and onClickEvent sorts
        // the taps by view id.
        yzxx_tv.setOnClickListener(this);
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);

        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("添加银行卡");

        tv_right = (TextView) findViewById(R.id.tv_right);
        // The title bar's right-hand action is hidden on this screen.
        tv_right.setVisibility(View.GONE);
        et_bank_code = (EditText) findViewById(R.id.et_bank_code);
    }

    @Override
    public void dealLogicAfterInitView() {
        bankList();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return://返回
                finish();
                break;
            case R.id.yzxx_tv://下一步
                    String cord = et_bank_code.getText().toString();
                    // An empty field shows a toast and returns early, so nothing is opened and
                    // this screen stays.
                    if (StringUtil.isNullOrEmpty(cord)) {
                        Toast.makeText(InBankCardActivity.this, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The entered number is passed on under the key "BANKCORD".
                    Intent intent = new Intent(InBankCardActivity.this, AddBankCardActivity.class);
                    intent.putExtra("BANKCORD",cord);
                    startActivity(intent);
                // This screen closes after any non-empty entry, once the next screen is opened.
                finish();
                break;
        }
    }
    /**
     * 银行列表
     */
    public void bankList() {
        // Failures are ignored and a null body returns early, so listModels keeps its previous
        // value, which is null until a body arrives.
        SdjNetWorkManager.bankList(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    return;
                }
                // The cast is unchecked: the data is taken to be a list of BankListModel as sent.
                listModels= (List<BankListModel>)msg.getData();

            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }
}
