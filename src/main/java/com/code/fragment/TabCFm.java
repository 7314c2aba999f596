/*
 * Shows a tab whose one active control, qycx, opens a company lookup web page in ComWebActivity.
 * onResume rebuilds the page URL from the current user_id and shows the control only to
 * administrators, and onClick passes that URL and a title to the web screen.
 */
package com.code.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Manager.SpManager;
import com.braraTra.ComWebActivity;

import io.dcloud.H554104DE.R;

public class TabCFm extends Fragment implements View.OnClickListener {

	private TextView qycx;
	/**
	 * Rebuilt in each onResume rather than once, so the stored user_id is read again every time
	 * the tab returns.
	 */
	private String wvurl;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab4_layout, container, false);
		if (view != null) {
			initView(view);
		}
		return view;
	}
	public void initView(View layout) {
		qycx = layout.findViewById(R.id.qycx);
		qycx.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qycx:
			Intent intent = new Intent(getActivity(), ComWebActivity.class);
			intent.putExtra("url", wvurl);
			intent.putExtra("title", "企业查询");
			intent.setClass(getActivity(), ComWebActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		wvurl = "http://203.0.113.10:8093/phone_interface2.jsp?action_type=dwcx&user_id="+SpManager.getLString("user_id");
		qycx.setVisibility(SpManager.isAdmin()?View.VISIBLE:View.GONE);
		super.onResume();
	}

}
