/*
 * Computes MD5 hex digests of strings.
 */
package com.norsanor.agencymanager.framwork.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要.
 */
public class MD5Util {

    /** 字符串 (UTF-8) 的 MD5, 32 位小写十六进制; null 按 "null" 计算 */
    public static String getMD5Str(String str) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes("UTF-8"))) {
                // %02x pads each of the 16 digest bytes to two lowercase digits, e.g. byte 0x0a
                // gives "0a", so the result is always 32 characters long.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
