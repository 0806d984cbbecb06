/*
 * Lists the shops the user has collected, in a ListView fed by ShopAdapter, with one server
 * request made when the screen opens. A specific error code from the server switches to an
 * empty-state panel, whose button returns to MainActivity with an extra. Tapping a shop comes back
 * through onWork, which opens the shop's detail screen and closes this one. The response handler
 * shares shopAdapter, no_linear and listView with initView, which creates them.
 */
package com.norsanor.agencymanager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsanor.agencymanager.MainActivity;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.ShopAdapter;
import com.norsanor.agencymanager.base.BaseActivity;
import com.norsanor.agencymanager.bean.ShopDataBean;
import com.norsanor.agencymanager.bean.ShopInfoBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的收藏
 */

public class MyCollectionActivity extends BaseActivity implements ShopAdapter.OnItemClickListener {
    private ImageView title_return;
    private TextView title_tv;
    private TextView tv_right;
    private ListView listView;
    private ShopAdapter shopAdapter;
    private ShopDataBean body;
    private List<ShopInfoBean> datalist;
    private LinearLayout no_linear;
    private TextView kankan;


    private int page = 1;
    private int pageNo = 1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mycollection);
        StatusBarCompat.initSystemBar(this, R.color.white);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void initView() {
        title_return = (ImageView) findViewById(R.id.title_return);
        title_return.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("我的收藏");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listView);
        getCollectionData(pageNo,false);
        datalist =new ArrayList<>();
        // The activity acts both as the adapter's context and as its item-click listener, which is
        // why onWork is implemented here.
        shopAdapter = new ShopAdapter(this, this,null);
        listView.setAdapter(shopAdapter);
        shopAdapter.notifyDataSetChanged();
        no_linear = (LinearLayout) findViewById(R.id.no_linear);
        kankan = (TextView) findViewById(R.id.kankan);
        kankan.setOnClickListener(this);
    }

    public void getCollectionData(int page, boolean isFoot){
        SdjNetWorkManager.getCollectionInfo(this.page, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The response is kept in the field body as well as used locally.
                body = (ShopDataBean) response.body();
                if (body == null) {
                    return;
                }
                List<ShopInfoBean> datas = body.getData();
                // This one code shows the empty panel and hides the list. Any other code shows the
                // list, even if it returns no data.
                if (body.code == -10100702){
                    no_linear.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);


                }else {
                    no_linear.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                // No data means the adapter is left unchanged. Otherwise the page's items are
                // handed to addList.
                if (body == null || datas == null || datas.size() <= 0) {
                    return;
                }
                datalist = datas;
                shopAdapter.addList(datalist);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure only shows a toast and leaves the current list and panel
                // visibility as they are.
                Toast.makeText(MyCollectionActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.kankan:
                Intent intent = new Intent(this,MainActivity.class);
                // MainActivity receives an SC extra of "1", and this screen closes.
                intent.putExtra("SC","1");
                startActivity(intent);
                finish();
                break;

        }
    }


    @Override
    public void onWork(ShopInfoBean bean) {
        Intent intent = new Intent(this, StoreActivityDetail.class);
        intent.putExtra("SHOPID", bean.getShopid());
        intent.putExtra("PS", bean.getDistributionPrice());
        intent.putExtra("QS", bean.getStartPrice());
        intent.putExtra("HEAD",bean.getHeadPic());
        startActivity(intent);
        finish();
    }
}
