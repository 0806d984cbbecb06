/*
 * Shows the red-packet list passed in the intent under "LIST" and sends the user's choice back to
 * the caller through setResult, then closes. The incoming "id" extra is the current choice; the
 * literal string "id" is the same marker this screen returns when the checkbox is tapped, so that
 * choice shows up ticked when the screen opens again. A row tap reaches onWork through the adapter
 * callback and returns that bean's reduce amount with STATU "1". A checkbox tap returns money "++"
 * with STATU "0". dealLogicAfterInitView relies on myList, id and the views that initView fills
 * in.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.OrderYHJAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.bean.OrderHBBean;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单红包界面
 */
public class OrderYHJActivity extends BaseActivity implements OrderYHJAdapter.YHItemLissener {
    private TextView title_tv, tv_right, hb_number;
    private CheckBox hb_cb;
    private ImageView title_return;
    private List<OrderHBBean> myList;
    private OrderYHJAdapter adapter;
    private ListView myListview;
    private String id;
    private RelativeLayout hb_relative;
    private TextView hb_sm;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_orderyhj);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        myList = new ArrayList<>();
        // getSerializableExtra gives null when the caller sent no "LIST", so myList can be null
        // from here on; the size check below guards against that, but the adapter still receives
        // the list as it is.
        myList = (List<OrderHBBean>) this.getIntent().getSerializableExtra("LIST");
        id = getIntent().getStringExtra("id");
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("选择优惠红包");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        hb_cb = (CheckBox) findViewById(R.id.hb_cb);
        hb_number = (TextView) findViewById(R.id.hb_number);
        // The count text is set only for a non-empty list; with null or zero items the layout's
        // own text stays, e.g. 3 beans give "有3个红包".
        if (myList != null && myList.size() > 0) {
            hb_number.setText("有" + myList.size() + "个红包");
        }
        hb_sm = (TextView) findViewById(R.id.hb_sm);
        hb_sm.setOnClickListener(this);
        myListview = (ListView) findViewById(R.id.myListview);
        hb_relative = (RelativeLayout) findViewById(R.id.hb_relative);
        hb_cb.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Only the exact string "id" ticks the box. Any real red-packet id, as returned by onWork,
        // leaves it unchecked.
        if (id.equals("id")) {
            hb_cb.setChecked(true);
        } else {
            hb_cb.setChecked(false);
        }
        // The activity is passed as the YHItemLissener, so a row choice calls back into onWork
        // below; the adapter also receives the current id.
        adapter = new OrderYHJAdapter(this, myList, this, id);
        myListview.setAdapter(adapter);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            // Picking the checkbox returns the fixed marker values rather than a bean: money "++",
            // STATU "0", id "id".
            case R.id.hb_cb:
                Intent intent = new Intent();
                intent.putExtra("money", "++");
                intent.putExtra("STATU", "0");
                intent.putExtra("id", "id");
                // Both result paths use result code 0, so the caller can tell them apart only by
                // the extras, mainly STATU.
                setResult(0, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Row choice: returns the bean's own reduce value and id with STATU "1", then finishes so the
     * caller gets the result at once.
     */
    @Override
    public void onWork(OrderHBBean bean) {
        Intent intent = new Intent();
        intent.putExtra("money", bean.reduce);
        intent.putExtra("STATU", "1");
        intent.putExtra("id", bean.id);
        setResult(0, intent);
        finish();
    }

}
