/*
 * Shows a paged search list like the common search screen, but the search header is attached to
 * the list and the keyboard search restarts from page 1. getdata forwards the intent's action type
 * unchanged, substitutes a default node id, and sends the keyword and page. Replies replace the
 * list on page 1 and append on later pages. A failed request rolls the page back. The static mark
 * records which title opened the screen.
 */
package com.code.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.Tools.Tools.JsonUtils;
import com.Tools.httpTools.AsyHttpUtils;
import com.Tools.httpTools.IcallBackForHttp;
import com.almevik.BaseActivity;
import com.code.adapter.Search_list_ownerAdapter;
import com.loopj.android.http.RequestParams;
import com.widget.xlistView.XListView;

import io.dcloud.H554104DE.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommonSearch_owerActivity extends BaseActivity implements XListView.IXListViewListener{

	private View headView;
	private XListView com_xlist;
	private EditText search_edit;
	private List<JSONObject> items=new ArrayList<JSONObject>();
	private Search_list_ownerAdapter mAdapter;
	private View data_is_empty;
	/**
	 * Class-wide, so the value set by the most recently opened screen stays until the next
	 * initContentView; 1 for one specific title, 2 for any other.
	 */
	public static int mark=1;
	
	int start=1;
	@Override
	public Object getContentLayoutResId() {
		return R.layout.search_main;
	}
	@Override
	protected void initContentView() {
		// initXlistView must run first: it creates headView and mAdapter, which initSearchEdit and
		// the reply callback use.
		initXlistView();
		initSearchEdit();
		getdata("");
		updateMidTitle(getIntent().getStringExtra("title"));
		String title = getIntent().getStringExtra("title");
		if("在线预约".equals(title)){
			// mark is assigned after the first request is already sent.
			mark=1;
		}else{
			mark=2;
		}
	}
	
	private void getdata(String key){
		RequestParams params = new RequestParams();
		// The action type is forwarded as given, with no default in this screen.
		params.put("action_type",getIntent().getStringExtra("action_type"));
		// A node id that is absent, empty or the literal text "null" is replaced by the default.
		if(TextUtils.isEmpty(getIntent().getStringExtra("node_id"))||"null".equals(getIntent().getStringExtra("node_id"))){
			params.put("node_id","s_hbnb");
		}else{
			params.put("node_id",getIntent().getStringExtra("node_id"));	
		}
		if(TextUtils.isEmpty(key)){
			params.put("kw","");
		}else{
			params.put("kw",key);	
		}
		params.put("cp",start);
		AsyHttpUtils.post("https://portal.example/phone_interface2.jsp",
				params, new IcallBackForHttp(CommonSearch_owerActivity.this,true) {

					@Override
					public void onSuccess(int statusCode,Header[] headers, String responseString) {
						System.out.println("----->"+responseString);
						try {
							JSONArray ja=new JSONArray(responseString);
							List<JSONObject> tempData = JsonUtils.parsList(ja);
							// Page 1 replaces the rows and later pages append, so a refresh never
							// duplicates earlier results.
							if (start == 1) {
								items.clear();
							}
							items.addAll(tempData);
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							stopXlist();
						}
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, String result,
							Throwable throwable) {
						// Steps back the page that onLoadMore advanced, so a failed load-more is
						// retried with the same page number; start never drops below 1.
						if (start > 1) start--;
						stopXlist();
					}
					
				});
	}
	
	private void initSearchEdit() {
		search_edit=headView.findViewById(R.id.search_edit);
		search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if (actionId == EditorInfo.IME_ACTION_SEND ||
		                event!=null&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER) {
		        	// A keyboard search resets to page 1 so its results replace the current list
		        	// rather than being appended.
		        	start = 1;
		        	getdata(search_edit.getText()+"");
		            return true;
		        }
		        return false;
		    }
		});
		search_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				search_edit.invalidate();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}
	
	@SuppressLint("InflateParams")
	private void initXlistView() {
		com_xlist=findViewById(R.id.com_xlist);
		
		com_xlist.setPullLoadEnable(true);
		com_xlist.setPullRefreshEnable(true);
		com_xlist.hideFooterLine();
		com_xlist.setDivider(new ColorDrawable(Color.parseColor("#e6e6e6")));
		com_xlist.setDividerHeight(getResources().getDimensionPixelOffset(
				R.dimen.common_divider));
		com_xlist.setHeaderDividersEnabled(false);
		com_xlist.setFooterDividersEnabled(false);
		com_xlist.setXListViewListener(this);

		if (headView == null) {
			headView = getLayoutInflater().inflate(
					R.layout.comm_search_header, null);
		}
		// The search header becomes the list's first row, scrolls with it, and cannot be selected.
		com_xlist.addHeaderView(headView,null,false);

		// This adapter receives the list only, with no mark argument.
		mAdapter = new Search_list_ownerAdapter(this, R.layout.search_home_list_item, items);
		com_xlist.setAdapter(mAdapter);
	}
	
	@Override
	public void onRefresh() {
		start = 1;
		getdata(search_edit.getText()+"");
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request and undone in onFailure if it fails.
		start++;
		getdata(search_edit.getText()+"");
	}

	public void stopXlist() {
		// Called after both success and failure, so the refresh and load-more indicators never
		// stay spinning.
		XListView.setDataEmptyList(com_xlist, getEmpty(), items.size());
		com_xlist.stopRefresh();
		com_xlist.stopLoadMore();
	}

	private View getEmpty() {
		// Built once and reused for every empty-state check.
		if (data_is_empty == null) {
			data_is_empty = getLayoutInflater().inflate(R.layout.comm_data_is_empty, null);
		}
		return data_is_empty;
	}
}
