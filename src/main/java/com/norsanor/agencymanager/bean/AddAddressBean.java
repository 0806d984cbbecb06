package com.norsanor.agencymanager.bean;

import java.io.Serializable;

/**
 * Form data for saving an address; gender is "0" for female and "1" for male.
 */
public class AddAddressBean implements Serializable{
    public String mid;
    public String name;//姓名
    public String gender;//性别 0 女 1 男
    public String mobile;//手机号码
    public String address;//详细地址
    public String tag;//标签
    public String id;//用户的id
}
