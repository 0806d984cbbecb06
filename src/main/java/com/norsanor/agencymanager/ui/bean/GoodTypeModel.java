/*
 * Serializable category that groups two lists: childs holds GoodsTypeChild subcategories and goods
 * holds GoodInfoItem entries. Both element types are Serializable, so the whole group serializes
 * together. Every scalar value, sort and upid included, is a string.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;
import java.util.List;

public class GoodTypeModel implements Serializable {
	/**
	 * id : 4
	 * name : 首页分类
	 * sort : 255
	 * upid : 0
	 * childs : [{"id":"1","upid":"4","sort":"255","name":"周围团长"},{"id":"2","upid":"4","sort":"255","name":"热门商家"}]
	 * goods : [{"id":"4","shopid":"4","shopcatid":"4","mid":"1","name":"肉蒂蒂","headPic":"/static/upload/goods/2016-05-03/14624978474378725.jpg","price":"34.00","saleCount":"0","status":"1","stockCount":"9","commentCount":"0","score":"0.00","createTime":"1462497847","updateTime":"1462540883","remark":"家里的肉直接做给你吃了","description":"感觉你骨发","sort":"50","cat_name":"天天惠"}]
	 */
		
	public String id;
	public String name;
	public String sort;
	public String upid;
	/**
	 * In the sample, each child's upid equals this category's id, 4. The link from child to parent
	 * is held by value, not by reference.
	 */
	public List<GoodsTypeChild> childs;
	public List<GoodInfoItem> goods;
	
	@Override
	public String toString() {
		return "GoodTypeModel [id=" + id + ", name=" + name + ", sort=" + sort
				+ ", upid=" + upid + ", childs=" + childs + ", goods=" + goods
				+ "]";
	}

	
}
