/*
 * Paged, pull-to-refresh list of system messages for the user whose id is stored in SpManager. It
 * uses the same cp scheme as the notice list: page 1 replaces the rows, later pages append, and a
 * failure steps cp back. Both response paths end in stopXlist, which updates the empty placeholder
 * and stops the spinners.
 */
package com.code.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.Manager.SpManager;
import com.Tools.Tools.JsonUtils;
import com.Tools.httpTools.AsyHttpUtils;
import com.Tools.httpTools.IcallBackForHttp;
import com.almevik.BaseActivity;
import com.code.adapter.SMS_listAdapter;
import com.loopj.android.http.RequestParams;
import com.widget.xlistView.XListView;

import io.dcloud.H554104DE.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/** 系统消息 */
public class SMSListActivity extends BaseActivity implements XListView.IXListViewListener{
	private XListView com_xlist;
	/** 数据列表 */
	private SMS_listAdapter mAdapter;
	private List<JSONObject> data=new ArrayList<JSONObject>();
	/**
	 * One-based page number, raised by onLoadMore and lowered again on failure.
	 */
	private int cp=1;
	private View data_is_empty;
	@Override
	public Object getContentLayoutResId() {
		return R.layout.notice_list;
	}
	
	@Override
	protected void initContentView() {
		updateMidTitle("系统消息");
		initXlistView();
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
		// The message adapter reuses the notice row layout.
		mAdapter=new SMS_listAdapter(this, R.layout.notice_list_item, data);
		com_xlist.setAdapter(mAdapter);
		com_xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position,long id) {
			}
		});
		getData();
	}

	private void getData(){
		RequestParams params=new RequestParams();
		params.put("action_type", "getMyAppMsgList");
		// The user id is read from SpManager, where registration stores it.
		params.put("user_id", SpManager.getLString("user_id"));
		params.put("cp", cp);
		// Posts to a different server address than the notice screens.
		AsyHttpUtils.post("http://203.0.113.10:8093/phone_interface2.jsp", params, new IcallBackForHttp(this, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				System.out.println("--->"+responseString);
				try {
					JSONArray ja=new JSONArray(responseString);
					List<JSONObject> tempData=JsonUtils.parsList(ja);
					// Page 1 clears old messages and later pages append.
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
				// Keeps cp at 1 or more so a failed load-more retries the same page.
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
		// Passes the row count so the list can swap in the placeholder when no messages are
		// loaded.
		XListView.setDataEmptyList(com_xlist,getEmpty(),data.size());
		com_xlist.stopRefresh();
		com_xlist.stopLoadMore();
	}
	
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
