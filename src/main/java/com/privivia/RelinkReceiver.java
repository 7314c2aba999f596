/*
 * Broadcast receiver that reads each incoming intent's action and compares it with
 * com.alarm.action.relink.
 */
package com.privivia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RelinkReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.alarm.action.relink".equals(action)) {

		}
	}

}
