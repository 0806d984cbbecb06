/*
 * Response adding a StoreType list to BaseResponse. data is package-private, so only classes in
 * this package can read it directly.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class StoreTypeData extends BaseResponse implements Serializable {
	List<StoreType> data;
	@Override
	public String toString() {
		return "StoreTypeData [data=" + data + "]";
	}

}
