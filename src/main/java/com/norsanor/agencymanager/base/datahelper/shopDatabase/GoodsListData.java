/*
 * Stores a shopping cart in the tg_car table, where each row is one goods item with its shop,
 * price, sale count, images, chosen spec and quantity. Writes go through mWriteSQL and reads
 * through mReadSQL, both inherited from DataBaseDao and obtained once when the instance is built.
 * Rows are addressed by goodsid or specid, and neither is unique in the table. So every update and
 * delete touches all matching rows, and the single-item queries return the last match.
 */
package com.norsanor.agencymanager.base.datahelper.shopDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.norsanor.agencymanager.base.datahelper.shopDatabase.bean.TgGoodEntity;

import java.util.ArrayList;
import java.util.List;

public class GoodsListData extends DataBaseDao {
    /**
     * Must match the table name created in ShopDataBaseHelper, and the column keys used below must
     * match its schema.
     */
    private static final String TABLE_NAME_SHOP_LIST = "tg_car";

    private static final String QUERY_TABLE = "select * from " + TABLE_NAME_SHOP_LIST;

    /**
     * Shared instance. The constructor is public, so other instances can also be made, all backed
     * by the same helper.
     */
    private static GoodsListData listData;

    public GoodsListData(Context context) {
        super(context);
    }

    /**
     * Keeps the first Context it is given; later calls return the same object.
     */
    public static synchronized GoodsListData getInstance(Context context) {
        if (listData == null) {
            listData = new GoodsListData(context);
        }
        return listData;
    }

    //添加购物车数据
    public void addData(String shopid, String goodsid, String name, double price, int saleCount,
                        String images, String spec, String specid, double specPrice, int num) {
        //准备好数据
        ContentValues values = new ContentValues();
        values.put("shopid", shopid);
        values.put("goodsid", goodsid);
        values.put("name", name);
        values.put("price", price);
        values.put("saleCount", saleCount);
        values.put("images", images);
        values.put("spec", spec);
        values.put("specid", specid);
        values.put("specPrice", specPrice);
        values.put("num", num);
        // Inserts a new row with a fresh autoincrement id, so adding the same goodsid twice leaves
        // two rows.
        mWriteSQL.insert(TABLE_NAME_SHOP_LIST, null, values);
    }

    //清空购物车
    public void clearDataBase() {
        // A null where clause deletes every row, emptying the cart.
        mWriteSQL.delete(TABLE_NAME_SHOP_LIST, null, null);
        Log.e("clear", "clearsuccess");
    }

    //删除购物车
    public void deleteByEntityId(String goodsid) {
        // Removes every row whose goodsid equals the argument; if nothing matches, nothing is
        // deleted.
        mWriteSQL.delete(TABLE_NAME_SHOP_LIST, "goodsid=?", new String[]{goodsid});
    }

    public void deleteBySpecId(String sepcid) {
        // Works the same way but matches on specid, so only rows for that spec are removed.
        mWriteSQL.delete(TABLE_NAME_SHOP_LIST, "specid=?", new String[]{sepcid});
    }

    //更新购物车
    public void updataByEntityId(String shopid, String goodsid, String name, double price, int saleCount,
                                 String images, String spec, String specid, double specPrice, int num) {

        ContentValues values = new ContentValues();
        values.put("shopid", shopid);
        values.put("goodsid", goodsid);
        values.put("name", name);
        values.put("price", price);
        values.put("saleCount", saleCount);
        values.put("images", images);
        values.put("spec", spec);
        values.put("specid", specid);
        values.put("specPrice", specPrice);
        values.put("num", num);
        // Rewrites every column, goodsid included, of all rows with this goodsid. If none match,
        // nothing changes and no row is inserted, so new items must go through addData.
        mWriteSQL.update(TABLE_NAME_SHOP_LIST, values, "goodsid=?", new String[]{goodsid});
    }

    public void updataNumByEntityId(String goodsid, int num) {

        ContentValues values = new ContentValues();
        values.put("num", num);
        // Changes only num; the other columns keep their stored values.
        mWriteSQL.update(TABLE_NAME_SHOP_LIST, values, "goodsid=?", new String[]{goodsid});
    }

    public void updataNumBySpecid(String specid, int num) {

        ContentValues values = new ContentValues();
        values.put("num", num);
        // Works like updataNumByEntityId but is keyed on specid, so items of one goods with
        // different specs can hold separate quantities.
        mWriteSQL.update(TABLE_NAME_SHOP_LIST, values, "specid=?", new String[]{specid});
    }

    //按照条件查询购物车
    public TgGoodEntity qureyByEntityId(String entityid) {
        // Returned even when nothing matches, then holding the field values TgGoodEntity starts
        // with, so callers cannot detect a miss with a null check.
        TgGoodEntity goodEntity = new TgGoodEntity();
        // a null id matches no row
        if (entityid == null) {
            return goodEntity;
        }
        String sql = "select * from " + TABLE_NAME_SHOP_LIST + " where goodsid=?";
        Cursor cursor = mReadSQL.rawQuery(sql, new String[]{entityid});
        // Each matching row overwrites the same object, so when several rows share one goodsid the
        // last one read wins.
        while (cursor.moveToNext()) {
            //通过游标定位到具体的列名
            int shopid = cursor.getColumnIndex("shopid");
            int goodsid = cursor.getColumnIndex("goodsid");
            int name = cursor.getColumnIndex("name");
            int price = cursor.getColumnIndex("price");
            int saleCount = cursor.getColumnIndex("saleCount");
            int images = cursor.getColumnIndex("images");
            int spec = cursor.getColumnIndex("spec");
            int specid = cursor.getColumnIndex("specid");
            int specPrice = cursor.getColumnIndex("specPrice");
            int num = cursor.getColumnIndex("num");

            goodEntity.shopid = cursor.getString(shopid);
            goodEntity.goodsid = cursor.getString(goodsid);
            goodEntity.name = cursor.getString(name);
            // price and specPrice are read as doubles and saleCount and num as ints, matching the
            // double and integer column types in the table.
            goodEntity.price = cursor.getDouble(price);
            goodEntity.saleCount = cursor.getInt(saleCount);
            goodEntity.images = cursor.getString(images);
            goodEntity.spec = cursor.getString(spec);
            goodEntity.specid = cursor.getString(specid);
            goodEntity.specPrice = cursor.getDouble(specPrice);
            goodEntity.num = cursor.getInt(num);
        }
        // Closed after the loop so the cursor's resources are released before returning.
        cursor.close();
        return goodEntity;
    }

    public TgGoodEntity qureyBySpecId(String specId) {
        TgGoodEntity goodEntity = new TgGoodEntity();
        // a null id matches no row
        if (specId == null) {
            return goodEntity;
        }
        String sql = "select * from " + TABLE_NAME_SHOP_LIST + " where specid=?";
        // Same lookup as qureyByEntityId but on specid. When several rows share one specid,
        // goodEntity again ends up holding the last one.
        Cursor cursor = mReadSQL.rawQuery(sql, new String[]{specId});
        while (cursor.moveToNext()) {
            //通过游标定位到具体的列名
            int shopid = cursor.getColumnIndex("shopid");
            int goodsid = cursor.getColumnIndex("goodsid");
            int name = cursor.getColumnIndex("name");
            int price = cursor.getColumnIndex("price");
            int saleCount = cursor.getColumnIndex("saleCount");
            int images = cursor.getColumnIndex("images");
            int spec = cursor.getColumnIndex("spec");
            int specid = cursor.getColumnIndex("specid");
            int specPrice = cursor.getColumnIndex("specPrice");
            int num = cursor.getColumnIndex("num");

            goodEntity.shopid = cursor.getString(shopid);
            goodEntity.goodsid = cursor.getString(goodsid);
            goodEntity.name = cursor.getString(name);
            goodEntity.price = cursor.getDouble(price);
            goodEntity.saleCount = cursor.getInt(saleCount);
            goodEntity.images = cursor.getString(images);
            goodEntity.spec = cursor.getString(spec);
            goodEntity.specid = cursor.getString(specid);
            goodEntity.specPrice = cursor.getDouble(specPrice);
            goodEntity.num = cursor.getInt(num);
        }
        cursor.close();
        return goodEntity;
    }

    //查询购物车
    public List<TgGoodEntity> queryData() {
        // Starts empty, so an empty table gives an empty list rather than null.
        List<TgGoodEntity> lists = new ArrayList<TgGoodEntity>();
        // There is no ORDER BY, so items come back in whatever order SQLite returns them.
        Cursor cursor = mReadSQL.rawQuery(QUERY_TABLE, null);
        while (cursor.moveToNext()) {
            // A new object per row, unlike the single-item queries, so each list entry keeps its
            // own row.
            TgGoodEntity goodEntity = new TgGoodEntity();
            //通过游标定位到具体的列名
            int shopid = cursor.getColumnIndex("shopid");
            int goodsid = cursor.getColumnIndex("goodsid");
            int name = cursor.getColumnIndex("name");
            int price = cursor.getColumnIndex("price");
            int saleCount = cursor.getColumnIndex("saleCount");
            int images = cursor.getColumnIndex("images");
            int spec = cursor.getColumnIndex("spec");
            int specid = cursor.getColumnIndex("specid");
            int specPrice = cursor.getColumnIndex("specPrice");
            int num = cursor.getColumnIndex("num");

            goodEntity.shopid = cursor.getString(shopid);
            goodEntity.goodsid = cursor.getString(goodsid);
            goodEntity.name = cursor.getString(name);
            goodEntity.price = cursor.getDouble(price);
            goodEntity.saleCount = cursor.getInt(saleCount);
            goodEntity.images = cursor.getString(images);
            goodEntity.spec = cursor.getString(spec);
            goodEntity.specid = cursor.getString(specid);
            goodEntity.specPrice = cursor.getDouble(specPrice);
            goodEntity.num = cursor.getInt(num);
            lists.add(goodEntity);
        }
        cursor.close();
        return lists;
    }
}
