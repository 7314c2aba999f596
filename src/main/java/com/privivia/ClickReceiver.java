/*
 * Handles a tap on a push notification. When the app is running and has a current activity, it
 * opens ComWebActivity with the title and id from the realIntent extra; otherwise it starts the
 * app's launcher activity.
 */
package com.privivia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Manager.AppManager;
import com.Tools.Tools.CommUtil;
import com.braraTra.ComWebActivity;

public class ClickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (CommUtil.isAppRunning(context)) {
			Activity act = AppManager.getAppManager().currentActivity();
			if (act!=null) {
				// realIntent is the ComWebActivity intent built by GTPushReceiver, and only its
				// title and id are copied.
				Intent source = intent.getParcelableExtra("realIntent");
				Intent realIntent = new Intent(context, ComWebActivity.class);
				if (source != null) {
					realIntent.putExtra("title", source.getStringExtra("title"));
					realIntent.putExtra("id", source.getStringExtra("id"));
				}
				// Needed because the activity is started from a receiver context, not from an
				// activity.
				realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(realIntent);
			}else{
				Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				context.startActivity(launchIntent);
			}
		}else{
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			context.startActivity(launchIntent);
		}
	}

	
}
