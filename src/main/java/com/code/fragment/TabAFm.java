/*
 * Builds the home tab, made of an auto-scrolling image banner, a two-page top icon grid, three
 * more icon grids, four fixed shortcuts, four bottom service links and a four-page notice pager
 * whose pages are list views. onCreateView looks up and wires the views in initView, registers the
 * tab buttons, builds the notice pages, and then sends two POST requests to the same endpoint: one
 * for the news lists and one for the banner images. Responses refill the shared JSONObject lists
 * in place and notify the adapters that were built on them. Icon taps go through this fragment's
 * onClick or the topOnClick field. Both read the page index that each grid's page listener
 * records, because every page of a grid reuses the same icon ids, and each tap starts an activity
 * with title, url or node extras.
 */
package com.code.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.Tools.Tools.JsonUtils;
import com.Tools.httpTools.AsyHttpUtils;
import com.Tools.httpTools.IcallBackForHttp;
import com.app.Constants;
import com.code.activity.BsZnAcitivy;
import com.code.activity.CommonSearchActivity;
import com.code.activity.MainActivity;
import com.code.activity.NoticeListActivity;
import com.code.activity.ToZXingActivity;
import com.code.adapter.Home_listAdapter;
import com.code.adapter.ImagePagerAdapter;
import com.code.adapter.MyPagerAdapter;
import com.code.adapter.Tab1ViewPagerMidAdapter;
import com.code.adapter.Tab1ViewPagerMidAdapter1;
import com.code.adapter.Tab1ViewPagerMidAdapter2;
import com.code.adapter.Tab1ViewPagerTopAdapter;
import com.loopj.android.http.RequestParams;
import com.braraTra.ComWebActivity;
import com.widget.autoViewPager.AutoScrollViewPager;
import com.widget.autoViewPager.SlideImageLayout;

import io.dcloud.H554104DE.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the OnClickListener for home1 to home4 and, through setAdapterOnclickListener,
 * for the three mid grid adapters.
 */
public class TabAFm extends Fragment implements OnClickListener {

	Drawable dr;
	private RadioGroup radioGroup;
	private RadioButton radio0;
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;

	private TextView home1;
	private TextView home2;
	private TextView home3;
	private TextView home4;
	/**
	 * Each container gets its touches forwarded to one grid pager; container, container_top and
	 * container2 also get a dot indicator added in code.
	 */
	private RelativeLayout container, container1, container2, container_top;

	ArrayList<View> pagesArrayList;
	ViewPager viewPager_notic;
	ListView listView;
	private LayoutInflater inflater;
	private TextView iconbottom_1, iconbottom_3, iconbottom_4, iconbottom_2;
	/**
	 * Hold the current page of viewpager_mid, viewpager_mid2 and viewpager_top, in that order. The
	 * click handlers read them to tell pages apart, because every page of a grid reuses the same
	 * icon ids.
	 */
	private int mark = 0, markjd = 0, markTop = 0;
	private List<View> viewsTop = new ArrayList<View>();
	private AutoScrollViewPager viewPager;
	private ViewPager viewpager_top;

	private ViewPager viewpager_mid;
	private ViewPager viewpager_mid1;
	private ViewPager viewpager_mid2;
	private Tab1ViewPagerTopAdapter topAdapter;
	private List<View> views = new ArrayList<View>();
	private List<View> views1 = new ArrayList<View>();
	private List<View> views2 = new ArrayList<View>();
	private Tab1ViewPagerMidAdapter midAdapter;
	private Tab1ViewPagerMidAdapter1 midAdapter1;
	private Tab1ViewPagerMidAdapter2 midAdapter2;
	private SlideImageLayout layout, layout1, layout2, layoutTop;
	private Home_listAdapter home_listAdapter1, home_listAdapter2,
			home_listAdapter3, home_listAdapter4;
	/**
	 * Backing lists for the four notice pages. getData clears and refills them in place, so these
	 * objects must keep their identity after initBottomList hands them to the adapters.
	 */
	private List<JSONObject> zwArray = new ArrayList<JSONObject>();
	private List<JSONObject> bmArray = new ArrayList<JSONObject>();
	private List<JSONObject> jdArray = new ArrayList<JSONObject>();
	private List<JSONObject> tzArray = new ArrayList<JSONObject>();
	private String URL_YFY;
	/**
	 * Banner items. This is null until initView creates it, so getTopImg must not run before
	 * initView.
	 */
	private List<JSONObject> imageIdList;
	private ImagePagerAdapter imagePagerAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container argument here shadows the RelativeLayout field of the same name. It is
		// only the inflate parent, and attachToRoot false leaves adding the view to the fragment
		// machinery.
		View rootView = inflater.inflate(R.layout.tab1_layout, container, false);
		// A new view needs its own dot indicators.
		layoutTop = layout = layout1 = layout2 = null;
		// The order is required. initView finds the pagers and radio buttons and creates the four
		// list adapters and the banner list. initRbtn and initListViews read those fields, and both
		// requests refresh those adapters, so neither may run earlier.
		if (rootView != null) {
			initView(rootView);
			initRbtn();
			initListViews();
			getData();
			getTopImg();
		}
		return rootView;
	}

	/**
	 * Tab buttons in notice-page order, filled by initRbtn and read by the notice pager's
	 * onPageSelected.
	 */
	List<RadioButton> list_rbn = new ArrayList<RadioButton>();

	/**
	 * Fills list_rbn in page order, radio0 to radio3, so index i in the notice pager's listener
	 * styles the tab for page i. The clear is needed because list_rbn is an instance field that
	 * outlives a destroyed view. Without it, a second onCreateView would leave the old buttons at
	 * indices 0 to 3 and push the new ones to 4 to 7. The new ones would then always get tab_bg_n,
	 * since position never exceeds 3.
	 */
	private void initRbtn() {
		list_rbn.clear();
		list_rbn.add(radio0);
		list_rbn.add(radio1);
		list_rbn.add(radio2);
		list_rbn.add(radio3);
	}

	/**
	 * Static, so every instance shares it, and it keeps the last selected notice page across view
	 * recreation; initListViews does not reset it. NoticeListActivity receives it as the listMark
	 * extra.
	 */
	public static int listMark = 0;

	/**
	 * Builds one ListView per notice category, each from a fresh inflation of the page layout, and
	 * hands the four to MyPagerAdapter in the order zw, bm, jd, tz. That order must match radio0
	 * to radio3, because the page index serves both as listMark and as the index into list_rbn.
	 * The home_listAdapter fields must already exist, which initView guarantees by calling
	 * initBottomList.
	 */
	private void initListViews() {
		pagesArrayList = new ArrayList<View>();
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		listView = layoutInflater.inflate(R.layout.page, null)
				.findViewById(R.id.listview);
		listView.setAdapter(home_listAdapter1);
		// The listView field is reused for each page; after the fourth block it refers to the last
		// page's list.
		pagesArrayList.add(listView);

		listView = layoutInflater.inflate(R.layout.page, null)
				.findViewById(R.id.listview);
		listView.setAdapter(home_listAdapter2);
		pagesArrayList.add(listView);

		listView = layoutInflater.inflate(R.layout.page, null)
				.findViewById(R.id.listview);
		listView.setAdapter(home_listAdapter3);
		pagesArrayList.add(listView);

		listView = layoutInflater.inflate(R.layout.page, null)
				.findViewById(R.id.listview);
		listView.setAdapter(home_listAdapter4);
		pagesArrayList.add(listView);
		viewPager_notic.setAdapter(new MyPagerAdapter(pagesArrayList));

		viewPager_notic.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				viewPager_notic.invalidate();
				// Worked case: swiping to page 2 sets listMark to 2 and gives radio2 the tab_bg_p
				// background, while radio0, radio1 and radio3 get tab_bg_n.
				listMark = position;
				for (int i = 0; i < list_rbn.size(); i++)
					list_rbn.get(i).setBackgroundResource(
							i == position ? R.drawable.tab_bg_p
									: R.drawable.tab_bg_n);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		viewPager_notic.setCurrentItem(0);
	}

	/**
	 * Requests the news lists in one POST with action_type zwyw_index. The callback expects a JSON
	 * object holding the cloud-service url and the arrays zwyw, tzgg, bmdt and jddt, which go to
	 * zwArray, tzArray, bmArray and jdArray, the lists behind adapters 1, 4, 2 and 3. Both
	 * callbacks call notifyDataSetChanged on those adapters, so initBottomList must have created
	 * them first.
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("action_type", "zwyw_index");
		AsyHttpUtils.post("https://services.example/phone_interface2.jsp", params,
				new IcallBackForHttp(getActivity(), true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						System.out.println("--->" + response);
						JSONObject jo;
						try {
							jo = new JSONObject(response);
							// URL_YFY stays null until the first successful response, so the
							// cloud-service entries in onClick and topOnClick pass a null "url" if
							// tapped before then. A present but empty key gives an empty string.
							URL_YFY = jo.optString("yunfuwu_url") + "";
							// optJSONArray gives null for a missing or non-array key, and that
							// null is what parsList then receives. Each field list is cleared and
							// refilled rather than replaced, so the objects handed to the adapters
							// stay the ones being updated. addAll copies the element references
							// before tempData is cleared, so clearing the temporary list does not
							// empty the field list.
							List<JSONObject> tempData = JsonUtils.parsList(jo
									.optJSONArray("zwyw"));
							zwArray.clear();
							zwArray.addAll(tempData);
							tempData.clear();

							tempData = JsonUtils.parsList(jo
									.optJSONArray("tzgg"));
							tzArray.clear();
							tzArray.addAll(tempData);
							tempData.clear();

							tempData = JsonUtils.parsList(jo
									.optJSONArray("bmdt"));
							bmArray.clear();
							bmArray.addAll(tempData);
							tempData.clear();

							tempData = JsonUtils.parsList(jo
									.optJSONArray("jddt"));
							jdArray.clear();
							jdArray.addAll(tempData);
							tempData.clear();

							tempData = JsonUtils.parsList(jo
									.optJSONArray("jddt"));
							jdArray.clear();
							jdArray.addAll(tempData);
							
						} catch (Exception e) {
							// If parsing throws partway, the lists already refilled keep their new
							// items and the rest keep their previous contents. The notifications
							// below still run, because they come after the catch.
							e.printStackTrace();
						}

						home_listAdapter1.notifyDataSetChanged();
						home_listAdapter2.notifyDataSetChanged();
						home_listAdapter3.notifyDataSetChanged();
						home_listAdapter4.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Nothing is changed on failure; the adapters are only told to redraw the
						// items they already hold.
						home_listAdapter1.notifyDataSetChanged();
						home_listAdapter2.notifyDataSetChanged();
						home_listAdapter3.notifyDataSetChanged();
						home_listAdapter4.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Loads the banner items with action_type zwyw_top_img. Unlike getData, this response must be
	 * a top-level JSON array. Each element is added to imageIdList, the list object
	 * imagePagerAdapter was constructed with in initView.
	 */
	private void getTopImg() {
		RequestParams params = new RequestParams();
		params.put("action_type", "zwyw_top_img");
		AsyHttpUtils.post("https://services.example/phone_interface2.jsp", params,
				new IcallBackForHttp(getActivity(), true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						System.out.println("--->" + response);
						JSONArray ja;
						try {
							// A response that is not a JSON array throws here, before imageIdList
							// is cleared, so the banner keeps its previous items. optJSONObject
							// yields null for an element that is not an object, and that null is
							// added as a banner entry.
							ja = new JSONArray(response);
							imageIdList.clear();
							for (int i = 0; i < ja.length(); i++) {
								imageIdList.add(ja.optJSONObject(i));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						imagePagerAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Only the four list adapters are notified here; imageIdList and
						// imagePagerAdapter are left as they were.
						home_listAdapter1.notifyDataSetChanged();
						home_listAdapter2.notifyDataSetChanged();
						home_listAdapter3.notifyDataSetChanged();
						home_listAdapter4.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Looks up every view and builds each pager and adapter that initListViews and both requests
	 * rely on. Each pager and container field is assigned just before its init method runs,
	 * because those methods attach touch forwarding and dot indicators to them.
	 */
	private void initView(View rootView) {
		dr = getResources().getDrawable(R.drawable.hover_line_tab);
		radio0 = rootView.findViewById(R.id.radio0);
		radio1 = rootView.findViewById(R.id.radio1);
		radio2 = rootView.findViewById(R.id.radio2);
		radio3 = rootView.findViewById(R.id.radio3);
		viewPager_notic = rootView.findViewById(R.id.viewPager_notic);
		radioGroup = rootView.findViewById(R.id.radioGroup);

		home1 = rootView.findViewById(R.id.home_1);
		home2 = rootView.findViewById(R.id.home_2);
		home3 = rootView.findViewById(R.id.home_3);
		home4 = rootView.findViewById(R.id.home_4);

		home1.setOnClickListener(this);
		home2.setOnClickListener(this);
		home3.setOnClickListener(this);
		home4.setOnClickListener(this);

		((MainActivity) getActivity()).base_back.setVisibility(View.GONE);
		viewPager = rootView.findViewById(R.id.viewPager);
		// The banner fills the screen width with a 5:9 height. For example, a width of 1080 gives
		// 1080 * 5 / 9 = 600; integer division drops any remainder.
		viewPager.getLayoutParams().width = Constants.SCREEN_WIDTH;
		viewPager.getLayoutParams().height = Constants.SCREEN_WIDTH * 5 / 9;
		// getTopImg clears and refills this same list object rather than assigning a new one, then
		// notifies imagePagerAdapter, which was constructed with it.
		imageIdList = new ArrayList<JSONObject>();
		imagePagerAdapter = new ImagePagerAdapter(getActivity(), imageIdList)
				.setInfiniteLoop(true);
		viewPager.setAdapter(imagePagerAdapter);
		// MyOnPageChangeListener has empty callbacks, so banner page changes update nothing in
		// this fragment.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setInterval(2000);
		viewPager.startAutoScroll();

		viewpager_mid = rootView.findViewById(R.id.viewpager_mid);
		container = rootView.findViewById(R.id.container);
		initMidViewPager();

		viewpager_top = rootView.findViewById(R.id.viewpager_top);
		container_top = rootView
				.findViewById(R.id.container_top);
		initTopViewPager();

		viewpager_mid1 = rootView.findViewById(R.id.viewpager_mid1);
		container1 = rootView.findViewById(R.id.container1);
		initMidViewPager1();

		viewpager_mid2 = rootView.findViewById(R.id.viewpager_mid2);
		container2 = rootView.findViewById(R.id.container2);
		initMidViewPager2();

		// The list adapters must exist before initListViews attaches them to the pages.
		initBottomList();
		initBottom(rootView);

	}

	/**
	 * Wires the four bottom service links to one shared listener that picks the page by view id.
	 * Each case passes a fixed url and a title to ComWebActivity; an id not listed does nothing.
	 */
	private void initBottom(View rootView) {
		iconbottom_1 = rootView.findViewById(R.id.iconbottom_1);
		iconbottom_2 = rootView.findViewById(R.id.iconbottom_2);
		iconbottom_3 = rootView.findViewById(R.id.iconbottom_3);
		iconbottom_4 = rootView.findViewById(R.id.iconbottom_4);
		OnClickListener onclick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intenthome = new Intent();
				switch (v.getId()) {
				case R.id.iconbottom_1:
					intenthome
							.putExtra("url",
									"http://dx.zoosnet.net/lrserver/lr/chatpre.aspx?id=YOUR_CHAT_ID&cid=143937416924572228851&lng=cn&sid=143937416924572228851&p=http%3a//clinic.example/&rf1=&rf2=&amp;bid=&;d=1439347032547&r=&amp;rf1=https%3A//www.baidu&rf2=.com/link%3Furl%3DDdKlMREG5z7UPGr7jKOZRG9KR3hbCErClPSB294ScH3%26wd%3D%26eqid%3D97411e3f0000386d0000000257ea0563");
					intenthome.putExtra("title", "健康服务");
					intenthome.setClass(getActivity(), ComWebActivity.class);
					getActivity().startActivity(intenthome);
					break;
				case R.id.iconbottom_2:
					intenthome
							.putExtra("url",
									"http://services.example/info/iList.jsp?cat_id=10498&tm_id=289");
					intenthome.putExtra("title", "心理咨询");
					intenthome.setClass(getActivity(), ComWebActivity.class);
					getActivity().startActivity(intenthome);
					break;
				case R.id.iconbottom_3:
					intenthome
							.putExtra("url",
									"http://services.example/kzhdb/db.html");
					intenthome.putExtra("title", "挂失登报");
					intenthome.setClass(getActivity(), ComWebActivity.class);
					getActivity().startActivity(intenthome);
					break;
				case R.id.iconbottom_4:
					intenthome
							.putExtra("url",
									"http://services.example/kzhdb/kgz.html");
					intenthome.putExtra("title", "刻公章");
					intenthome.setClass(getActivity(), ComWebActivity.class);
					getActivity().startActivity(intenthome);
					break;
				default:
					break;
				}

			}
		};
		iconbottom_1.setOnClickListener(onclick);
		iconbottom_2.setOnClickListener(onclick);
		iconbottom_3.setOnClickListener(onclick);
		iconbottom_4.setOnClickListener(onclick);

	}

	/**
	 * Creates the four list adapters over the field lists that getData later refills, plus the
	 * tab-button listener. Adapter 1 shows zwArray, 2 shows bmArray, 3 shows jdArray and 4 shows
	 * tzArray, matching notice pages 0 to 3. It reads radio0 to radio3, so initView must have
	 * looked them up first.
	 */
	private void initBottomList() {
		home_listAdapter1 = new Home_listAdapter(getActivity(),
				R.layout.home_list_item, zwArray);
		home_listAdapter2 = new Home_listAdapter(getActivity(),
				R.layout.home_list_item, bmArray);
		home_listAdapter3 = new Home_listAdapter(getActivity(),
				R.layout.home_list_item, jdArray);
		home_listAdapter4 = new Home_listAdapter(getActivity(),
				R.layout.home_list_item, tzArray);

		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// titleId is 1-based: radio0 maps to 1 and radio3 to 4. An unknown id keeps the
				// default 1, which sends the pager to page 0.
				int id = 1;
				switch (v.getId()) {
				case R.id.radio0:
					id = 1;
					break;

				case R.id.radio1:
					id = 2;
					break;
				case R.id.radio2:
					id = 3;
					break;
				case R.id.radio3:
					id = 4;
					break;
				default:
					break;
				}

				// setCurrentItem fires onPageSelected when the page actually changes, which sets
				// listMark and restyles the tabs, so the extras below carry the updated listMark.
				// Worked case: tapping radio2 while on page 0 moves to page 2 and listMark becomes
				// 2. The activity then gets titleId 3 and listMark 2.
				viewPager_notic.setCurrentItem(id - 1);

				Intent intent = new Intent(getActivity(),
						NoticeListActivity.class);
				intent.putExtra("titleId", id);
				intent.putExtra("listMark", listMark);
				getActivity().startActivity(intent);

			}

		};

		radio0.setOnClickListener(clickListener);

		radio1.setOnClickListener(clickListener);
		radio2.setOnClickListener(clickListener);
		radio3.setOnClickListener(clickListener);

	}

	/**
	 * Builds the two-page top grid from two inflations of the same item layout. Touches on
	 * container_top are forwarded to the pager, so swipes outside the pager's own bounds still
	 * page it.
	 */
	private void initTopViewPager() {
		viewsTop = new ArrayList<View>();
		inflater = getActivity().getLayoutInflater();
		for (int i = 1; i <= 2; i++) {
			View view = inflater.inflate(R.layout.tab1_top_item, null);
			viewsTop.add(view);
		}

		topAdapter = new Tab1ViewPagerTopAdapter(this.getActivity(), viewsTop);

		topAdapter.setAdapterOnclickListener(topOnClick);
		viewpager_top.setAdapter(topAdapter);
		viewpager_top.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// topOnClick reads markTop to decide what icon1 to icon4 open, because both pages
				// reuse the same icon ids.
				markTop = position;
				if (layoutTop != null) {
					// With two pages position is 0 or 1, so the modulo leaves it unchanged.
					layoutTop.changeCircleBG(position % 3);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (viewpager_top != null) {
					viewpager_top.invalidate();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		initTopSlideImageLayout(2);
		container_top.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns the pager's own result, so the container reports the touch as consumed
				// only when the pager consumes it.
				return viewpager_top.dispatchTouchEvent(event);
			}
		});
	}

	/**
	 * Click handler for the top grid's icons. The outer switch picks the icon and the inner switch
	 * picks the page from markTop. Any markTop other than 0 or 1 starts nothing; with two pages it
	 * is always one of those two.
	 */
	private OnClickListener topOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intenthome = new Intent();
			switch (v.getId()) {
			case R.id.icon1:
				switch (markTop) {
				case 0:
					intenthome.putExtra("title", "办事指南");
					intenthome.putExtra("node_id", "50");
					intenthome.setClass(getActivity(), BsZnAcitivy.class);
					getActivity().startActivity(intenthome);
					break;
				case 1:
					intenthome
							.putExtra("url",
									"http://services.example/jtlxwap/index.htm");
					intenthome.putExtra("title", "交通路线");
					intenthome.setClass(getActivity(), ComWebActivity.class);
					getActivity().startActivity(intenthome);
					break;
				default:
					break;
				}

				break;
			case R.id.icon2:
				switch (markTop) {
				case 0:
					intenthome
							.putExtra("url",
									"http://services.example/hdlbwap/index.htm");
					intenthome.putExtra("title", "咨询");
					intenthome.setClass(getActivity(), ComWebActivity.class);
					getActivity().startActivity(intenthome);
					break;
				case 1:
					intenthome
							.putExtra("url",
									"http://services.example/lcfbwap/index.htm");
					intenthome.putExtra("title", "楼层分布");
					intenthome.setClass(getActivity(), ComWebActivity.class);
					getActivity().startActivity(intenthome);
					break;
					
				default:
					break;
				}

				break;
			case R.id.icon3:
				switch (markTop) {
				case 0:
					intenthome.putExtra("title", "预审");
					intenthome.putExtra("action_type", "bszn_ys_list");
					intenthome.setClass(getActivity(),
							CommonSearchActivity.class);
					getActivity().startActivity(intenthome);
					break;
				case 1:
					// These extras match the home_4 case in onClick, so both taps open the same
					// scan screen with the same prompt.
					intenthome.putExtra("title_info", "请扫描总台发号通知单上的二维码，可查询等待人数");
					intenthome.putExtra("title", "扫一扫");
					intenthome.putExtra("action_type", "call_wait");
					intenthome.setClass(getActivity(), ToZXingActivity.class);
					getActivity().startActivity(intenthome);
					break;

				default:
					break;
				}

				break;
			case R.id.icon4:
				switch (markTop) {
				case 0:
					intenthome.putExtra("title_info", "请扫描受理单上的二维码，可查询办件进度");
					intenthome.putExtra("title", "办件查询");
					intenthome.putExtra("action_type", "event_proc");
					intenthome.setClass(getActivity(), ToZXingActivity.class);
					getActivity().startActivity(intenthome);
					break;
				case 1:
					// Same cloud-service entry as home_2 in onClick, reading the url that getData
					// stored.
					intenthome.putExtra("url", URL_YFY);
					intenthome.putExtra("title", "云服务");
					intenthome.setClass(getActivity(), ComWebActivity.class);
					getActivity().startActivity(intenthome);
					break;

				default:
					break;
				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Builds the three-page mid grid. This fragment's onClick handles its icons using mark, which
	 * the listener below records, and initSlideImageLayout(3) adds a dot row sized to the three
	 * pages.
	 */
	private void initMidViewPager() {
		views = new ArrayList<View>();
		inflater = getActivity().getLayoutInflater();
		for (int i = 1; i <= 3; i++) {
			View view = inflater.inflate(R.layout.tab1_mid_item, null);
			views.add(view);
		}

		midAdapter = new Tab1ViewPagerMidAdapter(this.getActivity(), views);

		midAdapter.setAdapterOnclickListener(this);
		viewpager_mid.setAdapter(midAdapter);
		viewpager_mid.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// mark holds the raw position, 0 to 2 for three pages. Worked case: page 2 stores
				// 2, and 2 % 3 = 2 highlights the third dot.
				mark = position;
				if (layout != null) {
					layout.changeCircleBG(position % 3);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (viewpager_mid != null) {
					viewpager_mid.invalidate();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		initSlideImageLayout(3);
		container.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return viewpager_mid.dispatchTouchEvent(event);
			}
		});
	}

	/**
	 * Single-page grid, so the loop runs once. No dot-layout method is called here, so layout1
	 * stays null and the check in onPageSelected skips the dot update.
	 */
	private void initMidViewPager1() {
		views1 = new ArrayList<View>();
		inflater = getActivity().getLayoutInflater();
		for (int i = 1; i <= 1; i++) {
			View view = inflater.inflate(R.layout.tab1_mid_item1, null);
			views1.add(view);
		}

		midAdapter1 = new Tab1ViewPagerMidAdapter1(this.getActivity(), views1);

		midAdapter1.setAdapterOnclickListener(this);
		viewpager_mid1.setAdapter(midAdapter1);
		viewpager_mid1.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (layout1 != null) {
					layout1.changeCircleBG(position % 3);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (viewpager_mid1 != null) {
					viewpager_mid1.invalidate();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		container1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return viewpager_mid1.dispatchTouchEvent(event);
			}
		});
	}

	/**
	 * Three-page grid whose page is stored in markjd for the icon111 to icon444 cases in onClick.
	 */
	private void initMidViewPager2() {
		views2 = new ArrayList<View>();
		inflater = getActivity().getLayoutInflater();
		for (int i = 1; i <= 3; i++) {
			View view = inflater.inflate(R.layout.tab1_mid_item33, null);
			views2.add(view);
		}

		midAdapter2 = new Tab1ViewPagerMidAdapter2(this.getActivity(), views2);

		midAdapter2.setAdapterOnclickListener(this);
		viewpager_mid2.setAdapter(midAdapter2);
		viewpager_mid2.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position % 3 keeps markjd in the range 0 to 2; with three pages it equals
				// position, so page 1 gives 1 % 3 = 1.
				markjd = position % 3;
				if (layout2 != null) {
					layout2.changeCircleBG(position % 3);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (viewpager_mid2 != null) {
					viewpager_mid2.invalidate();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		initSlideImageLayout2(3);
		container2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return viewpager_mid2.dispatchTouchEvent(event);
			}
		});
	}

	/**
	 * Creates the dot indicator once for each view and adds it to the container. Later calls only
	 * resize it to imgNumber.
	 */
	private void initTopSlideImageLayout(int imgNumber) {
		if (layoutTop == null) {
			layoutTop = new SlideImageLayout(getActivity(), imgNumber);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.viewpager_top);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// setMargins takes pixels: 20 on the right and 10 at the bottom.
			params.setMargins(0, 0, 20, 10);
			container_top.addView(layoutTop.getLayout(), params);
		} else {
			layoutTop.updateCircle(imgNumber);
		}
	}

	/**
	 * Same create-once-then-resize pattern as initTopSlideImageLayout, for the viewpager_mid dots
	 * in container.
	 */
	private void initSlideImageLayout(int imgNumber) {
		if (layout == null) {
			layout = new SlideImageLayout(getActivity(), imgNumber);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.viewpager_mid);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.setMargins(0, 0, 20, 10);
			container.addView(layout.getLayout(), params);
		} else {
			layout.updateCircle(imgNumber);
		}
	}

	private void initSlideImageLayout1(int imgNumber) {
		if (layout1 == null) {
			layout1 = new SlideImageLayout(getActivity(), imgNumber);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.viewpager_mid);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.setMargins(0, 0, 20, 10);
			container1.addView(layout1.getLayout(), params);
		} else {
			layout1.updateCircle(imgNumber);
		}
	}

	/**
	 * Builds or resizes the viewpager_mid2 dots in container2. layout2 is reset to null in
	 * onCreateView, so each new view gets a fresh indicator instead of a resize.
	 */
	private void initSlideImageLayout2(int imgNumber) {
		if (layout2 == null) {
			layout2 = new SlideImageLayout(getActivity(), imgNumber);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.viewpager_mid);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.setMargins(0, 0, 20, 10);
			container2.addView(layout2.getLayout(), params);
		} else {
			layout2.updateCircle(imgNumber);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Here and in initView the host is cast to MainActivity, so the fragment can only run inside
	 * that activity; another host throws ClassCastException. The title is set before
	 * super.onResume each time the tab resumes.
	 */
	@Override
	public void onResume() {
		((MainActivity) getActivity()).setTitle();
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shared click handler for the four shortcut views and the three mid grids, because initView
	 * and the mid init methods register this fragment. Both intents are built fresh on each click,
	 * and each case fills only one of them. Paged icons choose by their page marker, so the same
	 * view id opens a different screen on each page; a marker with no case starts nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Intent intenthome = new Intent();
		switch (v.getId()) {
		case R.id.home_1:
			intenthome.putExtra("mark", "bjcx");
			intenthome.setClass(getActivity(), BsZnAcitivy.class);
			getActivity().startActivity(intenthome);

			break;
		case R.id.home_3:
			intenthome.putExtra("title", "预约");
			intenthome.putExtra("action_type", "bszn_yy_list");
			intenthome.setClass(getActivity(), CommonSearchActivity.class);
			getActivity().startActivity(intenthome);
			break;
		case R.id.home_4:
			intenthome.putExtra("title_info", "请扫描总台发号通知单上的二维码，可查询等待人数");
			intenthome.putExtra("title", "扫一扫");
			intenthome.putExtra("action_type", "call_wait");
			intenthome.setClass(getActivity(), ToZXingActivity.class);
			getActivity().startActivity(intenthome);
			break;
		case R.id.home_2:
			intenthome.putExtra("url", URL_YFY);
			intenthome.putExtra("title", "云服务");
			intenthome.setClass(getActivity(), ComWebActivity.class);
			getActivity().startActivity(intenthome);
			break;

		// icon1 to icon4 read mark, the page of viewpager_mid. Each entry passes node_id as a
		// string plus a title to CommonSearchActivity. The exception is page 2 of icon4, which
		// opens BsZnAcitivy with the same extras as page 0 of icon1 in topOnClick.
		case R.id.icon1:
			switch (mark) {
			case 0:
				intent.putExtra("node_id", "62");
				intent.putExtra("title", "环保绿标");
				intent.setClass(getActivity(), CommonSearchActivity.class);
				getActivity().startActivity(intent);
				break;
			case 1:
				intent.putExtra("node_id", "39");
				intent.putExtra("title", "办老年证");
				intent.setClass(getActivity(), CommonSearchActivity.class);
				getActivity().startActivity(intent);
				break;
			case 2:
	
				intent.putExtra("node_id", "47");
				intent.putExtra("title", "卫生许可");
				intent.setClass(getActivity(), CommonSearchActivity.class);
				getActivity().startActivity(intent);
				break;
			default:
				break;
			}

			break;
		case R.id.icon2:
			switch (mark) {
			case 0:
				intent.putExtra("node_id", "36");
				intent.putExtra("title", "婚姻登记");
				intent.setClass(getActivity(), CommonSearchActivity.class);
				getActivity().startActivity(intent);
				break;
			case 1:
				intent.putExtra("node_id", "44");
				intent.putExtra("title", "保障房");
				intent.setClass(getActivity(), CommonSearchActivity.class);
				getActivity().startActivity(intent);
				break;
			case 2:
	
				intent.putExtra("node_id", "42");
				intent.putExtra("title", "餐饮许可");
				intent.setClass(getActivity(), CommonSearchActivity.class);
				getActivity().startActivity(intent);
				break;
			default:
				break;
			}
			break;
		case R.id.icon3:
			switch (mark) {
			case 0:
				intent.putExtra("node_id", "37");
				intent.putExtra("title", "企业登记");
				intent.setClass(getActivity(), CommonSearchActivity.class);
				getActivity().startActivity(intent);
				break;
			case 1:
				intent.putExtra("node_id", "45");
				intent.putExtra("title", "办公证");
				intent.setClass(getActivity(), CommonSearchActivity.class);
				getActivity().startActivity(intent);
				break;
			case 2:
		
				intent.putExtra("node_id", "64");
				intent.putExtra("title", "电梯登记");
				intent.setClass(getActivity(), CommonSearchActivity.class);
				getActivity().startActivity(intent);
				break;

			default:
				break;
			}
			break;
		case R.id.icon4:
			switch (mark) {
			case 0:
				intent.putExtra("node_id", "38");
				intent.putExtra("title", "补医保卡");
				intent.setClass(getActivity(), CommonSearchActivity.class);
				getActivity().startActivity(intent);
				break;
			case 1:
				intent.putExtra("node_id", "46");
				intent.putExtra("title", "文化许可");
				intent.setClass(getActivity(), CommonSearchActivity.class);
				getActivity().startActivity(intent);
				break;
			case 2:
				intent.putExtra("title", "办事指南");
				intent.putExtra("node_id", "50");
				intent.setClass(getActivity(), BsZnAcitivy.class);
				getActivity().startActivity(intent);
				break;
			default:
				break;
			}
			break;
		// icon11 to icon44 read no page marker; each opens one fixed page in ComWebActivity.
		case R.id.icon11:
			intenthome
					.putExtra("url",
							"http://district-site.example/info/iList.jsp?tm_id=499");
			intenthome.putExtra("title", "公共法律服务中心");
			intenthome.setClass(getActivity(), ComWebActivity.class);
			getActivity().startActivity(intenthome);
			break;
		case R.id.icon22:
			intenthome
					.putExtra("url",
							"http://services.example/qyfwwap/index.htm");
			intenthome.putExtra("title", "中小企业服务中心");
			intenthome.setClass(getActivity(), ComWebActivity.class);
			getActivity().startActivity(intenthome);
			break;
		case R.id.icon33:
			intenthome
					.putExtra("url", "http://services.example/rzwap/index.htm");
			intenthome.putExtra("title", "融资服务中心");
			intenthome.setClass(getActivity(), ComWebActivity.class);
			getActivity().startActivity(intenthome);
			break;
		case R.id.icon44:
			intenthome
					.putExtra("url",
							"http://services.example/jddtwap/index.htm");
			intenthome.putExtra("title", "出入境接待大厅");
			intenthome.setClass(getActivity(), ComWebActivity.class);
			getActivity().startActivity(intenthome);
			break;
		// icon111 to icon444 read markjd, the page of viewpager_mid2. Only icon111 has a case for
		// markjd 2; the other three have cases for 0 and 1 only and start nothing on the third
		// page.
		case R.id.icon111:
			switch (markjd) {
			case 0:
				intenthome.putExtra("url",
						"http://services.example/wap/qnl.htm");
				intenthome.putExtra("title", "青年路");
				intenthome.setClass(getActivity(), ComWebActivity.class);
				getActivity().startActivity(intenthome);
				break;
			case 1:
				intenthome.putExtra("url",
						"http://services.example/tumen/");
				intenthome.putExtra("title", "土门");
				intenthome.setClass(getActivity(), ComWebActivity.class);
				getActivity().startActivity(intenthome);
				break;
			case 2:
				intenthome.putExtra("url",
						"http://services.example/beiguan/");
				intenthome.putExtra("title", "北关");
				intenthome.setClass(getActivity(), ComWebActivity.class);
				getActivity().startActivity(intenthome);
				break;

			default:
				break;
			}
			break;
		case R.id.icon222:
			switch (markjd) {
			case 0:
				intenthome.putExtra("url", "http://services.example/bym/");
				intenthome.putExtra("title", "北院门");
				intenthome.setClass(getActivity(), ComWebActivity.class);
				getActivity().startActivity(intenthome);
				break;
			case 1:
				intenthome.putExtra("url",
						"http://services.example/hmp/");
				intenthome.putExtra("title", "红庙坡");
				intenthome.setClass(getActivity(), ComWebActivity.class);
				getActivity().startActivity(intenthome);
				break;

			default:
				break;
			}
			break;

		case R.id.icon333:
			switch (markjd) {
			case 0:
				intenthome
						.putExtra("url", "http://services.example/huanxi/");
				intenthome.putExtra("title", "环城西路");
				intenthome.setClass(getActivity(), ComWebActivity.class);
				getActivity().startActivity(intenthome);
				break;
			case 1:
				intenthome
						.putExtra("url", "http://services.example/tyl/");
				intenthome.putExtra("title", "桃园路");
				intenthome.setClass(getActivity(), ComWebActivity.class);
				getActivity().startActivity(intenthome);
				break;

			default:
				break;
			}
			break;
			
		case R.id.icon444:
			switch (markjd) {
			case 0:
				intenthome
						.putExtra("url", "http://services.example/xiguan/");
				intenthome.putExtra("title", "西关");
				intenthome.setClass(getActivity(), ComWebActivity.class);
				getActivity().startActivity(intenthome);
				break;
			case 1:
				intenthome
						.putExtra("url", "http://services.example/zaoyuan/");
				intenthome.putExtra("title", "枣园");
				intenthome.setClass(getActivity(), ComWebActivity.class);
				getActivity().startActivity(intenthome);
				break;

			default:
				break;
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * Banner page listener with empty callbacks. It is public and non-static, so creating an
	 * instance needs an enclosing TabAFm.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}

	}
}
