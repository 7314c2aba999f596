/*
 * Tests the list screens for a user's own appointments and pre-reviews, the admin case lists
 * reached from the member tab, and the admin message list. Rows are found by walking the
 * ListView's laid-out children for an R.id.text view, so only rows on screen are seen. Tapping a
 * row clicks that text view and takes the next started intent. Each test logs in as the plain user
 * or the admin its screen needs.
 */
package io.dcloud.H554104DE;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braraTra.ComWebActivity;
import com.braraTra.EventWebActivity;
import com.code.activity.EventAcitivy;
import com.code.activity.MainActivity;
import com.code.activity.MyYsListActivity;
import com.code.activity.SMSDitailActivity;
import com.code.activity.SMSListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Jobs 15, 17 and 19: my appointments / pre-reviews, admin case lists, admin messages. */
public class ListScreensTest extends AppTest {

    /**
     * Children without an R.id.text view, such as the footer, are skipped, and getChildAt covers
     * only laid-out views, not every adapter item.
     */
    private static List<TextView> rows(Activity a) {
        ListView list = a.findViewById(R.id.com_xlist);
        List<TextView> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.text);
            if (t != null) out.add(t);
        }
        return out;
    }

    private static List<String> rowTexts(Activity a) throws Exception {
        // Waits for at least one row so that a list still loading isn't read as empty.
        waitFor(() -> !rows(a).isEmpty());
        List<String> out = new ArrayList<>();
        for (TextView t : rows(a)) out.add(t.getText().toString());
        return out;
    }

    /** Taps the row showing this text and returns the screen it starts. */
    private static Intent tap(Activity a, String text) {
        // Every row with this text is clicked, and the intent returned is whatever nextStarted
        // gives after the last click.
        for (TextView t : rows(a)) if (t.getText().toString().equals(text)) t.performClick();
        return nextStarted();
    }

    private static String component(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void myAppointmentsAndPreReviewsOpenTheirPages() throws Exception {
        loginAs("u1001", "zhangsan01", false);
        // Each entry holds the title, the list action, the content action, one row's title and its
        // id, so one loop covers both screens.
        String[][] kinds = {{"我的预约", "mb_yuyue_list", "mb_yuyue_content", "户籍业务预约 下午场", "602"},
                {"我的预审", "mb_yushen_list", "mb_yushen_content", "居住证预审 已受理", "701"}};
        for (String[] k : kinds) {
            MyYsListActivity a = launch(MyYsListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyYsListActivity.class)
                    .putExtra("title", k[0]).putExtra("action_type", k[1]));
            assertEquals(3, rowTexts(a).size());
            Intent page = tap(a, k[3]);
            assertEquals(ComWebActivity.class.getName(), component(page));
            // The page id joins the content action and the row id, and unlike the guide links it
            // has no uid.
            assertEquals("?action_type=" + k[2] + "&id=" + k[4], page.getStringExtra("id"));
            assertEquals(k[3], page.getStringExtra("title"));
        }
    }

    @Test
    public void adminCaseListOpensCasePage() throws Exception {
        loginAs("a2001", "lh001", true);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tab_rb_b);
        TextView todo = main.findViewById(R.id.admin_1);
        // The to-do button's text ends with the count from the server, so waiting for 7 means the
        // counts have loaded; the case list then holds the same 7 items.
        waitFor(() -> todo.getText().toString().endsWith("7"));
        todo.performClick();
        Intent list = nextStarted();
        // The three buttons start the case list with different extras. Only the first intent,
        // carrying sflag wwc, is launched later.
        assertEquals("wwc", list.getStringExtra("sflag"));
        main.findViewById(R.id.admin_2).performClick();
        assertEquals("到期件", nextStarted().getStringExtra("title"));
        main.findViewById(R.id.admin_3).performClick();
        assertEquals("超期件", nextStarted().getStringExtra("title"));
        EventAcitivy a = launch(EventAcitivy.class, list);
        assertEquals(asList("个体工商户设立登记", "居住证办理"), rowTexts(a).subList(0, 2));
        assertEquals(7, ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.com_xlist)).getAdapter())
                .getWrappedAdapter().getCount());
        Intent page = tap(a, "居住证办理");
        assertEquals(EventWebActivity.class.getName(), component(page));
        EventWebActivity web = launch(EventWebActivity.class, page);
        // The case page URL is built from the configured server, the event_content action and case
        // id 802, and the row title becomes the screen title.
        assertEquals("http://203.0.113.10:8093/phone_interface2.jsp?action_type=event_content&id=802",
                shadowOf((WebView) web.findViewById(R.id.com_web)).getLastLoadedUrl());
        assertEquals("居住证办理", ((TextView) web.findViewById(R.id.base_title)).getText().toString());
    }

    @Test
    public void todayDoneRowsShowCaseCodeFirst() throws Exception {
        loginAs("a2001", "lh001", true);
        EventAcitivy a = launch(EventAcitivy.class, new Intent(RuntimeEnvironment.getApplication(), EventAcitivy.class)
                .putExtra("action_type", "event_list").putExtra("sflag", "bj_flag").putExtra("title", "今日办结"));
        // With sflag bj_flag, rows show the case code before the title, yet the opened page's
        // title is the title without the code.
        assertEquals(asList("E0808社会保险参保登记", "E0809居民身份证申领"), rowTexts(a));
        Intent page = tap(a, "E0809居民身份证申领");
        assertEquals("居民身份证申领", page.getStringExtra("title"));
        assertEquals("?action_type=event_content&id=809", page.getStringExtra("id"));
        loadMoreFailsThenResumes(a.findViewById(R.id.com_xlist), "event_list");
        // A keyword search after the paging check restarts at cp=1.
        EditText key = a.findViewById(R.id.search_edit);
        key.setText("居民");
        key.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> "居民".equals(server.lastRequest("event_list").get("kw")));
        assertEquals("1", server.lastRequest("event_list").get("cp"));
    }

    @Test
    public void messageListOpensMessage() throws Exception {
        loginAs("a2001", "lh001", true);
        SMSListActivity a = launch(SMSListActivity.class);
        assertEquals(asList("新案件提醒", "预警提醒", "系统通知"), rowTexts(a));
        Intent msg = tap(a, "预警提醒");
        assertEquals(SMSDitailActivity.class.getName(), component(msg));
        SMSDitailActivity d = launch(SMSDitailActivity.class, msg);
        View root = d.findViewById(R.id.base_root);
        // The detail screen shows exactly the title, time and body, in that order.
        assertEquals(asList("预警提醒", "2024-06-19 15:30", "有案件即将到期，请尽快办理。"), texts(root));
    }
}
