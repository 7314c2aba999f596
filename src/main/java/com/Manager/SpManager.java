/*
 * Stores login state in one private preferences file: three boolean flags that default to false,
 * plus free string keys that default to empty. Every write goes through apply.
 */
package com.Manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.AppContext;

/** 登录状态 */
public class SpManager {
    private static final String LOGIN = "login", ADMIN = "admin", REMEMBER = "remember_passwd";

    private static SharedPreferences sp() {
        // Depends on AppContext.context, which is set in the application's onCreate; any call
        // before that throws NullPointerException.
        return AppContext.context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        return sp().getBoolean(LOGIN, false);
    }

    public static void setisLogin(boolean isLogin) {
        sp().edit().putBoolean(LOGIN, isLogin).apply();
    }

    public static boolean isAdmin() {
        return sp().getBoolean(ADMIN, false);
    }

    public static void setisAdmin(boolean isAdmin) {
        sp().edit().putBoolean(ADMIN, isAdmin).apply();
    }

    public static boolean isRememberPassWd() {
        return sp().getBoolean(REMEMBER, false);
    }

    public static void setisRememberPasswd(boolean remember) {
        sp().edit().putBoolean(REMEMBER, remember).apply();
    }

    public static String getLString(String key) {
        return sp().getString(key, "");
    }

    public static void setLString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void clearLoginInfo() {
        SharedPreferences.Editor editor = sp().edit();
        // Removes the user fields and the login and admin flags in one edit, and leaves the
        // remember-password flag in place.
        for (String key : new String[]{"user_name", "user_id", "dept_id", "nuit_id", "is_tj", "is_bj", LOGIN, ADMIN}) {
            editor.remove(key);
        }
        editor.apply();
    }
}
