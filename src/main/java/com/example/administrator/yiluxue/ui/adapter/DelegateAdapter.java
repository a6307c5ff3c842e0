/*
 * Turns the multi-delegate base adapter into a single-layout adapter. The constructor registers
 * one delegate that matches every item, takes its layout from getItemLayoutId and forwards binding
 * to the abstract convert. Subclasses therefore only supply a layout and a bind method.
 * replaceData swaps the whole content of items and refreshes the entire list.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.Collection;

public abstract class DelegateAdapter<T> extends BaseMultiItemAdapter<T> {

    protected Context mContext;

    public DelegateAdapter(Context context) {
        super(context);
        mContext = context;
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        addItemDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getLayoutId() {
                return getItemLayoutId();
            }

            @Override
            public boolean isForViewType(T t, int position) {
                // Matching every item means this delegate owns all positions and gets view type 0
                // as the first one added.
                return true;
            }

            @Override
            public void convert(ItemViewHolder holder, T t, int position) {
                DelegateAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ItemViewHolder holder, T t, int position);

    protected abstract int getItemLayoutId();

    /**
     * Clears items and then adds the new data, followed by a full refresh rather than per-item
     * change notifications.
     */
    public void replaceData(Collection<T> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }


}
