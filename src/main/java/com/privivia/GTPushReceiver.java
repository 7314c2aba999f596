/*
 * Turns push messages into system notifications. onReceive takes the payload bytes for action
 * 10001; showNotify parses them as JSON and decides whether the notification opens a page;
 * setNotice then builds and posts the notification. A page-opening notification broadcasts to
 * ClickReceiver, which starts ComWebActivity with the title and id built here.
 */
package com.privivia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.app.AppContext;
import com.app.Constants;
import com.braraTra.ComWebActivity;

import io.dcloud.H554104DE.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 接收个推消息
 */
public class GTPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Only action 10001 is handled; other actions are ignored.
		switch (bundle.getInt("action")) {
			// message data pushed by the push service
			case 10001:
				byte[] payload = bundle.getByteArray("payload");
				String pay = null;
				if (payload != null) {
					// The bytes are decoded with the platform's default charset.
					pay = new String(payload);
					if (Constants.DEBUG) {
						Log.d("eqbang_push_link", "receiver payload:" + pay);
					}
					showNotify(pay);
				}
				break;
		}

	}

	private void showNotify(String pay){
		try {
			JSONObject jsonObject = new JSONObject(pay);
			JSONObject obj =  jsonObject.optJSONObject("payload");
			// A missing payload object or an empty info_id gives a notification that does not open
			// a page.
			if(obj == null || TextUtils.isEmpty(obj.optString("info_id"))){
				setNotice(jsonObject, "",false);
			}else{
				setNotice(jsonObject, obj.optString("info_id"),true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置推送消息提醒
	 *
	 * @param obj
	 * @param isJump
	 */
	private void setNotice(JSONObject obj, String id, boolean isJump) {
		Intent intent = new Intent();
		String fromHome = "?action_type=";
		String info_type = obj.optJSONObject("payload") == null ? "" : obj.optJSONObject("payload").optString("info_type");
		// An info_type of "tzgg" selects info_content and its title; any other value, including
		// empty, selects zwyw_content. Example: id 42 gives "?action_type=info_content&id=42",
		// which ComWebActivity appends to its base URL.
		if (!TextUtils.isEmpty(info_type + "") && "tzgg".equals(info_type + "")) {
			fromHome += "info_content&id=";
			intent.putExtra("title", "通知公告");
		} else {
			fromHome += "zwyw_content&id=";
			intent.putExtra("title", "政务要闻");
		}
		intent.putExtra("id", fromHome + id);
		intent.setClass(AppContext.context, ComWebActivity.class);
		// The millisecond clock mod 10000 gives a value from 0 to 9999 (a clock ending in 123456
		// gives 3456). It serves as both the PendingIntent request code and the notification id,
		// and distinct codes stop FLAG_UPDATE_CURRENT from overwriting the extras of an earlier
		// notification's intent.
		int requestCode = (int) (System.currentTimeMillis() % 10000);
		Intent clickIntent = new Intent();
		clickIntent.putExtra("realIntent", intent);
		clickIntent.setClass(AppContext.context, ClickReceiver.class);

		NotificationManager notificationManager = (NotificationManager) AppContext.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent systemIntent = null;
		// Only a page-opening notification routes its tap through ClickReceiver.
		if (isJump)
			systemIntent = PendingIntent.getBroadcast(AppContext.context, requestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		else
			systemIntent = PendingIntent.getActivity(AppContext.context, 0, new Intent(), 0);
		final Notification notification = new NotificationCompat.Builder(
				AppContext.context).setContentTitle(obj.optString("title")).setContentText(obj.optString("content"))
				.setSmallIcon(R.drawable.icon)
				.setLargeIcon(BitmapFactory.decodeResource(AppContext.context.getResources(), R.drawable.icon))
				.setContentIntent(systemIntent).setAutoCancel(true)
				.setOngoing(false).setDefaults(Notification.DEFAULT_ALL).build();
		notification.defaults |= 0x10;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;

		// Because requestCode is also the id, this replaces any shown notification that got the
		// same value.
		notificationManager.notify(requestCode, notification);
	}

}
