/*
 * Wraps a UserDetails but, unlike the other wrappers here, does not extend BaseResponse.
 */
package com.norsanor.agencymanager.ui.bean;

public class UserDetailsResponse {
	public UserDetails data;

	@Override
	public String toString() {
		return "UserDetailsResponse [data=" + data + "]";
	}
}
