/*
 * List adapter over a caller's list. getView reuses or inflates a row through ViewHolder, then
 * hands it and its item to convert for binding. Subclasses can override getLayoutId to pick a
 * layout per position.
 */
package com.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** 通用适配器: 子类只需在 convert 中绑定一行 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Kept by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    protected List<T> mDatas;
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, getLayoutId(position));
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    protected int getLayoutId(int position) {
        return mLayoutId;
    }

    public abstract void convert(ViewHolder holder, T t);
}
