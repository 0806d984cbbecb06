/*
 * Subclass of BaseResponse that adds no fields or methods of its own.
 */
package com.norsanor.agencymanager.ui.bean;

import com.norsanor.agencymanager.framwork.bean.BaseResponse;

public class CancleModel extends BaseResponse{

}
