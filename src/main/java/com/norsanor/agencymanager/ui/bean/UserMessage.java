/*
 * Response wrapper that adds no fields; instances expose only what BaseResponse declares.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;

public class UserMessage extends BaseResponse implements Serializable {

}
