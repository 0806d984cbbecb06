/*
 * Shows shopping-cart lines with BaseQuickAdapter using item_car. Each line gets the food name, a
 * price for the whole line and an AddWidget wired to the shared OnAddClick callback.
 */
package com.norsanor.agencymanager.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsanor.agencymanager.R;
import com.norsanor.agencymanager.bean.FoodBean;
import com.norsanor.agencymanager.view.AddWidget;

import java.math.BigDecimal;
import java.util.List;

public class CarAdapter extends BaseQuickAdapter<FoodBean, BaseViewHolder> {
    private AddWidget.OnAddClick onAddClick;

    public CarAdapter(@Nullable List<FoodBean> data, AddWidget.OnAddClick onAddClick) {
        super(R.layout.item_car, data);
        this.onAddClick = onAddClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, FoodBean item) {
        // The line price is unit price times selected count, e.g. 3.50 × 2 gives 7.00, which
        // getStrPrice then turns into the shown text.
        helper.setText(R.id.car_name, item.getName())
                .setText(R.id.car_price,item.getStrPrice(mContext, item.getPrice().multiply(BigDecimal.valueOf(item.getSelectCount()))));
        ((AddWidget) helper.getView(R.id.car_addwidget)).setData(onAddClick, item);
    }
}
