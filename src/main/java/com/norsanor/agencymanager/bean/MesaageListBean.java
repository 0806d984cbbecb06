/*
 * Holds a page info block and a list of notification entries.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

  public class MesaageListBean implements Serializable{
    public pageInfoBean pageInfo;
    public List<NotifyListBean> notifyList;

    /**
     * Package-private and non-static, with totalNum, nowPage, totalPage and nowSize kept as
     * Strings.
     */
    class pageInfoBean implements Serializable{
       public String totalNum;
       public String nowPage;
       public String totalPage;
       public String nowSize;
    }

    public class NotifyListBean implements Serializable{
       public String memberid;
       public String messageid;
       public String createTime;
       public String title;
       public String url;
       public String type;
       public String isOk;
       public String content;
       public String status;
    }

    /**
     * Prints only notifyList. NotifyListBean has no toString, so each entry shows in Object's
     * default class-name-and-hash form.
     */
    @Override
    public String toString() {
        return "MesaageListBean{" +
                "notifyList=" + notifyList +
                '}';
    }
}
