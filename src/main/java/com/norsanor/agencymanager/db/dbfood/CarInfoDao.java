/*
 * Data access for the getcar_data shopping-cart table: it inserts, updates, deletes and reads rows
 * through the read and write SQLiteDatabase handles it inherits from DataBaseFood. Callers can
 * share one DAO through getInstance until close drops it. Most writes are matched by goodsid or
 * specid, and several rows can share a goodsid, so a goodsid-matched update or delete reaches all
 * of them. Reads turn each cursor row into a DataBaseEntity by column name: queryNumEntityId and
 * querSpec return a single entity, while queryData and Look return lists.
 */
package com.norsanor.agencymanager.db.dbfood;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends DataBaseFood only to reuse mReadSQL and mWriteSQL, which the super constructor has
 * already opened by the time any method here runs.
 */
public class CarInfoDao extends DataBaseFood {

    /**
     * Cached instance handed out by getInstance; it is built with whichever Context reaches
     * getInstance first.
     */
    private static CarInfoDao carInfo;
    /**
     * Used by the insert, update and delete calls; the rawQuery strings spell the table name
     * inline, so a rename has to change both places.
     */
    private static final String TABLE_NAME_GETCAR_DATA = "getcar_data";

    private static final String QUERY_TABLE = "select * from getcar_data";

    /**
     * Both database handles are fetched in the super constructor, so building a DAO can create or
     * upgrade the database file through TotalSQLHelper.
     */
    public CarInfoDao(Context context) {
        super(context);
    }

    /**
     *
     * 返回单例
     *
     */
    public static synchronized CarInfoDao getInstance(Context context) {
        // Later calls ignore their context and return the first DAO; synchronized keeps two
        // threads from both seeing null and each building one.
        if (carInfo != null) {
            return carInfo;
        } else {
            carInfo = new CarInfoDao(context);
            return carInfo;
        }
    }

    // 释放单例，数据库本身不关闭
    public static void close() {
        // Only the static reference is cleared; the next getInstance builds a new DAO, which
        // fetches handles again from TotalSQLHelper's shared helper.
        if (carInfo != null) {
            carInfo = null;
        }
    }

    /**
     * @param goodsid    商品ID
     * @param shopid     字段内容
     * @param name       字段内容
     * @param price      字段内容
     * @param srcThumbs  字段内容
     * @param stockTotal 字段内容
     * @param specid     规格ID
     * @param num        商品数量
     * @param position   商品位置
     */
    public void addData(String goodsid, String shopid, String name, String price,
                        String srcThumbs, String stockTotal,
                        String specid, String specprice, String specname, String specstockCount, int specnum,
                        int num, int position) {
        // Fills every column except goodscateid, which stays NULL. insert does not look for an
        // existing row, and the schema has no unique key, so adding the same goodsid or specid
        // twice leaves two rows that later queries both return.
        ContentValues values = new ContentValues();
        values.put("goodsid", goodsid);
        values.put("shopid", shopid);
        values.put("name", name);
        values.put("price", price);
        values.put("srcThumbs", srcThumbs);
        values.put("stockTotal", stockTotal);
        values.put("num", num);
        values.put("position", position);
        values.put("specid", specid);
        values.put("specprice", specprice);
        values.put("specname", specname);
        values.put("specstockCount", specstockCount);
        values.put("specnum", specnum);
        // The row id that insert returns, or -1 on failure, is not passed back to the caller.
        mWriteSQL.insert(TABLE_NAME_GETCAR_DATA, null, values);
    }

    /**
     * @param goodsid    商品ID
     * @param shopid     字段内容
     * @param name       字段内容
     * @param price      字段内容
     * @param srcThumbs  字段内容
     * @param stockTotal 字段内容
     * @param num        商品数量
     * @param position   商品位置
     */

    public void update(String goodsid, String shopid, String name, String price,
                       String srcThumbs, String stockTotal,
                       int specnum,
                       int num, int position) {
        // Rewrites the goods columns and specnum on every row whose goodsid matches, which covers
        // all rows of that goods; specid, specprice, specname, specstockCount and goodscateid keep
        // their stored values. When no row matches, nothing is written and nothing is inserted.
        ContentValues values = new ContentValues();
        values.put("goodsid", goodsid);
        values.put("shopid", shopid);
        values.put("name", name);
        values.put("price", price);
        values.put("srcThumbs", srcThumbs);
        values.put("stockTotal", stockTotal);
        values.put("num", num);
        values.put("position", position);
        values.put("specnum", specnum);
        mWriteSQL.update(TABLE_NAME_GETCAR_DATA, values,
                "goodsid=?", new String[]{goodsid});
    }

    /**
     * @param goodsid    商品ID
     * @param shopid     字段内容
     * @param name       字段内容
     * @param price      字段内容
     * @param srcThumbs  字段内容
     * @param stockTotal 字段内容
     * @param num        商品数量
     * @param position   商品位置
     */

    public void update2(String goodsid, String shopid, String name, String price,
                        String srcThumbs, String stockTotal, String specid,
                        int specnum,
                        int num, int position) {
        // Same column set as update plus specid, but rows are matched by specid, so only that
        // spec's rows change; specprice, specname, specstockCount and goodscateid are left as
        // stored.
        ContentValues values = new ContentValues();
        values.put("goodsid", goodsid);
        values.put("shopid", shopid);
        values.put("name", name);
        values.put("price", price);
        values.put("srcThumbs", srcThumbs);
        values.put("stockTotal", stockTotal);
        values.put("num", num);
        values.put("position", position);
        values.put("specnum", specnum);
        values.put("specid", specid);
        mWriteSQL.update(TABLE_NAME_GETCAR_DATA, values,
                "specid=?", new String[]{specid});
    }

    public void updataNum(int num, String specid ) {
        ContentValues values = new ContentValues();
        values.put("num", num);

        mWriteSQL.update(TABLE_NAME_GETCAR_DATA, values,
                "entityId=?", new String[]{specid});
    }
    /**
     *
     * 添加商品
     *
     */
    public void add1(String goodsid, String shopid, String name, String price,
                     String srcThumbs, String stockTotal,
                     String specid, int specnum,
                     int num, int position, String goodscateid) {
        // Inserts a row that carries specid, specnum and goodscateid but leaves specprice,
        // specname and specstockCount NULL; queryNumEntityId and queryData are the only reads that
        // return goodscateid.
        ContentValues values = new ContentValues();
        values.put("goodsid", goodsid);
        values.put("shopid", shopid);
        values.put("name", name);
        values.put("price", price);
        values.put("srcThumbs", srcThumbs);
        values.put("stockTotal", stockTotal);
        values.put("num", num);
        values.put("position", position);
        values.put("specnum", specnum);
        values.put("specid",specid);
        values.put("goodscateid",goodscateid);
        mWriteSQL.insert(TABLE_NAME_GETCAR_DATA, null, values);
    }

    /**
     *
     * 添加规格
     *
     * @param goodsid 商品ID
     * @param shopid  字段内容
     * @param name 字段内容
     * @param price 字段内容
     * @param srcThumbs  字段内容
     * @param stockTotal 字段内容
     * @param specid 规格ID
     * @param num 商品数量
     * @param position 商品位置
     */
    public void add2(String goodsid, String shopid, String name, String price,
                     String srcThumbs, String stockTotal,
                     String specid, String specprice, String specname, String specstockCount, int specnum,
                     int num, int position) {
        // Writes exactly the same columns as addData, so rows from the two methods cannot be told
        // apart later; goodscateid is left NULL here as well.
        ContentValues values = new ContentValues();
        values.put("goodsid", goodsid);
        values.put("shopid", shopid);
        values.put("name", name);
        values.put("price", price);
        values.put("srcThumbs", srcThumbs);
        values.put("stockTotal", stockTotal);
        values.put("num", num);
        values.put("position", position);
        values.put("specid", specid);
        values.put("specprice", specprice);
        values.put("specname", specname);
        values.put("specstockCount", specstockCount);
        values.put("specnum", specnum);
        mWriteSQL.insert(TABLE_NAME_GETCAR_DATA, null, values);
    }

    // 删除
    public void deleData(String goodsid) {
        // Removes every row with this goodsid, including each of its spec rows; an unknown goodsid
        // deletes nothing and raises no error.
        mWriteSQL.delete(TABLE_NAME_GETCAR_DATA, "goodsid=?", new String[]{goodsid});
    }

    // 删除
    public void deleSpe(String specid) {
        // Removes only rows whose specid matches, so other specs of the same goods stay in the
        // cart.
        mWriteSQL.delete(TABLE_NAME_GETCAR_DATA, "specid=?", new String[]{specid});
    }

    /**
     *
     * 查询商品
     *
     */
    public DataBaseEntity queryNumEntityId(String goodsid) {
        // The entity is created before the query, so when no row matches the caller gets an object
        // with null strings and zero ints, not null; a null goodsid on the result marks a miss.
        DataBaseEntity fs = new DataBaseEntity();
        String sql = "select * from getcar_data where goodsid=?";
        Cursor c = mReadSQL.rawQuery(sql, new String[]{goodsid});
        // Every matching row overwrites the same entity, so when two rows share the goodsid (two
        // specs, for example) the result holds the values of the last row the cursor returns.
        while (c.moveToNext()) {
            // Column indexes are looked up by name, so the column order of the table does not
            // matter; every name read here is created by TotalSQLHelper's schema.
            int goodsidindex = c.getColumnIndex("goodsid");
            int shopidindex = c.getColumnIndex("shopid");
            int nameindex = c.getColumnIndex("name");
            int priceindex = c.getColumnIndex("price");
            int srcThumbsindex = c.getColumnIndex("srcThumbs");
            int stockTotalindex = c.getColumnIndex("stockTotal");
            int numindex = c.getColumnIndex("num");
            int positionindex = c.getColumnIndex("position");
            int specidindex = c.getColumnIndex("specid");
            int specpriceindex = c.getColumnIndex("specprice");
            int specnameindex = c.getColumnIndex("specname");
            int specstockCountindex = c.getColumnIndex("specstockCount");
            int specnumindex = c.getColumnIndex("specnum");
            int goodscateidindex = c.getColumnIndex("goodscateid");
            fs.goodsid = c.getString(goodsidindex);
            fs.num = c.getInt(numindex);
            fs.price = c.getString(priceindex);
            fs.name = c.getString(nameindex);
            fs.shopid = c.getString(shopidindex);
            fs.position = c.getInt(positionindex);
            fs.srcThumbs = c.getString(srcThumbsindex);
            fs.stockTotal = c.getString(stockTotalindex);
            fs.specid = c.getString(specidindex);
            fs.specname = c.getString(specnameindex);
            fs.specprice = c.getString(specpriceindex);
            fs.specstockCount = c.getString(specstockCountindex);
            fs.specnum = c.getInt(specnumindex);
            fs.goodscateid = c.getString(goodscateidindex);
        }
        // Closing releases the cursor only; the shared database handle stays open for the next
        // call.
        c.close();
        return fs;
    }

    /**
     *
     * 查询集合
     *
     */
    public List<DataBaseEntity> queryData(String shopId) {
        // Rows come back in whatever order SQLite returns them, since the query has no ORDER BY;
        // an unknown shopId gives an empty list, never null.
        List<DataBaseEntity> list = new ArrayList<>();
        String sql = "select * from getcar_data where shopid=?";
        Cursor c = mReadSQL.rawQuery(sql, new String[]{shopId});
        while (c.moveToNext()) {
            // A new entity per row is needed here; reusing one object would fill the list with
            // references to the last row.
            DataBaseEntity fs = new DataBaseEntity();
            int goodsidindex = c.getColumnIndex("goodsid");
            int shopidindex = c.getColumnIndex("shopid");
            int nameindex = c.getColumnIndex("name");
            int priceindex = c.getColumnIndex("price");
            int srcThumbsindex = c.getColumnIndex("srcThumbs");
            int stockTotalindex = c.getColumnIndex("stockTotal");
            int numindex = c.getColumnIndex("num");
            int positionindex = c.getColumnIndex("position");
            int specidindex = c.getColumnIndex("specid");
            int specpriceindex = c.getColumnIndex("specprice");
            int specnameindex = c.getColumnIndex("specname");
            int specstockCountindex = c.getColumnIndex("specstockCount");
            int specnumindex = c.getColumnIndex("specnum");
            int goodscateidindex = c.getColumnIndex("goodscateid");
            fs.goodsid = c.getString(goodsidindex);
            fs.num = c.getInt(numindex);
            fs.price = c.getString(priceindex);
            fs.name = c.getString(nameindex);
            fs.shopid = c.getString(shopidindex);
            fs.position = c.getInt(positionindex);
            fs.srcThumbs = c.getString(srcThumbsindex);
            fs.stockTotal = c.getString(stockTotalindex);
            fs.specid = c.getString(specidindex);
            fs.specname = c.getString(specnameindex);
            fs.specprice = c.getString(specpriceindex);
            fs.specstockCount = c.getString(specstockCountindex);
            fs.specnum = c.getInt(specnumindex);
            fs.goodscateid = c.getString(goodscateidindex);
            list.add(fs);
        }
        c.close();
        return list;
    }

    /**
     *
     * 查询购物车里面的一条规格
     *
     */
    public DataBaseEntity querSpec(String specid) {
        // Same single-entity lookup as queryNumEntityId but matched by specid; goodscateid is not
        // read, so it is null in the result.
        DataBaseEntity fs = new DataBaseEntity();
        String sql = "select * from getcar_data where specid=?";
        Cursor c = mReadSQL.rawQuery(sql, new String[]{specid});
        while (c.moveToNext()) {
            int goodsidindex = c.getColumnIndex("goodsid");
            int shopidindex = c.getColumnIndex("shopid");
            int nameindex = c.getColumnIndex("name");
            int priceindex = c.getColumnIndex("price");
            int srcThumbsindex = c.getColumnIndex("srcThumbs");
            int stockTotalindex = c.getColumnIndex("stockTotal");
            int numindex = c.getColumnIndex("num");
            int positionindex = c.getColumnIndex("position");
            int specidindex = c.getColumnIndex("specid");
            int specpriceindex = c.getColumnIndex("specprice");
            int specnameindex = c.getColumnIndex("specname");
            int specstockCountindex = c.getColumnIndex("specstockCount");
            int specnumindex = c.getColumnIndex("specnum");
            fs.goodsid = c.getString(goodsidindex);
            fs.num = c.getInt(numindex);
            fs.price = c.getString(priceindex);
            fs.name = c.getString(nameindex);
            fs.shopid = c.getString(shopidindex);
            fs.position = c.getInt(positionindex);
            fs.srcThumbs = c.getString(srcThumbsindex);
            fs.stockTotal = c.getString(stockTotalindex);
            fs.specid = c.getString(specidindex);
            fs.specname = c.getString(specnameindex);
            fs.specprice = c.getString(specpriceindex);
            fs.specstockCount = c.getString(specstockCountindex);
            fs.specnum = c.getInt(specnumindex);
        }
        c.close();
        return fs;
    }

    /**
     *
     * 按商品ID查询
     *
     */
    public List<DataBaseEntity> Look(String goodsid) {
        // List form of the goodsid lookup: each row of the goods becomes its own entity, again
        // without goodscateid, and a goods with no rows gives an empty list.
        List<DataBaseEntity> list = new ArrayList<>();
        String sql = "select * from getcar_data where goodsid=?";
        Cursor c = mReadSQL.rawQuery(sql, new String[]{goodsid});
        while (c.moveToNext()) {
            DataBaseEntity fs = new DataBaseEntity();
            int goodsidindex = c.getColumnIndex("goodsid");
            int shopidindex = c.getColumnIndex("shopid");
            int nameindex = c.getColumnIndex("name");
            int priceindex = c.getColumnIndex("price");
            int srcThumbsindex = c.getColumnIndex("srcThumbs");
            int stockTotalindex = c.getColumnIndex("stockTotal");
            int numindex = c.getColumnIndex("num");
            int positionindex = c.getColumnIndex("position");
            int specidindex = c.getColumnIndex("specid");
            int specpriceindex = c.getColumnIndex("specprice");
            int specnameindex = c.getColumnIndex("specname");
            int specstockCountindex = c.getColumnIndex("specstockCount");
            int specnumindex = c.getColumnIndex("specnum");
            fs.goodsid = c.getString(goodsidindex);
            fs.num = c.getInt(numindex);
            fs.price = c.getString(priceindex);
            fs.name = c.getString(nameindex);
            fs.shopid = c.getString(shopidindex);
            fs.position = c.getInt(positionindex);
            fs.srcThumbs = c.getString(srcThumbsindex);
            fs.stockTotal = c.getString(stockTotalindex);
            fs.specid = c.getString(specidindex);
            fs.specname = c.getString(specnameindex);
            fs.specprice = c.getString(specpriceindex);
            fs.specstockCount = c.getString(specstockCountindex);
            fs.specnum = c.getInt(specnumindex);
            list.add(fs);
        }
        c.close();
        return list;
    }

    /**
     * 清空购物车
     */
    public void clearDataBase() {
        // A null where clause makes delete remove every row in the cart table for all shops; the
        // table itself and message_list remain.
        mWriteSQL.delete(TABLE_NAME_GETCAR_DATA, null, null);
    }

}
