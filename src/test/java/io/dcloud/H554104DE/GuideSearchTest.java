/*
 * Drives the service-guide, item-search and online appointment and pre-review screens against the
 * test server, checking both the parameters each screen sends (node_id, kw, cp) and the rows and
 * intents it produces. The helpers unwrap each ListView's HeaderViewListAdapter so that counts
 * cover data rows only. They page by pressing the footer at the list's last outer position, and
 * they tap a row's text view to capture the intent it starts. Tests that check a guide link log in
 * first, because the expected link ends with the logged-in user's id.
 */
package io.dcloud.H554104DE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braraTra.ComWebActivity;
import com.code.activity.BsZnAcitivy;
import com.code.activity.CommonSearchActivity;
import com.code.activity.CommonSearch_owerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 7, 8 and 16: the service guide, the item search and the online appointment / pre-review lists. */
public class GuideSearchTest extends AppTest {

    /**
     * The wrapped adapter leaves out the list's header and footer views, so a full page of 15
     * entries reads as 15 and not as 15 plus the load-more footer. The cast only holds if the list
     * has a header or footer attached.
     */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Waits for an exact count, so a page that adds more or fewer rows than expected never
     * satisfies it.
     */
    private static void waitRows(ListView list, int n) throws Exception {
        waitFor(() -> rows(list).getCount() == n);
    }

    /**
     * Uses the outer adapter, whose count includes the footer, so the view built at its last
     * position is the load-more footer, and clicking it requests the next page.
     */
    private static void loadMore(ListView list) {
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
    }

    /**
     * The click goes to the row's R.id.text child rather than through performItemClick, so the
     * row's own click handling is what starts the screen. The intent is then taken from the
     * started-activity queue.
     */
    private static Intent tapRow(ListView list, int i) {
        rows(list).getView(i, null, list).findViewById(R.id.text).performClick();
        return nextStarted();
    }

    /**
     * Opens the department dialog, waits for its six entries (the first titled 全部部门), then picks
     * position pos. Position 0 later sends an empty node_id, so it clears the department filter.
     */
    private void pickDept(BsZnAcitivy a, int pos) throws Exception {
        click(a, R.id.select_bm);
        ListView depts = ShadowDialog.getLatestDialog().findViewById(R.id.com_list);
        waitFor(() -> depts.getAdapter().getCount() == 6);
        assertEquals("全部部门", ((JSONObject) depts.getAdapter().getItem(0)).optString("title"));
        depts.performItemClick(null, pos, pos);
    }

    /**
     * An empty keyword still sends a request, which returns the unfiltered first page.
     */
    private void search(BsZnAcitivy a, String kw, int rows) throws Exception {
        type(a, R.id.search_key, kw);
        click(a, R.id.search);
        waitRows(a.findViewById(R.id.listView), rows);
    }

    /**
     * Department 1 shows as 民政局 and sends node_id 101, and with kw 登记 it yields 3 rows. Going back
     * to position 0 with no keyword gives a full first page of 15 and an empty node_id.
     */
    @Test
    public void serviceGuideSearchesByDepartmentAndKeywordPagesAndOpensGuide() throws Exception {
        loginAs("u1001", "张三", false);
        BsZnAcitivy a = launch(BsZnAcitivy.class);
        ListView list = a.findViewById(R.id.listView);
        pickDept(a, 1);
        assertEquals("民政局", ((TextView) a.findViewById(R.id.select_bm)).getText().toString());
        search(a, "登记", 3);
        assertEquals("101", server.lastRequest("bszn_list").get("node_id"));
        assertEquals("登记", server.lastRequest("bszn_list").get("kw"));
        pickDept(a, 0);
        search(a, "", 15);
        assertEquals("", server.lastRequest("bszn_list").get("node_id"));
        // The second page adds 5 rows, taking the list to 20, and is requested with cp=2.
        loadMore(list);
        waitRows(list, 20);
        assertEquals("2", server.lastRequest("bszn_list").get("cp"));
        // Item 2 through the list's item listener opens guide 302 in the web screen. The link
        // carries the uid from the login, and the screen title is 办事指南.
        list.performItemClick(null, 2, 2);
        Intent web = nextStarted();
        assertEquals(ComWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("?action_type=bszn_info&id=302&uid=u1001", web.getStringExtra("id"));
        assertEquals("办事指南", web.getStringExtra("title"));
    }

    /**
     * After paging to cp=2, changing the department and keyword must restart at cp=1. If the page
     * number carried over, the new search would ask for page 2 of only 3 results.
     */
    @Test
    public void newGuideSearchAfterPagingStartsAtFirstPage() throws Exception {
        BsZnAcitivy a = launch(BsZnAcitivy.class);
        search(a, "", 15);
        loadMore(a.findViewById(R.id.listView));
        waitRows(a.findViewById(R.id.listView), 20);
        pickDept(a, 1);
        type(a, R.id.search_key, "登记");
        click(a, R.id.search);
        // Waiting for the new kw first makes sure lastRequest is the new search and not the
        // earlier page-2 request before cp is checked.
        waitFor(() -> "登记".equals(server.lastRequest("bszn_list").get("kw")));
        assertEquals("1", server.lastRequest("bszn_list").get("cp"));
        waitRows(a.findViewById(R.id.listView), 3);
    }

    @Test
    public void itemSearchListsByNodePagesAndOpensGuideWithUid() throws Exception {
        loginAs("u1001", "张三", false);
        // The 12 added guides under node 50 make 18 in all once the 3-row second page loads: 15
        // then 3. That leaves 6 already in the server data for that node.
        for (int i = 0; i < 12; i++) {
            server.data.getJSONArray("guides").put(new JSONObject().put("id", "9" + i).put("title", "事项" + i)
                    .put("nodes", new JSONArray().put("50")));
        }
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CommonSearchActivity.class)
                .putExtra("node_id", "50").putExtra("title", "婚姻登记");
        // Launched with node_id and title extras, the screen requests bszn_list for that node.
        ListView list = launch(CommonSearchActivity.class, in).findViewById(R.id.com_xlist);
        waitRows(list, 15);
        assertEquals("50", server.lastRequest("bszn_list").get("node_id"));
        loadMore(list);
        waitRows(list, 18);
        // Row 0 is guide 301, not one of the added 9x ids, so the entries already in the data come
        // first.
        Intent web = tapRow(list, 0);
        assertEquals(ComWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("?action_type=bszn_info&id=301&uid=u1001", web.getStringExtra("id"));
    }

    @Test
    public void itemSearchByActionTypeUsesDefaultNodeAndOpensTheItem() throws Exception {
        loginAs("u1001", "张三", false);
        // No node_id extra is given, yet s_hbnb is sent as node_id with the given action type. The
        // first page holds the 5 rows already in the data.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CommonSearchActivity.class)
                .putExtra("action_type", "bszn_yy_list").putExtra("title", "预约");
        ListView list = launch(CommonSearchActivity.class, in).findViewById(R.id.com_xlist);
        waitRows(list, 5);
        assertEquals("s_hbnb", server.lastRequest("bszn_yy_list").get("node_id"));
        assertEquals("?action_type=bszn_info&id=401&uid=u1001", tapRow(list, 0).getStringExtra("id"));
        // Then runs the shared load-more failure and recovery check for this action.
        loadMoreFailsThenResumes(list, "bszn_yy_list");
    }

    /**
     * Checks that the title extra reaches the title bar and waits for the first page. It returns
     * the activity so the caller can drive its search box.
     */
    private CommonSearch_owerActivity openOnline(String action, String title, int rows) throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CommonSearch_owerActivity.class)
                .putExtra("action_type", action).putExtra("title", title);
        CommonSearch_owerActivity a = launch(CommonSearch_owerActivity.class, in);
        assertEquals(title, ((TextView) a.findViewById(R.id.base_title)).getText().toString());
        waitRows(a.findViewById(R.id.com_xlist), rows);
        return a;
    }

    @Test
    public void onlineAppointmentAndPreReviewRowsOpenTheirGuideWithUid() throws Exception {
        loginAs("u1001", "张三", false);
        // The 15 added s_hbnb appointments plus the 5 already there make 20, so the first page is
        // full and a keyword search can page.
        for (int i = 0; i < 15; i++) {
            server.data.getJSONArray("yy").put(new JSONObject().put("id", "6" + i).put("title", "社保窗口预约" + i)
                    .put("nodes", new JSONArray().put("s_hbnb")));
        }
        CommonSearch_owerActivity a = openOnline("bszn_yy_list", "在线预约", 15);
        ListView list = a.findViewById(R.id.com_xlist);
        Intent yy = tapRow(list, 0);
        assertEquals("?action_type=bszn_info&id=401&uid=u1001", yy.getStringExtra("id"));
        assertEquals("婚姻登记预约", yy.getStringExtra("title"));

        // The keyword is submitted through the editor's send action on the search box.
        type(a, R.id.search_edit, "社保");
        ((EditText) a.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Waits until the first row matches, which means the filtered page has replaced the
        // earlier rows.
        waitFor(() -> rows(list).getItem(0).toString().contains("社保"));
        loadMore(list);
        // Page 2 keeps kw=社保, and the matches total 16: a full page of 15 plus 1. All 16 contain
        // the keyword.
        waitFor(() -> "2".equals(server.lastRequest("bszn_yy_list").get("cp")));
        assertEquals("社保", server.lastRequest("bszn_yy_list").get("kw"));
        waitRows(list, 16);
        for (int i = 0; i < 16; i++) assertTrue(rows(list).getItem(i).toString().contains("社保"));
        type(a, R.id.search_edit, "婚姻");
        ((EditText) a.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A new keyword after paging restarts at cp=1.
        waitFor(() -> "婚姻".equals(server.lastRequest("bszn_yy_list").get("kw")));
        assertEquals("1", server.lastRequest("bszn_yy_list").get("cp"));

        // The same screen with bszn_ys_list shows 5 pre-review rows, the first being guide 501.
        ListView ys = openOnline("bszn_ys_list", "在线预审", 5).findViewById(R.id.com_xlist);
        assertEquals("?action_type=bszn_info&id=501&uid=u1001", tapRow(ys, 0).getStringExtra("id"));
        loadMoreFailsThenResumes(ys, "bszn_ys_list");
    }
}
