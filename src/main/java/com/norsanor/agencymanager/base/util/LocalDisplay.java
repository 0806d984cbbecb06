/*
 * dp2px uses the system display density, e.g. 3.3dp at 2.0 gives 7px.
 */
package com.norsanor.agencymanager.base.util;

import android.content.res.Resources;

public class LocalDisplay {

    /** dp 转 px，按屏幕密度四舍五入 */
    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
