/*
 * Shows each entry's title in a row. It also keeps a static, class-wide map from row index to
 * selected state, which initSelectedMap seeds with only row 0 selected.
 */
package com.code.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;

import com.base.adapter.CommonAdapter;
import com.base.adapter.ViewHolder;

import io.dcloud.H554104DE.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 应急管理入口选择
 */
public class SelectZNAdapter extends CommonAdapter<JSONObject>{
    public SelectZNAdapter(Context context, int layoutId, List<JSONObject> datas) {
		super(context, layoutId, datas);
	}
    public static SparseArray<Boolean> selectedMap;

	@Override
	public void convert(ViewHolder holder, JSONObject t) {
		holder.setText(R.id.text, t.optString("title"));

	}

    @SuppressLint("UseSparseArrays")
	public static void initSelectedMap(int size) {
        if (selectedMap == null) {
            selectedMap = new SparseArray<Boolean>();
        }
        // The map is rebuilt only when it has fewer entries than size. For example, size 3 on an
        // empty map gives {0:true, 1:false, 2:false}. A second call with 3 changes nothing. A
        // later call with 5 resets every row and selects row 0 again.
        if (selectedMap.size() < size) {
            for (int i = 0; i < size; i++) {
            	selectedMap.put(i, false);
            }
            selectedMap.put(0, true);
        }

    }
}
