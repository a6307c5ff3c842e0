/*
 * Shows a list whose rows can each use a different layout and binding, chosen through a delegate
 * manager. getItemViewType asks the manager for a type per item. onCreateViewHolder inflates that
 * type's delegate layout, runs the creation hook and then attaches the click listeners.
 * onBindViewHolder passes the item to convert, which hands it back to the manager for binding.
 * Delegates must be registered with addItemDelegate before rows are created, because creation
 * looks up a delegate for every view type.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BaseMultiItemAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {
    /**
     * Backing list for the count and for binding; nothing here adds to it, so callers or
     * subclasses fill it through this protected field.
     */
    protected List<T> items = new ArrayList<>();
    protected Context context;
    /**
     * Holds the delegates registered by addItemDelegate and maps items to view types, view types
     * to layouts, and items to their binding.
     */
    protected ItemViewDelegateManager delegateManager;

    /**
     * Null until assigned; both click handlers check it, so taps and long presses do nothing until
     * it is set.
     */
    protected BaseMultiItemAdapter.OnItemClickListener itemClickListener;

    public BaseMultiItemAdapter(Context context) {
        this.context = context;
        delegateManager = new ItemViewDelegateManager<T>();
    }

    // Hook for subclasses, called right after a view holder has been created.
    public void onItemViewCreated(ItemViewHolder holder, View view) {

    }

    // Whether items of the given view type get click and long-click listeners.
    protected boolean isEnabled(int viewType) {
        return true;
    }

    public void convert(ItemViewHolder viewHolder, T item) {
        // Binding goes to the manager with the holder's adapter position read at bind time, not
        // with the position argument of onBindViewHolder.
        delegateManager.convert(viewHolder, item, viewHolder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates registered, RecyclerView's default type 0 is used for every row.
        if (!hasItemDelegates()) {
            return super.getItemViewType(position);
        }
        return delegateManager.getItemViewType(items.get(position), position);
    }

    protected void setItemListeners(ViewGroup parent, final ItemViewHolder holder, int viewType) {
        if (!isEnabled(viewType)) {
            return;
        }
        // Listeners are attached once per holder; the position is read from the holder at click
        // time, so it follows the row the holder currently shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    // The listener's result decides whether the long press is consumed; without a
                    // listener it is not consumed.
                    return itemClickListener.onItemLongClick(v, holder, position);
                }
                return false;
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type from getItemViewType selects the delegate whose layout is inflated for
        // this holder.
        int layoutId = delegateManager.getDelegate(viewType).getLayoutId();
        ItemViewHolder holder = ItemViewHolder.create(context, parent, layoutId);
        // The hook runs before setItemListeners, so click listeners a subclass sets here are
        // replaced when the type is enabled.
        onItemViewCreated(holder, holder.getConvertView());
        setItemListeners(parent, holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        convert(holder, items.get(position));
    }

    public BaseMultiItemAdapter addItemDelegate(ItemViewDelegate<T> itemViewDelegate) {
        // Returns the adapter so several registrations can be chained.
        delegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    protected boolean hasItemDelegates() {
        return delegateManager.getDelegatesCount() > 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
