/*
 * Keeps the row delegates of a multi-type list and maps each one to an integer view type.
 * addDelegate gives each delegate the registration count at the time it is added, so the keys run
 * 0, 1, 2 in order. getItemViewType checks delegates from the last added back to the first, while
 * convert checks them from the first added onward. Each acts on the first delegate that accepts
 * the item. Both throw IllegalArgumentException when no delegate accepts it.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.support.v4.util.SparseArrayCompat;

public class ItemViewDelegateManager<T>
{
    /**
     * Keys are view types and values are delegates. No method here removes an entry.
     */
    SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getDelegatesCount()
    {
        return delegates.size();
    }

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate)
    {
        // the current count becomes the new delegate's view type
        int viewType = delegates.size();
        // A null delegate is skipped without growing the array, so the next delegate added reuses
        // that same view type.
        if (delegate != null)
        {
            delegates.put(viewType, delegate);
        }

        return this;
    }

    public int getItemViewType(T item, int position) //由manager统一进行item type判定
    {
        // With overlapping matchers, the most recently added delegate wins here.
        for (int i = delegates.size() - 1; i >= 0; i--)
        {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position))
            {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException(
                "No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public void convert(ItemViewHolder holder, T item, int position)
    {
        int size = delegates.size();
        // Here the scan starts from the first added delegate.
        for (int i = 0; i < size; i++)
        {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);

            if (delegate.isForViewType(item, position)) //取出相应的委托对象，根据委托方法返回的结果执行convert
            {
                delegate.convert(holder, item, position);
                return;

            }
        }

        throw new IllegalArgumentException(
                "No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }

    public ItemViewDelegate getDelegate(int viewTye)
    {
        // Returns null for a view type that was never registered.
        return delegates.get(viewTye);
    }
}
