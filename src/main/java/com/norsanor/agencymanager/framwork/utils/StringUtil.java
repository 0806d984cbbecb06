package com.norsanor.agencymanager.framwork.utils;

/**
 * 字符串判断 (isNullOrEmpty, isNotNull), 与 A 版的 base.util.StringUtil 相同.
 */
public class StringUtil extends com.norsanor.agencymanager.base.util.StringUtil {
}
