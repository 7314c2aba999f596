/*
 * Shows each notice JSON object's title. On tap it opens ComWebActivity with a query string chosen
 * by the static NoticeListActivity.listMark, which is read at tap time.
 */
package com.code.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.base.adapter.CommonAdapter;
import com.base.adapter.ViewHolder;
import com.code.activity.NoticeListActivity;
import com.braraTra.ComWebActivity;

import io.dcloud.H554104DE.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 通知列表
 */
public class Notice_listAdapter extends CommonAdapter<JSONObject> {
	public Notice_listAdapter(Context context, int layoutId,
			List<JSONObject> datas) {
		super(context, layoutId, datas);
	}

	@Override
	public void convert(ViewHolder holder, JSONObject t) {
		holder.setText(R.id.text, t.optString("title"));
		final Intent intent = new Intent(mContext, ComWebActivity.class);
		// This item title is the one used for marks 4, 5 and unknown values. Marks 0 to 3 replace
		// it with a fixed section name.
		intent.putExtra("title", t.optString("title"));
		final String id = t.optString("id");
		holder.setOnClickListener(R.id.text, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String fromHome = "?action_type=";
				switch (NoticeListActivity.listMark) {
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
					
				// Marks 4 and 5 change only the action type. For example, mark 5 with id "9" gives
				// "?action_type=mb_yushen_content&id=9".
				case 4:
					fromHome += "mb_yuyue_content&id=";
					break;
				case 5:
					fromHome += "mb_yushen_content&id=";
					break;

				// Any other mark appends the id directly after "?action_type=".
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
