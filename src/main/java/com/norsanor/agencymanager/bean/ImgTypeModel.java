/*
 * Holds two lists, goods_types and goods_inventory. Each GoodsTypesBean has id, name, sort and
 * upid, plus a childs list of ChildModel entries with the same four fields, so types come in two
 * levels. Each GoodsInventoryBean is one goods entry with a ThumbsModel holding strings t0 and t1.
 * toString cascades: the outer print calls List.toString, which calls each entry's own toString.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

public class ImgTypeModel implements Serializable {
    public List<GoodsTypesBean> goods_types;
    public List<GoodsInventoryBean> goods_inventory;

    @Override
    public String toString() {
        return "ImgTypeModel{" +
                "goods_types=" + goods_types +
                ", goods_inventory=" + goods_inventory +
                '}';
    }

    /**
     * Has no toString, so GoodsInventoryBean prints it in Object's default form (class name, an at
     * sign and a hex hash code), or as null when unset.
     */
    public static class ThumbsModel implements Serializable {
        public String t0;
        public String t1;
    }

    /**
     * Every nested class here is static, so it can be built without an ImgTypeModel instance.
     */
    public static class GoodsInventoryBean implements Serializable {
        public String id;
        public String name;
        public String details;
        public String price;
        public String t_id;
        public String images;
        public String cat_name;
        public String shophas;
        public ThumbsModel thumbs;

        @Override
        public String toString() {
            return "GoodsInventoryBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", details='" + details + '\'' +
                    ", price='" + price + '\'' +
                    ", t_id='" + t_id + '\'' +
                    ", images='" + images + '\'' +
                    ", cat_name='" + cat_name + '\'' +
                    ", shophas='" + shophas + '\'' +
                    ", thumbs=" + thumbs +
                    '}';
        }
    }
    /**
     * childs prints through ChildModel.toString inside List.toString, e.g.
     * childs=[ChildModel{id='1', name='x', sort='0', upid='0'}].
     */
    public static class GoodsTypesBean implements Serializable {
        public String id;
        public String name;
        public String sort;
        public String upid;
        public List<ChildModel> childs;

        @Override
        public String toString() {
            return "GoodsTypesBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", sort='" + sort + '\'' +
                    ", upid='" + upid + '\'' +
                    ", childs=" + childs +
                    '}';
        }
    }
    public static class ChildModel implements Serializable {
        public String id;
        public String name;
        public String sort;
        public String upid;

        @Override
        public String toString() {
            return "ChildModel{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", sort='" + sort + '\'' +
                    ", upid='" + upid + '\'' +
                    '}';
        }
    }
}
