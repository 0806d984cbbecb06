/*
 * Response envelope holding code, msg and a list of wrappers that each hold ShopModel category
 * lists; it is not Serializable.
 */
package com.norsanor.agencymanager.bean;

import java.util.List;

public class ShopModelOut {
    public int code;
    public String msg;
    public List<ShopModelin> data;

    public static class ShopModelin {
        public List<ShopModel> shopdata;
    }
}
