/*
 * Lists SMS message JSON objects by title. Tapping a row opens SMSDitailActivity with the
 * message's title, content and send_time as string extras.
 */
package com.code.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.base.adapter.CommonAdapter;
import com.base.adapter.ViewHolder;
import com.code.activity.SMSDitailActivity;

import io.dcloud.H554104DE.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 短信列表
 */
public class SMS_listAdapter extends CommonAdapter<JSONObject> {
    /**
     * Kept so the click handler can build and launch the intent from the context passed at
     * construction.
     */
    private Context context;
	public SMS_listAdapter(Context context, int layoutId,
			List<JSONObject> datas) {
		super(context, layoutId, datas);
        this.context=context;
	}

	@Override
	public void convert(ViewHolder holder,final JSONObject tjo) {
	  holder.setText(R.id.text, tjo.optString("title"));
      holder.getView(R.id.text).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
          // The extras come from the same JSON object the row was bound with, read at the moment
          // of the tap.
          Intent intent=new Intent(context, SMSDitailActivity.class);
          intent.putExtra("title", tjo.optString("title"));
          intent.putExtra("content", tjo.optString("content"));
          intent.putExtra("send_time", tjo.optString("send_time"));
          context.startActivity(intent);
			
		}
	});

	}

}
