/*
 * Shows a searchable, paged list of service guides filtered by department. On start, getData
 * fetches the department list into selectItem with a leading all-departments entry, and
 * showSelectDialog lets the user pick one, stored as index recordPos. doSearch posts the keyword,
 * page cp and chosen department, then replaces or appends to searched_data, which backs the list
 * adapter. Search, the keyboard action and pull-refresh reset cp to 1, while load-more increments
 * it. Tapping a row opens ComWebActivity for that guide.
 */
package com.code.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Manager.SpManager;
import com.Tools.Tools.JsonUtils;
import com.Tools.httpTools.AsyHttpUtils;
import com.Tools.httpTools.IcallBackForHttp;
import com.almevik.BaseActivity;
import com.code.adapter.BsznSearch_listAdapter;
import com.code.adapter.SelectZNAdapter;
import com.loopj.android.http.RequestParams;
import com.braraTra.ComWebActivity;
import com.widget.xlistView.XListView;

import io.dcloud.H554104DE.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 办事指南
 */
public class BsZnAcitivy extends BaseActivity implements XListView.IXListViewListener {
    private EditText search_key;
    private TextView select_bm;
    private XListView listView;
    private BsznSearch_listAdapter search_listAdapter;
    /**
     * Shared by reference with search_listAdapter, so it is changed in place and followed by
     * notifyDataSetChanged instead of being reassigned.
     */
    private List<JSONObject> searched_data;
    /**
     * Department rows; when non-empty, index 0 is the added 全部部门 entry, so recordPos 0 selects it.
     */
    private List<JSONObject> selectItem;
    private SelectZNAdapter selectadapter;
    /**
     * Index into selectItem of the chosen department, kept across dialog openings so the checked
     * row can be restored.
     */
    private int recordPos = 0;
    /**
     * Page number sent as cp; 1 replaces the list, larger values append to it.
     */
    private int cp = 1;
    private View data_is_empty;

    @Override
    public Object getContentLayoutResId() {
        return R.layout.tab3_layout;
    }

    @Override
    protected void initContentView() {
        selectItem = new ArrayList<JSONObject>();
        searched_data = new ArrayList<JSONObject>();
        /* 初始化顶部标题 */
        updateMidTitle("办事指南");
        initView();
        getData();// 获取部门信息
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.hideFooterLine();
        listView.setDivider(new ColorDrawable(Color.parseColor("#e6e6e6")));
        listView.setDividerHeight(2);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the list's header row, so it is shifted down by one to index
                // searched_data.
                String fromHome = "?action_type=bszn_info" + "&id=" + searched_data.get(position - 1).optString("id") + "&uid=" + SpManager.getLString("user_id");
                Intent intent = new Intent(BsZnAcitivy.this, ComWebActivity.class);
                intent.putExtra("id", fromHome);
                intent.putExtra("title", "办事指南");
                intent.setClass(BsZnAcitivy.this, ComWebActivity.class);
                intentTo(intent, false);
            }
        });
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("action_type", "bszn_dept");
        params.put("node_id", "2");
        AsyHttpUtils.post("https://gov-service.example/phone_interface2.jsp", params, new IcallBackForHttp(BsZnAcitivy.this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // Cleared first so a repeated call does not duplicate entries; the all-departments
                // row is added only for a non-empty array, so an empty or unparsable reply leaves
                // selectItem empty and doSearch then sends an empty node_id.
                selectItem.clear();
                List<JSONObject> tempData = new ArrayList<JSONObject>();
                JSONArray ja = null;
                JSONObject json = new JSONObject();
                try {
                    ja = new JSONArray(response);
                    if (ja != null && ja.length() != 0) {
                        json.put("title", "全部部门");
                        selectItem.add(json);// 添加全部部门的数据
                        tempData = JsonUtils.parsList(ja);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectItem.addAll(tempData);
                listView.stopLoadMore();
                listView.stopRefresh();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                listView.stopLoadMore();
                listView.stopRefresh();
            }
        });
    }

    private void initView() {
        search_key = findViewById(R.id.search_key);
        select_bm = findViewById(R.id.select_bm);
        select_bm.setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        listView = findViewById(R.id.listView);
        search_listAdapter = new BsznSearch_listAdapter(this, R.layout.search_list_item, searched_data);
        listView.setAdapter(search_listAdapter);
        initSearchEdit();
    }

    private void initSearchEdit() {
        search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Accepts the IME send action or a hardware Enter key; returns true only then so
                // other actions keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {//键盘搜索事件
                    cp = 1;
                    doSearch("" + search_key.getText());
                    handled = true;
                }
                return handled;
            }
        });
    }

    protected void doSearch(String keyword) {
        RequestParams params = new RequestParams();
        params.put("action_type", "bszn_list");
        if (TextUtils.isEmpty(keyword)) {
            params.put("kw", "");
        } else {
            params.put("kw", keyword);
        }
        params.put("cp", cp);
        // The department filter applies only when departments have loaded and the label shows
        // something other than 全部部门; otherwise node_id is sent empty.
        if (selectItem.size() > 0 && !("全部部门").equals("" + select_bm.getText())) {
            params.put("node_id", "" + selectItem.get(recordPos).optString("id"));// 部门编号
        } else {// 全部
            params.put("node_id", "");
        }
        AsyHttpUtils.post("https://gov-service.example/phone_interface2.jsp", params, new IcallBackForHttp(BsZnAcitivy.this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                List<JSONObject> tempData = new ArrayList<JSONObject>();
                JSONArray ja = null;
                try {
                    ja = new JSONArray(responseString);
                    if (ja != null && ja.length() != 0) {
                        tempData = JsonUtils.parsList(ja);
                    } else if (cp == 1) {// 没有数据
                        searched_data.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On page 1 the old results are dropped even if parsing failed, so a failed first
                // page shows the empty view; later pages only append.
                if (cp == 1) {
                    searched_data.clear();// 置空
                }
                searched_data.addAll(tempData);
                search_listAdapter.notifyDataSetChanged();
                stopXlist();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page 1 is never decremented.
                if (cp > 1) cp--;
                stopXlist();
            }
        });

    }

    private void showSelectDialog() {
        final Dialog myDialog = new Dialog(this, R.style.dialog);
        myDialog.setContentView(R.layout.select_dialog);
        myDialog.setCanceledOnTouchOutside(false);

        ListView com_list = myDialog.findViewById(R.id.com_list);
        // The adapter is created once and keeps selectItem by reference; initSelectedMap is sized
        // from the count at that moment.
        if (selectadapter == null) {
            selectadapter = new SelectZNAdapter(BsZnAcitivy.this, R.layout.select_dialog_item, selectItem);
            selectadapter.initSelectedMap(selectItem.size());
        }
        com_list.setAdapter(selectadapter);
        com_list.setSelectionFromTop(recordPos, 0);
        myDialog.show();
        // Resets every flag and then marks recordPos, so reopening the dialog shows the previous
        // choice checked.
        for (int i = 0; i < selectItem.size(); i++) {
            selectadapter.selectedMap.put(i, false);
        }
        selectadapter.selectedMap.put(recordPos, true);
        com_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears and refills the map so exactly one flag is true after a tap.
                selectadapter.selectedMap.clear();
                for (int i = 0; i < selectItem.size(); i++) {
                    selectadapter.selectedMap.put(i, false);
                }
                selectadapter.selectedMap.put(position, true);
                selectadapter.notifyDataSetChanged();
                recordPos = position;
                myDialog.dismiss();
                select_bm.setText(selectItem.get(recordPos).optString("title"));
                // Results for the previous department are dropped at once; no new search starts
                // until the user searches or refreshes.
                searched_data.clear();
                search_listAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_bm: // 选择部门
                showSelectDialog();
                break;
            case R.id.search: // 搜索
                cp = 1;
                doSearch("" + search_key.getText());
                break;
        }
    }

    @Override
    public void onRefresh() {
        cp = 1;
        doSearch("" + search_key.getText());
    }

    @Override
    public void onLoadMore() {
        cp++;
        doSearch("" + search_key.getText());
    }

    public void stopXlist() {
        // Runs after every reply, success or failure: hands the shared empty view and the current
        // result count to XListView, then ends both the refresh and load-more animations.
        XListView.setDataEmptyList(listView, getEmpty(), searched_data.size());
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    private View getEmpty() {
        // Inflated on first use and reused, so every call passes the same view.
        if (data_is_empty == null)
            data_is_empty = getLayoutInflater().inflate(R.layout.comm_data_is_empty, null);
        return data_is_empty;
    }
}
