/*
 * Serializable record of five public strings with no methods.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class ShopYHBean implements Serializable {

    public String id;
    public String shopid;
    public String reduce;
    public String type;
    public String type_name;
}
