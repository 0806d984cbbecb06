/*
 * Carries one order's details under data.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

/**
 * 订单详情
 */
public class DdDetailsBean implements Serializable {
    public DdDetailsInBean data;
}
