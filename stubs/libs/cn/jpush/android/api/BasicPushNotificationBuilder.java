/*
 * Stand-in for JPush's BasicPushNotificationBuilder (not served here; see JPushInterface): the
 * style settings of the notifications a push would show.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
