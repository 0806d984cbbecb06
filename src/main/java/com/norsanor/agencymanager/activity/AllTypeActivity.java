/*
 * Shows every shop type passed in the "LIST" extra as a grid and opens SyMarketActivity for the
 * one the user taps. initView reads the list, and that same list object backs AllAdapter, which
 * reports taps through onWork with a position into it.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.AllAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.bean.ShopTypeModel;
import com.norsanor.agencymanager.utils.StatusBarCompat;
import com.norsanor.agencymanager.utils.StatusBarUtil;

import java.util.ArrayList;

public class AllTypeActivity extends BaseActivity implements AllAdapter.OnBtnClickListener{

    /**
     * Starts as an empty list so the adapter still gets a non-null list when the intent has no
     * "LIST" extra.
     */
    private ArrayList<ShopTypeModel> list=new ArrayList<>();
    private GridView gridview;
    private AllAdapter adapter;
    private ImageView title_return;
    private TextView title_tv,tv_right;

    @Override
    public void setContentLayout() {
        StatusBarCompat.initSystemBar(this,R.color.white);
        StatusBarUtil.StatusBarLightMode(this,StatusBarUtil.StatusBarLightMode(this));
        setContentView(R.layout.activity_all_type);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        if(getIntent().hasExtra("LIST")){
            list=getIntent().getParcelableArrayListExtra("LIST");
        }
        gridview=(GridView)findViewById(R.id.gridview);
        title_return=(ImageView)findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv=(TextView)findViewById(R.id.title_tv);
        title_tv.setText("全部");
        tv_right=(TextView)findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        adapter=new AllAdapter(this,list,this);
        // A transparent selector removes the grid's default highlight on pressed items.
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridview.setAdapter(adapter);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.title_return:
                finish();
                break;
        }
    }

    @Override
    public void onWork(int position) {
        // position is an index into the same list handed to AllAdapter, so it names the tapped
        // type. Its id and name go to SyMarketActivity as "ID" and "NAME".
        ShopTypeModel shopTypeModel=list.get(position);
        Intent intent = new Intent(this,SyMarketActivity.class);
        intent.putExtra("ID",shopTypeModel.id);
        intent.putExtra("NAME",shopTypeModel.name);
        startActivity(intent);
    }
}
