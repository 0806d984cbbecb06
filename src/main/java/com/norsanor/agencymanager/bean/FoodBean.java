package com.norsanor.agencymanager.bean;

import android.content.Context;

import com.norsanor.agencymanager.R;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One dish of a store's menu, with how many of it are in the cart. Filled by Gson.
 */
public class FoodBean implements Serializable {

    private String name;
    private BigDecimal price;
    private long selectCount;

    public String getName() {
        return name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public long getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(long selectCount) {
        this.selectCount = selectCount;
    }

    /**
     * The amount as shown on screen, e.g. 37.5 → "¥37.50".
     */
    public String getStrPrice(Context context, BigDecimal price) {
        return context.getString(R.string.food_price_format, price.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
    }
}
