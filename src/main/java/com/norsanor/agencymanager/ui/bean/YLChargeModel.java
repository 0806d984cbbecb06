package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

/**
 * 服务器创建的银联支付凭据 (charge), 原样转成 JSON 交给 Ping++ 的支付页面.
 */
public class YLChargeModel implements Serializable {
	public String id;
	public String object;
	public boolean livemode;
	public boolean paid;
	public String channel;
	public long amount;
	public String order_no;
	public YLCreDentEntity credential;
}
