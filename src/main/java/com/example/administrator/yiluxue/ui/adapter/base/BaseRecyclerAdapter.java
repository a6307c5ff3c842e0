/*
 * A generic RecyclerView adapter that inflates one layout for every row and binds rows through
 * convertAt, which by default forwards to the abstract convert; a subclass may override either
 * one. onCreateViewHolder captures the parent's Context and LayoutInflater, so context and
 * inflater stay null until the first holder is created. It also attaches a whole-row click
 * handler, but only if an item click listener is already set at that moment. Child-view clicks are
 * wired by the holder, which reads the child listener back from this adapter.
 */
package com.example.administrator.yiluxue.ui.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<DT, VH extends BaseRecyclerViewHolder> extends RecyclerView
        .Adapter<VH> {

    protected Context context;
    protected int layoutResId;
    protected List<DT> data;
    protected LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseRecyclerAdapter(int layoutResId, List<DT> data) {
        // Turns a null list into an empty ArrayList, so the size checks in getItem and
        // getItemCount never meet a null list from here or from setNewData.
        this.data = data == null ? new ArrayList<DT>() : data;
        if (layoutResId != 0) {
            this.layoutResId = layoutResId;
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convertAt(holder, getItem(position), position);
    }

    protected VH createBaseViewHolder(View view) {
        // This is an unchecked cast, so a subclass whose holder type is not BaseRecyclerViewHolder
        // itself must override this method.
        return (VH) new BaseRecyclerViewHolder(view);
    }

    protected abstract void convert(VH holder, DT item);


    public List<DT> getData() {
        return data;
    }

    public DT getItem(int position) {
        // An out-of-range position returns null instead of throwing. For example, with 3 items,
        // positions -1 and 3 both return null.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }


    @Override
    public int getItemCount() {
        return Math.max(data.size(), 0);
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return inflater.inflate(layoutResId, parent, false);
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setNewData(List<DT> data) {
        this.data = data == null ? new ArrayList<DT>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClick(View v, int position) {
        // Called from the row click handler, which is only installed when an item click listener
        // existed at holder creation.
        getOnItemClickListener().onItemClick(this, v, position);
    }

    protected void convertAt(VH helper, DT item, int position) {
        convert(helper, item);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent so getItemView, and subclasses such as CategoryInfoAdapter, can
        // use it during binding. It is refreshed each time a holder is created.
        this.context = parent.getContext();
        this.inflater = LayoutInflater.from(context);
        VH viewHolder = createBaseViewHolder(getItemView(layoutResId, parent));
        this.bindItemClickListener(viewHolder);
        viewHolder.setAdapter(this);
        return viewHolder;
    }

    private void bindItemClickListener(final BaseRecyclerViewHolder holder) {
        if (holder == null) {
            return;
        }
        final View view = holder.itemView;
        if (view == null) {
            return;
        }
        // This check runs once per holder, so a listener set after holders exist only reaches rows
        // whose holders are created later.
        if (getOnItemClickListener() != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the layout position at click time, so the index matches the row as it
                    // is currently laid out.
                    setOnItemClick(v, holder.getLayoutPosition());
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener
                                                    onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    protected String getDisplayText(String text) {
        // Null or empty text is replaced by the fixed placeholder string.
        return TextUtils.isEmpty(text) ? "暂无" : text;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter baseQuickAdapter, View view, int i);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseRecyclerAdapter baseQuickAdapter, View view, int i);
    }
}
