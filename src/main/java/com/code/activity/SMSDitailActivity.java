/*
 * Shows one system message, with the title, content and send time taken from the intent extras
 * "title", "content" and "send_time". A missing extra leaves its text field empty.
 */
package com.code.activity;

import android.view.View;
import android.widget.TextView;

import com.almevik.BaseActivity;

import io.dcloud.H554104DE.R;

public class SMSDitailActivity extends BaseActivity{
	private TextView sms_title,sms_content,sms_time;
	@Override
	public Object getContentLayoutResId() {
		return R.layout.sms_show;
	}

	@Override
	protected void initContentView() {
		updateMidTitle("系统消息");
		sms_title=getViewById(R.id.sms_title);
		sms_content=getViewById(R.id.sms_content);
		sms_time=getViewById(R.id.sms_time);
		sms_title.setText(getIntent().getStringExtra("title"));
		sms_content.setText(getIntent().getStringExtra("content"));
		sms_time.setText(getIntent().getStringExtra("send_time"));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
