/*
 * Drops down a full-width list of plain strings from the top, using PopupAdapter over the pop_sort
 * layout, and passes item clicks to the caller's listener. Construction inflates the layout, binds
 * the list, then sets size, focus and the top animation. Touches ending above the rl_type panel
 * dismiss the window. The getters expose visible row positions and views, and sort is a value the
 * caller sets and reads back.
 */
package com.norsanor.agencymanager.ui.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.ui.adapter.PopupAdapter;

import java.util.List;

/**
 * 首页分类 PopWindow 自定义弹窗布局的弹出框
 *
 */

public class MainTypePopupWindow extends PopupWindow {

    View mMenuView;
    LinearLayout rl_type;
    ListView lv_type;
    PopupAdapter categoryAdapter;
    List<String> list;
    int sort;

    @SuppressWarnings("deprecation")
    public MainTypePopupWindow(Activity context, List<String> list, AdapterView.OnItemClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.pop_sort, null);
        rl_type = (LinearLayout) mMenuView.findViewById(R.id.rl_type);
        lv_type = (ListView) mMenuView.findViewById(R.id.lv_pop);
        this.list = list;
        // The adapter and this.list share the caller's list object.
        categoryAdapter = new PopupAdapter(context, list);
        lv_type.setAdapter(categoryAdapter);
        lv_type.setOnItemClickListener(itemsOnClick);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimTop);
        // 实例化一个透明的ColorDrawable（未使用）
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Because y and getTop() share mMenuView's coordinates, a touch lifted in the area
                // above the panel dismisses the window; returning true consumes all touches here.
                int height = mMenuView.findViewById(R.id.rl_type).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * The cast expects the tagged view in a row to be a TextView; the result is null when the
     * position is off screen.
     */
    public TextView getTextViewByTap(int position) {
        return (TextView) lv_type.findViewWithTag(position);
    }

    public int getFirst() {
        return lv_type.getFirstVisiblePosition();
    }

    public int getLast() {
        return lv_type.getLastVisiblePosition();
    }

    /**
     * Only stored for the caller; this class never reads sort.
     */
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
