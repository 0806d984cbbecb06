/*
 * Caches a shop's goods in message_list, copying GoodItem fields to columns with the same name,
 * except that GoodItem.id is stored as entityId and shopid as shopId. addData inserts a batch with
 * every row marked unchecked, and the isCheck flag is then changed by updataStateByEntityId and
 * read by qureyStateByEntityId. The other methods edit, delete or read rows by entityId, list rows
 * by category shopcatid, or empty the table. All SQL runs on the handles inherited from
 * DataBaseDao, and one instance is shared through getInstance.
 */
package com.norsanor.agencymanager.framwork.datehelper.dbean.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.norsanor.agencymanager.ui.bean.GoodItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺商品列表Dao层(单例)
 */
public class GoodsListData extends DataBaseDao{

    /**
     * Has to equal the goods table name that TotalSQLHelper creates.
     */
    private static final String MY_SHOP_MESSAGE_LIST = "message_list";//店铺商品分类列表数据

    /**
     * Query methods append a clause beginning with a space, e.g. " where entityId=?", to this base
     * SELECT.
     */
    private static final String QUERY_TABLE = "select * from message_list";


    /**
     * Created lazily by getInstance; nothing here ever resets it, so its database handles are the
     * ones fetched at first creation.
     */
    private static GoodsListData listData;

    public GoodsListData(Context context) {
        super(context);
    }

    /**
     * 单例获取
     * @param context
     * @return
     */
    public static synchronized GoodsListData getInstance(Context context){
        if(listData == null){
            listData = new GoodsListData(context);
        }
        return listData;
    }

    /**
     * 插入数据
     * @param goods
     */
    public void addData(List<GoodItem> goods){
        // A null or empty list does nothing; otherwise each good becomes its own insert, with no
        // enclosing transaction, so rows inserted before a failed insert remain.
        if(goods != null && goods.size() > 0){
            for(int i = 0;i<goods.size();i++){
                GoodItem good = goods.get(i);
                ContentValues values = new ContentValues();
                values.put("entityId", good.id);
                values.put("shopId", good.shopid);
                values.put("shopcatid", good.shopcatid);
                values.put("mid", good.mid);
                values.put("name", good.name);
                values.put("headPic", good.headPic);
                values.put("price", good.price);
                values.put("saleCount", good.saleCount);
                values.put("status", good.status);
                values.put("stockCount", good.stockCount);
                values.put("commentCount", good.commentCount);
                values.put("score", good.score);
                values.put("createTime", good.createTime);
                values.put("updateTime", good.updateTime);
                values.put("remark", good.remark);
                values.put("description", good.description);
                values.put("sort", good.sort);
                values.put("cat_name", good.cat_name);
                // New rows always start unchecked; later values come from whatever callers pass to
                // updataStateByEntityId.
                values.put("isCheck", "-1");//-1代表没有选中
                values.put("spec", good.spec);

                // Inserting the same list twice without clearDataBase in between leaves duplicate
                // entityId rows, which the entityId-based methods then all touch.
                mWriteSQL.insert(MY_SHOP_MESSAGE_LIST, null, values);
            }
        }
    }
    /**
     * Empties the whole goods table, typically before addData reloads it.
     */
    public void clearDataBase(){
        mWriteSQL.delete(MY_SHOP_MESSAGE_LIST,null,null);
    }

    /**
     * 根据完整id删除
     * @param entityId
     */
    public void deleteByEntityId(String entityId){
        // Removes every row whose entityId matches, including duplicates.
        mWriteSQL.delete(MY_SHOP_MESSAGE_LIST, "entityId=?", new String[]{entityId});
    }

    /**
     * 根据完整id更新
     * @param isCheck
     * @param entityId
     */
    public void updataStateByEntityId(String entityId,String isCheck){
        // Only the isCheck column changes; the stored goods data stays as it was.
        ContentValues values = new ContentValues();
        values.put("isCheck", isCheck);
        mWriteSQL.update(MY_SHOP_MESSAGE_LIST, values, "entityId=?", new String[]{entityId});
    }

    /**
     * 根据完整id获取选择状态
     * @param entityId
     * @return
     */
    public String qureyStateByEntityId(String entityId){
        // Stays null when entityId is null, when no row matches, or when the stored isCheck is
        // null.
        String state = null;
        if (entityId == null) {
            return state;
        }
        Cursor c = mReadSQL.rawQuery(QUERY_TABLE + " where entityId=?", new String[]{entityId});// 查询的SQL
        // With duplicate entityId rows, the flag of the last row returned is the one kept.
        while (c.moveToNext()) {
            int i1= c.getColumnIndex("isCheck");

            state = c.getString(i1);
        }
        c.close();
        return state;
    }

    /**
     * 更新数据
     * @param entityId
     * @param name
     * @param price
     * @param shopcatid
     */
    public void updataByEntityId(String spec,String entityId,String name,String price,String shopcatid,String description,String headPic){
        // Columns not set here, such as status, stockCount or isCheck, keep their stored values on
        // the matching rows.
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("price", price);
        values.put("shopcatid", shopcatid);
        values.put("description", description);
        values.put("headPic", headPic);
        values.put("spec", spec);

        // Applies to every row with this entityId, so duplicates are all updated.
        mWriteSQL.update(MY_SHOP_MESSAGE_LIST, values, "entityId=?", new String[]{entityId});
    }

    /**
     * 根据完整id查询
     * @param entityId
     */
    public GoodItem qureyByEntityId(String entityId){
        // Never returns null: a null entityId or no match gives an empty GoodItem with default
        // field values.
        GoodItem item = new GoodItem();
        if (entityId == null) {
            return item;
        }
        Cursor c = mReadSQL.rawQuery(QUERY_TABLE + " where entityId=?", new String[]{entityId});// 查询的SQL
        // Each pass overwrites the same item, so with duplicate entityId rows the last one
        // returned wins.
        while (c.moveToNext()) {
            int entityIdIndex= c.getColumnIndex("entityId");
            int shopIdIndex= c.getColumnIndex("shopId");
            int shopcatidIndex = c.getColumnIndex("shopcatid");
            int midIndex = c.getColumnIndex("mid");
            int nameIndex = c.getColumnIndex("name");
            int headPicIndex = c.getColumnIndex("headPic");
            int priceIndex = c.getColumnIndex("price");
            int saleCountIndex = c.getColumnIndex("saleCount");
            int statusIndex = c.getColumnIndex("status");
            int stockCountIndex = c.getColumnIndex("stockCount");
            int commentCountIndex = c.getColumnIndex("commentCount");
            int scoreIndex = c.getColumnIndex("score");
            int createTimeIndex = c.getColumnIndex("createTime");
            int updateTimeIndex = c.getColumnIndex("updateTime");
            int remarkIndex = c.getColumnIndex("remark");
            int descriptionIndex = c.getColumnIndex("description");
            int sortIndex = c.getColumnIndex("sort");
            int catNameIndex = c.getColumnIndex("cat_name");
            int specIndex = c.getColumnIndex("spec");


            // The entityId column maps back to GoodItem.id, the reverse of the mapping used in
            // addData; isCheck is not copied into the item.
            item.id = c.getString(entityIdIndex);
            item.shopid = c.getString(shopIdIndex);
            item.shopcatid = c.getString(shopcatidIndex);
            item.mid = c.getString(midIndex);
            item.name = c.getString(nameIndex);
            item.headPic = c.getString(headPicIndex);
            item.price = c.getString(priceIndex);
            item.saleCount = c.getString(saleCountIndex);
            item.status = c.getString(statusIndex);
            item.stockCount = c.getString(stockCountIndex);
            item.commentCount= c.getString(commentCountIndex);
            item.score = c.getString(scoreIndex);
            item.createTime = c.getString(createTimeIndex);
            item.updateTime = c.getString(updateTimeIndex);
            item.remark = c.getString(remarkIndex);
            item.description = c.getString(descriptionIndex);
            item.sort = c.getString(sortIndex);
            item.cat_name = c.getString(catNameIndex);
            item.spec = c.getString(specIndex);
        }
        c.close();
        return item;
    }



    /**
     * 根据分类找出所有商品
     * @param shopcatid
     */
    public List<GoodItem> queryByShopcatid(String shopcatid){
        // A null shopcatid returns this empty list without querying.
        List<GoodItem> items = new ArrayList<GoodItem>();// 创建保存结果的ArrayList对象
        if (shopcatid == null) {
            return items;
        }
        // Matches the category id as exact text, e.g. "5" finds rows stored as "5" but not "05".
        Cursor c = mReadSQL.rawQuery(QUERY_TABLE + " where shopcatid=?", new String[]{shopcatid});// 查询的SQL
        while (c.moveToNext()) {
            // A new GoodItem per row; like qureyByEntityId it omits isCheck, which only
            // qureyStateByEntityId returns.
            GoodItem item = new GoodItem();
            int entityIdIndex= c.getColumnIndex("entityId");
            int shopIdIndex= c.getColumnIndex("shopId");
            int shopcatidIndex = c.getColumnIndex("shopcatid");
            int midIndex = c.getColumnIndex("mid");
            int nameIndex = c.getColumnIndex("name");
            int headPicIndex = c.getColumnIndex("headPic");
            int priceIndex = c.getColumnIndex("price");
            int saleCountIndex = c.getColumnIndex("saleCount");
            int statusIndex = c.getColumnIndex("status");
            int stockCountIndex = c.getColumnIndex("stockCount");
            int commentCountIndex = c.getColumnIndex("commentCount");
            int scoreIndex = c.getColumnIndex("score");
            int createTimeIndex = c.getColumnIndex("createTime");
            int updateTimeIndex = c.getColumnIndex("updateTime");
            int remarkIndex = c.getColumnIndex("remark");
            int descriptionIndex = c.getColumnIndex("description");
            int sortIndex = c.getColumnIndex("sort");
            int catNameIndex = c.getColumnIndex("cat_name");
            int specIndex = c.getColumnIndex("spec");


            item.id = c.getString(entityIdIndex);
            item.shopid = c.getString(shopIdIndex);
            item.shopcatid = c.getString(shopcatidIndex);
            item.mid = c.getString(midIndex);
            item.name = c.getString(nameIndex);
            item.headPic = c.getString(headPicIndex);
            item.price = c.getString(priceIndex);
            item.saleCount = c.getString(saleCountIndex);
            item.status = c.getString(statusIndex);
            item.stockCount = c.getString(stockCountIndex);
            item.commentCount= c.getString(commentCountIndex);
            item.score = c.getString(scoreIndex);
            item.createTime = c.getString(createTimeIndex);
            item.updateTime = c.getString(updateTimeIndex);
            item.remark = c.getString(remarkIndex);
            item.description = c.getString(descriptionIndex);
            item.sort = c.getString(sortIndex);
            item.cat_name = c.getString(catNameIndex);
            item.spec = c.getString(specIndex);
            items.add(item);

        }
        c.close();
        return items;
    }
}
