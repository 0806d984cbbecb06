/*
 * Shows the shopping-cart contents as a bottom popup: a ListView of cart entries fed by
 * PopCarAdapter, a header with the summed item count, and a clear action that empties the cart
 * store through CarInfoDao and closes the popup. The constructor sums the quantities, builds the
 * list, then sizes the window so long carts are capped at half the screen. Touches released above
 * the panel dismiss it, and the getters let the caller reach rows that are currently visible.
 */
package com.norsanor.agencymanager.ui.popupwindow;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.CarInfoDao;
import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.bean.DataBaseEntity;
import com.norsanor.agencymanager.ui.adapter.PopCarAdapter;

import java.util.List;

/**
 * 购物车的 自定义弹窗布局的弹出框
 *
 */

public class CarListPopupWindow extends PopupWindow {

    View mMenuView;
    private TextView tv_car_num;
    private TextView tv_clear_car;
    private int num;
    RelativeLayout rl_type;
    ListView lv_car;
    PopCarAdapter categoryAdapter;
    CarInfoDao infoDao;
    List<DataBaseEntity> list;
    private int height;
    private PopCarAdapter.OnCarBtnClickListener listener;

    public CarListPopupWindow(PopCarAdapter.OnCarBtnClickListener listener, Activity context, List<DataBaseEntity> list, AdapterView.OnItemClickListener itemsOnClick) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Half the screen height in pixels, used as the height cap below; on a 1920-pixel-tall
        // display this is 960.
        height = dm.heightPixels / 2;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.pop_car, null);
        rl_type = (RelativeLayout) mMenuView.findViewById(R.id.rl_type);
        lv_car = (ListView) mMenuView.findViewById(R.id.lv_car);
        tv_car_num = (TextView) mMenuView.findViewById(R.id.tv_car_num);
        tv_clear_car = (TextView) mMenuView.findViewById(R.id.tv_clear_car);
        tv_clear_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // infoDao is assigned a few statements later in this constructor, which is before
                // any click can arrive.
                infoDao.clearDataBase();
                dismiss();
            }
        });
        infoDao = CarInfoDao.getInstance(context);
        // Totals the quantity of every entry, so entries with num 2 and 3 produce the header text
        // 购物车(5); the list must not be null.
        for (int i=0;i<list.size();i++) {
            num+=list.get(i).num;
        }
        tv_car_num.setText("购物车("+num+")");
        this.list = list;
        categoryAdapter = new PopCarAdapter(listener, context, list);
        lv_car.setAdapter(categoryAdapter);
        lv_car.setOnItemClickListener(itemsOnClick);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        if (categoryAdapter.getCount() > 4) {
            // More than four rows fix the height at half the screen so the list scrolls; four or
            // fewer let the window wrap its content.
            this.setHeight(height);
        } else {
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Both coordinates are relative to mMenuView, so a finger lifted above the top of
                // rl_type, the panel area, closes the popup; returning true consumes every touch
                // on the root view.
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
     * Finds the descendant whose tag equals the boxed position; rows not currently laid out have
     * no view, so the result can be null.
     */
    public ImageView getViewByTap(int position) {
        return (ImageView) lv_car.findViewWithTag(position);
    }
    /**
     * First and last visible adapter positions bound the range in which getViewByTap can find a
     * view.
     */
    public int getFirst() {
        return lv_car.getFirstVisiblePosition();
    }

    public int getLast() {
        return lv_car.getLastVisiblePosition();
    }
}
