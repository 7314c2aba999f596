/*
 * Shows each guide search result's title. On tap it opens ComWebActivity with a bszn_info query
 * that carries the item "id" and the stored user id, and a page title chosen by the mark given at
 * construction.
 */
package com.code.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.Manager.SpManager;
import com.base.adapter.CommonAdapter;
import com.base.adapter.ViewHolder;
import com.braraTra.ComWebActivity;

import io.dcloud.H554104DE.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 搜索列表
 */
public class Search_listAdapter extends CommonAdapter<JSONObject> {

	/**
	 * Fixed for each adapter. Values 1 to 5 pick a page title; any other value leaves the title
	 * extra unset.
	 */
	private int mark = 0;

	public Search_listAdapter(Context context, int layoutId,
			List<JSONObject> datas, int mark) {
		super(context, layoutId, datas);
		this.mark = mark;
	}

	@Override
	public void convert(ViewHolder holder, final JSONObject t) {
		TextView text = holder.getView(R.id.text);
		text.setText(t.optString("title"));
		text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Built at tap time, so the user id is whatever SpManager holds then. For example,
				// id "7" and user "u1" give "?action_type=bszn_info&id=7&uid=u1".
				String fromHome = "?action_type=" + "bszn_info&id="
						+ t.optString("id") + "&uid="
						+ SpManager.getLString("user_id");
				Intent intent = new Intent(mContext, ComWebActivity.class);
				intent.putExtra("id", fromHome);
				intent.setClass(mContext, ComWebActivity.class);

				switch (mark) {
				case 1:
					intent.putExtra("title", "结婚登记");
					break;
				case 2:
					intent.putExtra("title", "餐饮许可");
					break;
				case 3:
					intent.putExtra("title", "企业登记");
					break;
				case 4:
					intent.putExtra("title", "办学校");
					break;
				case 5:
					intent.putExtra("title", "预约");
					break;
				default:
					break;
				}

				mContext.startActivity(intent);

			}
		});
	}
}
