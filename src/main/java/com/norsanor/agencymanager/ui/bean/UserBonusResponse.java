/*
 * Wraps a UserBonus, itself a BaseResponse, so the bonus list sits two data levels down.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

public class UserBonusResponse extends BaseResponse {
	public UserBonus data;

	@Override
	public String toString() {
		return "UserBonusResponse [data=" + data + "]";
	}
}
