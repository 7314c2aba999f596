/*
 * Builds MainActivity's account tab, which shows either an administrator panel or an ordinary user
 * panel depending on the login state kept in SpManager. onCreateView inflates the layout and wires
 * every tappable view to onClick. onClick turns each tap into an Intent for another screen or, for
 * the exit buttons, logs the user out. onStart and EventBus events of type 1111 call
 * updateUserInfo, which picks the panel and, for administrators, starts getAdminNum to fetch the
 * four work counts shown on the admin tiles. The host must be MainActivity, because the fragment
 * casts its activity to read currTab and to call setTitle and changeTab.
 */
package com.code.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Manager.SpManager;
import com.Tools.Tools.JsonUtils;
import com.Tools.httpTools.AsyHttpUtils;
import com.Tools.httpTools.IcallBackForHttp;
import com.almevik.EventClass;
import com.code.activity.BJHZ_OwnerActivity;
import com.code.activity.BsZnAcitivy;
import com.code.activity.ChangePassWdActivity;
import com.code.activity.CommonSearch_owerActivity;
import com.code.activity.EventAcitivy;
import com.code.activity.MainActivity;
import com.code.activity.MyYsListActivity;
import com.code.activity.SMSListActivity;
import com.code.activity.SettingActivity;
import com.code.activity.ToZXingActivity;
import com.code.activity.UserInfoActivity;
import com.loopj.android.http.RequestParams;
import com.braraTra.ComWebActivity;

import de.greenrobot.event.EventBus;

import io.dcloud.H554104DE.R;

import java.util.Map;

import org.apache.http.Header;

public class TabBFm extends Fragment implements View.OnClickListener {

	/**
	 * Root inflated in onCreateView and kept because updateUserInfo and the exit buttons switch
	 * panels and visibility on it after creation.
	 */
	View view ;
	/**
	 * The four admin tiles: getAdminNum fills each one with a colored count and disables a tile
	 * whose count is zero.
	 */
	private TextView admin_1;
	private TextView admin_2;
	private TextView admin_3;
	private TextView admin_4;
	private TextView admin_changePasswd;
	private TextView admin_setting;
	/**
	 * Greeting banners for the user panel and the admin panel; both are always set together, so
	 * whichever panel is visible shows the name.
	 */
	private TextView user_welcome;
	private TextView admin_welcome;
	private TextView user_info;
	private TextView change_passwd;
	private TextView myyy;
	private TextView myys;
	private TextView onlinyy;
	private TextView onlineys;
	private TextView bjsearch;
	private TextView bszn;
	private TextView user_exit;
	private TextView admin_exit;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so onEventMainThread receives events for
		// the fragment's whole life.
		EventBus.getDefault().register(this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
			view = inflater.inflate(R.layout.ower_layout, container, false);
			initView(view);
		return view;
	}
	/**
	 * Looks up the views and attaches this fragment as their click listener; updateUserInfo calls
	 * it again for non-admin users, which repeats the same lookups on the same root view.
	 */
	private void initView(View view) {
		
		admin_1 = view.findViewById(R.id.admin_1);
		admin_2 = view.findViewById(R.id.admin_2);
		admin_3 = view.findViewById(R.id.admin_3);
		admin_4 = view.findViewById(R.id.admin_4);
		admin_changePasswd = view.findViewById(R.id.admin_changePasswd);
		admin_setting = view.findViewById(R.id.admin_setting);
		
		admin_changePasswd.setOnClickListener(this);
		admin_setting.setOnClickListener(this);
		admin_1.setOnClickListener(this);
		admin_2.setOnClickListener(this);
		admin_3.setOnClickListener(this);
		admin_4.setOnClickListener(this);
		
		// These tiles are not kept in fields because they only need a listener, and onClick tells
		// them apart by id.
		view.findViewById(R.id.bjtj).setOnClickListener(this);
		view.findViewById(R.id.jrzh).setOnClickListener(this);
		view.findViewById(R.id.dxlb).setOnClickListener(this);
		view.findViewById(R.id.qycx).setOnClickListener(this);
		
		
		
		
		user_welcome = view.findViewById(R.id.user_welcome);
		admin_welcome = view.findViewById(R.id.admin_welcome);
		user_info = view.findViewById(R.id.user_info);
		change_passwd = view.findViewById(R.id.change_passwd);
		myyy = view.findViewById(R.id.myyy);
		myys = view.findViewById(R.id.myys);
		onlinyy = view.findViewById(R.id.onlinyy);
		onlineys = view.findViewById(R.id.onlineys);
		bjsearch = view.findViewById(R.id.bjsearch);
		bszn = view.findViewById(R.id.bszn);
		user_exit = view.findViewById(R.id.user_exit);
		admin_exit = view.findViewById(R.id.admin_exit);
		
		user_info.setOnClickListener(this);
		change_passwd.setOnClickListener(this);
		myyy.setOnClickListener(this);
		myys.setOnClickListener(this);
		onlinyy.setOnClickListener(this);
		onlineys.setOnClickListener(this);
		bjsearch.setOnClickListener(this);
		bszn.setOnClickListener(this);
		admin_exit.setOnClickListener(this);
		user_exit.setOnClickListener(this);
		
	}
	@Override
	public void onStart() {
		user_welcome.setBackgroundResource(R.drawable.owner_top);
		admin_welcome.setBackgroundResource(R.drawable.owner_top);
		// Falls back to the anonymous greeting when no user_name is stored, for example after
		// logout clears the login info.
		if (TextUtils.isEmpty(SpManager.getLString("user_name"))) {
			user_welcome.setText("欢迎你：匿名");
			admin_welcome.setText("欢迎你：匿名");
		}else {
			user_welcome.setText("欢迎你："+SpManager.getLString("user_name"));
			admin_welcome.setText("欢迎你："+SpManager.getLString("user_name"));
		}
		// Runs on every start, so the panel choice and the admin counts are refreshed each time
		// the tab becomes visible again.
		updateUserInfo();
		super.onStart();
	}
	/**
	 * Does nothing unless MainActivity's currTab is 1. When logged in, it shows the admin or user
	 * panel, fetches the admin counts or rebinds the user views, and rewrites the greetings. The
	 * whole root view is then shown only while logged in.
	 */
	private void updateUserInfo(){
		((MainActivity) getActivity()).setTitle();
		if (((MainActivity) getActivity()).currTab == 1) {
			if (SpManager.isLogin()) {
				
				
				if (SpManager.isAdmin()) {
					view.findViewById(R.id.admin).setVisibility(View.VISIBLE);
					view.findViewById(R.id.user).setVisibility(View.GONE);
					getAdminNum();
				}else {
					 view.findViewById(R.id.user).setVisibility(View.VISIBLE);
					 view.findViewById(R.id.admin).setVisibility(View.GONE);
					initView(view);
				}
				((View) user_welcome.getParent()).setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(SpManager.getLString("user_name"))) {
					user_welcome.setText("欢迎你：匿名");
					admin_welcome.setText("欢迎你：匿名");
				}else {
					user_welcome.setText("欢迎你："+SpManager.getLString("user_name"));
					admin_welcome.setText("欢迎你："+SpManager.getLString("user_name"));
				}
			}
			
			
			// For a logged-out user this is the only step that runs, and it hides the entire tab
			// content.
			view.setVisibility(SpManager.isLogin()?View.VISIBLE:View.GONE);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		((MainActivity) getActivity()).setTitle();
		super.onResume();
	}
	
	
	/**
	 * 获取管理员的待办、到期、超期、今日办结件数
	 */
	private void getAdminNum() {
		// Posts action_type bj_count_prompt with the stored user_id; the reply is parsed as a JSON
		// object whose keys wwc, limit, over and bj hold the four counts.
		RequestParams params = new RequestParams();
		params.put("action_type", "bj_count_prompt");
		params.put("user_id", SpManager.getLString("user_id"));
		AsyHttpUtils.post("http://203.0.113.10:8093/phone_interface2.jsp" , params, new IcallBackForHttp(getActivity(),false) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				System.out.println("--->"+responseString);
				try {
					// One builder is reused for all four tiles, and clear() before each tile drops
					// both the previous text and the previous span.
					SpannableStringBuilder msp =new SpannableStringBuilder();
					Map<String , Object> numMap =JsonUtils.parseMap(responseString);
					msp.clear();
					msp.append("待办件\n ");
					msp.append(numMap.get("wwc")+"");
					// The span starts at offset 3, just after the three-character label. For wwc
					// 12, the five-character prefix plus "12" gives a length of 7, so offsets 3 to
					// 7 (newline, space and digits) are colored.
					msp.setSpan(new ForegroundColorSpan(Color.parseColor("#94D800")), 3, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					admin_1.setText(msp);
					msp.clear();
					msp.append("到期件 \n");
					msp.append(numMap.get("limit")+"");
					msp.setSpan(new ForegroundColorSpan(Color.parseColor("#f1a02d")), 3, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					admin_2.setText(msp);
					msp.clear();
					msp.append("超期件 \n");
					msp.append(numMap.get("over")+"");
					msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 3, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					admin_3.setText(msp);
					msp.clear();
					msp.append("今日办结 \n");
					msp.append(numMap.get("bj")+"");
					// This label has four characters, so the span starts at 4 and covers the
					// space, the newline and the count.
					msp.setSpan(new ForegroundColorSpan(Color.parseColor("#333bcd")), 4, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					admin_4.setText(msp);
					
					// Counts are compared as strings, so only a value that renders exactly as 0
					// disables a tile; a missing key renders as "null", which leaves the tile
					// enabled.
					admin_1.setEnabled(!"0".equals(numMap.get("wwc")+""));
					admin_2.setEnabled(!"0".equals(numMap.get("limit")+""));
					admin_3.setEnabled(!"0".equals(numMap.get("over")+""));
					admin_4.setEnabled(!"0".equals(numMap.get("bj")+""));
											
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}			
			// A failed request leaves all four tiles as they were.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
			}
		});
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Each admin tile opens the event list with an sflag naming its category and its label as
		// the title. The sflag values are not the JSON count keys; admin_2, for example, shows
		// limit but sends warn_flag.
		case R.id.admin_1:
			intent.setClass(getActivity(),EventAcitivy.class);
			intent.putExtra("action_type", "event_list");
			intent.putExtra("sflag", "wwc");
			intent.putExtra("title", "待办件");
			break;
		case R.id.admin_2:
			intent.setClass(getActivity(),EventAcitivy.class);
			intent.putExtra("action_type", "event_list");
			intent.putExtra("sflag", "warn_flag");
			intent.putExtra("title", "到期件");
			break;
		case R.id.admin_3:
			intent.setClass(getActivity(),EventAcitivy.class);
			intent.putExtra("action_type", "event_list");
			intent.putExtra("sflag", "limit_flag");
			intent.putExtra("title", "超期件");
			break;
		case R.id.admin_4:
			intent.setClass(getActivity(),EventAcitivy.class);
			intent.putExtra("action_type", "event_list");
			intent.putExtra("sflag", "bj_flag");
			intent.putExtra("title", "今日办结");
			break;
		case R.id.bjtj:
			intent.putExtra("title", "今日统计");
			// The statistics view is a server-rendered page loaded in ComWebActivity, with the
			// stored user id appended as a query parameter.
			intent.putExtra("url", "http://203.0.113.10:8093/phone_interface2.jsp?action_type=today_count&user_id="+SpManager.getLString("user_id"));
			intent.setClass(getActivity(), ComWebActivity.class);
			getActivity().startActivity(intent);
			return;
		case R.id.jrzh:
			intent.setClass(getActivity(), BJHZ_OwnerActivity.class);
			getActivity().startActivity(intent);
			return;
		case R.id.qycx:
			intent.putExtra("title", "企业信息查询");
			intent.putExtra("url", "http://203.0.113.10:8093/dwcx/index.jsp");
			intent.setClass(getActivity(),ComWebActivity.class);
			getActivity().startActivity(intent);
			return;
		case R.id.dxlb:
			intent.setClass(getActivity(), SMSListActivity.class);
			break;
		case R.id.change_passwd:
		// The change-password buttons of both panels share one destination.
		case R.id.admin_changePasswd:
			intent.setClass(getActivity(), ChangePassWdActivity.class);
			break;
		case R.id.admin_setting:
			intent.setClass(getActivity(), SettingActivity.class);
			break;
		case R.id.admin_exit:
		// Logout switches MainActivity to tab 0, clears the login flag and stored login data, and
		// then hides this view. Returning here skips the trailing startActivity, which would
		// otherwise run on an Intent with no target class.
		case R.id.user_exit:
			((MainActivity) getActivity()).changeTab(0);
			SpManager.setisLogin(false);
			SpManager.clearLoginInfo();
			view.setVisibility(View.GONE);
			return;
		case R.id.user_info:
			intent.setClass(getActivity(), UserInfoActivity.class);
			break;	
		case R.id.myyy://我的预约
			intent.putExtra("title", "我的预约");
			intent.setClass(getActivity(), MyYsListActivity.class);
			intent.putExtra("action_type", "mb_yuyue_list");
			break;
		case R.id.myys://我的预审
			intent.putExtra("title", "我的预审");
			intent.setClass(getActivity(), MyYsListActivity.class);
			intent.putExtra("action_type", "mb_yushen_list");
			break;
		case R.id.onlinyy://在线预约
			intent.putExtra("action_type", "bszn_yy_list");
			intent.putExtra("title", "在线预约");
			intent.setClass(getActivity(), CommonSearch_owerActivity.class);
			 break;
		case R.id.onlineys://在线预审
			intent.putExtra("title", "在线预审");
			intent.putExtra("action_type", "bszn_ys_list");
			intent.setClass(getActivity(), CommonSearch_owerActivity.class);
			break;
		case R.id.bjsearch://受理单查询
			// Opens the QR scanner with action_type event_proc and a prompt text; this case starts
			// the activity through the fragment itself rather than through getActivity().
			intent.putExtra("title", "扫一扫");
			intent.putExtra("title_info", "请扫描受理单上的二维码");
			intent.putExtra("action_type", "event_proc");//扫件用的
			intent.setClass(getActivity(), ToZXingActivity.class);
			startActivity(intent);
			return;
		case R.id.bszn:
			intent.setClass(getActivity(), BsZnAcitivy.class);
			break;
		default:
			break;
		}
		startActivity(intent);
	}
	
	
	/**
	 * EventBus invokes this on the main thread for each posted EventClass. Type 1111 re-runs
	 * updateUserInfo, so a poster can force this tab to refresh its panels and counts; every other
	 * type is ignored.
	 */
	public void onEventMainThread(EventClass event) {
		switch (event.getEventType()) {
		case 1111:
			updateUserInfo();
			break;
		default:
			break;
		}
	}
	
	
}
