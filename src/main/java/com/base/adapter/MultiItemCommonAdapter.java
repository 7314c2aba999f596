/*
 * Delegates layout choice, view type count and per-row type to a MultiItemTypeSupport, so rows of
 * different kinds get their own layouts and recycled views.
 */
package com.base.adapter;

import android.content.Context;

import java.util.List;

/** 多种行布局的通用适配器: 每种行类型一个布局 */
public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {
    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

    public MultiItemCommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        // The base layout id goes unused here, since getLayoutId is overridden to ask the support
        // object.
        super(context, -1, datas);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getViewTypeCount() {
        return mMultiItemTypeSupport.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mMultiItemTypeSupport.getItemViewType(position, getItem(position));
    }

    @Override
    protected int getLayoutId(int position) {
        return mMultiItemTypeSupport.getLayoutId(position, getItem(position));
    }
}
