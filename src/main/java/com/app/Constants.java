package com.app;

import io.dcloud.H554104DE.BuildConfig;

public class Constants {
    public static final boolean DEBUG = BuildConfig.DEBUG;
    /** 屏幕宽高 */
    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;
    /** 是否从登录页返回主界面 */
    public static boolean ISFROMLOGIN = false;
    /** 从哪个标签页去登录: 1 会员中心, 2 企业查询 */
    public static int toLoginFrom = 0;
    /** 服务器地址设置(如 http://127.0.0.1:8080): 设置后所有请求都发往它, 未设置时用代码里的地址 */
    public static String SERVER = null;
}
