/*
 * Shows a settings screen with four switches. The first two control whether alarm messages play
 * and hazard messages are pushed. Each toggle posts both flags with the stored user id, and only a
 * successful reply saves them to SpManager, where initSwitchBtn reads them when the screen opens.
 * The third switch sets the phone's ringer mode and the fourth starts or stops a one-second
 * vibration; neither is saved, so both start checked every time.
 */
package com.code.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.CompoundButton;

import com.Manager.SpManager;
import com.Tools.Tools.ToastUtil;
import com.Tools.httpTools.AsyHttpUtils;
import com.Tools.httpTools.IcallBackForHttp;
import com.almevik.BaseActivity;
import com.loopj.android.http.RequestParams;
import com.widget.UISwitchButton;

import io.dcloud.H554104DE.R;

import org.apache.http.Header;

public class SettingActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	private UISwitchButton sSwitch1;

	private UISwitchButton sSwitch2;

	private UISwitchButton sSwitch3;

	private UISwitchButton sSwitch4;

	/**
	 * Server flags where 0 means on and 1 means off; both start at 0 to match the checked
	 * defaults, and every request carries both, so the untouched one is sent with its last value.
	 */
	int is_tj = 0;

	int is_bj = 0;

	private Vibrator vibrator = null;// 震动

	private AudioManager mAudioManager = null;// 铃声模式
	@Override
	public Object getContentLayoutResId() {
		return R.layout.setting;
	}

	@Override
	protected void initContentView() {
		updateMidTitle("设置");
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		sSwitch1 = getViewById(R.id.slide_switch1);
		sSwitch2 = getViewById(R.id.slide_switch2);
		sSwitch3 = getViewById(R.id.slide_switch3);
		sSwitch4 = getViewById(R.id.slide_switch4);
		// Every switch starts checked, and initSwitchBtn then overrides the first two from saved
		// values.
		sSwitch1.setChecked(true);
		sSwitch2.setChecked(true);
		sSwitch3.setChecked(true);
		sSwitch4.setChecked(true);
		sSwitch1.setOnCheckedChangeListener(this);
		sSwitch2.setOnCheckedChangeListener(this);
		sSwitch3.setOnCheckedChangeListener(this);
		sSwitch4.setOnCheckedChangeListener(this);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		initSwitchBtn();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	private void initSwitchBtn(){
		// Only a stored "0" keeps the switch checked; any other stored value unchecks it.
		if ("0".equals(SpManager.getLString("is_bj"))) {
			sSwitch1.setChecked(true);
		}else{
			sSwitch1.setChecked(false);
		}
		if ("0".equals(SpManager.getLString("is_tj"))) {
			sSwitch2.setChecked(true);
		}else{
			sSwitch2.setChecked(false);
		}
	}
	private void changeSwitchBtn() {
		RequestParams params = new RequestParams();
		params.put("action_type", "set_receive_type");
		params.put("is_bj", is_bj);// 是否播放报警信息[0:是;1:否]
		params.put("is_tj", is_tj);// 是否推送隐患信息[0:是;1:否]
		params.put("user_id", SpManager.getLString("user_id"));
		AsyHttpUtils.post("http://203.0.113.10:8093/phone_interface2.jsp", params, new IcallBackForHttp(this,true) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				System.out.println("--->"+responseString);
				// The flags are written only on success, so after a failed request the screen
				// reopens with the previously saved state.
				SpManager.setLString("is_bj",is_bj+"");
				SpManager.setLString("is_tj",is_tj+"");
			}
			
			@Override
			public void onFailure(int statusCode,
					Header[] headers, String responseString, Throwable throwable) {
			}

		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.slide_switch1:
			// 1 报警信息
			is_bj = isChecked ? 0 : 1;
			changeSwitchBtn();
			break;
		case R.id.slide_switch2:
			// Checked maps to 0 and unchecked to 1, so turning this switch off sends is_tj=1.
			is_tj = isChecked ? 0 : 1;
			changeSwitchBtn();
			break;
		case R.id.slide_switch3:
			// 声音: Android 7.0 起, 没有勿扰权限时切换静音会抛出 SecurityException
			try {
				mAudioManager.setRingerMode(isChecked ? AudioManager.RINGER_MODE_NORMAL
						: AudioManager.RINGER_MODE_SILENT);
			} catch (SecurityException e) {
				ToastUtil.showShort(this, "设置失败");
			}
			break;
		case R.id.slide_switch4:
			// 震动
			if (isChecked) {
				// The argument is in milliseconds, so this buzzes once for one second; nothing is
				// stored.
				vibrator.vibrate(1000);
			} else {
				vibrator.cancel();
			}
			break;
		}
	}

}
