/*
 * Shows a grid of GoodsSoftChild entries as a popup two thirds of the screen wide with the AnimTop
 * animation, for choosing one entry. The inner MyTypeAdapter binds each entry's name to a TextView
 * tagged with its position and highlights the cell whose position equals the value stored in
 * SharedPrefHelper. A tap on a cell restyles all visible cells, highlights the tapped one and
 * forwards its position through OnSoftClickListener. Touches ending above the grid panel close the
 * popup, and the getters expose visible positions and tagged cells.
 */
package com.norsanor.agencymanager.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;
import com.norsanor.agencymanager.framwork.utils.UIUtils;
import com.norsanor.agencymanager.ui.bean.GoodsSoftChild;

import java.util.ArrayList;
import java.util.List;

/**
 * 店主服务 PopWindow 自定义弹窗布局的弹出框
 *
 */

public class MySoftPopupWindow extends PopupWindow {

    View mMenuView;
    LinearLayout rl_type;
    GridView gv_adapter_type;
    MyTypeAdapter categoryAdapter;
    List<GoodsSoftChild> list;
    int sort;
    private int width;
    OnSoftClickListener listener;
    SharedPrefHelper mSh;

    @SuppressWarnings("deprecation")
    public MySoftPopupWindow(OnSoftClickListener listener, Activity context, List<GoodsSoftChild> list, AdapterView.OnItemClickListener itemsOnClick) {
        super(context);
        // 设置弹出窗体为非触摸模态
        UIUtils.setPopupWindowTouchModal(this, false);
        this.listener = listener;
        // The adapter reads this preferences helper at bind time to decide which cell starts
        // highlighted.
        mSh = SharedPrefHelper.getInstance1();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full screen width in pixels; the window takes two thirds of it, so 1080 gives 720.
        this.width = dm.widthPixels;
        mMenuView = inflater.inflate(R.layout.adapter_type, null);
        rl_type = (LinearLayout) mMenuView.findViewById(R.id.rl_type);
        gv_adapter_type = (GridView) mMenuView
                .findViewById(R.id.gv_adapter_type);
        this.list = list;
        categoryAdapter = new MyTypeAdapter(context, list);
        gv_adapter_type.setAdapter(categoryAdapter);
        gv_adapter_type.setOnItemClickListener(itemsOnClick);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(width * 2 / 3);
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

                // y and the panel's top are both in mMenuView's coordinates, so lifting a finger
                // above rl_type dismisses; returning true consumes every touch on the root view.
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
     * This works because getView tags each cell's TextView with its position; the result is null
     * for cells not on screen.
     */
    public TextView getTextViewByTap(int position) {
        return (TextView) gv_adapter_type.findViewWithTag(position);
    }

    public int getFirst() {
        return gv_adapter_type.getFirstVisiblePosition();
    }

    public int getLast() {
        return gv_adapter_type.getLastVisiblePosition();
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
    /**
     * Despite the setter-like name, this only calls onWorkSoft(position) on the given listener and
     * does nothing for null.
     */
    public void setOnSoftClickListener(OnSoftClickListener listener, int position) {
        if (listener != null) {
            listener.onWorkSoft(position);
        }
    }
    public interface OnSoftClickListener {
        public void onWorkSoft(int i);
    }

    /**
     * A non-static inner adapter: it reads the outer gv_adapter_type, mSh and listener, so it
     * works only inside a MySoftPopupWindow.
     */
    public class MyTypeAdapter extends BaseAdapter {
        private List<GoodsSoftChild> list;
        private Context context;
        private int index = -1;

        public MyTypeAdapter(Context context, List<GoodsSoftChild> newList) {
            // A null or empty list is replaced by a new ArrayList so clear and addList always have
            // a list to mutate; a non-empty list is kept by reference, so those methods also
            // change the caller's list.
            if (newList != null && newList.size() > 0) {
                list = newList;
            } else {
                list = new ArrayList<>();
            }
            this.context = context;
        }

        @Override
        public int getCount() {
            return (list != null && list.size() > 0) ? list.size() : 0;
        }

        public void clear() {
            list.clear();
            notifyDataSetChanged();
        }

        /**
         * Null or empty input is ignored and does not trigger a refresh.
         */
        public void addList(List<GoodsSoftChild> newList) {
            if (newList != null && newList.size() > 0) {
                list.addAll(newList);
                notifyDataSetChanged();
            }
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Recycled cells reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a cell is first inflated.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.choice_type_item,
                        null);
                vh = new ViewHolder();
                vh.tv = (TextView) convertView
                        .findViewById(R.id.tv_publish_type);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.tv.setText(list.get(position).name);
            // This tag, separate from the ViewHolder tag on convertView, is what findViewWithTag
            // uses to find a cell by position.
            vh.tv.setTag(position);
            // At bind time, the highlighted cell is the one whose position equals the stored soft
            // number; the text colour is gray_text in both branches.
            if (mSh.getSoftNum() == position) {
                vh.tv.setBackgroundResource(R.drawable.leixingbg);
                vh.tv.setTextColor(context.getResources().getColor(R.color.gray_text));
            } else {
                vh.tv.setBackgroundResource(R.drawable.leixing_normal);
                vh.tv.setTextColor(context.getResources().getColor( R.color.gray_text));
            }
            // A new listener per bind captures this position, so recycled cells always report the
            // row they currently show.
            vh.tv.setOnClickListener(new ProTypeClickListener(position));
            return convertView;
        }

        public class ProTypeClickListener implements View.OnClickListener {

            private int position;

            public ProTypeClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                index = position;
                // Resets every visible cell to the normal background and dark text before the
                // tapped one is highlighted; this styling lasts until the cells are rebound, when
                // getView takes the highlight from mSh again.
                for (int i = 0; i < list.size(); i++) {
                    TextView tv1 = (TextView) gv_adapter_type.findViewWithTag(i);
                    // 未显示的条目没有对应的View
                    if (tv1 == null) {
                        continue;
                    }
                    tv1.setBackgroundResource(R.drawable.leixing_normal);
                    tv1.setTextColor(context.getResources().getColor(
                            R.color.text_dark_color));
                }
                tv.setBackgroundResource(R.drawable.leixingbg);
                tv.setTextColor(context.getResources().getColor(
                        R.color.text_default_color));
                // The position is then passed to the outer listener, which is skipped if null.
                setOnSoftClickListener(listener,position);
            }

        }

        /**
         * Holds the cell's TextView so recycled views skip the lookup.
         */
        public class ViewHolder {
            TextView tv;
        }
    }
}
