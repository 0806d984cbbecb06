/*
 * A lazy singleton that tracks open activities in the order they were added. Pages add and remove
 * themselves, isAction asks whether any of them is still live, and exitApplication finishes them
 * all.
 */
package com.norsanor.agencymanager.base.appmanager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的页面的记录，用于一次关闭整个应用。
 */
public class AppManager {

    private static AppManager instance;

    private final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    /**
     * synchronized so that two threads cannot create two instances.
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // An activity that is already tracked is not added twice.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 应用是否在运行：还有没关闭的页面
     */
    public static boolean isAction(Context context) {
        for (Activity activity : getAppManager().activities) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 退出应用：关闭记录的所有页面。
     */
    public void exitApplication(Context context) {
        // Loops over a copy, so the list may change during the loop without breaking the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied at once rather than waiting for each activity's onDestroy to remove it.
        activities.clear();
    }
}
