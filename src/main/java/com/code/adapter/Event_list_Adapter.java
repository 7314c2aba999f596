/*
 * Shows each event JSON object's title in a row. Tapping the row opens EventWebActivity with the
 * item's title and an "id" extra, built from a fixed event_content query plus the item's "id".
 */
package com.code.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.base.adapter.CommonAdapter;
import com.base.adapter.ViewHolder;
import com.braraTra.ComWebActivity;
import com.braraTra.EventWebActivity;

import io.dcloud.H554104DE.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 事件列表
 */
public class Event_list_Adapter extends CommonAdapter<JSONObject> {
	public Event_list_Adapter(Context context, int layoutId,
			List<JSONObject> datas) {
		super(context, layoutId, datas);
	}
	
	/**
	 * Public switch set by the owner. When it is true, rows show the "e_code" value in front of
	 * the title. It is read only when a row is bound, so a change shows only on rows bound
	 * afterwards.
	 */
	public boolean isJRBJ = false;

	@Override
	public void convert(final ViewHolder holder, final JSONObject t) {
		TextView title = holder.getView(R.id.text);
		if(isJRBJ){
			title.setText(t.optString("e_code") + t.optString("title"));
		}else{
			title.setText(t.optString("title"));
		}
		
		final Intent intent = new Intent(mContext, ComWebActivity.class);
		intent.putExtra("title", t.optString("title"));
		final String id = t.optString("id");
		holder.setOnClickListener(R.id.text, new View.OnClickListener() {

			String fromHome = "?action_type=event_content&id=";

			@Override
			public void onClick(View v) {

				intent.putExtra("id", fromHome + id);
				// The intent was created for ComWebActivity, but setClass retargets it, so a tap
				// opens EventWebActivity instead.
				intent.setClass(mContext,EventWebActivity.class);
				mContext.startActivity(intent);

			}
		});

	}

}
