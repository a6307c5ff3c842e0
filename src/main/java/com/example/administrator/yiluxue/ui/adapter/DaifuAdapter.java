/*
 * Shows pending pay-on-behalf requests, one row per bean, each naming the requesting user. Rows
 * are recycled through an xUtils-injected holder kept in the view tag.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.DaifuListInfo.DataBean;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

/***********************************************************************
 * Module      :代付列表适配器
 ***********************************************************************/
public class DaifuAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final ArrayList<DataBean> dataBeen;

    public DaifuAdapter(Context mContext, ArrayList<DataBean> dataBeen) {
        this.mContext = mContext;
        this.dataBeen = dataBeen;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return dataBeen.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position itself, boxed as an Integer, not the DataBean at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DaifuItemViewHolder viewHolder;
        if (convertView == null) {
            // The row is inflated without a parent, and the holder is injected once. Later binds
            // reuse it through the tag.
            convertView = mInflater.inflate(R.layout.item_list_daifu, null);
            viewHolder = new DaifuItemViewHolder();
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DaifuItemViewHolder) convertView.getTag();
        }
        // Only the username changes from row to row; a null username is concatenated as the text
        // "null".
        viewHolder.tv_info.setText(dataBeen.get(position).getUsername()+"向你申请代付");
        return convertView;
    }

    class DaifuItemViewHolder {
        @ViewInject(R.id.tv_info)
        private TextView tv_info;
    }

}
