/*
 * Fills a message list, one text row per message in the list passed in, showing each message's
 * description. The row layout is the same single-text row the help list uses, but the text goes in
 * as it is, with no HTML parsing. Views are recycled through a holder kept in each row's tag.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.MessageInfo;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 消息列表: 每行显示消息内容的前两行, 点击时页面用 toast 显示全文
 */
public class MessageAdapter extends BaseAdapter {
    private ArrayList<MessageInfo.DataBean> mList;
    private LayoutInflater mInflater;

    /**
     * The list comes before the Activity here, the reverse of HelpAdapter's order.
     */
    public MessageAdapter(ArrayList<MessageInfo.DataBean> list, Activity activity) {
        // Held by reference, so the screen adds messages to this same list and then notifies the
        // adapter.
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
        MessageInfo.DataBean bean = mList.get(position);
        MessageViewHolder holder;
        if (convertView == null) {
            // Inflated only when no recycled row is passed in.
            convertView = mInflater.inflate(R.layout.item_v_text, parent, false);
            holder = new MessageViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        // A null description shows as an empty row rather than the text null; a non-null one goes
        // through String.valueOf, so a value that is not a String shows its toString form.
        holder.tv_content.setText(bean.getDescription() == null ? "" : String.valueOf(bean.getDescription()));
        return convertView;
    }

    private static class MessageViewHolder {
        @ViewInject(R.id.v_text_content)
        private TextView tv_content;
    }
}
