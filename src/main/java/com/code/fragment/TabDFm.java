/*
 * Tab fragment whose layout shows a scan button and a hint and hides a web view. Tapping the
 * button opens the QR scanner with action type "event_proc", which the scanner sends on together
 * with the decoded text. On every resume it calls the host MainActivity's setTitle.
 */
package com.code.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Tools.zxing.CaptureActivity;
import com.code.activity.MainActivity;

import io.dcloud.H554104DE.R;

/**
 * 扫一扫
 */
public class TabDFm extends Fragment implements View.OnClickListener {

	private TextView to_zxing;
	private TextView notic;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.to_zxing_layout, container, false);
		if (view != null) {
			initView(view);
		}
		return view;
	}
	public void initView(View layout) {
		to_zxing = layout.findViewById(R.id.to_zxing);
		notic = layout.findViewById(R.id.notic);
		notic.setText("请扫描受理单上的二维码，可查询办件进度");
		to_zxing.setOnClickListener(this);
		to_zxing.setVisibility(View.VISIBLE);
		notic.setVisibility(View.VISIBLE);
		layout.findViewById(R.id.com_web).setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_zxing:
			Intent it = new Intent(getActivity(), CaptureActivity.class);
			it.putExtra("action_type", "event_proc");
			startActivity(it);
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		((MainActivity) getActivity()).setTitle();
		super.onResume();
	}

}
