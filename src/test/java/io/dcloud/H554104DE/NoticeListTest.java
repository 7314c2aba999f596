/*
 * Tests the news and notice list screens and their search screen, whose lists are XListViews with
 * a load-more footer and pull-to-refresh. The titleId extra picks the list: 1 gives news from
 * zwyw_list with cat_id 10002, and 4 gives notices from tzlb_list. Search opened from a notices
 * list queries tzlb_list, and search opened from home queries zwyw_list. Row counts come from the
 * wrapped adapter, so the header and footer aren't counted.
 */
package io.dcloud.H554104DE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.braraTra.ComWebActivity;
import com.code.activity.MainActivity;
import com.code.activity.NoticeListActivity;
import com.code.activity.NoticeSearchListActivity;
import com.widget.xlistView.XListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NoticeListTest extends AppTest {

    @Test
    public void newsListLoadsMoreRefreshesAndOpensRows() throws Exception {
        NoticeListActivity news = launch(NoticeListActivity.class, list(1));
        XListView list = news.findViewById(R.id.com_xlist);
        // Pages hold 15 rows and the second adds 5, reaching 20 with cp=2.
        waitFor(() -> rows(list) == 15);
        assertEquals("10002", server.lastRequest("zwyw_list").get("cat_id"));
        // The last position of the outer adapter is the footer, labelled 加载更多 while idle.
        View more = list.getAdapter().getView(list.getCount() - 1, null, list);
        assertEquals("加载更多", ((TextView) more).getText().toString());
        more.performClick();
        waitFor(() -> rows(list) == 20);
        assertEquals("2", server.lastRequest("zwyw_list").get("cp"));

        // A drag of one DOWN at y=0, MOVE events every 50 px down to y=600 and then an UP at 600
        // pulls the list far enough to refresh. The reload asks for page 1 and drops the list back
        // to 15 rows.
        long t = SystemClock.uptimeMillis();
        for (int y = 0; y <= 600; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 600, 0));
        waitFor(() -> rows(list) == 15);
        assertEquals("1", server.lastRequest("zwyw_list").get("cp"));

        find(list, "社区服务中心延长办公时间").performClick();
        Intent row = opened(ComWebActivity.class);
        assertEquals("?action_type=zwyw_content&id=1002", row.getStringExtra("id"));
        assertEquals("政务要闻", row.getStringExtra("title"));
        // The search button passes the news category on through the cat_id extra.
        click(news, R.id.base_right);
        assertEquals("10002", opened(NoticeSearchListActivity.class).getStringExtra("cat_id"));
    }

    @Test
    public void emptyAnswerShowsTheEmptyView() throws Exception {
        // With the news array empty the server returns no rows, and the list must show its 暂无数据
        // empty text.
        server.data.put("news", new JSONArray());
        NoticeListActivity news = launch(NoticeListActivity.class, list(1));
        XListView list = news.findViewById(R.id.com_xlist);
        waitFor(() -> texts(list).contains("暂无数据"));
    }

    @Test
    public void noticesListAndSearchUseTzlbAndOpenNotices() throws Exception {
        NoticeListActivity notices = launch(NoticeListActivity.class, list(4));
        XListView list = notices.findViewById(R.id.com_xlist);
        waitFor(() -> rows(list) == 5);
        // A null zwyw_list request shows that the notices list never called the news action.
        assertNotNull(server.lastRequest("tzlb_list"));
        assertNull(server.lastRequest("zwyw_list"));
        find(list, "关于端午节放假安排的通知").performClick();
        Intent row = opened(ComWebActivity.class);
        assertEquals("?action_type=info_content&id=2001", row.getStringExtra("id"));
        assertEquals("通知公告", row.getStringExtra("title"));

        click(notices, R.id.base_right);
        NoticeSearchListActivity search = launch(NoticeSearchListActivity.class, opened(NoticeSearchListActivity.class));
        XListView found = search.findViewById(R.id.com_xlist);
        type(search, R.id.search_edit, "社保");
        ((EditText) search.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> rows(found) == 1);
        assertEquals("社保", server.lastRequest("tzlb_list").get("kw"));
        loadMoreFailsThenResumes(found, "tzlb_list");
        find(found, "社保年度缴费基数调整通知").performClick();
        assertEquals("?action_type=info_content&id=2005", opened(ComWebActivity.class).getStringExtra("id"));
    }

    @Test
    public void searchNeedsAKeywordAndMatchesAllNewsKinds() throws Exception {
        // The notices list is opened first and search is then opened from home, which checks that
        // this search still queries zwyw_list.
        launch(NoticeListActivity.class, list(4));
        click(launch(MainActivity.class), R.id.base_right);
        NoticeSearchListActivity search = launch(NoticeSearchListActivity.class, opened(NoticeSearchListActivity.class));
        XListView list = search.findViewById(R.id.com_xlist);
        EditText edit = search.findViewById(R.id.search_edit);
        // An empty keyword is rejected with a toast and sends no request.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("搜索内容不能为空", toast());
        assertNull(server.lastRequest("zwyw_list"));

        edit.setText("社区");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // 社区 matches 6 items, and every wrapped item contains the keyword.
        waitFor(() -> rows(list) == 6);
        assertTrue(texts(list).contains("城东街道社区文艺汇演举行"));
        for (int i = 0; i < rows(list); i++) {
            assertTrue(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i).toString().contains("社区"));
        }
        assertFalse(texts(list).contains("暂无数据"));

        TextView more = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
        more.performClick();
        // Waits for the page-2 request and for the footer to return to its idle label, so the next
        // search doesn't start while a page load is pending.
        waitFor(() -> "2".equals(server.lastRequest("zwyw_list").get("cp")) && "加载更多".contentEquals(more.getText()));
        edit.setText("召开");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> "召开".equals(server.lastRequest("zwyw_list").get("kw")));
        // The new keyword restarts at cp=1, and its rows replace the old results rather than being
        // added to them.
        assertEquals("1", server.lastRequest("zwyw_list").get("cp"));
        waitFor(() -> texts(list).contains("区政府召开年度工作部署会") && !texts(list).contains("城东街道社区文艺汇演举行"));
        find(list, "区政府召开年度工作部署会").performClick();
        assertEquals("?action_type=zwyw_content&id=1001", opened(ComWebActivity.class).getStringExtra("id"));
    }

    private static Intent list(int titleId) {
        return new Intent(RuntimeEnvironment.getApplication(), NoticeListActivity.class).putExtra("titleId", titleId);
    }

    /**
     * Counts data rows only, excluding the pull header and the load-more footer.
     */
    private static int rows(XListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }
}
