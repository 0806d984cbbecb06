/*
 * Carries one UserBonusData, a list plus blance, in a serializable BaseResponse subtype; toString
 * prints only that payload.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;

public class UserBonus extends BaseResponse implements Serializable {
	public UserBonusData data;

	@Override
	public String toString() {
		return "UserBonus [data=" + data + "]";
	}

}
