package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

/**
 * 一条消息 (订单, 资金或普通消息); status "1" 为已读, "0" 为未读.
 */
public class MsgModel implements Serializable {
	public String id;
	public String oid;
	public String title;
	public String content;
	public String createTime;
	public String status;
}
