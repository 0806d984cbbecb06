/*
 * Serializable page of store goods: a list of category summaries and a list of goods, with hasNext
 * kept as a string rather than a boolean. Both nested types are inner classes without a toString.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

public class StoreGoodsBean implements Serializable{

    public String hasNext;
    public List<cateinfoBean> cateinfo;
    public List<goodsBean> goods;


    public class cateinfoBean implements Serializable {

        public String goodscateid;
        public String goodscatename;
        /**
         * Catenum is a string, and nothing here compares it with the size of the goods list.
         */
        public String catenum;

    }

    public class goodsBean implements Serializable {

        public String goodsid;
        public String shopid;
        public String barcode;
        public String name;
        public String goodscateid;
        public String price;
        public String description;
        public String stockTotal;
        public String orderMonthCount;
        public String commentCount;
        public String score;
        public String srcThumbs;

    }
}
