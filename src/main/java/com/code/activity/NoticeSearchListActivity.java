/*
 * Runs a keyword search over one notice category and pages the results into a list. initXlistView
 * inflates a header that holds the search box, and it must run before initSearchEdit, which looks
 * that box up inside the header. Pressing send or Enter resets start to 1 and calls getdata.
 * Pull-to-refresh and load-more reuse the current text, with start either reset or incremented.
 * getdata chooses the action and category from intent extras, rejects an empty keyword, and merges
 * results into items the same way the notice list does.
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
import com.Tools.Tools.ToastUtil;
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

/**
 * @ClassName: NoticeSearchListActivity
 * @Description: 通知搜索列表
 */
public class NoticeSearchListActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView com_xlist;
	private Notice_listAdapter mAdapter;
	private EditText search_edit;
	private List<JSONObject> items = new ArrayList<>();
	private View data_is_empty;
	private View headView;
	/**
	 * One-based page number for the current keyword; onFailure lowers it after a failed load-more.
	 */
	int start = 1;

	@Override
	public Object getContentLayoutResId() {
		return R.layout.search_main;
	}

	@Override
	protected void initContentView() {
		initXlistView();
		initSearchEdit();
		updateMidTitle("搜索");
	}

	/**
	 * 按关键字搜索并加载数据
	 */
	private void getdata(String key) {
		RequestParams params = new RequestParams();
		// Either extra may be absent; the defaults below fill both in.
		String action_type = getIntent().getStringExtra("action_type");
		String cat_id = getIntent().getStringExtra("cat_id");

		// Category "10005" forces the notice action with a fixed "page" value and no cat_id. Any
		// other id, or none, is sent as cat_id, and an empty one falls back to "10002".
		if ("10005".equals(cat_id)) {
			action_type = "tzlb_list";
			params.put("page", "15");
		} else {
			if (TextUtils.isEmpty(cat_id))
				cat_id = "10002";
			params.put("cat_id", cat_id);
		}
		// Only reached with an empty action when the category is not "10005", so the default is
		// the general list action.
		if (TextUtils.isEmpty(action_type))
			action_type = "zwyw_list";
		params.put("action_type", action_type);
		// The empty check comes after the params are built but before any request is sent.
		// Stopping the list here keeps a pull gesture from leaving its spinner running.
		if (TextUtils.isEmpty(key)) {
			ToastUtil.showShort(NoticeSearchListActivity.this, "搜索内容不能为空");
			stopXlist();
			return;
		}
		params.put("kw", key);
		params.put("cp", start);
		AsyHttpUtils.post("https://zw.district.example/phone_interface2.jsp", params,
				new IcallBackForHttp(NoticeSearchListActivity.this, true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						System.out.println("----->" + responseString);
						try {
							JSONArray ja = new JSONArray(responseString);
							List<JSONObject> tempData = JsonUtils
									.parsList(ja);
							// The first page replaces earlier results, so a new keyword does not
							// mix with the old rows.
							if (start == 1)
								items.clear();
							items.addAll(tempData);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							stopXlist();
						}
						// Sits after the finally block, so it also runs when parsing failed.
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						if (start > 1) start--;
						stopXlist();
					}
				});

	}

	private void initSearchEdit() {
		// headView is only set by initXlistView; calling this first throws NullPointerException.
		search_edit = headView.findViewById(R.id.search_edit);

		search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// event is null for plain IME actions, so it is checked before its key code is
				// read.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| event != null
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					start = 1;
					// Concatenating with "" turns the Editable into a String.
					getdata("" + search_edit.getText());
					handled = true;
				}
				return handled;
			}
		});
		search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
				}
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
		com_xlist = findViewById(R.id.com_xlist);
		com_xlist.setPullLoadEnable(true);
		com_xlist.setPullRefreshEnable(true);
		com_xlist.hideFooterLine();
		com_xlist.setDivider(new ColorDrawable(Color.parseColor("#e6e6e6"))); // 设置分割线的颜色
		com_xlist.setDividerHeight(getResources().getDimensionPixelOffset(
				R.dimen.common_divider)); // 设置分割线的高度
		com_xlist.setHeaderDividersEnabled(false); // 头部不使用分割线
		com_xlist.setFooterDividersEnabled(false); // 尾部不使用分割线
		com_xlist.setXListViewListener(this);
		if (headView == null) {
			headView = getLayoutInflater().inflate(R.layout.comm_search_header, null);
		}
		// The header is not selectable and is added before setAdapter, which older ListView
		// versions require.
		com_xlist.addHeaderView(headView, null, false);
		// Uses the same adapter class as the notice list with a different row layout.
		mAdapter = new Notice_listAdapter(this, R.layout.search_home_list_item, items);
		com_xlist.setAdapter(mAdapter);
	}

	/**
	 * 停止刷新
	 */
	public void stopXlist() {
		XListView.setDataEmptyList(com_xlist, getEmpty(), items.size());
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
	public void onRefresh() {
		start = 1;
		getdata("" + search_edit.getText());
	}

	@Override
	public void onLoadMore() {
		// If this request fails, onFailure lowers start again.
		start++;
		getdata("" + search_edit.getText());
	}
}
