/*
 * Shows each personal-centre search result's title. On tap it opens ComWebActivity with that title
 * and a query built from three things: the result's ids, the static
 * CommonSearch_owerActivity.mark, and the stored user id.
 */
package com.code.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.Manager.SpManager;
import com.base.adapter.CommonAdapter;
import com.base.adapter.ViewHolder;
import com.code.activity.CommonSearch_owerActivity;
import com.braraTra.ComWebActivity;

import io.dcloud.H554104DE.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 个人中心搜索
 */
public class Search_list_ownerAdapter extends CommonAdapter<JSONObject> {
	public Search_list_ownerAdapter(Context context, int layoutId,
			List<JSONObject> datas) {
		super(context, layoutId, datas);
	}

	@Override
	public void convert(ViewHolder holder, JSONObject t) {
		TextView title = holder.getView(R.id.text);

		title.setText(t.optString("title"));

		final Intent intent = new Intent(mContext, ComWebActivity.class);
		intent.putExtra("title", t.optString("title"));
		// The two fields are joined with no separator. For example, item_id "12" and id "3" give
		// "123".
		final String id = t.optString("item_id") + t.optString("id");
		holder.setOnClickListener(R.id.text, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String fromHome = "?action_type=";
				// Marks 1 and 2 both give bszn_info. Any other mark puts the id right after
				// "?action_type=".
				switch (CommonSearch_owerActivity.mark) {
				case 1:
					fromHome += "bszn_info&id=";
					break;
				case 2:
					fromHome += "bszn_info&id=";
					break;

				default:
					break;
				}

				// user_id is read from SpManager on each tap, not at bind time.
				intent.putExtra("id", fromHome + id + "&uid="
						+ SpManager.getLString("user_id"));
				intent.setClass(mContext, ComWebActivity.class);

				mContext.startActivity(intent);
			}
		});

	}

}
