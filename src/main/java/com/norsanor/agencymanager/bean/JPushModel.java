/*
 * Holds a push message's type, order id, title, content, urge source and voice id as Strings.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class JPushModel implements Serializable{
    public String type;//类型  1新消息通知 2催单 3订单完成 4取消
    public String orderid;//订单id

    /**
     * Prints only type and orderid; content, title, ordertype and voiceid are left out.
     */
    @Override
    public String toString() {
        return "JPushModel{" +
                "type='" + type + '\'' +
                ", orderid='" + orderid + '\'' +
                '}';
    }

    public String content;
    public String title;
    public String ordertype;//0系统催单 1用户催单
    public String voiceid;//语音id
}
