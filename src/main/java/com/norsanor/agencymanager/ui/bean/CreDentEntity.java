/*
 * Serializable holder that pairs an object string with a nested AliPayEntity. toString shows both
 * and delegates to the nested toString.
 */
package com.norsanor.agencymanager.ui.bean;

import java.io.Serializable;

public class CreDentEntity implements Serializable{

	/**
	 * 产生的凭证对象
	 */
	public String object;

	/**
	 * 统一下单OrderString
	 */

	public AliPayEntity alipay;



	@Override
	public String toString() {
		return "CreDentEntity [object=" + object + ", alipay=" + alipay
				+ "]";
	}	
	
}
