/*
 * Contract for one row type: its layout, the items it claims, and how it binds them.
 */
package com.example.administrator.yiluxue.ui.adapter;

public interface ItemViewDelegate<T>
{

    int getLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ItemViewHolder holder, T t, int position);

}
