/*
 * Shows the confirmation after a payment. It reads the amount, remark, order id and address from
 * the launching intent, fills the labels and clears the CarInfoDao store. Each button finishes
 * this screen: see_order and the title back button open OrderDetailActivity for the same order
 * with FLAG 1, and return_sy opens MainActivity.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.bean.OrderBean;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.norsanor.agencymanager.utils.StatusBarCompat;

public class ZFSuccessActivity extends BaseActivity {
    private ImageView title_return;
    private TextView title_tv, tv_right;
    private TextView suc_money;
    private TextView yes_name;
    private TextView yes_mobile;
    private TextView address;
    private TextView beizhu;
    private TextView see_order;
    private TextView return_sy;
    private String money;
    private String orderid;
    private CarInfoDao infoDao;
    private String remark;
    private OrderBean.AddressBean addressBean;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_zfsuccess);
        StatusBarCompat.initSystemBar(this, R.color.white);

    }

    @Override
    public void initView() {
        infoDao = CarInfoDao.getInstance(ZFSuccessActivity.this);
        // Each extra is read only if present, so an absent one leaves its field null.
        if (getIntent().hasExtra("money")) {
            money = getIntent().getStringExtra("money");
        }
        if (getIntent().hasExtra("remark")) {
            remark = getIntent().getStringExtra("remark");
        }
        if (getIntent().hasExtra("orderid")) {
            orderid = getIntent().getStringExtra("orderid");
        }
        if (getIntent().hasExtra("address")) {
            addressBean = (OrderBean.AddressBean) getIntent().getSerializableExtra("address");
        }
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("支付成功");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        suc_money = (TextView) findViewById(R.id.suc_money);
        yes_name = (TextView) findViewById(R.id.yes_name);
        yes_mobile = (TextView) findViewById(R.id.yes_mobile);
        address = (TextView) findViewById(R.id.address);
        beizhu = (TextView) findViewById(R.id.beizhu);
        see_order = (TextView) findViewById(R.id.see_order);
        see_order.setOnClickListener(this);
        return_sy = (TextView) findViewById(R.id.return_sy);
        return_sy.setOnClickListener(this);
        beizhu.setText(remark);

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // Clears the cart store here too, since the updateOrder route in ZFActivity clears only
        // goodsListData before arriving.
        infoDao.clearDataBase();
        suc_money.setText("付款 ¥" + money);
        // The "address" extra is required: its fields are read with no null check. Both ZFActivity
        // routes supply it.
        yes_name.setText(addressBean.name);
        yes_mobile.setText(addressBean.mobile);
        // Joins locaddress and address with no separator between them.
        address.setText(addressBean.locaddress + addressBean.address);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.see_order:
                // The header back button below repeats this same navigation, so both return to the
                // order's detail page.
                Intent intent = new Intent(ZFSuccessActivity.this, OrderDetailActivity.class);
                intent.putExtra("orderid", orderid);
                intent.putExtra("FLAG", 1);
                startActivity(intent);
                finish();
                break;
            case R.id.return_sy:
                startActivity(new Intent(ZFSuccessActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.title_return:
                Intent intent1 = new Intent(ZFSuccessActivity.this, OrderDetailActivity.class);
                intent1.putExtra("orderid", orderid);
                intent1.putExtra("FLAG", 1);
                startActivity(intent1);
                finish();
                break;
        }

    }
}
