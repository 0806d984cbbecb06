/*
 * Stand-in for Baidu Mobile Statistics' StatService (com.baidu.mobstat): the served mtj-sdk jar
 * fails verification on this JVM (no stack maps) and needs classes no registry serves. Analytics
 * is not rebuilt: the page calls do nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
