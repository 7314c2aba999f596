/*
 * Splash screen that clears saved login data unless remember-password is set, then opens
 * MainActivity after two seconds and finishes itself.
 */
package com.code.activity;

import android.content.Intent;
import android.os.Handler;

import com.Manager.SpManager;
import com.almevik.BaseActivity;

import io.dcloud.H554104DE.R;

public class StartAcitivity extends BaseActivity {

	private final Handler mHandler = new Handler();

	@Override
	public Object getContentLayoutResId() {
		return R.layout.start;
	}

	@Override
	protected void initContentView() {
		if (!SpManager.isRememberPassWd()) {
			SpManager.clearLoginInfo();
		}
		hideTitle();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(StartAcitivity.this,
						MainActivity.class));
				finish();
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		// Removes the pending delayed start, so leaving early does not launch MainActivity after
		// this screen is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
