/*
 * ViewPager that, once startAutoScroll is called, posts a task that advances one page and then
 * reposts itself.
 */
package com.widget.autoViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** 每隔 interval 毫秒自动翻到下一页的ViewPager */
public class AutoScrollViewPager extends ViewPager {
    private long interval = 1500;
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // Wraps to the first page: with 3 pages, page 2 goes to 0. With fewer than 2 pages
                // it only waits for the next tick.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Removing first keeps a repeated start from running two chains at once.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, interval);
    }
}
