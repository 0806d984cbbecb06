/*
 * Builds a request signature: the parameter keys are sorted, joined as key=value& pairs, a fixed
 * secret=... suffix is appended, and the string is hashed with SHA-1 into 40 lowercase hex
 * characters. Only SHA1 is public; the private helpers run in the order collect keys, sort,
 * concatenate.
 */
package com.norsanor.agencymanager.base.util;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Sha1Util {
	/**
	 * SHA1加密算法
	 * 
	 * @throws DigestException
	 */
	public static String SHA1(Map<String, Object> param) throws DigestException {
		//根据Key对param排序
		String resultParamStr = getOrderByLexicographic(param);
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			// getBytes uses the platform default charset, so non-ASCII values hash according to
			// that charset.
			digest.update(resultParamStr.getBytes());
			byte messageDigest[] = digest.digest();
			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			// 字节数组转换为十六进制数
			String shaHex = "";
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF turns a negative byte into 0 to 255, avoiding a sign-extended
				// ffffff.. string.
				shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
				// Pads one-digit values, e.g. 0x0a becomes "a" and is written as "0a", keeping two
				// characters per byte.
				if (shaHex.length() < 2) {
					hexString.append(0);
				}
				hexString.append(shaHex);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when SHA-1 is unavailable.
		throw new DigestException("签名错误！");
	}
	/************************************************ 签名算法 排序 *****************************************************/
	/**
	 * 按照参数属性名称，从小到大排序（字典序）
	 * 对请求参数排序拼接字符串
	 * 返回最终的字符串
	 */
	private static String getOrderByLexicographic(Map<String, Object> param) {
		List<String> keyWords = getParamsName(param);
		keyWords = lexicographicOrder(keyWords);
		return splitParams(keyWords, param);
	}
	
	/**
	 * 获取所有参数的名称键
	 */
	private static List<String> getParamsName(Map<String, Object> param) {
		List<String> keyWords = new ArrayList<String>();
		for(Map.Entry<String, Object> map : param.entrySet()){
		    String key = map.getKey();
		    keyWords.add(key);
		}
		return keyWords;
	}
	
	/**
	 * 将参数名称从小到大排序
	 */
	private static List<String> lexicographicOrder(List<String> keyWords) {
		// Sorts in place by natural String order, so uppercase keys come before lowercase ones.
		Collections.sort(keyWords);
		return keyWords;
	}
	
	/**
	 * 拼接排序好的参数
	 */
	private static String splitParams(List<String> keyWord, Map<String, Object> param) {
		StringBuilder result = new StringBuilder();
		for(String key : keyWord) {
			result.append(key);
			for(Map.Entry<String, Object> map : param.entrySet()){
				if(key.equals(map.getKey())){
					// A null value is written as "null"; with {b=2, a=1} the result is a=1&b=2&
					// followed by the secret part.
					result.append("=" + map.getValue() + "&");
				}
			}
		}
		result.append("secret=" + "YOUR_SIGN_SECRET");
		return result.toString();
	}
	/*****************************************************************************/
}
