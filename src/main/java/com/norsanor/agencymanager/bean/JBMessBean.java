/*
 * Holds a shop's headPic, id and name, with a list of complaint types that are each an id and name
 * pair.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

public class JBMessBean implements Serializable{
    public String headPic;
    public String shopid;
    public String name;
    public List<complainTypeBean> complainType;
    /**
     * Non-static inner class, so each entry is bound to an enclosing JBMessBean.
     */
    public class complainTypeBean implements Serializable{
       public String id;
       public String name;
    }
}
