// Stand-in for the push SDK, which is not served here.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager instance = new PushManager();

    /** 最近绑定的别名 */
    public String alias;

    public static PushManager getInstance() {
        return instance;
    }

    /** 没有推送服务可连接: 无需初始化 */
    public void initialize(Context context) {
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }
}
