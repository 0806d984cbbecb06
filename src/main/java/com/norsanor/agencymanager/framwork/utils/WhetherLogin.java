/*
 * Reports login state: the user counts as logged in exactly when SharedPrefHelper's stored phone
 * number is non-empty.
 */
package com.norsanor.agencymanager.framwork.utils;

import com.norsanor.agencymanager.framwork.datehelper.share.SharedPrefHelper;

public class WhetherLogin {
	
	public static SharedPrefHelper mSh;
	
	public static boolean whetherLogin(){
		mSh = SharedPrefHelper.getInstance1();
		if (mSh.getPhoneNumber().toString().equals("")) {
			return false;//未登录
		}else{
			return true;//已登录
		}
	}
}
