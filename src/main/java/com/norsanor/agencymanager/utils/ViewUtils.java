/*
 * Converts dp to pixels using the screen density.
 */
package com.norsanor.agencymanager.utils;

import android.content.Context;

public class ViewUtils {

    /** dp 转 px，四舍五入 */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0,
        // so 5, not 4.
        return (int) (dpValue * scale + 0.5f);
    }
}
