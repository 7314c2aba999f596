/*
 * Binds each guide search result, a JSON object, to a list row. The row shows the object's
 * "title", and its "item_class" code becomes a labelled, coloured badge on the img_text view.
 */
package com.code.adapter;

import android.content.Context;
import android.widget.TextView;

import com.base.adapter.CommonAdapter;
import com.base.adapter.ViewHolder;

import io.dcloud.H554104DE.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 办事指南搜索列表
 */
public class BsznSearch_listAdapter extends CommonAdapter<JSONObject> {

	public BsznSearch_listAdapter(Context context, int layoutId,
			List<JSONObject> datas) {
		super(context, layoutId, datas);

	}

	@Override
	public void convert(ViewHolder holder, JSONObject t) {
		holder.setText(R.id.text, t.optString("title"));
		TextView img_text=holder.getView(R.id.img_text);
		//0 即办件  1 承诺件  2 上报件
		if(t.optString("item_class").equals("0")){
			img_text.setText("即办件");
			img_text.setBackgroundResource(R.drawable.jbj_02);
		}else if(t.optString("item_class").equals("1")){
			img_text.setBackgroundResource(R.drawable.cnj_01);
			img_text.setText("承诺件");
		}else if(t.optString("item_class").equals("2")){
			img_text.setBackgroundResource(R.drawable.sbj_03);
			img_text.setText("上报件");
		}
		
	}

}
