/*
 * Builds a shop page from a collapsing-toolbar header, a share-options dialog and a
 * category-picker dialog. onCreate only calls the superclass and sets no layout, so each helper
 * depends on whichever caller runs it. initView looks up the header views that
 * setToolBarReplaceActionBar and setTitleToCollapsingToolbarLayout then configure, so it has to
 * run before them. showTypeDialog fills a GoodsViewGroup from the strings array and registers this
 * activity as its click listener. onGroupItemClick then records the tapped index and its label in
 * chooseID and chooseText.
 */
package com.norsanor.agencymanager.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.adapter.CarAdapter;
import com.norsanor.agencymanager.bean.FoodBean;
import com.norsanor.agencymanager.dialog.ShareOptionDialog;
import com.norsanor.agencymanager.fragment.FirstFragment;
import com.norsanor.agencymanager.view.AddWidget;
import com.norsanor.agencymanager.view.GoodsViewGroup;
import com.norsanor.agencymanager.view.ShopCarView;
import com.norsanor.agencymanager.view.XCRoundRectImageView;

import java.util.ArrayList;

public class StoreActivity extends AppCompatActivity implements AddWidget.OnAddClick, GoodsViewGroup.OnGroupItemClickListener{

    /**
     * Must be assigned before setTitleToCollapsingToolbarLayout is called, because its offset
     * listener reads it; the same holds for relativeLayout_head.
     */
    private android.support.design.widget.AppBarLayout appbar;
    private CollapsingToolbarLayout collapsing_toolbar;
    private XCRoundRectImageView iv_shop;
    private android.support.v7.widget.Toolbar toolbar;
    private RelativeLayout relativeLayout_head;
    private ImageView img_back,img2,menu;

    private ShopCarView shopCarView;

    public static final String CAR_ACTION = "handleCar";
    public static final String CLEARCAR_ACTION = "clearCar";
    public static CarAdapter carAdapter;
    public View scroll_container;
    AlertDialog type_dialog;
    AlertDialog dialog;
    GoodsViewGroup myGridView;
    int length;

    private CoordinatorLayout rootview;
    public BottomSheetBehavior behavior;
    private FirstFragment firstFragment;

    //分享按钮显示
    int[] icons ={R.drawable.share_img,R.drawable.sc_img,R.drawable.lxsj_img,R.drawable.jb_img};
    /**
     * Parallel to icons: entry n of texts labels icon n, four pairs in all.
     */
    String[] texts ={"分享商家","收藏商家","联系商家","举报商家"};

    //分类按钮显示
    ArrayList<String> lists = new ArrayList<>();
    String[] strings = {"你的","我的","他的","大家的","群不所有的"};
    /**
     * -1 means no category has been tapped yet; onGroupItemClick overwrites it with the tapped
     * position.
     */
    private int chooseID = -1;
    private String chooseText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs toolbar to have been found by initView first, since setSupportActionBar and the
     * navigation listener both use it; the back arrow only shows a toast and does not finish the
     * activity.
     */
    private void setToolBarReplaceActionBar() {
        //将 toolbar 作为 actionbar
        setSupportActionBar(toolbar);
        //actionbar 显示返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(StoreActivity.this, "返回", Toast.LENGTH_LONG).show();
            }
        });
    }


    private void setTitleToCollapsingToolbarLayout() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                //折叠超过头部一半时显示标题
                if (i <= -relativeLayout_head.getHeight() / 2){
                    collapsing_toolbar.setTitle("张小明");
                    //展开状态下标题透明
                    collapsing_toolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
                    //折叠状态下标题的字体颜色
                    collapsing_toolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.colorAccent));
                }else {
                    collapsing_toolbar.setTitle("");
                }
            }
        });
    }

    public void initView(){
        iv_shop = (XCRoundRectImageView) findViewById(R.id.iv_shop);//头像
        collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        img_back = (ImageView) findViewById(R.id.img_back);
        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
    }

    public void showDialog(){
        dialog = new AlertDialog.Builder(this,R.style.AlertDialogStyle).create();
        View view = View.inflate(StoreActivity.this,R.layout.diaog_allhd,null);
        // show() comes first because AlertDialog builds its own window content when it is first
        // shown; setting the content view afterwards replaces that layout with diaog_allhd.
        dialog.show();
        dialog.getWindow().setContentView(view);//这个要放在最下面
    }

    /**
     * Opens the share-options dialog, closable by back or by touching outside; the option handler
     * has an empty body, so picking an option does nothing here.
     */
    private void showQuickOption() {
        ShareOptionDialog shareOptionDialog = new ShareOptionDialog(this);
        shareOptionDialog.setCancelable(true);// 点击其他区域，关闭对话框
        shareOptionDialog.setCanceledOnTouchOutside(true);
        shareOptionDialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int which) {
            }
        });
        shareOptionDialog.show();
    }

    //显示分类商品
    public void showTypeDialog(){
        // lists is a field, so it is emptied before the five strings are appended; every call
        // passes five items.
        lists.clear();
        for (int i = 0; i < strings.length; i++) {
            lists.add(strings[i]);
        }
        type_dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(StoreActivity.this,R.layout.dialog_fl1,null);
        myGridView = (GoodsViewGroup) view.findViewById(R.id.myGridView);
        // The list goes in as a raw ArrayList together with the mode string TEVMODE, which
        // GoodsViewGroup handles.
        myGridView.addItemViews((ArrayList) lists, "TEVMODE");
        myGridView.setGroupClickListener(this);
        type_dialog.show();
        type_dialog.getWindow().setContentView(view);
    }


    @Override
    public void onGroupItemClick(int pos) {
        chooseID = pos;
        // Reads the label from the grid built by the latest showTypeDialog call, so it relies on
        // myGridView still holding that dialog's grid.
        chooseText = myGridView.getChooseText(chooseID);
    }

    @Override
    public void onAddClick(View target, FoodBean info) {
    }

    @Override
    public void onSubClick(FoodBean info) {
    }
}
