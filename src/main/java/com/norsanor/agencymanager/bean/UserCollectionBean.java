/*
 * Response envelope of code, msg and a list of DataItem shops, each with its own list of
 * ActivitiesItem entries. None of these classes implements Serializable or defines toString. The
 * nested types are static, so each can be created without an enclosing instance.
 */
package com.norsanor.agencymanager.bean;

import java.util.List;

public class UserCollectionBean {

    public int code;
    public String msg;
    public List<DataItem> data;

    public static class DataItem {

        public String deliverTime;
        public String distributionPrice;
        public String headPic;
        public String name;
        public String orderMonthCount;
        public String rank;
        public String shopid;
        public String startPrice;
        public List<ActivitiesItem> activities;

        public static class ActivitiesItem {

            public String achieve;
            public String activityid;
            public String content;
            public String discount;
            public String reduce;
            public String shopid;
            public String type;
        }
    }
}
