/*
 * Reads and writes cart rows in getcar_data through the read and write handles inherited from
 * DataBaseDao. Single rows are addressed by entityId for delete, update and lookup; lists are
 * filtered by shopId, and clearDataBase empties the whole table. One instance is shared through
 * getInstance; close only drops that reference, so the next getInstance builds a new DAO that
 * fetches fresh handles from TotalSQLHelper.
 */
package com.norsanor.agencymanager.framwork.datehelper.dbean.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.norsanor.agencymanager.framwork.datehelper.dbean.dao.bean.DataBaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车Dao层(单例)
 */
public class CarInfoDao extends DataBaseDao {

	/**
	 * Has to equal the cart table name that TotalSQLHelper creates.
	 */
	private static final String TABLE_NAME_GETCAR_DATA = "getcar_data";//购物车列表内容
	/**
	 * Query methods append a clause starting with a space, e.g. " where shopId=?", to this base
	 * SELECT.
	 */
	private static final String QUERY_TABLE = "select * from" + " " + TABLE_NAME_GETCAR_DATA;
	private static CarInfoDao carInfo;

	public CarInfoDao(Context context) {
		super(context);
	}

	/**
	 * 单例获取
	 * @param context
	 * @return
	 */
	public static synchronized CarInfoDao getInstance(Context context) {
		// Returns the existing DAO, whose handles were fetched when it was built, even if a
		// different context is passed.
		if(carInfo != null)
			return carInfo;
		else{
			carInfo = new CarInfoDao(context);
			return carInfo;
		}
	}

	/**
	 * 关闭
	 */
	public static void close(){
		// Leaves the database itself open; only the cached DAO is forgotten.
		if(carInfo != null)
			carInfo = null;
	}


	/**
	 * 添加数据
	 *
	 * @param headpic
	 * @param position
	 * @param name
	 * @param num
	 * @param price
	 * @param entityId
	 */
	public void addData(String spec, String headpic, int position, String name, int num, String price, String entityId, String shopId) {
		// 把数据封装成ContentValues类型
		ContentValues values = new ContentValues();
		values.put("num", num);
		values.put("name", name);
		values.put("position", position);
		values.put("price", price);
		values.put("entityId", entityId);
		values.put("shopId", shopId);
		values.put("headpic", headpic);
		values.put("spec", spec);

		// Each call inserts a new row without checking for an existing entityId, so adding the
		// same item twice leaves two rows, and the entityId-based update and delete methods then
		// act on both.
		mWriteSQL.insert(TABLE_NAME_GETCAR_DATA, null, values);
	}

	/**
	 * 删除数据
	 *
	 * @param entityId
	 */
	public void deleData(String entityId) {
		mWriteSQL.delete(TABLE_NAME_GETCAR_DATA, "entityId=?", new String[]{entityId});//删除内容
	}

	/**
	 * 修改数据
	 *
	 * @param headpic
	 * @param position
	 * @param name
	 * @param num
	 * @param price
	 * @param entityId
	 */
	public void updata(String spec, String headpic, int position, String name, int num, String price, String entityId, String shopId) {
		// Rewrites every cart column except id on all rows whose entityId matches; entityId is
		// written back with the same value it is matched on.
		ContentValues values = new ContentValues();
		values.put("num", num);
		values.put("name", name);
		values.put("price", price);
		values.put("position", position);
		values.put("entityId", entityId);
		values.put("shopId", shopId);
		values.put("headpic", headpic);
		values.put("spec", spec);
		// (表名,内容，条件语句，条件)
		mWriteSQL.update(TABLE_NAME_GETCAR_DATA, values, "entityId=?", new String[]{entityId});
	}


	/**
	 * 修改数据
	 *
	 * @param num
	 * @param entityId
	 */
	public void updataNum(int num, String entityId) {
		// Changes only the quantity and leaves the other columns of the matching rows as stored.
		ContentValues values = new ContentValues();
		values.put("num", num);
		// (表名,内容，条件语句，条件)
		mWriteSQL.update(TABLE_NAME_GETCAR_DATA, values, "entityId=?", new String[]{entityId});
	}

	/**
	 * 根据完整id查询
	 *
	 * @param entityId
	 * @return
	 */
	public DataBaseEntity queryNum2EntityId(String entityId) {
		// Never returns null: a null entityId or no matching row yields an empty entity with
		// default field values.
		DataBaseEntity entity = new DataBaseEntity();
		if (entityId == null) {
			return entity;
		}
		Cursor c = mReadSQL.rawQuery(QUERY_TABLE + " where entityId=?", new String[]{entityId});// 查询的SQL
		// When several rows share the entityId, each pass overwrites the entity, so the last row
		// returned wins.
		while (c.moveToNext()) {
			int enId = c.getColumnIndex("entityId");
			int nu = c.getColumnIndex("num");
			int po = c.getColumnIndex("position");
			int p = c.getColumnIndex("price");
			int sId = c.getColumnIndex("shopId");
			int na = c.getColumnIndex("name");
			int pic = c.getColumnIndex("headpic");
			int spec = c.getColumnIndex("spec");

			entity.entityId = c.getString(enId);
			entity.num = c.getInt(nu);
			// The text price is converted by SQLite, e.g. "12.5" reads as 12.5, while text with no
			// leading number reads as 0.0.
			entity.price = c.getDouble(p);
			entity.name = c.getString(na);
			entity.shopId = c.getString(sId);
			entity.position = c.getInt(po);
			entity.headpic = c.getString(pic);
			entity.spec = c.getString(spec);
		}
		c.close();
		return entity;
	}

	/**
	 * 查询列表
	 *
	 * @return
	 */
	public List<DataBaseEntity> queryData(String shopId) {
		// A null shopId returns this empty list without querying.
		List<DataBaseEntity> entities = new ArrayList<DataBaseEntity>();// 创建保存结果的ArrayList对象
		if (shopId == null) {
			return entities;
		}
		// Only rows whose shopId text matches exactly are returned, one new entity per row, in the
		// order the query yields them.
		Cursor c = mReadSQL.rawQuery(QUERY_TABLE + " where shopId=?", new String[]{shopId});// 查询的SQL
		while (c.moveToNext()) {// 判断游标的下一个位置是否有数据
			DataBaseEntity entity = new DataBaseEntity();// 创建对象
			int enId = c.getColumnIndex("entityId");
			int nu = c.getColumnIndex("num");
			int po = c.getColumnIndex("position");
			int p = c.getColumnIndex("price");
			int sId = c.getColumnIndex("shopId");
			int na = c.getColumnIndex("name");
			int pic = c.getColumnIndex("headpic");
			int pec = c.getColumnIndex("spec");

			entity.entityId = c.getString(enId);
			entity.num = c.getInt(nu);
			entity.price = c.getDouble(p);
			entity.name = c.getString(na);
			entity.shopId = c.getString(sId);
			entity.position = c.getInt(po);
			entity.headpic = c.getString(pic);
			entity.spec = c.getString(pec);
			entities.add(entity);// 添加到保存结果的ArrayList中
		}
		c.close();

		return entities;
	}

	/**
	 * Deletes every cart row regardless of shop.
	 */
	public void clearDataBase(){
		mWriteSQL.delete(TABLE_NAME_GETCAR_DATA,null,null);
	}
}
