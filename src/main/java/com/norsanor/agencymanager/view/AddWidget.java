/*
 * Edits the select count of one FoodBean in place and redraws from it. setData must run before
 * either button is tapped, because both click handlers and show() read foodBean. After each change
 * the widget redraws through show() and then tells the OnAddClick listener, if one is set. Plus
 * passes the tapped view along with the bean, while minus passes only the bean.
 */
package com.norsanor.agencymanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.FoodBean;

/**
 * "−  count  +" for one dish. "+" adds one to the dish's count and reports the button (the start
 * of the fly-to-cart animation); "−" takes one off. The minus and the count only show when the
 * count is above 0.
 */
public class AddWidget extends LinearLayout {

    private final TextView tvSub;
    private final TextView tvCount;
    private OnAddClick onAddClick;
    private FoodBean foodBean;

    public AddWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_add_widget, this, true);
        tvSub = (TextView) findViewById(R.id.addwidget_sub);
        tvCount = (TextView) findViewById(R.id.addwidget_count);
        findViewById(R.id.addwidget_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count changes before show() and the callback, so the listener already sees
                // the new value.
                foodBean.setSelectCount(foodBean.getSelectCount() + 1);
                show();
                if (onAddClick != null) {
                    onAddClick.onAddClick(v, foodBean);
                }
            }
        });
        tvSub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At zero, minus does nothing, so the count never goes negative and no onSubClick
                // fires.
                if (foodBean.getSelectCount() > 0) {
                    foodBean.setSelectCount(foodBean.getSelectCount() - 1);
                    show();
                    if (onAddClick != null) {
                        onAddClick.onSubClick(foodBean);
                    }
                }
            }
        });
    }

    /**
     * Rebinding to a new bean suits reuse in list rows, and the views redraw at once from that
     * bean's count.
     */
    public void setData(OnAddClick onAddClick, FoodBean foodBean) {
        this.onAddClick = onAddClick;
        this.foodBean = foodBean;
        show();
    }

    private void show() {
        // GONE rather than INVISIBLE, so at zero the minus and count take no room in the row.
        int visibility = foodBean.getSelectCount() > 0 ? VISIBLE : GONE;
        tvSub.setVisibility(visibility);
        tvCount.setVisibility(visibility);
        tvCount.setText(String.valueOf(foodBean.getSelectCount()));
    }

    public interface OnAddClick {
        void onAddClick(View view, FoodBean fb);

        void onSubClick(FoodBean fb);
    }
}
