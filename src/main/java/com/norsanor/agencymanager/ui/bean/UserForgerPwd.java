/*
 * Adds only Serializable to BaseResponse, declaring no fields or methods of its own.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;

public class UserForgerPwd extends BaseResponse implements Serializable {
}
