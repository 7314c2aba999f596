/*
 * Application subclass that sets the application context and a main-thread handler as statics at
 * startup, and starts the push service. A message posted to that handler with what 9898 and an
 * UpdateInfo leads to an update dialog on the newest live activity, shown when the server's
 * version name differs from the installed one.
 */
package com.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.Manager.AppManager;
import com.Manager.SpManager;
import com.igexin.sdk.PushManager;
import com.updateApp.UpdateInfo;

public class AppContext extends Application {

    /**
     * Set in onCreate; SpManager reads preferences through it.
     */
    public static Context context;
    private static AppContext mInstance;
    /** 9898: 服务器返回的版本信息 */
    public static Handler updateHander;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        context = getApplicationContext();
        // Created here on the main thread, so handleMessage runs on the main thread and may show
        // dialogs.
        updateHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 9898) {
                    showUpdate((UpdateInfo) msg.obj);
                }
            }
        };
        PushManager.getInstance().initialize(this);
    }

    public static AppContext getmInstance() {
        return mInstance;
    }

    /** 个推绑定别名: 当前登录用户的id */
    public void pushBindAlias() {
        // Uses the stored user_id, which is empty when none is stored.
        PushManager.getInstance().bindAlias(this, SpManager.getLString("user_id"));
    }

    private void showUpdate(final UpdateInfo info) {
        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return;
        }
        Activity act = AppManager.getAppManager().currentActivity();
        // Only equality counts, so any other string, older or newer, prompts. For example,
        // installed "1.2" and server "1.1" still show the dialog. A null server version also
        // prompts.
        if (act == null || versionName.equals(info.getVersion())) {
            return;
        }
        new AlertDialog.Builder(act).setTitle("发现新版本").setMessage(info.getDescription())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl()));
                        // Needed because startActivity is called on the Application, which is not
                        // an activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).setNegativeButton("以后再说", null).show();
    }
}
