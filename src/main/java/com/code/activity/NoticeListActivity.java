/*
 * Shows a paged, pull-to-refresh list of notices for one of four categories, chosen by the
 * "titleId" intent extra, and opens a search screen for the same category. initContentView sets
 * the title, listMark and cat_id, then calls initXlistView, which binds the adapter to the shared
 * data list and sends the first request. getData posts page number cp plus the category, and the
 * returned array either replaces or extends data. onRefresh resets cp to 1 and onLoadMore
 * increments it before calling getData, and both response paths end in stopXlist.
 */
package com.code.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.Tools.Tools.JsonUtils;
import com.Tools.httpTools.AsyHttpUtils;
import com.Tools.httpTools.IcallBackForHttp;
import com.almevik.BaseActivity;
import com.code.adapter.Notice_listAdapter;
import com.loopj.android.http.RequestParams;
import com.widget.xlistView.XListView;

import io.dcloud.H554104DE.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeListActivity extends BaseActivity implements XListView.IXListViewListener{
	private XListView com_xlist;
	/** 数据列表 */
	private Notice_listAdapter mAdapter;
	private List<JSONObject> data=new ArrayList<JSONObject>();
	/**
	 * One-based page number. onLoadMore raises it before the request, and onFailure lowers it
	 * again so a failed load-more retries the same page.
	 */
	private int cp=1;
	/**
	 * Category id handed to the search screen; it stays empty when titleId is outside 1–4.
	 */
	private String cat_id ="";
	private View data_is_empty;
	/** 当前列表序号 */
	public static int listMark=0;
	
	@Override
	public Object getContentLayoutResId() {
		return R.layout.notice_list;
	}
	
	@Override
	protected void initContentView() {
		// A missing extra defaults to 1, which selects the first category.
		switch (getIntent().getIntExtra("titleId", 1)) {
			case 1:
				updateMidTitle("要闻");
				listMark=0;
				cat_id="10002";
				break;
			case 2:
				updateMidTitle("部门");
				listMark=1;
				cat_id="10003";
				break;
			case 3:
				updateMidTitle("街道");
				cat_id="10004";
				listMark=2;
				break;
			case 4:
				listMark=3;
				cat_id="10005";
				updateMidTitle("通知");
				break;
			default:
				break;
		}
		initXlistView();
		base_right.setVisibility(View.VISIBLE);
		base_right.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.xwss, 0);
		base_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(NoticeListActivity.this, NoticeSearchListActivity.class);
				intent.putExtra("cat_id", cat_id);
				intentTo(intent, false);
			}
		});
	}
	
	@SuppressLint("InflateParams")
	private void initXlistView(){
		com_xlist = findViewById(R.id.com_xlist);
		com_xlist.setPullLoadEnable(true);
		com_xlist.setPullRefreshEnable(true);
		com_xlist.hideFooterLine();
		com_xlist.setDivider(new ColorDrawable(Color.parseColor("#e6e6e6"))); // 设置分割线的颜色
		com_xlist.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.common_divider)); // 设置分割线的高度
		com_xlist.setHeaderDividersEnabled(false); // 头部不使用分割线
		com_xlist.setFooterDividersEnabled(false); // 尾部不使用分割线
		com_xlist.setXListViewListener(this);
		mAdapter=new Notice_listAdapter(this, R.layout.notice_list_item, data);
		com_xlist.setAdapter(mAdapter);
		getData();
	}

	private void getData(){
		RequestParams params=new RequestParams();
		// Category 4 uses a different action and sends a fixed "page" value of "15" instead of a
		// cat_id.
		if (getIntent().getIntExtra("titleId", 1)==4) {
			params.put("action_type", "tzlb_list");
		} else {
			params.put("action_type", "zwyw_list");
		}
		params.put("cp", cp);
		// Reads titleId again rather than cat_id; the ids sent here match those set in
		// initContentView.
		switch (getIntent().getIntExtra("titleId", 1)) {
			case 1:
				params.put("cat_id", "10002");
				break;
			case 2:
				params.put("cat_id", "10003");
				break;
			case 3:
				params.put("cat_id", "10004");
				break;
			case 4:
				params.put("page", "15");
				break;
			default:
				break;
		}
		AsyHttpUtils.post("https://zw.district.example/phone_interface2.jsp", params, new IcallBackForHttp(this, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				System.out.println("--->"+responseString);
				try {
					JSONArray ja=new JSONArray(responseString);
					List<JSONObject> tempData=JsonUtils.parsList(ja);
					// Page 1 replaces the rows and later pages append, so a refresh (cp reset to
					// 1) drops the old rows first.
					if(cp==1)
						data.clear();
					data.addAll(tempData);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					stopXlist();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
				// Undoes onLoadMore's increment, so cp never drops below 1; a failed refresh keeps
				// cp at 1.
				if (cp > 1) cp--;
				stopXlist();
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public void onRefresh() {
		cp=1;
		getData();
	}

	@Override
	public void onLoadMore() {
		cp++;
		getData();
	}
	
	/**
	 * 停止刷新
	 */
	public void stopXlist() {
		// Hands the list, the empty placeholder and the current row count to XListView before both
		// spinners stop.
		XListView.setDataEmptyList(com_xlist,getEmpty(),data.size());
		com_xlist.stopRefresh();
		com_xlist.stopLoadMore();
	}
	
	/**
	 * The placeholder is inflated on first use and reused on later calls.
	 */
	private View getEmpty() {
		if (data_is_empty == null) {
			data_is_empty = getLayoutInflater().inflate(R.layout.comm_data_is_empty, null);
		}
		return data_is_empty;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
