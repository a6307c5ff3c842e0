/*
 * Shows the options of one exam question as list rows, one row per entry of the list passed in.
 * Each row gets a filled or hollow mark and one shared color, both chosen by that option's isCheck
 * flag. The adapter keeps the caller's list itself, not a copy. Flipping a flag in that list and
 * then calling notifyDataSetChanged redraws the marks; the adapter never changes a flag itself.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.TestListInfo;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 考试题目的选项列表: 选中的选项显示实心圆并变蓝 (选中状态由 TestFragment 维护)
 */
public class AnswerAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor and read again by getCount and getView on every call,
     * so entries must not be added or removed without a notifyDataSetChanged.
     */
    private ArrayList<TestListInfo.ListBean.AnswerListBean> mList;
    private LayoutInflater mInflater;

    public AnswerAdapter(ArrayList<TestListInfo.ListBean.AnswerListBean> list, Context context) {
        mList = list;
        mInflater = LayoutInflater.from(context);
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
        // The position doubles as the id, so ids follow row order, not the option.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TestListInfo.ListBean.AnswerListBean bean = mList.get(position);
        AnswerViewHolder holder;
        // Rows are recycled: a row is inflated and its holder filled by xUtils injection only when
        // no old view is passed in; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_v_answer, parent, false);
            holder = new AnswerViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (AnswerViewHolder) convertView.getTag();
        }
        // Mark and text share this one color, so a checked row changes color as a whole; every
        // field is set on each call because a recycled row still carries the previous option's
        // look.
        int color = bean.isCheck() ? 0xFF2196F3 : 0xFF333333;
        holder.tv_mark.setText(bean.isCheck() ? "●" : "○");
        holder.tv_mark.setTextColor(color);
        holder.tv_answer.setText(String.valueOf(bean.getS_answers()));
        holder.tv_answer.setTextColor(color);
        return convertView;
    }

    private static class AnswerViewHolder {
        @ViewInject(R.id.v_answer_mark)
        private TextView tv_mark;
        @ViewInject(R.id.v_answer_text)
        private TextView tv_answer;
    }
}
