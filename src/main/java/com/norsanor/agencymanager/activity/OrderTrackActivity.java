/*
 * Shows an order's status history and can open its logistics screen. initView reads the intent
 * extras MODEL, STUDUES, TYPE and GOODIMG; the STUDUES list is handed to OrderTrackAdapter as it
 * is. When TYPE is "1", tv_wl is shown, and tapping it passes MODEL and GOODIMG on to WLActivity
 * and closes this screen.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.OrderTrackAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.bean.DdDetailsInBean;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import java.util.ArrayList;

public class OrderTrackActivity extends BaseActivity {

    private ImageView title_return;
    private TextView title_tv;
    private TextView tv_right;
    private OrderTrackAdapter adapter;
    private ListView tg_state_list;

    /**
     * Taken from the STUDUES extra and given to the adapter unchanged; it stays null if the extra
     * is absent.
     */
    private ArrayList<DdDetailsInBean.DdStatusInfo> list;
    private DdDetailsInBean.DdExpress model;
    private String type;
    private String url;


    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        StatusBarCompat.initSystemBar(this,R.color.white);
        setContentView(R.layout.activity_ordertrack);
    }

    @Override
    public void initView() {
        // Each extra is read only when present; any that is absent leaves its field null.
        if(getIntent().hasExtra("MODEL")){
            model = (DdDetailsInBean.DdExpress) getIntent().getSerializableExtra("MODEL");
        }
        if(getIntent().hasExtra("STUDUES")){
            list = getIntent().getParcelableArrayListExtra("STUDUES");
        }
        if(getIntent().hasExtra("TYPE")){
            type  = getIntent().getStringExtra("TYPE");
        }
        if(getIntent().hasExtra("GOODIMG")){
            url  = getIntent().getStringExtra("GOODIMG");
        }
        TextView wl = (TextView) findViewById(R.id.tv_wl);
        // Only the exact string "1" shows the logistics entry; any other TYPE hides it.
        if(type.equals("1")){
            wl.setVisibility(View.VISIBLE);
        }else {
            wl.setVisibility(View.GONE);
        }
        wl.setOnClickListener(this);
        tg_state_list = (ListView) findViewById(R.id.tg_state_list);

        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("订单跟踪");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);

    }

    @Override
    public void dealLogicAfterInitView() {
        adapter = new OrderTrackAdapter(this,list);
        tg_state_list.setAdapter(adapter);

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case  R.id.title_return:
                finish();
                break;
            case  R.id.tv_wl:
                Intent intent = new Intent(this, WLActivity.class);
                // MODEL is attached only when present, while GOODIMG is always put, even when
                // null.
                if(model != null){
                    intent.putExtra("MODEL",model);
                }
                intent.putExtra("GOODIMG",url);
                startActivity(intent);
                // Finishing here means Back from WLActivity skips this screen.
                finish();
                break;

        }
    }
}
