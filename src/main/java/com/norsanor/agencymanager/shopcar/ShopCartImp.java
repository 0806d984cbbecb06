/*
 * Callbacks for adding or removing an item from a cart list.
 */
package com.norsanor.agencymanager.shopcar;

import android.view.View;

/**
 *  购物车商品操作
 */

public interface ShopCartImp {
    void add(View view, int position);

    void remove(View view, int position);
}
