/*
 * Checks Tab2_listAdapter on a mixed list of one header row and two content rows, with the row
 * type chosen per item from its isTitle flag. The adapter is set on a ListView inside a bare
 * Activity, the main looper is drained so the rows are laid out, and AppTest's texts collects the
 * shown strings. Clicking the header's tab2_more opens NoticeListActivity with the header's
 * titleId and listMark; clicking a content row's tab2_content opens ComWebActivity with an id
 * query that differs between the two content rows.
 */
package io.dcloud.H554104DE;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.base.adapter.MultiItemTypeSupport;
import com.braraTra.ComWebActivity;
import com.code.activity.NoticeListActivity;
import com.code.adapter.Tab2_listAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class Tab2ListAdapterTest extends AppTest {

    @Test
    public void headerOpensNoticeListAndContentRowsOpenTheirPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        activity.setContentView(list);
        // The JSON uses unquoted keys and single quotes, which org.json's JSONObject parser
        // accepts.
        list.setAdapter(new Tab2_listAdapter(activity, Arrays.asList(
                new JSONObject("{isTitle:true,titleHeader:'通知公告',titleId:4,listMark:3}"),
                new JSONObject("{title:'放假通知',titleHeader:'通知公告',id:'2001',listMark:3}"),
                new JSONObject("{title:'工作部署会',titleHeader:'政务要闻',id:'1001',listMark:0}")),
                new MultiItemTypeSupport<JSONObject>() {
                    // Layout and view type must agree: isTitle true gives tab2_list_title and type
                    // 0, otherwise tab2_list_content and type 1, matching the count of 2 below.
                    public int getLayoutId(int position, JSONObject o) {
                        return o.optBoolean("isTitle") ? R.layout.tab2_list_title : R.layout.tab2_list_content;
                    }
                    public int getViewTypeCount() { return 2; }
                    public int getItemViewType(int position, JSONObject o) { return o.optBoolean("isTitle") ? 0 : 1; }
                }));
        // Lets the ListView lay out its rows; before that getChildAt returns no rows to click.
        shadowOf(Looper.getMainLooper()).idle();
        // The header row shows its titleHeader and a fixed 更多, and content rows show their title,
        // in list order.
        assertEquals(Arrays.asList("通知公告", "更多", "放假通知", "工作部署会"), texts(list));

        list.getChildAt(0).findViewById(R.id.tab2_more).performClick();
        Intent more = nextStarted();
        assertEquals(NoticeListActivity.class.getName(), more.getComponent().getClassName());
        // titleId 4 and listMark 3 must come through as int extras; getIntExtra's default of 0
        // makes a missing extra fail the check.
        assertEquals(4, more.getIntExtra("titleId", 0));
        assertEquals(3, more.getIntExtra("listMark", 0));

        list.getChildAt(1).findViewById(R.id.tab2_content).performClick();
        Intent notice = nextStarted();
        assertEquals(ComWebActivity.class.getName(), notice.getComponent().getClassName());
        // The second row (titleHeader 通知公告, listMark 3) gives info_content with its id, while the
        // third (政务要闻, listMark 0) gives zwyw_content.
        assertEquals("?action_type=info_content&id=2001", notice.getStringExtra("id"));
        assertEquals("通知公告", notice.getStringExtra("title"));
        list.getChildAt(2).findViewById(R.id.tab2_content).performClick();
        assertEquals("?action_type=zwyw_content&id=1001", nextStarted().getStringExtra("id"));
    }
}
