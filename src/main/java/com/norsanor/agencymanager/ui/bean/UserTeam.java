/*
 * Response wrapper whose data is a list of UserTeamData member records; the list is null until
 * assigned.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class UserTeam extends BaseResponse implements Serializable {

	public List<UserTeamData> data;

	@Override
	public String toString() {
		return "UserTeam [data=" + data + "]";
	}
}
