/*
 * Shows a seller's goods as two linked lists: categories on the left and a sectioned,
 * pinned-header list of goods on the right. initView builds the views and calls getShopList, whose
 * network callback fills leftStr and rightStr and then signals mHandler. mHandler builds the right
 * adapter and hands the categories to the left one. Tapping a category scrolls the right list to
 * that category's section, and scrolling the right list highlights the category of its first
 * visible row. The isScroll flag stops the scroll callback that follows a tap from redoing the
 * tap's highlight.
 */
package com.norsanor.agencymanager.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.activity.BaseActivity;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.network.HttpRequestAsyncTask;
import com.norsanor.agencymanager.framwork.network.Request1;
import com.norsanor.agencymanager.framwork.network.RequestMaker;
import com.norsanor.agencymanager.framwork.utils.NetWorkUtil;
import com.norsanor.agencymanager.ui.adapter.ShopLeftAdapter;
import com.norsanor.agencymanager.ui.adapter.TestSectionedAdapter;
import com.norsanor.agencymanager.ui.bean.CatListModel;
import com.norsanor.agencymanager.ui.bean.ShopEntity;
import com.norsanor.agencymanager.ui.bean.ShopListEnModel;
import com.norsanor.agencymanager.ui.bean.TypeModel;
import com.norsanor.agencymanager.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家商品管理
 */
public class ShopCommidListActivity extends BaseActivity implements TestSectionedAdapter.OnItemBtnClickListener,TestSectionedAdapter.OnBtnClickListener1{
    private ListView left_listView;
    private ShopLeftAdapter adapter;
    private PinnedHeaderListView right_listview;
    private TestSectionedAdapter sectionedAdapter;
    /**
     * One category per section; index i here matches section i of the right list and
     * rightStr.get(i).
     */
    private List<CatListModel> leftStr;
    private List<String> leftName;
    /**
     * Goods of each category, appended in the same order as leftStr.
     */
    List<List<ShopEntity>> rightStr;
    /**
     * A left-list tap clears this, so the next onScroll call skips re-highlighting and sets it
     * back to true.
     */
    private boolean isScroll=true;
    private ImageView store_title_bt;
    private SharedPrefHelper mSh;
    /**
     * Bound to the thread that creates the activity, so handleMessage runs there rather than in
     * the request callback; the message's what value is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Built only when a message arrives, so sectionedAdapter is null until the list
            // request has completed.
            sectionedAdapter=new TestSectionedAdapter(ShopCommidListActivity.this, ShopCommidListActivity.this,leftStr,rightStr,ShopCommidListActivity.this);
            right_listview.setAdapter(sectionedAdapter);
            adapter.addList(leftStr);
        };
    };
    @Override
    public void setContentLayout() {
        // 买家店铺页的 activity_shop_list 在同一 id 上放的是下拉刷新列表，这里要的是分组列表
        setContentView(R.layout.activity_shop_commid_list);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); //关闭键盘
    }

    @Override
    public void initView() {
        leftStr=new ArrayList<CatListModel>();
        leftName=new ArrayList<String>();
        rightStr=new ArrayList<List<ShopEntity>>();
        store_title_bt= (ImageView) findViewById(R.id.store_title_bt);
        store_title_bt.setOnClickListener(this);
        // Starts with no data; mHandler adds the categories once the list arrives.
        adapter=new ShopLeftAdapter(this, null);
        right_listview=(PinnedHeaderListView) findViewById(R.id.pinnedListView);
        LayoutInflater inflator  =(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflator.inflate(R.layout.list_item1, null);
        LinearLayout layout1 = (LinearLayout) inflator.inflate(R.layout.list_item1, null);
        mSh=SharedPrefHelper.getInstance1();
        left_listView=(ListView) findViewById(R.id.left_listview);
        left_listView.setAdapter(adapter);
        left_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flat row index in the right list where the tapped category's section begins.
                int rightSection = 0;
                // 点击左侧列表时，改变左侧的选中状态
                isScroll=false;
                // getChildAt indexes only the visible rows, so child i matches adapter position
                // i plus the first visible position.
                for (int i = 0; i < left_listView.getChildCount(); i++) {
                    if (position == i + left_listView.getFirstVisiblePosition()) {
                        left_listView.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 255));
                    } else {
                        left_listView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                // 获取目标分组在右侧列表中的位置
                for (int i = 0; i < position; i++) {
                    // Each earlier section takes its item count plus one extra row; for sections
                    // of 2 and 3 items, tapping position 2 gives (2+1)+(3+1) = 7.
                    rightSection += sectionedAdapter.getCountForSection(i) + 1;
                }
                // Because isScroll was cleared above, the next onScroll leaves the tap's highlight
                // in place.
                right_listview.setSelection(rightSection);
            }
        });


        getShopList();
        right_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(isScroll){
                    for (int i = 0; i < left_listView.getChildCount(); i++) {
                        // Compares each visible left row's adapter position with the section that
                        // holds the right list's first visible row, so only that category turns
                        // white.
                        if (i + left_listView.getFirstVisiblePosition() == sectionedAdapter.getSectionForPosition(firstVisibleItem)) {
                            left_listView.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 255));
                        } else {
                            left_listView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }else{
                    // Skips a single callback after a tap, then resumes syncing.
                    isScroll=true;
                }
            }
        });
    }


    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void dealLogicAfterInitView() {

    }


    @Override
    public void onClickEvent(View v) {
        switch(v.getId()){
            case R.id.store_title_bt:
                finish();
                break;
        }
    }

    /**
     * 将各分类的商品拆分成List<List<ShopEntity>>
     */
    public List<List<ShopEntity>> getGroup(List<TypeModel> data){
        List<List<ShopEntity>> list = new ArrayList<List<ShopEntity>>();
        List<ShopEntity> tms=null;
        // Cuts each category's goods into rows of at most three and never mixes categories; 7
        // goods and then 2 goods give rows of 3, 3, 1 and 2.
        for(int i=0;i<data.size();i++ ){
            TypeModel typeModel=data.get(i);
            tms=new ArrayList<ShopEntity>();
            for (int j=0;j<typeModel.goods.size();j++){
                ShopEntity tm = typeModel.goods.get(j);
                tms.add(tm);
                if(tms.size()==3){
                    list.add(tms);
                    tms=new ArrayList<ShopEntity>();
                }
            }
            // Stores the partial last row of this category; a category whose goods fill their rows
            // exactly leaves an empty list here and adds nothing.
            if(tms!=null&&tms.size()>0){
                list.add(tms);
                tms=null;
            }
        }
        if(tms!=null&&tms.size()>0){
            list.add(tms);
        }
        return list;
    }

    public void getShopList() {
        // Without a network only a toast is shown, the lists stay empty and sectionedAdapter stays
        // null.
        if (!NetWorkUtil.isNetDeviceAvailable(this)) {
            showToast(R.string.network_is_not_available);

        } else {
            Request1 request = RequestMaker.getInstance().getShopList(mSh.getUserId(),mSh.getUserToken1());
            getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ShopListEnModel>() {
                @Override
                public void onComplete(ShopListEnModel result, String resultString) {
                    for (int i=0;i<leftStr.size();i++){
                    }
                    // 每个分类一组：左侧是分类，右侧是它的商品
                    if (result != null && result.data != null) {
                        // Each category goes into leftStr and its goods into rightStr together,
                        // keeping the two lists index-aligned; a null result or null data adds
                        // nothing.
                        for (TypeModel type : result.data) {
                            CatListModel cat = new CatListModel();
                            cat.id = type.id;
                            cat.name = type.name;
                            leftStr.add(cat);
                            rightStr.add(type.goods);
                        }
                    }
                    // Sent even when nothing was added, so the right adapter is still created,
                    // possibly over empty lists.
                    mHandler.sendEmptyMessage(0);
                }
            });
        }
    }

    @Override
    public void onWork(int ite) {

    }

    @Override
    public void onWork(ShopEntity shopEntity) {

    }
}
