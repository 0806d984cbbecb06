/*
 * Lets the user bind a bank card. The launching intent supplies a code and an optional name: the
 * code prefills the card number field and is used to look up the bank name. Four listeners keep
 * the submit view enabled only while the agreement box is checked and the phone, ID and name
 * fields all hold text. Tapping submit checks the fields in a fixed order and sends them with the
 * bank code from the lookup. The lookup's response model is shared state that the submit step
 * reads, and the activity closes when the server returns a positive result.
 */
package com.norsanor.agencymanager.activity;

import static com.norsanor.agencymanager.SoftApplication.softApplication;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.BankModel;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.BaseUtils;
import com.norsanor.agencymanager.utils.MyDialog;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import java.text.ParseException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddBankCardActivity extends BaseActivity {

    private ImageView title_return;
    /**
     * Agreement checkbox; its listener copies its state into isSelect, which the submit handler
     * checks instead of calling isChecked.
     */
    private CheckBox cb_xy;
    // 协议是否选中
    private boolean isSelect;

    //title
    private TextView title_tv;
    private TextView tv_right;

    private EditText name_et;
    /**
     * Despite the name, this field holds the ID-card number: the submit handler reads it as s_idno
     * and validates it with BaseUtils.IDCardValidate.
     */
    private EditText card_et;
    private TextView ts_card;
    private EditText mobile;
    private TextView ts_mobile;
    private TextView user_xy;
    private TextView yzxx_tv;
    private ImageView add_img;

    private TextView bank_card; // 银行
    private EditText card_number; // 卡号

    private String idno;
    /**
     * Read from the BANKCORD extra; it prefills card_number and is the key passed to getBankName.
     */
    private String bank_code; // 卡号
    private String name;

    /**
     * Set only by a getBankName response that carries data; the submit handler reads its bankCode.
     */
    BankModel model;
    AlertDialog dialog;
    /**
     * Loading dialog for bindBankCard; both callbacks dismiss it and set it to null, so a second
     * dismissal is skipped.
     */
    private MyDialog dialogLoading;
    private InputFilter filter;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_addbankcard);
        // 设置状态栏颜色
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    /**
     * The watchers installed here read mobile, card_et, name_et and yzxx_tv, some of which are
     * assigned further down this method; they work because they fire only after initView has
     * finished.
     */
    @Override
    public void initView() {
        // A missing extra leaves its field null; dealLogicAfterInitView then passes a null code on
        // to card_number and getBankName.
        if (getIntent().hasExtra("BANKCORD")) {
            bank_code = getIntent().getStringExtra("BANKCORD");
        }
        if (getIntent().hasExtra("IDNO")) {
            idno = getIntent().getStringExtra("IDNO");
        }
        if (getIntent().hasExtra("NAME")) {
            name = getIntent().getStringExtra("NAME");
        }
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);

        cb_xy = (CheckBox) findViewById(R.id.cb_xy);
        cb_xy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSelect = isChecked;
                // The same four-part condition is repeated in all three TextWatchers, so the
                // submit view's state follows whichever input changed last; card_number and
                // bank_card play no part in it.
                if(isChecked &&
                        !StringUtil.isNullOrEmpty(mobile.getText().toString()) &&
                        !StringUtil.isNullOrEmpty(card_et.getText().toString()) &&
                        !StringUtil.isNullOrEmpty(name_et.getText().toString())){
                    yzxx_tv.setBackgroundResource(R.drawable.shape_cz);
                    yzxx_tv.setEnabled(true);
                }else{
                    yzxx_tv.setBackgroundResource(R.drawable.shape_ncz);
                    yzxx_tv.setEnabled(false);
                }
            }
        });
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("添加银行卡");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);

        bank_card = (TextView) findViewById(R.id.bank_card);
        bank_card.setOnClickListener(this);
        card_number = (EditText) findViewById(R.id.card_number);

        name_et = (EditText) findViewById(R.id.name_et);
        filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for(int i = start; i < end; i++) {
                    if(!BaseUtils.isChinese(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        // Filters run in array order, so text passes the character check first and is then cut to
        // 6 characters; EditText also applies them to setText, which affects the name prefilled in
        // dealLogicAfterInitView.
        name_et.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(6)});
        name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit of the name and recomputes whether submit may be enabled.
                if(cb_xy.isChecked() &&
                        !StringUtil.isNullOrEmpty(mobile.getText().toString()) &&
                        !StringUtil.isNullOrEmpty(card_et.getText().toString()) &&
                        !StringUtil.isNullOrEmpty(name_et.getText().toString())){
                    yzxx_tv.setBackgroundResource(R.drawable.shape_cz);
                    yzxx_tv.setEnabled(true);
                }else{
                    yzxx_tv.setBackgroundResource(R.drawable.shape_ncz);
                    yzxx_tv.setEnabled(false);
                }
            }
        });
        card_et = (EditText) findViewById(R.id.card_et);
        card_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(cb_xy.isChecked() &&
                        !StringUtil.isNullOrEmpty(mobile.getText().toString()) &&
                        !StringUtil.isNullOrEmpty(card_et.getText().toString()) &&
                        !StringUtil.isNullOrEmpty(name_et.getText().toString())){
                    yzxx_tv.setBackgroundResource(R.drawable.shape_cz);
                    yzxx_tv.setEnabled(true);
                }else{
                    yzxx_tv.setBackgroundResource(R.drawable.shape_ncz);
                    yzxx_tv.setEnabled(false);
                }
            }
        });
        ts_card = (TextView) findViewById(R.id.ts_card);
        mobile = (EditText) findViewById(R.id.mobile);
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(cb_xy.isChecked() &&
                        !StringUtil.isNullOrEmpty(mobile.getText().toString()) &&
                        !StringUtil.isNullOrEmpty(card_et.getText().toString()) &&
                        !StringUtil.isNullOrEmpty(name_et.getText().toString())){
                    yzxx_tv.setBackgroundResource(R.drawable.shape_cz);
                    yzxx_tv.setEnabled(true);
                }else{
                    yzxx_tv.setBackgroundResource(R.drawable.shape_ncz);
                    yzxx_tv.setEnabled(false);
                }
            }
        });
        ts_mobile = (TextView) findViewById(R.id.ts_mobile);
        user_xy = (TextView) findViewById(R.id.user_xy);
        user_xy.setOnClickListener(this);
        yzxx_tv = (TextView) findViewById(R.id.yzxx_tv);
        yzxx_tv.setOnClickListener(this);
        add_img = (ImageView) findViewById(R.id.add_img);
        add_img.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        card_number.setText(bank_code);
        if(!StringUtil.isNullOrEmpty(name)){
            // The prefilled name goes through name_et's filters, so a name containing any
            // non-Chinese character shows as empty and a longer one is cut to 6 characters; the
            // watcher then updates the submit view.
            name_et.setText(name);
        }
        // The lookup is asynchronous; until it answers, bank_card keeps its layout text and model
        // is unset.
        getBankName(bank_code);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.bank_card:
                // Started with startActivity, so nothing chosen on that screen comes back here
                // through this call.
                Intent intent = new Intent(this, SurportBankCardActivity.class);
                startActivity(intent);
                break;
            case R.id.add_img:
                showDialog();
                break;
            case R.id.user_xy:
                Intent intent1 = new Intent(this, UserProtocolActivity.class);
                // The protocol screen receives its title and page address through the TITLE and
                // url extras.
                intent1.putExtra("TITLE", "用户服务协议");
                intent1.putExtra("url", "https://h5.example/help/user-agreement.html");
                startActivity(intent1);
                break;
            case R.id.yzxx_tv:
                // Checks run in this order and stop at the first failure with a toast: agreement,
                // bank name, card number, name, ID present, ID valid, phone present, phone format.
                if(!isSelect) {
                    Toast.makeText(this, "请选中协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                String s_bank = bank_card.getText().toString();
                if(StringUtil.isNullOrEmpty(s_bank)) {
                    Toast.makeText(this, "银行名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                String s_card_no = card_number.getText().toString();
                if(StringUtil.isNullOrEmpty(s_card_no)) {
                    Toast.makeText(this, "银行卡卡号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                String s_name = name_et.getText().toString();
                if(StringUtil.isNullOrEmpty(s_name)) {
                    Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                String s_idno = card_et.getText().toString();
                if(StringUtil.isNullOrEmpty(s_idno)) {
                    Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Log.i("qaz", "onClickEvent: 1");
                    if(!BaseUtils.IDCardValidate(s_idno)) {
                        Log.i("qaz", "onClickEvent: 2");
                        Toast.makeText(this, "身份证号有误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (ParseException e) {
                    Log.i("qaz", "onClickEvent: 3" + e);
                    e.printStackTrace();
                    Toast.makeText(this, "身份证号有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                String s_phone = mobile.getText().toString();
                if(StringUtil.isNullOrEmpty(s_phone)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!BaseUtils.isMobile(s_phone)) {
                    Toast.makeText(this, "手机号有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bank code comes from model, filled by the last getBankName response that had
                // data, while s_card_no is whatever card_number holds now.
                bindBankCard(s_name, s_idno, s_card_no, s_phone, s_bank, model.bankCode);
                break;
            default:
                break;
        }
    }

    /**
     * 根据银行卡号查询银行名称
     */
    public void getBankName(String bankCode) {
        // 加载名称
        SdjNetWorkManager.getNameByCode(bankCode, new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // The failure toast uses the application context, so it does not depend on this
                // activity still being shown.
                Toast.makeText(softApplication, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                // A null body shows a generic network message; a body without data shows the
                // server's retMessage.
                if (msg == null || msg.getData() == null) {
                    Toast.makeText(softApplication, msg == null ? "网络错误，请重试" : msg.getRetMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each response with data replaces model, and bank_card shows its bankname.
                // onFailure leaves both model and bank_card untouched.
                model = (BankModel) msg.getData();
                bank_card.setText(model.bankname);
            }
        });
    }

    /**
     * 绑定银行卡
     */
    public void bindBankCard(String s_name, String s_idno, String s_card_no, String s_phone, String s_bank, String bankCode) {
        // The loading dialog is shown before the request and stays up until one of the callbacks
        // runs.
        dialogLoading = MyDialog.showDialog(this);
        dialogLoading.show();
        SdjNetWorkManager.bandBank(s_name, s_idno, s_card_no, s_phone, s_bank, bankCode, new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Toast.makeText(softApplication, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                    dialogLoading = null;
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Dismissed before the body is inspected, so it closes on every response path,
                // including a null body.
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                    dialogLoading = null;
                }
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    Toast.makeText(softApplication, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A positive retValue closes the screen and any other value keeps it open; in both
                // cases the server's message is shown.
                if(msg.getRetValue() > 0){
                    AddBankCardActivity.this.finish();
                }
                Toast.makeText(AddBankCardActivity.this, msg.getRetMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        // Each call builds a new dialog and replaces the dialog field, which the yes button's
        // listener then dismisses.
        dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.addbank_wenhao_dialog, null);
        // show comes before setContentView because AlertDialog installs its own layout when it is
        // first shown, which would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(view);
        TextView yes = (TextView) view.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


}
