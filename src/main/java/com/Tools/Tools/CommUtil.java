/*
 * Reports whether any running process listed by the activity manager has the same name as this
 * app's package; a null process list counts as not running.
 */
package com.Tools.Tools;

import android.app.ActivityManager;
import android.content.Context;

public class CommUtil {

    /** 应用进程是否在运行 */
    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.processName.equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
