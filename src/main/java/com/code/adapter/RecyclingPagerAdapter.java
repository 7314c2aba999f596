/*
 * Pager adapter that keeps pages removed from the container in a pool and offers the most recent
 * one back to getView as convertView, which is null when the pool is empty.
 */
package com.code.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** 复用已移除页面的PagerAdapter: 子类在 getView 中绑定页面 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final List<View> recycled = new ArrayList<View>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Pooled views are reused for any position, so getView has to rebind every field.
        recycled.add((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** 数据变化后重建所有页面 */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);
}
