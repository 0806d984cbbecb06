/*
 * Withdraws account balance to a bound bank card. The card comes either from the ITEMMODEL extra
 * when FLAG is 1, or from bankList, which preselects the first card; the card row opens a picker
 * built on DialogAdapter. Tapping the withdraw button checks the amount and the card. showPwd then
 * collects the payment password, yzPayPwd verifies it, and only on success does it call getMoney,
 * which closes the screen when the server reports success. When no card is known, the same button
 * opens the payment password screens instead, chosen by the saved pay-password state.
 */
package com.norsanor.agencymanager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.SoftApplication;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.base.util.StringUtil;
import com.norsanor.agencymanager.bean.BankListModel;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.view.MyListview;
import com.norsanor.agencymanager.view.PasswordInputView;
import com.norsanor.agencymanager.view.PasswordView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepositActivity extends BaseActivity implements PasswordInputView.OnInputFinishListener {
    private ImageView title_return;
    private TextView title_tv;
    private TextView tv_right;
    private PasswordInputView inputpwd;
    private SharePrefHelper mSh;
    PasswordView pwd_view;
    Dialog dialog_zf;
    private EditText money1;
    /**
     * Amount text taken when the withdraw button passes its card check and later sent by yzPayPwd,
     * so edits made after that tap are not submitted unless the button is tapped again.
     */
    String money;
    private TextView bank_name;
    private TextView tvForget;
    /**
     * Id of the card to withdraw to, set from ITEMMODEL, from the first listed card, or from a
     * picker row; the withdraw button refuses to go on while it is empty.
     */
    private String bankcardid;
    private ImageView imgCancel;
    String payStyle;
    private String pwd;
    private CheckBox cb;
    private boolean isChoice;
    private RelativeLayout card_rl;
    /**
     * FLAG extra, 0 when absent. With 1 the card comes from ITEMMODEL and the card row fetches the
     * list before opening the picker; with any other value the list loads at start and the row
     * opens the picker at once.
     */
    private int flag;
    private BankListModel bankListModel;
    /**
     * Cards from the last bankList response, null until one arrives; whether it has entries
     * decides which branch the withdraw and bind buttons take.
     */
    private List<BankListModel> list;
    DialogAdapter adapter;
    AlertDialog dialog;
    MyListview dialog_list;
    private TextView cz_tv;
    RelativeLayout rela_band_bank;
    /**
     * Upper limit from the "max" extra, parsed as a decimal string and shown in max_tv; 0 when the
     * extra is absent.
     */
    private double maxMoney;
    private TextView max_tv;
    RelativeLayout input_rl;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_deposit);
        //白色通知栏
        StatusBarCompat.initSystemBar(this,R.color.white);

    }

    @Override
    public void initView() {
        // When FLAG is 1 this extra must be present, since dealLogicAfterInitView reads bank and
        // id from bankListModel directly.
        if (getIntent().hasExtra("ITEMMODEL")){
            bankListModel = (BankListModel) getIntent().getSerializableExtra("ITEMMODEL");
        }
        if (getIntent().hasExtra("FLAG")){
            flag = getIntent().getIntExtra("FLAG",0);
        }
        if (getIntent().hasExtra("max")){
            maxMoney = Double.valueOf(getIntent().getStringExtra("max"));
        }
        mSh = SharePrefHelper.getInstance();
        cb = (CheckBox) findViewById(R.id.cb);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isChoice = b;
            }
        });
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("余额提现");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        input_rl = (RelativeLayout) findViewById(R.id.input_rl);
        cz_tv = (TextView) findViewById(R.id.cz_tv);
        cz_tv.setOnClickListener(this);
        inputpwd = (PasswordInputView) findViewById(R.id.inputpwd);
        money1 = (EditText) findViewById(R.id.money);
        card_rl = (RelativeLayout) findViewById(R.id.card_rl);
        card_rl.setOnClickListener(this);
        bank_name = (TextView) findViewById(R.id.bank_name);
        inputpwd.setOnInputFinishListener(this);
        max_tv = (TextView) findViewById(R.id.max_tv);
        // Set after the extras are read so it shows the "max" value; string concatenation prints
        // the double as it stands, e.g. 500.0 for "500".
        max_tv.setText("最高提现金额"+maxMoney+"元");

    }

    @Override
    public void dealLogicAfterInitView() {
        // With flag 1 the passed card is used and the list load waits until the card row is
        // tapped.
        if (flag != 1){
            bankList();
        }else {
            bank_name.setText(bankListModel.bank);
            bankcardid = bankListModel.id;
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.cz_tv:
                // An empty amount gets the same minimum-amount message as a too-small one.
                if (money1.getText().toString() != null && money1.getText().toString().equals("")){
                    Toast.makeText(this, "要提现的金额不能小于10元", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A non-empty card list or an already chosen card means a card is bound, so this
                // goes on to the password dialog. Without cards, the button leads to payment
                // password setup and card binding instead.
                if ((list != null && list.size() > 0) || !StringUtil.isNullOrEmpty(bankcardid)){
                    money = money1.getText().toString();
                    double amount;
                    try {
                        // Text that is not a number, such as ".", fails parsing and is reported
                        // with the minimum-amount message as well.
                        amount = Double.parseDouble(money);
                    } catch (NumberFormatException e) {
                        Toast.makeText(this, "要提现的金额不能小于10元", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The limit is inclusive: "10" passes, "9.99" is rejected.
                    if (amount < 10){
                        Toast.makeText(this, "要提现的金额不能小于10元", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A non-empty list does not by itself mean a card is chosen, so this check
                    // stops the flow until one is picked.
                    if (StringUtil.isNullOrEmpty(bankcardid)) {
                        Toast.makeText(this, "请选择要体现的银行卡", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Nothing is sent yet; the request chain starts only when the password dialog
                    // reports a full entry.
                    showPwd();
                }else {

                    // Saved pay-password state 0 opens PutPwdActivity and 1 opens SetPwdActivity
                    // with TYPE 0; both get ISBANK and ISBDBANK set. Any other value makes the tap
                    // do nothing.
                    switch (mSh.getPayPwd()){
                        case 0:
                            Intent intent = new Intent(this, PutPwdActivity.class);
                            intent.putExtra("STATE", mSh.getPayPwd());
                            intent.putExtra("ISBANK",true);
                            intent.putExtra("ISBDBANK",true);
                            startActivity(intent);
                            break;

                        case 1:
                            Intent intent1 = new Intent(this,SetPwdActivity.class);
                            intent1.putExtra("STATE",mSh.getPayPwd());
                            intent1.putExtra("ISBANK",true);
                            intent1.putExtra("ISBDBANK",true);
                            intent1.putExtra("TYPE",0);
                            startActivity(intent1);
                            break;
                    }

                }

                break;
            case R.id.card_rl:
                // With flag 1 the list has not been loaded yet, so bankList fetches it and its
                // callback opens the picker; otherwise the list loaded at startup is used
                // directly.
                if (flag == 1){
                    bankList();
                }else {
                    showDialog();
                }
                break;

            // The bind row lives in the picker built by showDialog, so dialog is set whenever this
            // case runs.
            case R.id.rela_band_bank:
                // With cards present, SetPwdActivity is started for a result with request code 21.
                // Without cards, the pay-password state picks the screen as on the withdraw
                // button, but without the ISBDBANK extra.
                if (list != null && list.size() > 0){
                    Intent intent = new Intent(this,SetPwdActivity.class);
                    intent.putExtra("STATE",mSh.getPayPwd());
                    intent.putExtra("ISBANK",true);
                    startActivityForResult(intent,21);
                }else {
                    switch (mSh.getPayPwd()){
                        case 0:
                            Intent intent = new Intent(this, PutPwdActivity.class);
                            intent.putExtra("STATE", mSh.getPayPwd());
                            intent.putExtra("ISBANK",true);
                            startActivity(intent);
                            break;

                        case 1:
                            Intent intent1 = new Intent(this,SetPwdActivity.class);
                            intent1.putExtra("STATE",mSh.getPayPwd());
                            intent1.putExtra("ISBANK",true);
                            intent1.putExtra("STATE",2);
                            startActivity(intent1);
                            break;
                    }

                }
                // Closes the picker in every branch, so returning to this screen shows it without
                // the dialog.
                dialog.dismiss();
                break;
            default:
                break;
        }

    }

    //弹出软键盘
    private void hintKbOne() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 切换软键盘的开启与关闭状态
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(inputpwd, InputMethodManager.SHOW_FORCED);
        imm.isActive();
    }
    /**
     * Hides the soft keyboard only when an input method is active and a focused view still has a
     * window token; otherwise it does nothing.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    /**
     * Loads the bound cards. The list field is replaced even by an empty or null result, which
     * sends the withdraw button down the card-binding path unless a card came in through
     * ITEMMODEL.
     */
    public void bankList() {
        SdjNetWorkManager.bankList(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                // An empty body leaves the list, the card label and the button text unchanged.
                if (msg == null) {
                    return;
                }
                // The data is cast unchecked to a list of BankListModel.
                List<BankListModel> data = (List<BankListModel>) msg.getData();
                list = data;
                if (data != null && data.size() > 0) {
                    list = data;
                    cz_tv.setText("提现");
                    // Here flag 1 means the call came from tapping the card row, so the fresh list
                    // goes straight into the picker; otherwise the first card becomes the default
                    // selection.
                    if (flag == 1){
                        showDialog();
                    }else {
                        bank_name.setText(data.get(0).bank);
                        bankcardid = data.get(0).id;
                    }
                }else {
                    // Without cards the button switches to the bind prompt, matching the
                    // card-binding branch of the withdraw button.
                    bank_name.setText("选择银行卡");
                    cz_tv.setText("绑定储蓄卡提现");
                }
            }

            // A failed request is ignored, leaving the previous list and labels in place.
            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }
    /**
     * Builds a new adapter and dialog over the current list on each call, so the picker reflects
     * the latest bankList result.
     */
    public void showDialog(){
        adapter = new DialogAdapter(this,list);
        dialog =new AlertDialog.Builder(this).create();
        View view1 = View.inflate(this, R.layout.bankdialog,null);
        rela_band_bank = (RelativeLayout) view1.findViewById(R.id.rela_band_bank);
        rela_band_bank.setOnClickListener(this);
        dialog_list = (MyListview) view1.findViewById(R.id.dialog_list);
        dialog_list.setAdapter(adapter);
        dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Rows are read from the activity's own list by position, since
                // DialogAdapter.getItem returns null.
                bank_name.setText(list.get(position).bank);
                bankcardid = list.get(position).id;
                dialog.dismiss();
            }
        });
        dialog.show();
        // The custom layout is installed after show(), because AlertDialog sets its own content
        // while showing and would replace a layout set earlier.
        dialog.getWindow().setContentView(view1);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }
    /**
     * Submits the withdrawal. A positive retValue counts as success: the server message is shown
     * and the screen closes. Zero or less keeps the screen open with the server message, and a
     * null body or a network failure shows the generic retry text.
     */
    public void getMoney(String key,String bankCardId,String platform,String device,String deviceId){
        SdjNetWorkManager.getMoney(key,  bankCardId, platform,device,deviceId,new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    Toast.makeText(DepositActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (msg.getRetValue() > 0){
                    Toast.makeText(DepositActivity.this, msg.getRetMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    Toast.makeText(DepositActivity.this, msg.getRetMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Toast.makeText(DepositActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onInputFinish(String content) {
        // Closes the keyboard once the inline password field reports a complete entry.
        hintKbTwo();
    }
    /**
     * Verifies the payment password first; the withdrawal request is sent only from its success
     * branch, using the amount and card captured before the dialog opened.
     */
    public void yzPayPwd(String payPwd){
        SdjNetWorkManager.yzPayPwd(payPwd, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Msg msg = (Msg) response.body();
                if (msg == null) {
                    Toast.makeText(DepositActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (msg.getRetValue() > 0){
                    // Platform is the fixed "Android", with device name and device id taken from
                    // the application singleton.
                    getMoney(money, bankcardid,"Android",SoftApplication.softApplication.getDevice(),SoftApplication.softApplication.getDeviceid());

                }else {
                    Toast.makeText(DepositActivity.this, msg.getRetMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Toast.makeText(DepositActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Shows the payment password entry as a full-width sheet that closes on an outside touch.
     */
    public void showPwd(){
        View view = getLayoutInflater().inflate(R.layout.zf_pp_layout, null);
        dialog_zf = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog_zf.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog_zf.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y offset equal to the display height pushes the window as far down as it can go.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;


        // 设置显示位置
        dialog_zf.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog_zf.setCanceledOnTouchOutside(true);
        pwd_view = (PasswordView) view.findViewById(R.id.pwd_view);
        pwd_view.setOnFinishInput(new PasswordView.OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // Once every digit is in, the password is stored and verification starts; the
                // sheet closes without waiting for the reply.
                pwd = pwd_view.getStrPassword();
                yzPayPwd(pwd);
                dialog_zf.dismiss();
            }
        });
        imgCancel = pwd_view.getCancelImageView();
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_zf.dismiss();
            }
        });
        tvForget = pwd_view.getForgetTextView();
        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgot-password opens PutPwdActivity with no extras, unlike the setup paths
                // above, and closes the sheet.
                Intent intent = new Intent(DepositActivity.this, PutPwdActivity.class);
                startActivity(intent);
                dialog_zf.dismiss();
            }
        });
        dialog_zf.show();

    }

}
