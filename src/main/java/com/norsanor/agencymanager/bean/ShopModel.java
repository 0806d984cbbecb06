/*
 * Serializable three-level tree: a category with an id and a name holds goods items, and each item
 * holds an image list and spec options. All nested classes are inner rather than static. An
 * ImgList or ShopGg can only be created through a DataItems instance, which in turn needs an
 * enclosing ShopModel.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

public class ShopModel implements Serializable {

    public String cateid;
    public String catename;
    public List<DataItems> goods;

    public class DataItems implements Serializable {
        public String barcode;
        public String commentCount;
        public String description;
        public String goodscateid;
        public String goodscatename;
        public String goodsid;
        public List<ImgList> imgList;
        public String name;
        public String orderMonthCount;
        public String price;
        public String score;
        public String shopid;
        public List<ShopGg> specs;
        /**
         * specsHas is a string stored beside the specs list, and nothing here keeps the two
         * consistent.
         */
        public String specsHas;
        public String srcThumbs;
        public String stockTotal;

        public class ShopGg implements Serializable {
            public String goodsid;
            public String natures;
            public String price;
            public String spec;
            public String specid;
            public String stockCount;
        }

        public class ImgList implements Serializable {
            public String src;

        }
    }
}
