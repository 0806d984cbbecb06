/*
 * Implements a sort header bar with three tabs. The first tab opens a drop-down panel of four sort
 * options over a mask, and the other two close the panel and highlight themselves. Tab clicks and
 * row picks are reported through OnItemClickListener as (tab, position), and the second and third
 * tabs also call the hosting activity's onBtn first. The isShow flag shared by show and hide makes
 * repeated calls harmless, and the panel height measured in show is reused by hide for its slide
 * animation. The types list is shared with the adapter, and one row in it is marked selected at a
 * time.
 */
package com.norsanor.agencymanager.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.activity.SyMarketActivity;
import com.norsanor.agencymanager.adapter.MyTypeAdapter;
import com.norsanor.agencymanager.bean.FilterBean;
import com.norsanor.agencymanager.bean.ShopInfoBean;

import java.util.ArrayList;
import java.util.List;

public class FilterView2 extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    //下拉列表
    private RelativeLayout rlTypeList;

    //下拉列表展开/关闭状态
    private boolean isShow = false;

    //下拉列表数据
    private List<FilterBean> types = new ArrayList<>();


    private Context mContext;

    private LinearLayout tvSyAll;
    private TextView tvSyXlzg;
    private TextView tvSyJlzj;
    private TextView tvAllType;
    private ListView allTypeListView;
    private TextView tvConfirm;
    private TextView tvCancel;

    //下拉列表高度
    private int panelHeight;
    private View viewMaskBg;
    private ImageView ivArrow;
    private MyTypeAdapter myTypeAdapter;
    /**
     * Host screen, obtained by casting the constructor's Context, so this view can only be
     * inflated inside a SyMarketActivity; any other context makes init throw ClassCastException.
     */
    private SyMarketActivity activity;
    private MyTypeAdapter mAdapter;
    /**
     * Must be set through setOnItemClickListener before any tab or row is clicked, since setClick
     * and onItemClick call it without a null check.
     */
    private OnItemClickListener onItemClickListener;
    private List<ShopInfoBean> datalist;
    private String title;
    /**
     * Passed as the second callback argument for every tab click; row picks pass the row index
     * instead.
     */
    private int inTimePosition;


    public FilterView2(Context context) {
        super(context);
        init(context);

    }


    public FilterView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Recorded only by showDialog, so it can differ from isShow when the panel is opened or closed
     * through a tab, the mask or a row.
     */
    private boolean isShowDialog = false;


    private void init(Context context) {
        mContext = context;
        activity = (SyMarketActivity) context;
        // Inflates with this as root, so the layout's views become children of this LinearLayout
        // and can be looked up from it.
        View view = LayoutInflater.from(context).inflate(R.layout.home_head_item_view, this);
        tvSyAll = (LinearLayout) view.findViewById(R.id.sy_all);
        tvSyXlzg = (TextView) view.findViewById(R.id.sy_xlzg);
        tvSyJlzj = (TextView) view.findViewById(R.id.sy_jlzj);
        tvAllType = (TextView) view.findViewById(R.id.tv_all_type);
        rlTypeList = (RelativeLayout) view.findViewById(R.id.ll_type_list);
        allTypeListView = (ListView) view.findViewById(R.id.list_type);
        viewMaskBg = view.findViewById(R.id.view_mask_bg);
        ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        initView();
        initListener();

    }

    //init
    private void initView() {
        types.add(new FilterBean("综合排序", false));
        types.add(new FilterBean("起送价最低", false));
        types.add(new FilterBean("配送费最低", false));
        types.add(new FilterBean("评价最高", false));
        //第一步，设置下拉隐藏
        viewMaskBg.setVisibility(GONE);
        // Both start hidden and isShow starts false, so the first show call is the one that
        // reveals them.
        rlTypeList.setVisibility(GONE);

        //第二步，初始化type列表
        myTypeAdapter = new MyTypeAdapter(mContext, types);
        // The adapter gets the same list object, so later setSelect calls on types show up after
        // notifyDataSetChanged.
        allTypeListView.setAdapter(myTypeAdapter);
    }

    //listener
    private void initListener() {
        tvSyAll.setOnClickListener(this);
        tvSyXlzg.setOnClickListener(this);
        tvSyJlzj.setOnClickListener(this);

        viewMaskBg.setOnClickListener(this);

        // Consumes every touch on the panel, so taps on its empty space do not pass to views
        // behind it, such as the mask whose click closes the panel.
        rlTypeList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 拦截事件
                return true;
            }
        });

        allTypeListView.setOnItemClickListener(this);

        //默认选中第一项
        types.get(0).setSelect(true);

    }

    public void setTitle() {
        // Sets the header back to the label of the first sort option without changing which row is
        // marked selected.
        tvAllType.setText("综合排序");
    }

    public void setInTimePosition(int position) {
        inTimePosition = position;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_mask_bg:
                hide();
                break;
            case R.id.sy_all:
                setClick(1);
                break;
            case R.id.sy_xlzg:
                // Only the second and third tabs notify the activity directly; the first tab only
                // opens the panel.
                activity.onBtn("2");
                setClick(2);
                break;
            case R.id.sy_jlzj:
                activity.onBtn("3");
                setClick(3);
                break;
        }
    }


    public void resetViewStatus() {
        tvSyXlzg.setTextColor(Color.parseColor("#666666"));
        tvSyJlzj.setTextColor(Color.parseColor("#666666"));
        tvAllType.setTextColor(Color.parseColor("#666666"));
        // Puts every tab label back to the default color and the arrow back to its closed icon, so
        // exactly one tab ends up highlighted after setClick.
        ivArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_xialasj1));

    }

    public void setClick(int tab) {
        if (tab == 1) {
            resetViewStatus();
            tvAllType.setTextColor(Color.parseColor("#F99E20"));
            // For tab 1 the listener is called before the panel opens; for tabs 2 and 3 the panel
            // is closed first. Any other tab value does nothing.
            onItemClickListener.onItemClick(tab, inTimePosition);
            show();
            ivArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_xialasj2));
        } else if (tab == 2) {
            hide();
            onItemClickListener.onItemClick(tab, inTimePosition);
            resetViewStatus();
            tvSyXlzg.setTextColor(Color.parseColor("#F99E20"));
        } else if (tab == 3) {
            hide();
            onItemClickListener.onItemClick(tab, inTimePosition);
            resetViewStatus();
            tvSyJlzj.setTextColor(Color.parseColor("#F99E20"));
        }
    }


    public void showDialog(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
        if (isShowDialog) {
            // Delegates to show or hide, so calling it with the state the panel already has
            // changes only the recorded flag.
            show();
        } else {
            hide();
        }
    }

    public boolean getIsShowDialog() {
        return isShowDialog;
    }


    public void show() {
        if (!isShow) {
            viewMaskBg.setVisibility(VISIBLE);
            rlTypeList.setVisibility(VISIBLE);
            // The panel's height is zero until it has been laid out after becoming visible, so the
            // slide-in waits for the next layout pass. Removing the listener first makes it run
            // once per show instead of on every later layout.
            ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //第一步，移除监听
                    rlTypeList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    //第二步，获取高度
                    panelHeight = rlTypeList.getHeight();
                    //第三步，初始化动画
                    ObjectAnimator.ofFloat(rlTypeList, "translationY", new float[]{-panelHeight, 0}).setDuration(200)
                            .start();

                }
            };
            //注册监听
            rlTypeList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

            rotateArrowUpAnimation(ivArrow);
            isShow = true;
        }
    }


    public void hide() {
        if (isShow) {
            rotateArrowDownAnimation(ivArrow);
            // Uses the height measured by the last show; the panel is set to GONE before the
            // slide-out starts. When isShow is false nothing runs, so hide before any show is a
            // no-op.
            rlTypeList.setVisibility(GONE);
            viewMaskBg.setVisibility(GONE);
            ObjectAnimator.ofFloat(rlTypeList, "translationY", new float[]{0, -panelHeight}).setDuration(200)
                    .start();

            isShow = false;
            // Redraws rows so any selection change made while the panel was open is shown when it
            // opens again.
            myTypeAdapter.notifyDataSetChanged();
        }
    }


    /*箭头向上旋转*/
    public void rotateArrowUpAnimation(ImageView iv) {
        if (iv == null) {
            return;
        }

        //向上旋转
        final RotateAnimation rotate = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotate.setDuration(200);
        //保持动画结束时的状态
        rotate.setFillAfter(true);
        iv.startAnimation(rotate);
    }

    //箭头向下旋转
    public void rotateArrowDownAnimation(ImageView iv) {
        if (iv == null) {
            return;
        }
        //向下旋转
        final RotateAnimation rotate = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(200);
        rotate.setFillAfter(true);
        iv.startAnimation(rotate);
    }

    /**
     * 下拉列表选择监听
     **/
    public interface OnItemClickListener {
        /**
         * The first argument is the tab number 1 to 3. The second is the stored inTimePosition for
         * tab clicks, or the picked row index when a row is chosen.
         */
        void onItemClick(int types, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override

    public void onItemClick(AdapterView<?> parent, View view, int clickPosition, long id) {
        //第一步，设置选中
        for (int i = 0; i < types.size(); i++) {
            // Clears every row before marking one, so picking row 2 after row 0 leaves only row 2
            // selected.
            types.get(i).setSelect(false);
        }
        types.get(clickPosition).setSelect(true);
        myTypeAdapter.notifyDataSetChanged();
        tvAllType.setText(types.get(clickPosition).getTitle());
        title = types.get(clickPosition).getTitle();

        //第三步，回调监听
        onItemClickListener.onItemClick(1, clickPosition);
        //第四步，收起下拉列表
        hide();
    }


    public String getItemContent() {
        // Returns null until a row has been picked, because title is set only in onItemClick.
        return title;
    }
}
