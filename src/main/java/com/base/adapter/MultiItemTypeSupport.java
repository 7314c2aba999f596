/*
 * Callback that supplies each row's layout, the number of row types and each row's type.
 */
package com.base.adapter;

/** 多种行布局的支持 */
public interface MultiItemTypeSupport<T> {
    int getLayoutId(int position, T t);

    int getViewTypeCount();

    int getItemViewType(int position, T t);
}
