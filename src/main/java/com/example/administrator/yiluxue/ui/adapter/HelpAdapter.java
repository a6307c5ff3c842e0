/*
 * Shows help entries as plain text, one row per entry in the list passed in. Each entry's content
 * is parsed as HTML, reduced to its text and trimmed before it goes into the row's single text
 * view. The list is kept as passed in, and its size drives getCount.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.HelpInfo;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 帮助信息列表: 每行显示帮助内容 (HTML 去掉标签后的前两行), 点开在详情页看全文
 */
public class HelpAdapter extends BaseAdapter {
    private ArrayList<HelpInfo.DataBean> mList;
    private LayoutInflater mInflater;

    /**
     * The list is stored by reference, so changes to it show after a notifyDataSetChanged.
     */
    public HelpAdapter(Activity activity, ArrayList<HelpInfo.DataBean> list) {
        mList = list;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HelpInfo.DataBean bean = mList.get(position);
        HelpViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_v_text, parent, false);
            holder = new HelpViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (HelpViewHolder) convertView.getTag();
        }
        // A null content becomes an empty string so Html.fromHtml always gets text; any other
        // content goes through String.valueOf first.
        String html = bean.getContent() == null ? "" : String.valueOf(bean.getContent());
        // toString drops the styling spans Html.fromHtml builds, and trim removes the whitespace
        // that block tags leave at either end, e.g. <p>Hi</p> shows as Hi.
        holder.tv_content.setText(Html.fromHtml(html).toString().trim());
        return convertView;
    }

    private static class HelpViewHolder {
        @ViewInject(R.id.v_text_content)
        private TextView tv_content;
    }
}
