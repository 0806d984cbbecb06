/*
 * Response wrapper that adds no fields, so instances carry only what BaseResponse declares.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

import java.io.Serializable;

public class UserGrade extends BaseResponse implements Serializable {

}
