/*
 * Response wrapper whose data holds one UserMoneyMessageData with the member's balances;
 * UserMoneyMessageResponse nests it one level deeper.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;

public class UserMoneyMessage extends BaseResponse implements Serializable {

	public UserMoneyMessageData data;

	@Override
	public String toString() {
		return "UserMoneyMessage [data=" + data + "]";
	}

}
