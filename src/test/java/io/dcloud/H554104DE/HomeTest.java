/*
 * Exercises the home screen: the news, notice and banner pagers; the shortcut buttons and sliding
 * shortcut pages; fragment view re-creation; which tabs open by login and admin state; and
 * back-key exit. Targets are checked through the class and extras of the intents they start rather
 * than by running them. Because TabAFm.listMark is static, the @Before hook resets it so that a
 * choice left by an earlier test doesn't change which list the home screen starts on.
 */
package io.dcloud.H554104DE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.Manager.SpManager;
import com.app.Constants;
import com.braraTra.ComWebActivity;
import com.code.activity.BsZnAcitivy;
import com.code.activity.CommonSearchActivity;
import com.code.activity.LoginActivity;
import com.code.activity.MainActivity;
import com.code.activity.NoticeListActivity;
import com.code.activity.ToZXingActivity;
import com.code.fragment.TabAFm;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends AppTest {

    @Before
    public void firstNewsTab() {
        // listMark is static and survives between tests, so it is set back to 0, which is the
        // value the first test needs to find news listed first.
        TabAFm.listMark = 0;
    }

    @Test
    public void homeListsAndBannerOpenTheirPages() throws Exception {
        MainActivity home = launch(MainActivity.class);
        ViewPager news = home.findViewById(R.id.viewPager_notic);
        ViewPager banner = home.findViewById(R.id.viewPager);
        // Both pagers fill after their requests return, so the test waits for a known title in
        // each before asserting order.
        waitFor(() -> texts(news).contains("民政局开展婚姻登记窗口培训") && texts(banner).contains("一网通办 便民利民"));
        assertEquals("区政府召开年度工作部署会", texts(news).get(0));
        find(news, "区政府召开年度工作部署会").performClick();
        assertPage(opened(ComWebActivity.class), "?action_type=zwyw_content&id=1001", "政务要闻");

        // radio3 switches the list pager to notices and also starts the notice list with titleId
        // 4, the value NoticeListTest uses for notices.
        click(home, R.id.radio3);
        assertEquals(4, opened(NoticeListActivity.class).getIntExtra("titleId", 0));
        assertTrue(texts(news).contains("城东街道社区文艺汇演举行"));
        // Two getParent() calls climb from the row's text to the list holding it, and the first
        // text in that list is checked to confirm the notice order.
        assertEquals("政务服务中心系统升级暂停办理公告", texts((View) find(news, "关于端午节放假安排的通知").getParent().getParent()).get(0));
        find(news, "关于端午节放假安排的通知").performClick();
        assertPage(opened(ComWebActivity.class), "?action_type=info_content&id=2001", "通知公告");

        ((ViewGroup) find(banner, "一网通办 便民利民").getParent()).getChildAt(0).performClick();
        // The first child of the banner text's parent opens news item 1003.
        assertPage(opened(ComWebActivity.class), "?action_type=zwyw_content&id=1003", "政务要闻");
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        MainActivity home = launch(MainActivity.class);
        click(home, R.id.home_1);
        assertEquals("bjcx", opened(BsZnAcitivy.class).getStringExtra("mark"));
        click(home, R.id.home_3);
        assertEquals("bszn_yy_list", opened(CommonSearchActivity.class).getStringExtra("action_type"));
        click(home, R.id.home_4);
        Intent scan = opened(ToZXingActivity.class);
        assertEquals("扫一扫", scan.getStringExtra("title"));
        assertEquals("请扫描总台发号通知单上的二维码，可查询等待人数", scan.getStringExtra("title_info"));
        assertEquals("call_wait", scan.getStringExtra("action_type"));
        // home_2 is tapped only after the zwyw_index request has been seen and the notice pager
        // holds more than 4 texts.
        waitFor(() -> server.lastRequest("zwyw_index") != null && texts(home.findViewById(R.id.viewPager_notic)).size() > 4);
        click(home, R.id.home_2);
        assertEquals("http://127.0.0.1/yunfuwu", opened(ComWebActivity.class).getStringExtra("url"));

        find(home.findViewById(R.id.viewpager_top), "预审").performClick();
        assertEquals("bszn_ys_list", opened(CommonSearchActivity.class).getStringExtra("action_type"));
        ViewPager mid = home.findViewById(R.id.viewpager_mid);
        // Switching without smooth scrolling and then idling the looper lays out page 1, so find
        // can reach its views.
        mid.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // 办老年证 on the middle pager's second page opens the item search with node 39 and that
        // title.
        find(mid, "办老年证").performClick();
        Intent search = opened(CommonSearchActivity.class);
        assertEquals("39", search.getStringExtra("node_id"));
        assertEquals("办老年证", search.getStringExtra("title"));
        click(home, R.id.iconbottom_3);
        Intent web = opened(ComWebActivity.class);
        assertEquals("http://services.example/kzhdb/db.html", web.getStringExtra("url"));
        assertEquals("挂失登报", web.getStringExtra("title"));
    }

    @Test
    public void recreatedHomeViewKeepsItsPageCounts() {
        MainActivity home = launch(MainActivity.class);
        FragmentManager fm = home.getSupportFragmentManager();
        TabAFm tab = (TabAFm) fm.getFragments().get(0);
        // Detach then attach rebuilds the fragment's view, and the top and middle pagers must
        // still report 2 and 3 pages afterwards.
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewpager_top)).getAdapter().getCount());
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewpager_mid)).getAdapter().getCount());
    }

    @Test
    public void enterpriseTabOnlyForAdmins() {
        loginAs("u1001", "zhangsan01", false);
        MainActivity user = launch(MainActivity.class);
        // A plain user tapping tab C gets a refusal toast, and tab B is checked after it.
        click(user, R.id.tab_rb_c);
        assertEquals("对不起，您没有权限查阅", toast());
        assertTrue(((RadioButton) user.findViewById(R.id.tab_rb_b)).isChecked());

        // Resetting toLoginFrom and clearing the login before building a fresh controller makes
        // tab C send a logged-out user to the login screen.
        Constants.toLoginFrom = 0;
        SpManager.clearLoginInfo();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        click(home, R.id.tab_rb_c);
        opened(LoginActivity.class);
        loginAs("a2001", "lh001", true);
        // Pausing and resuming after the admin login plays out the return from the login screen.
        // On resume, tab C must be checked and the enterprise query entry shown.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) home.findViewById(R.id.tab_rb_c)).isChecked());
        assertTrue(home.findViewById(R.id.qycx).isShown());
        click(home, R.id.qycx);
        // The enterprise query URL ends with the admin's user_id.
        assertEquals("http://203.0.113.10:8093/phone_interface2.jsp?action_type=dwcx&user_id=a2001",
                opened(ComWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void loggedOutMemberTabLogsInAndBackAsksBeforeExit() {
        MainActivity home = launch(MainActivity.class);
        // Tapping tab B while logged out opens login with toLoginFrom 1. The first back then
        // returns to tab A without finishing, the second only shows the exit toast, and only the
        // third finishes the activity.
        click(home, R.id.tab_rb_b);
        opened(LoginActivity.class);
        assertEquals(1, Constants.toLoginFrom);
        back(home);
        assertTrue(((RadioButton) home.findViewById(R.id.tab_rb_a)).isChecked());
        assertFalse(home.isFinishing());
        back(home);
        assertEquals("再按一次退出应用", toast());
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    /**
     * Sends both the down and up events of one press, then idles the main looper so posted work
     * and toasts take effect before the caller asserts.
     */
    private static void back(MainActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertPage(Intent intent, String id, String title) {
        assertEquals(id, intent.getStringExtra("id"));
        assertEquals(title, intent.getStringExtra("title"));
    }
}
