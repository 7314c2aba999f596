/*
 * Looks up the platform's status bar height dimension in pixels for an activity held weakly;
 * returns 0 if the activity is gone or the resource is missing.
 */
package com.Tools.Tools;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class SystemBarTintManager {

    /** 状态栏高度 */
    public static int getStatusBarHeight(WeakReference<Activity> activity) {
        Activity act = activity.get();
        if (act == null) {
            return 0;
        }
        int id = act.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? act.getResources().getDimensionPixelSize(id) : 0;
    }
}
