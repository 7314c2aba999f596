/*
 * Tests three custom widgets inside a plain Activity. DrawableClickTextView must send a touch to
 * its left drawable, right drawable or content. EditViewCenterDrawable must centre its drawable
 * and text as one block. XListView must handle pull-to-refresh, an empty view and a load-more
 * footer. Listeners append to the calls list, so each test compares the order of callbacks as one
 * string.
 */
package io.dcloud.H554104DE;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.widget.DrawableClickTextView;
import com.widget.EditViewCenterDrawable;
import com.widget.xlistView.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class ControlsTest extends AppTest {
    private Activity activity;
    /**
     * JUnit makes a new instance for each test, so this list always starts empty.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sends DOWN at the first y, MOVE at each middle one and UP at the last, all at the same x;
     * two values give no MOVE, and one value sends only DOWN.
     */
    private static void touch(View v, float x, float... ys) {
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void liftOnDrawableReachesThatSideOnly() {
        DrawableClickTextView tv = new DrawableClickTextView(activity);
        // Bounds of 40 by 40 make each drawable 40 px wide, so in the 300 px wide view x = 290
        // lands on the right drawable and x = 10 on the left.
        ColorDrawable left = new ColorDrawable(), right = new ColorDrawable();
        left.setBounds(0, 0, 40, 40);
        right.setBounds(0, 0, 40, 40);
        tv.setCompoundDrawables(left, null, right, null);
        tv.setDrawableRightListener(v -> calls.add("right"));
        tv.setDrawableLeftListener(v -> calls.add("left"));
        tv.setContentListener(v -> calls.add("content"));
        tv.setOnClickListener(v -> calls.add("click"));
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(tv, new FrameLayout.LayoutParams(300, 60));
        activity.setContentView(parent);
        shadowOf(Looper.getMainLooper()).idle();
        // The touch goes in through the parent, which hands the child coordinates in the child's
        // own frame.
        touch(parent, 290, 30, 30);
        assertEquals("[right]", calls.toString());
        touch(parent, 10, 30, 30);
        touch(parent, 150, 30, 30);
        // A touch between the drawables fires the content listener and then the ordinary click
        // listener; drawable touches fire neither.
        assertEquals("[right, left, content, click]", calls.toString());
    }

    /**
     * Records the first horizontal translate made while drawing, which is taken as the shift that
     * centres the content.
     */
    private static class Probe extends Canvas {
        float dx;
        Probe() { super(Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888)); }
        /**
         * dx of zero also means not yet set, so a first shift of zero lets a later translate be
         * recorded.
         */
        @Override public void translate(float x, float y) { if (dx == 0) dx = x; super.translate(x, y); }
    }

    @Test
    public void searchFieldCentresDrawableAndHintAsOneBlock() {
        View header = activity.getLayoutInflater().inflate(R.layout.comm_search_header, null);
        EditViewCenterDrawable edit = header.findViewById(R.id.search_edit);
        edit.layout(0, 0, 400, 60);
        Probe canvas = new Probe();
        edit.draw(canvas);
        // Left gap = shift + left padding, right gap = 400 - shift - compound left padding - text
        // width; with the block centred the two gaps match within 10 px.
        float left = canvas.dx + edit.getPaddingLeft();
        float right = 400 - canvas.dx - edit.getCompoundPaddingLeft() - edit.getPaint().measureText("搜索");
        assertEquals(left, right, 10);
        // The horizontal gravity stays LEFT, because the centring comes from the translate.
        assertEquals(Gravity.LEFT, edit.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        edit.setHint("请输入要搜索的事项名称、部门名称或办事指南关键字");
        // Once text is entered, the typed text is measured instead of the hint.
        edit.setText("社保");
        canvas = new Probe();
        edit.draw(canvas);
        assertEquals(canvas.dx + edit.getPaddingLeft(),
                400 - canvas.dx - edit.getCompoundPaddingLeft() - edit.getPaint().measureText("社保"), 10);
        // Turning centring off sets the gravity to left and vertically centred.
        edit.setIfCenter(false);
        edit.draw(canvas);
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.LEFT, edit.getGravity());
    }

    @Test
    public void xListViewPullRefreshEmptyViewAndFooter() {
        XListView list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1));
        activity.setContentView(list);
        list.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() { calls.add("refresh"); }
            public void onLoadMore() { calls.add("more"); }
        });
        // A 50 px drag is too short to refresh; a drag down to 600 is long enough.
        touch(list, 100, 10, 60, 60);
        assertEquals("[]", calls.toString());
        touch(list, 100, 10, 300, 600, 600);
        assertEquals("[refresh]", calls.toString());

        View empty = activity.getLayoutInflater().inflate(R.layout.comm_data_is_empty, list, false);
        // The third argument is the item count: zero shows the empty view, three hides it.
        XListView.setDataEmptyList(list, empty, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list).contains("暂无数据"));
        XListView.setDataEmptyList(list, empty, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(list).contains("暂无数据"));

        // The footer is the adapter's last row.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // Before pull-load is enabled, neither a footer click nor the list going idle loads more;
        // after enabling it, a click alone calls onLoadMore.
        footer.performClick();
        list.onScrollStateChanged(list, XListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("[refresh]", calls.toString());
        list.setPullLoadEnable(true);
        footer.performClick();
        assertEquals("[refresh, more]", calls.toString());
    }
}
