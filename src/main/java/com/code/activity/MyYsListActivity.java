/*
 * Shows a pull-to-refresh list of JSON records for the stored user id, fetched page by page with
 * the action_type given in the intent. The intent's title also selects list mode 4 or 5 in
 * NoticeListActivity.listMark. getData replaces the list on page 1 and appends on later pages;
 * after every reply stopXlist updates the empty view and stops the refresh and load indicators.
 * Loading more becomes possible only after some page returns more than 15 records.
 */
package com.code.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.Manager.SpManager;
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

public class MyYsListActivity extends BaseActivity implements XListView.IXListViewListener{

    private View data_is_empty;
    private XListView com_xlist;
    private List<JSONObject> data = new ArrayList<JSONObject>();
    private Notice_listAdapter mAdapter;
    /**
     * One-based page number: onRefresh resets it to 1, onLoadMore raises it before the request,
     * and a failed request on a later page lowers it again.
     */
    private int cp = 1;

    @Override
    public Object getContentLayoutResId() {
        return R.layout.myys_list;
    }

    @Override
    protected void initContentView() {
        updateMidTitle(getIntent().getStringExtra("title"));
        // Only the exact title "我的预约" selects mode 4; any other title, or a missing one, selects
        // 5.
        if("我的预约".equals(getIntent().getStringExtra("title")))
            NoticeListActivity.listMark = 4;
        else
            NoticeListActivity.listMark = 5;
        initXlistView();
    }

    @SuppressLint("InflateParams")
    private void initXlistView() {
        com_xlist = findViewById(R.id.com_xlist);
        // Load-more stays off until a reply holds more than 15 records.
        com_xlist.setPullLoadEnable(false);
        com_xlist.setPullRefreshEnable(true);
        com_xlist.hideFooterLine();
        com_xlist.setDivider(new ColorDrawable(Color.parseColor("#e6e6e6")));
        com_xlist.setDividerHeight(getResources().getDimensionPixelOffset(
                R.dimen.common_divider));
        com_xlist.setHeaderDividersEnabled(false);
        com_xlist.setFooterDividersEnabled(false);
        com_xlist.setXListViewListener(this);

        // The adapter shares the data list, so the list is changed in place and then
        // notifyDataSetChanged is called.
        mAdapter = new Notice_listAdapter(this, R.layout.myys_list_item, data);
        com_xlist.setAdapter(mAdapter);
        getData();

    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("cp", cp);
        params.put("user_id", SpManager.getLString("user_id"));
        params.put("action_type", getIntent().getStringExtra("action_type"));

        AsyHttpUtils.post("https://portal.example/phone_interface2.jsp", params, new IcallBackForHttp(this, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                System.out.println("--->" + response);
                try {
                    JSONArray ja = new JSONArray(response);
                    List<JSONObject> tempData = JsonUtils.parsList(ja);
                    // Page 1 clears old rows, so a refresh replaces the list instead of adding
                    // duplicates.
                    if (cp == 1) {
                        data.clear();
                    }
                    // 16 records enable load-more and 15 do not; nothing here turns it off again.
                    if (tempData.size() > 15) {
                        com_xlist.setPullLoadEnable(true);
                    }
                    data.addAll(tempData);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    stopXlist();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
                // A failed page 3 sets cp back to 2, so the next load-more asks for page 3 again;
                // page 1 never drops below 1.
                if (cp > 1) cp--;
                stopXlist();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh() {
        cp = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        cp = cp + 1;
        getData();
    }

    // 隐藏刷新⬆⬆
    public void stopXlist() {
        // Passes the row count so the empty view can be shown when the list has no rows.
        XListView.setDataEmptyList(com_xlist, getEmpty(), data.size());
        com_xlist.stopRefresh();
        com_xlist.stopLoadMore();
    }

    // 空记录添加
    private View getEmpty() {
        // The empty view is inflated once and reused on later calls.
        if (data_is_empty == null) {
            data_is_empty = getLayoutInflater().inflate(
                    R.layout.comm_data_is_empty, null);
        }
        return data_is_empty;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
