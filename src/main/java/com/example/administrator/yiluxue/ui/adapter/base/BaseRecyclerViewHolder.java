/*
 * A holder that caches child views by id and offers chained setters for text and visibility.
 * addOnClickListener makes the chosen children clickable and routes their clicks to the owning
 * adapter's OnItemChildClickListener. The adapter must be supplied through setAdapter, which
 * BaseRecyclerAdapter calls in onCreateViewHolder.
 */
package com.example.administrator.yiluxue.ui.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashSet;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Caches findViewById results. An id with no matching view is stored as null, so it is
     * searched again on every later call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Records each id passed to addOnClickListener, in insertion order, with duplicates ignored.
     */
    private final LinkedHashSet<Integer> clickableIds = new LinkedHashSet<>();
    private BaseRecyclerAdapter adapter;

    BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    private int getClickPosition() {
        // Turns RecyclerView's NO_POSITION of -1 into 0, so the child listener always receives an
        // index of 0 or more.
        return Math.max(getLayoutPosition(), 0);
    }

    public BaseRecyclerViewHolder addOnClickListener(int... ids) {
        for (int id : ids) {
            clickableIds.add(id);
            View view = getView(id);
            if (view != null) {
                if (!view.isClickable()) {
                    view.setClickable(true);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks up the child listener at click time, so a listener set after
                        // binding still takes effect.
                        if (adapter.getOnItemChildClickListener() != null) {
                            adapter.getOnItemChildClickListener().onItemChildClick(adapter, v,
                                    getClickPosition());
                        }
                    }
                });
            }
        }

        return this;
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseRecyclerViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseRecyclerViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    protected BaseRecyclerViewHolder setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
        return this;
    }
}
