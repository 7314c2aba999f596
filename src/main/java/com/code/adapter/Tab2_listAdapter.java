/*
 * Binds a list of JSONObject rows of two kinds, told apart by their isTitle flag. A title row
 * shows a header and opens NoticeListActivity from its more button. A content row shows its title
 * and, when clicked, opens ComWebActivity with an id extra that joins an action_type query prefix,
 * chosen by listMark, to the row's id.
 */
package com.code.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.base.adapter.MultiItemCommonAdapter;
import com.base.adapter.MultiItemTypeSupport;
import com.base.adapter.ViewHolder;
import com.code.activity.NoticeListActivity;
import com.braraTra.ComWebActivity;

import io.dcloud.H554104DE.R;

import java.util.List;

import org.json.JSONObject;

public class Tab2_listAdapter extends MultiItemCommonAdapter<JSONObject>{

	public Tab2_listAdapter(Context context, List<JSONObject> datas,
			MultiItemTypeSupport<JSONObject> multiItemTypeSupport) {
		super(context, datas, multiItemTypeSupport);
	}

	@Override
	public void convert(ViewHolder holder,final JSONObject t) {
		if(t.optBoolean("isTitle", false)){
			// optInt falls back to 0 when listMark is missing, which routes like the first
			// section.
			final int listMark=t.optInt("listMark");
			holder.setText(R.id.tab2_title,t.optString("titleHeader"));
			// titleId defaults to 1 if the row has none.
			final int id=t.optInt("titleId",1);
			holder.getView(R.id.tab2_more).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext, NoticeListActivity.class);
					intent.putExtra("titleId", id);
					intent.putExtra("listMark",listMark);
					mContext.startActivity(intent);
				}
			});
		}else{
			holder.setText(R.id.tab2_content,t.optString("title"));
			// One Intent is built per bind and reused on each click; putExtra replaces the
			// previous id value.
			final Intent intent=new Intent(mContext, ComWebActivity.class);
			intent.putExtra("title", t.optString("titleHeader"));
			final String id=t.optString("id");
			final int listMark=t.optInt("listMark");
			holder.setOnClickListener(R.id.tab2_content, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String fromHome="?action_type=";
					// Example: listMark 3 with id 57 gives ?action_type=info_content&id=57;
					// listMarks 0 to 2 all use zwyw_content, and any other value leaves only
					// ?action_type= before the id.
					switch (listMark) {
					case 0:
						fromHome+="zwyw_content&id=";
						break;
					case 1:
						fromHome+="zwyw_content&id=";
						break;
					case 2:
						fromHome+="zwyw_content&id=";
						break;
					case 3:
						fromHome+="info_content&id=";
						break;
					default:
						break;
					}
					intent.putExtra("id", fromHome+id);
					intent.setClass(mContext, ComWebActivity.class);
					mContext.startActivity(intent);
				}
			});
		}
	}

}
