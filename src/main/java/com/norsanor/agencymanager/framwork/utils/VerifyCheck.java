/*
 * Checks form input formats: phone number and ID card through BaseUtils, password by regex, bank
 * card by a Luhn sum.
 */
package com.norsanor.agencymanager.framwork.utils;

import com.norsanor.agencymanager.utils.BaseUtils;

import java.text.ParseException;

/**
 * 表单输入的格式校验
 */
public class VerifyCheck {

	/**
	 * 手机号：1 开头，第二位 3-9，共 11 位数字
	 */
	public static boolean isMobilePhoneVerify(String phone) {
		return BaseUtils.isMobile(phone);
	}

	/**
	 * 密码：6 到 16 位字母或数字
	 */
	public static boolean isPasswordVerify(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,16}");
	}

	/**
	 * 18 位身份证号（出生日期和末位校验码都要对）
	 */
	public static boolean isIDCardVerify(String idCard) {
		try {
			return BaseUtils.IDCardValidate(idCard);
		} catch (ParseException e) {
			// A date the ID check cannot parse counts as invalid instead of being thrown to the
			// caller.
			return false;
		}
	}

	/**
	 * 银行卡号：12 到 19 位数字，末位符合 Luhn 校验
	 */
	public static boolean checkBankCard(String cardId) {
		if (cardId == null || !cardId.matches("\\d{12,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < cardId.length(); i++) {
			// Walks from the last digit: i=0 is the check digit, and every odd i is doubled, minus
			// 9 if above 9. E.g. "000079927398713" sums to 70, so it passes.
			int digit = cardId.charAt(cardId.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}
}
