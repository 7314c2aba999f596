/*
 * Shows a title and notice text taken from the launching intent and hides the web view. Tapping
 * to_zxing opens CaptureActivity, passing on the intent's action_type extra.
 */
package com.code.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.Tools.zxing.CaptureActivity;
import com.almevik.BaseActivity;

import io.dcloud.H554104DE.R;

public class ToZXingActivity extends BaseActivity {
	private TextView to_zxing;
	private TextView notic;

	@Override
	public Object getContentLayoutResId() {
		return R.layout.to_zxing_layout;
	}

	@Override
	protected void initContentView() {
		updateMidTitle(getIntent().getStringExtra("title"));
		to_zxing  = getViewById(R.id.to_zxing);
		notic  = getViewById(R.id.notic);
		notic.setText(getIntent().getStringExtra("title_info"));
		to_zxing.setOnClickListener(this);
		to_zxing.setVisibility(View.VISIBLE);
		notic.setVisibility(View.VISIBLE);
		getViewById(R.id.com_web).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.to_zxing:
			Intent it = new Intent(this,CaptureActivity.class);
			// The extra is copied as is, so it is null in CaptureActivity if the caller gave none.
			it.putExtra("action_type", getIntent().getStringExtra("action_type"));
			intentTo(it, true);
			break;
		}
	}
}
