/*
 * Tracks cart quantities in an in-memory map from item to count and writes each count through
 * CarInfoDao. Adding or subtracting first reads the stored count for the item's goodsid, steps it
 * by one, and then writes the new count to both the map and the database. Each change therefore
 * starts from the database value, not from the map. clear resets only the in-memory state.
 */
package com.norsanor.agencymanager.shopcar;

import android.content.Context;
import android.util.Log;

import com.norsanor.agencymanager.bean.ShopModel;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.norsanor.agencymanager.db.dbfood.DataBaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  购物车
 */

public class ShopCart {
    /**
     * 购物车选中数量
     */
    private int num = 0;
    /**
     * 购物车选中数量
     */
    private int shoppingAccount = 0;
    /**
     * 购物车总金额
     */
    private double shoppingTotalPrice = 0;
    /**
     * 购物车子项
     */
    private  Map<ShopModel.DataItems, Integer> shoppingSingle = new HashMap<>();
    List<DataBaseEntity> goodsList = new ArrayList<DataBaseEntity>();
    private CarInfoDao infoData;

    public ShopCart(Context context) {
        infoData=CarInfoDao.getInstance(context);
    }
    public int getShoppingAccount() {
        return shoppingAccount;
    }

    public double getShoppingTotalPrice() {
        return shoppingTotalPrice;
    }

    public  Map<ShopModel.DataItems, Integer> getShoppingSingleMap() {
        return shoppingSingle;
    }

    /**
     * 添加购物车子项
     */
    public boolean addShoppingSingle(ShopModel.DataItems dataItems,int position) {
        // The count is read fresh on every call, so num carries nothing from one call to the next;
        // a stored 2 becomes 3.
        num= infoData.queryNumEntityId(dataItems.goodsid).num;
       num++;
        Log.e("数量",num+"++++++++++");
        shoppingSingle.put(dataItems, num);
        // A second lookup decides between update and insert: if the stored goodsid is non-null the
        // row is updated, otherwise add1 inserts a row that also records the category id.
        if (infoData.queryNumEntityId(dataItems.goodsid).goodsid!=null){

           infoData.update(dataItems.goodsid,dataItems.shopid,dataItems.name,dataItems.price,dataItems.srcThumbs,dataItems.stockTotal,0,num,position);
        }else {
            infoData.add1(dataItems.goodsid,dataItems.shopid,dataItems.name,dataItems.price,dataItems.srcThumbs,dataItems.stockTotal,"spe",0,num,position,dataItems.goodscateid);
        }
        return true;
    }

    /**
     * 减少购物车子项
     */
    public boolean subShoppingSingle(ShopModel.DataItems dataItems,int position) {
        num= infoData.queryNumEntityId(dataItems.goodsid).num;
        num--;

        shoppingSingle.put(dataItems, num);
        infoData.update(dataItems.goodsid,dataItems.shopid,dataItems.name,dataItems.price,dataItems.srcThumbs,dataItems.stockTotal,0,num,position);

        return true;
    }

    public int getDishAccount() {

        // Counts distinct items in the map, not the total quantity.
        return shoppingSingle.size();
    }

    /**
     * 清空这个购物车
     */
    public void clear() {
        shoppingAccount = 0;
        shoppingTotalPrice = 0.0;
        shoppingSingle.clear();

    }
}
