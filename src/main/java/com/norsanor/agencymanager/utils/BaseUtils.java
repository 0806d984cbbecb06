/*
 * Validation and display helpers: phone-number and CJK character checks, 18-digit ID number
 * validation with its checksum, current-time text, and a Fresco image view for banners.
 */
package com.norsanor.agencymanager.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseUtils {

    /** 身份证前 17 位的加权因子 */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和除以 11 的余数对应的校验码 */
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 手机号：1 开头，第二位 3-9，共 11 位数字
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 是否汉字
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    /**
     * 18 位身份证号：前 17 位数字，出生日期 yyyyMMdd 真实存在且不晚于今天，末位校验码正确（X 不分大小写）
     */
    public static boolean IDCardValidate(String idCard) throws ParseException {
        // The regex guarantees digits at positions 0-16, so each charAt minus '0' below is between
        // 0 and 9.
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        String birthday = idCard.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // The parser is lenient by default, so an impossible day like February 30 rolls into
        // March; formatting back and comparing rejects such input.
        Date date = format.parse(birthday);
        if (!format.format(date).equals(birthday) || date.after(new Date())) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, so the last character must be X or x.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    /**
     * 刷新时间，如 2019-05-20 13:14
     */
    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * 轮播用的图片控件，铺满显示 url 的图片
     */
    public static SimpleDraweeView getImageView(Context context, String url) {
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With a null url the view is returned with no image set.
        if (url != null) {
            imageView.setImageURI(Uri.parse(url));
        }
        return imageView;
    }
}
