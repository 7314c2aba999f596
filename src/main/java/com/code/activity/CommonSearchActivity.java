/*
 * Shows a paged, pull-to-refresh list of search results. The title extra is mapped to a mark code
 * that is handed to the adapter. getdata posts action type, node id, keyword and page number, and
 * parses the JSON array reply into the shared items list. Page 1 replaces the list and later pages
 * append to it. Refresh resets the page counter and load-more advances it; a failed request steps
 * it back. stopXlist ends both loading indicators after every reply and swaps in the empty view
 * when there are no rows.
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
import com.code.adapter.Search_listAdapter;
import com.loopj.android.http.RequestParams;
import com.widget.xlistView.XListView;

import io.dcloud.H554104DE.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommonSearchActivity extends BaseActivity implements XListView.IXListViewListener{

	private View headView;
	private XListView com_xlist;
	private EditText search_edit;
	/**
	 * One list instance, mutated in place, is shared by the adapter and the HTTP callbacks, so
	 * notifyDataSetChanged is enough to show new rows.
	 */
	private List<JSONObject> items=new ArrayList<JSONObject>();
	private Search_listAdapter mAdapter;
	private View data_is_empty;
	
	/**
	 * 1-based page number sent as cp; the callback reads it when the reply arrives, not when the
	 * request was made.
	 */
	int start=1;
	/**
	 * Stays 0 when the title matches none of the five strings; it must be set before initXlistView
	 * because the adapter receives it at construction.
	 */
	int mark=0;
	@Override
	public Object getContentLayoutResId() {
		return R.layout.search_main;
	}
	@Override
	protected void initContentView() {
		String title=getIntent().getStringExtra("title");
		if("婚姻登记".equals(title)){
			mark=1;
		}else if("开饭馆".equals(title)){
			mark=2;
		}else if("企业登记".equals(title)){
			mark=3;
		}else if("办学校".equals(title)){
			mark=4;
		}else if("预约".equals(title)){
			mark=5;
		}
		
		// Order matters: initXlistView creates headView, which initSearchEdit searches for the
		// edit box, and getdata needs both search_edit and mAdapter.
		initXlistView();
		initSearchEdit();
		// The first load uses the edit's text, which is empty at this point, so kw is sent as "".
		getdata(search_edit.getText()+"");
		updateMidTitle(title);
	}
	
	private void getdata(String key){
		RequestParams params = new RequestParams();
		String action_type=getIntent().getStringExtra("action_type");
		String node_id=getIntent().getStringExtra("node_id");
		// A missing action type falls back to the default list action.
		if(TextUtils.isEmpty(action_type)){
			action_type="bszn_list";
		}
		params.put("action_type",action_type);
		// The literal text "null" is treated like an absent node id and replaced by the default.
		if(TextUtils.isEmpty(node_id)||"null".equals(node_id)){
			params.put("node_id","s_hbnb");
		}else{
			params.put("node_id",node_id);	
		}
		if(TextUtils.isEmpty(key)){
			params.put("kw","");
		}else{
			params.put("kw",key);	
		}
		params.put("cp",start);
		AsyHttpUtils.post("https://portal.example/phone_interface2.jsp",
				params, new IcallBackForHttp(CommonSearchActivity.this,true) {

					@Override
					public void onSuccess(int statusCode,Header[] headers, String responseString) {
						System.out.println("----->"+responseString);
						try {
							JSONArray ja=new JSONArray(responseString);
							List<JSONObject> tempData = JsonUtils.parsList(ja);
							// Example: refresh sets start to 1 and clears old rows; a following
							// load-more asks for page 2 and appends its rows after page 1.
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
						// Undoes the increment from onLoadMore: a failed page 3 request returns
						// start to 2, so the next pull asks for page 3 again; page 1 is never
						// decremented.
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
		        // Handles the keyboard's send action or a hardware Enter key; event is null for
		        // plain IME actions, hence the null check. Returning true consumes the action.
		        if (actionId == EditorInfo.IME_ACTION_SEND ||
		                event!=null&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER) {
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

		// the search header is inflated but kept hidden and not attached to the list
		if (headView == null) {
			headView = getLayoutInflater().inflate(
					R.layout.comm_search_header, null);
			headView.setVisibility(View.GONE);
		}

		mAdapter = new Search_listAdapter(this, R.layout.search_home_list_item, items,mark);
		com_xlist.setAdapter(mAdapter);
	}
	
	@Override
	public void onRefresh() {
		start = 1;
		getdata(search_edit.getText()+"");
	}

	@Override
	public void onLoadMore() {
		// The page counter is advanced before the request; onFailure rolls it back.
		start++;
		getdata(search_edit.getText()+"");
	}

	public void stopXlist() {
		// Hands the list, the empty view and the current row count to XListView after every reply,
		// success or failure.
		XListView.setDataEmptyList(com_xlist, getEmpty(), items.size());
		com_xlist.stopRefresh();
		com_xlist.stopLoadMore();
	}

	private View getEmpty() {
		// Inflated on first use and reused afterwards.
		if (data_is_empty == null) {
			data_is_empty = getLayoutInflater().inflate(R.layout.comm_data_is_empty, null);
		}
		return data_is_empty;
	}
}
