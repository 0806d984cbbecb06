/*
 * Outer wrapper around UserTeam, so the member list sits at data.data.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

public class UserTeamResponse extends BaseResponse {

	public UserTeam data;

	@Override
	public String toString() {
		return "UserTeamResponse [data=" + data + "]";
	}
		
}
