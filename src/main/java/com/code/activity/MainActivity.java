/*
 * Hosts four tab fragments that are switched by FragmentTabAdapter from a RadioGroup, and restyles
 * the title bar for whichever tab is checked. Tabs 1 and 2 need a login: the tab listener opens
 * LoginActivity and writes the origin tab into the static Constants.toLoginFrom, and tab 2 also
 * needs the admin flag. onResume and onNewIntent read toLoginFrom to choose between tab 2 and tab
 * 0, then reset it to 0. Constants.ISFROMLOGIN stops the version check when this screen is rebuilt
 * after returning from login. The back key returns to tab 0 from any other tab, and on tab 0 it
 * exits after two presses within two seconds.
 */
package com.code.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.Manager.AppManager;
import com.Manager.SpManager;
import com.Tools.Tools.ToastUtil;
import com.Tools.httpTools.AsyHttpUtils;
import com.Tools.httpTools.IcallBackForHttp;
import com.app.AppContext;
import com.app.Constants;
import com.almevik.BaseActivity;
import com.code.adapter.FragmentTabAdapter;
import com.code.fragment.TabAFm;
import com.code.fragment.TabBFm;
import com.code.fragment.TabCFm;
import com.code.fragment.TabDFm;
import com.loopj.android.http.RequestParams;
import com.updateApp.UpdateInfo;

import io.dcloud.H554104DE.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private FragmentTabAdapter tabAdapter;
    private RadioGroup rgs;
    private RadioButton tab_rb_a, tab_rb_b, tab_rb_c, tab_rb_d;
    /**
     * List positions 0 to 3 must match tab_rb_a to tab_rb_d, because changeTab passes the same
     * position both to clickTab and to the adapter's showTab.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    private FrameLayout rootView;
    /**
     * Written only by setTitle, so it follows the checked radio button rather than calls to
     * showTab.
     */
    public int currTab = 0;
    private View to_loginView;

    @Override
    public Object getContentLayoutResId() {
        return R.layout.main;
    }

    @Override
    protected void initContentView() {
        // When ISFROMLOGIN is set, the screen is being rebuilt after login, so the version request
        // is skipped; it is not cleared here.
        if (!Constants.ISFROMLOGIN) {
            checkUpdate();
        }
        base_right.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                R.drawable.ss, 0);
        base_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the shared list mode before the search screen opens; MyYsListActivity
                // sets the same field to 4 or 5.
                NoticeListActivity.listMark = 0;
                Intent intent = new Intent(MainActivity.this, NoticeSearchListActivity.class);
                intent.putExtra("cat_id", "10002,10003,10004");
                intentTo(intent, false);
            }
        });

        fragments.add(new TabAFm());
        fragments.add(new TabBFm());
        fragments.add(new TabCFm());
        fragments.add(new TabDFm());

        rgs = findViewById(R.id.tabs_rg);
        tab_rb_a = getViewById(R.id.tab_rb_a);
        tab_rb_b = getViewById(R.id.tab_rb_b);
        tab_rb_c = getViewById(R.id.tab_rb_c);
        tab_rb_d = getViewById(R.id.tab_rb_d);

        tabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content,
                rgs);
        tabAdapter
                .setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {

                    @Override
                    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
                                                         int checkedId, int index) {

                        System.out.println("Extra---- " + index + " checked!!! ");
                        // The title is restyled before the login checks, so it always matches the
                        // newly checked button, even when the login screen opens on top.
                        setTitle();
                        switch (index) {
                            case 1:
                                // Tab 1 stays selected behind the login screen; toLoginFrom = 1
                                // makes onResume fall back to tab 0 if the user returns still
                                // logged out.
                                if (!SpManager.isLogin()) {
                                    Constants.toLoginFrom = 1;
                                    MainActivity.this.startActivity(new Intent(
                                            MainActivity.this, LoginActivity.class));
                                }
                                break;
                            case 2:
                                if (!SpManager.isLogin()) {
                                    Constants.toLoginFrom = 2;
                                    MainActivity.this.startActivity(new Intent(
                                            MainActivity.this, LoginActivity.class));
                                } else {

                                    // A logged-in account without the admin flag is pushed back to
                                    // tab 1; performClick checks that button, which calls this
                                    // listener again with index 1.
                                    if (!SpManager.isAdmin()) {
                                        tab_rb_b.performClick();
                                        ToastUtil.showShort(MainActivity.this,
                                                "对不起，您没有权限查阅");
                                    }
                                }
                                break;
                        }
                    }
                });

        final ScrollView scrollView = findViewById(R.id.scrollView);
        // Posted so that the scroll runs after the first layout pass rather than before the
        // content has a size.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });

    }

    /**
     * Posts the version action; on success it copies description, app_url and version into an
     * UpdateInfo and hands it to AppContext.updateHander with what = 9898. optString yields an
     * empty string for missing keys, and parse errors and request failures are ignored.
     */
    private void checkUpdate() {
        RequestParams params = new RequestParams();
        params.put("action_type", "version");
        AsyHttpUtils.post("https://portal.example/phone_interface2.jsp", params, new IcallBackForHttp(this, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject ja = new JSONObject(response);
                    UpdateInfo info = new UpdateInfo();
                    info.setDescription(ja.optString("description") + "");
                    info.setUrl(ja.optString("app_url") + "");
                    info.setVersion(ja.optString("version") + "");
                    Message message = new Message();
                    message.what = 9898;
                    message.obj = info;
                    AppContext.updateHander.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {

            }
        });
    }

    public void setTitle() {
        // The right-hand search button and the bold title appear only on tab a.
        base_right.setVisibility(rgs.getCheckedRadioButtonId() == R.id.tab_rb_a ? View.VISIBLE : View.GONE);
        base_title.getPaint().setFakeBoldText(
                rgs.getCheckedRadioButtonId() == R.id.tab_rb_a);
        switch (rgs.getCheckedRadioButtonId()) {
            // Tab a uses a white bar with blue text, and the other three tabs use a blue bar with
            // white text; every case also records currTab.
            case R.id.tab_rb_a:
                currTab = 0;
                updateMidTitle("西安 • 莲湖");
                ((View) base_title.getParent()).setBackgroundColor(Color.WHITE);
                base_title.setTextColor(Color.parseColor("#00558e"));
                getViewById(R.id.base_title).setVisibility(View.VISIBLE);
                getViewById(R.id.base_title_img).setVisibility(View.GONE);
                break;
            case R.id.tab_rb_b:
                currTab = 1;
                updateMidTitle("会员中心");
                ((View) base_title.getParent()).setBackgroundColor(Color
                        .parseColor("#00558e"));
                base_title.setTextColor(Color.WHITE);
                getViewById(R.id.base_title).setVisibility(View.VISIBLE);
                getViewById(R.id.base_title_img).setVisibility(View.GONE);
                break;
            case R.id.tab_rb_c:
                currTab = 2;
                updateMidTitle("企业查询");
                ((View) base_title.getParent()).setBackgroundColor(Color
                        .parseColor("#00558e"));
                base_title.setTextColor(Color.WHITE);
                getViewById(R.id.base_title).setVisibility(View.VISIBLE);
                getViewById(R.id.base_title_img).setVisibility(View.GONE);
                break;
            case R.id.tab_rb_d:
                currTab = 3;
                updateMidTitle("扫一扫");
                ((View) base_title.getParent()).setBackgroundColor(Color.parseColor("#00558e"));
                base_title.setTextColor(Color.WHITE);
                getViewById(R.id.base_title).setVisibility(View.VISIBLE);
                getViewById(R.id.base_title_img).setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }

    /**
     * Checks the matching radio button, which fires the tab listener, and then asks the adapter to
     * show the same position directly.
     */
    public void changeTab(int pos) {

        clickTab(pos);

        tabAdapter.showTab(pos);

    }

    private void clickTab(int pos) {
        // Positions outside 0 to 3 leave the radio buttons as they are.
        switch (pos) {
            case 0:
                tab_rb_a.performClick();
                break;
            case 1:
                tab_rb_b.performClick();
                break;
            case 2:
                tab_rb_c.performClick();
                break;
            case 3:
                tab_rb_d.performClick();
                break;

            default:
                break;
        }

    }

    /**
     * Marks the two-second window after a first back press on tab a during which a second press
     * exits.
     */
    private boolean isExit = false;

    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            final Timer timer = new Timer();
            // Runs on the timer's own thread after 2000 ms, clears the window and cancels the
            // timer so its thread ends.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    timer.cancel();
                }
            }, 2000);
        } else {
            // A second press inside the window shuts the whole app down through AppManager.
            AppManager.getAppManager().exitApp();

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on tab a goes through the two-press exit, and on any other tab it switches to tab
        // a.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tab_rb_a.isChecked()) {
                exit();
            } else {
                changeTab(0);
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a login started from tab 2 by an admin, tab 2 is opened. When the user is logged
        // in otherwise, the method returns early and leaves both the tab and toLoginFrom as they
        // are; a logged-out user is sent to tab 0.
        if (SpManager.isAdmin() && Constants.toLoginFrom == 2) {
            changeTab(2);
        } else {
            if (SpManager.isLogin()) {
                return;
            }
            changeTab(0);
        }
        Constants.toLoginFrom = 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // Unlike onResume, this always switches tabs: an admin who came from tab 2 gets tab 2, and
        // everyone else gets tab 0 even when logged in.
        if (SpManager.isAdmin() && Constants.toLoginFrom == 2) {
            changeTab(2);
        } else {
            changeTab(0);
        }
        Constants.toLoginFrom = 0;
        super.onNewIntent(intent);

    }

}
