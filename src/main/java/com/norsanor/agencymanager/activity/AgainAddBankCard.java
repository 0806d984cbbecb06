/*
 * Shows the user's name fetched from the server and takes a bank card number, which it forwards
 * with the fetched name and ID number to AddBankCardActivity. getInfo runs once the views exist
 * and fills name and idno asynchronously, so until its reply arrives both stay null and are sent
 * as null if the user confirms first. The confirm button is the only way forward; the
 * supported-bank link and back button do not carry any data.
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
import com.norsanor.agencymanager.bean.InfoModel;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgainAddBankCard extends BaseActivity{
    private ImageView title_return;
    private TextView title_tv,tv_right;
    private TextView user_name;
    private EditText card_number;
    private TextView bank_name;
    private TextView yzxx_tv,zc_bank;
    /**
     * Set only by getInfo's response and passed on as the NAME and IDNO extras.
     */
    private String name;
    private String idno;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_againaddbankcard);
        StatusBarCompat.initSystemBar(this,R.color.white);
    }

    @Override
    public void initView() {
        title_return=(ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        user_name=(TextView) findViewById(R.id.user_name);
        card_number=(EditText) findViewById(R.id.card_number);
        bank_name=(TextView) findViewById(R.id.bank_name);
        zc_bank=(TextView) findViewById(R.id.zc_bank);
        zc_bank.setOnClickListener(this);
        title_tv=(TextView) findViewById(R.id.title_tv);
        title_tv.setText("验证信息");
        tv_right=(TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        yzxx_tv=(TextView) findViewById(R.id.yzxx_tv);
        yzxx_tv.setOnClickListener(this);

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
     // Runs after initView because the callback writes into user_name, which must already be
     // bound.
     getInfo();
    }

    @Override
    public void onClickEvent(View view) {
        Intent intent=null;
        switch (view.getId()){
            case R.id.title_return:
                finish();
                break;
            case R.id.yzxx_tv:
                String  number=card_number.getText().toString();
                // Only emptiness is checked here; the number is forwarded as typed, with no format
                // or length check.
                if(StringUtil.isNullOrEmpty(number)){
                    Toast.makeText(AgainAddBankCard.this,"银行卡号不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    intent = new Intent(this, AddBankCardActivity.class);
                    intent.putExtra("BANKCORD",number);
                    intent.putExtra("IDNO",idno);
                    intent.putExtra("NAME",name);
                    startActivity(intent);
                    // Finishing here means going back from AddBankCardActivity skips this screen.
                    finish();
                }
                break;
            case R.id.zc_bank:
                // This screen is not finished, so going back returns here with the typed number
                // intact.
                startActivity(new Intent(this,SurportBankCardActivity.class));
                break;
        }
    }
    /**
     * 获取用户信息
     */
    public void getInfo() {
        SdjNetWorkManager.getInfo(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Toast.makeText(AgainAddBankCard.this,"获取用户信息失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Retrofit gives a null body for unsuccessful HTTP replies, so those show the same
                // toast as a network failure.
                if(response.body()==null){
                    Toast.makeText(AgainAddBankCard.this,"获取用户信息失败",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The body is expected to be a Msg wrapping an InfoModel; any other type would
                // throw here.
                InfoModel data=(InfoModel)((Msg)response.body()).getData();
                // With no data, the name field keeps its layout text and name and idno stay null.
                if(data!=null){
                    user_name.setText(data.name);
                    name=data.name;
                    idno=data.idno;
                }
            }
        });
    }

}
