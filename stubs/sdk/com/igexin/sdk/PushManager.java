// Stand-in for the push SDK, which is not served here.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private Context context;
    /** 最近绑定的别名 */
    public String alias;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }
}
