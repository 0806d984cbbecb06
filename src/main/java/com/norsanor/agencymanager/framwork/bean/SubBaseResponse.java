/*
 * Concrete, raw-typed subclass of BaseResponse whose toString shows no field values.
 */
package com.norsanor.agencymanager.framwork.bean;

public class SubBaseResponse extends BaseResponse{

	private static final long serialVersionUID = 8212220861311671780L;

	@Override
	public String toString() {
		return "SubBaseResponse []";
	}
	
}
