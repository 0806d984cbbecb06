/*
 * Gives the current local time as text in the yyyy-MM-dd HH:mm:ss pattern held by the public
 * constant.
 */
package com.norsanor.agencymanager.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** 日期时间格式 */
    public static final String yyyy_MM_dd_HHmmss = "yyyy-MM-dd HH:mm:ss";

    /** 当前时间，如 2019-05-20 13:14:00 */
    public static String getCurrentDateTimeyyyyMMddHHmmss() {
        // A fresh formatter per call means callers on different threads share no formatter state.
        return new SimpleDateFormat(yyyy_MM_dd_HHmmss, Locale.CHINA).format(new Date());
    }
}
