/*
 * A transaction-detail reply: a message plus a list of entries, each with type, amount, completion
 * time and status, all held as strings.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 交易明细
 */
public class JYDetailBean implements Serializable {
    public String msg;
    public List<DataItem> data;

    public String getMsg() {
        return msg;
    }

    public List<DataItem> getData() {
        return data;
    }

    public static class DataItem implements Serializable {
        public String type;//交易类型
        public String money;//金额
        public String completeTime;//完成时间
        public String status;//状态
    }
}
