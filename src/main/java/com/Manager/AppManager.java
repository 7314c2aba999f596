/*
 * Holds one static stack of activities, in the order callers add them, so other code can reach the
 * newest live one, finish one, or finish them all.
 */
package com.Manager;

import android.app.Activity;

import java.util.Stack;

/** Activity栈管理 */
public class AppManager {
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance = new AppManager();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** 当前(最后加入且未结束的)Activity */
    public Activity currentActivity() {
        // Walks from the top down and skips activities that are already finishing. With A then B
        // added and B finishing, A is returned. An empty stack gives null.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (!activityStack.get(i).isFinishing()) {
                return activityStack.get(i);
            }
        }
        return null;
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 退出应用: 结束所有Activity */
    public void exitApp() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
