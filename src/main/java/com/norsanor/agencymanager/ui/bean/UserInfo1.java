/*
 * Holds one UserDataInfo like UserInfo but without BaseResponse; its toString still prints the
 * UserInfo label, so log lines from both classes look alike.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class UserInfo1 implements Serializable {

	public UserDataInfo data;

	@Override
	public String toString() {
		return "UserInfo [data=" + data + "]";
	}

}
