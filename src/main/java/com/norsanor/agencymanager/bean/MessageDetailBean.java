/*
 * Holds one message's full record, all as Strings: ids, title, content, creation and send times,
 * push state, read status, a jump url with its type, and a completion flag.
 */
package com.norsanor.agencymanager.bean;

import java.io.Serializable;

public class MessageDetailBean implements Serializable{
    public String messageid;//消息id
    public String memberid;//会员id
    public String title;//消息标题
    public String content;//消息内容
    public String createTime;//消息创建时间
    public String successTime;//发送成功时间
    public String ispushed;//是否已推送
    public String userid;//已存在数据库用户id
    public String messagepushid;//消息推送id
    /**
     * Values are strings such as "0" or "1", so compare them with equals, not as numbers.
     */
    public String status;//消息状态 0:未读1:已读
    public String url;//跳转地址
    public String type;//消息类型 消息类型（1:地址， 0:无）
    public String isOk;//消息是否已完成0:否，1:是

    /**
     * Prints all thirteen fields in declaration order; unset ones print as 'null'.
     */
    @Override
    public String toString() {
        return "MessageDetailBean{" +
                "messageid='" + messageid + '\'' +
                ", memberid='" + memberid + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", successTime='" + successTime + '\'' +
                ", ispushed='" + ispushed + '\'' +
                ", userid='" + userid + '\'' +
                ", messagepushid='" + messagepushid + '\'' +
                ", status='" + status + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", isOk='" + isOk + '\'' +
                '}';
    }

}
