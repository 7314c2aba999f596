/*
 * Shows each news JSON object's title. On tap it opens ComWebActivity with a page title and a
 * query string, both picked from the static TabAFm.listMark.
 */
package com.code.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.base.adapter.CommonAdapter;
import com.base.adapter.ViewHolder;
import com.code.fragment.TabAFm;
import com.braraTra.ComWebActivity;

import io.dcloud.H554104DE.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 资讯列表
 */
public class Home_listAdapter extends CommonAdapter<JSONObject> {
	public Home_listAdapter(Context context, int layoutId,
			List<JSONObject> datas) {
		super(context, layoutId, datas);
	}

	@Override
	public void convert(ViewHolder holder, JSONObject t) {
		holder.setText(R.id.text, t.optString("title"));
		final Intent intent = new Intent(mContext, ComWebActivity.class);
		final String id = t.optString("id");
		holder.setOnClickListener(R.id.text, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String fromHome = "?action_type=";
				// listMark is read when the row is tapped, not when it is bound, so the tab
				// current at tap time decides. For example, listMark 3 with id "42" gives
				// "?action_type=info_content&id=42".
				switch (TabAFm.listMark) {
				case 0:
					intent.putExtra("title", "政务要闻");
					fromHome += "zwyw_content&id=";
					break;
				case 1:
					intent.putExtra("title", "部门动态");
					fromHome += "zwyw_content&id=";
					break;
				case 2:
					intent.putExtra("title", "街道动态");
					fromHome += "zwyw_content&id=";
					break;
				case 3:
					intent.putExtra("title", "通知公告");
					fromHome += "info_content&id=";
					break;
				// Any other mark sets no title extra and leaves the query as "?action_type="
				// followed directly by the id.
				default:
					break;
				}
				intent.putExtra("id", fromHome + id);
				intent.setClass(mContext, ComWebActivity.class);
				mContext.startActivity(intent);

			}
		});

	}

}
