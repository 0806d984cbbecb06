/*
 * Option lists for a member: a role list plus three strings that each pack several codes into one
 * value. memberRole is a raw List, so its element type is not checked at compile time.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;
import java.util.List;

public class UserMessageData implements Serializable {
	/**
	 * "blanceType":"余额类型,多个以|分割。1：余额充值，2：买入，3：赏金提现，4：卖出收入，5：冻结，6：提现审核成功，7：盈利，8：平盈，9：亏损，10：保证金缴纳，11：保证金退回，12：成交服务费，13：库存服务费，14：仓储服务费，15：换货支付，16：退货，17：转货，18：转账转出，19转账转入",
	 * "blanceTerminal":"终端。1：pc,2:移动,3:mt4,多个以|分割",
	 * "payType":"支付类型。1：支付宝，2：微信，3：银盟，多个以|分割",
	 * */
	public List memberRole;
	/**
	 * String.split takes a regex, so split these values on "\\|" or Pattern.quote("|"); for
	 * example "1|2" then gives ["1","2"], while a bare "|" splits between every character.
	 */
	public String blanceType;
	public String blanceTerminal;
	public String payType;
	
	@Override
	public String toString() {
		return "UserMessageData [memberRole=" + memberRole + ", blanceType="
				+ blanceType + ", blanceTerminal=" + blanceTerminal
				+ ", payType=" + payType + "]";
	}
	
}
