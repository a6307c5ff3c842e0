/*
 * Wraps an inflated item view as a RecyclerView holder and hands it back through getConvertView.
 * create inflates the given layout with the parent's layout params but does not attach it, leaving
 * attachment to RecyclerView.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private View convertView;

    public ItemViewHolder(Context context, View itemView) {
        super(itemView);
        convertView = itemView;
        new SparseArray<>();
    }

    public static ItemViewHolder create(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ItemViewHolder(context, itemView);
    }

    public View getConvertView() {
        return convertView;
    }
}
