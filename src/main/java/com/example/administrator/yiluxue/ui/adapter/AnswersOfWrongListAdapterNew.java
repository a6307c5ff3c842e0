/*
 * Shows the options of one wrong-answer question as read-only rows, reading WrongSubjectInfoNew
 * answer beans instead of WrongSubjectInfo ones. Every row gets the same hollow mark and mark
 * color, and only the option text changes from row to row. Rows are recycled through a holder that
 * xUtils fills once and that is then kept in the row's tag.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.WrongSubjectInfoNew;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题记录中一道题的选项列表 (只读)
 */
public class AnswersOfWrongListAdapterNew extends BaseAdapter {
    private List<WrongSubjectInfoNew.DataBean.AnswerListBean> mList;
    private LayoutInflater mInflater;

    public AnswersOfWrongListAdapterNew(List<WrongSubjectInfoNew.DataBean.AnswerListBean> list, Context context) {
        // A null list is swapped for an empty one, so the adapter reports 0 rows rather than
        // throwing on size().
        mList = list == null ? new ArrayList<WrongSubjectInfoNew.DataBean.AnswerListBean>() : list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WrongSubjectInfoNew.DataBean.AnswerListBean bean = mList.get(position);
        AnswerViewHolder holder;
        // Inflation and injection run only for a fresh row; a recycled row brings its holder back
        // through getTag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_v_answer, parent, false);
            holder = new AnswerViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (AnswerViewHolder) convertView.getTag();
        }
        // Set on each call so a recycled row cannot keep another state; the mark is fixed, so it
        // never reflects a choice.
        holder.tv_mark.setText("○");
        holder.tv_mark.setTextColor(0xFF999999);
        // The text color is left as the layout sets it.
        holder.tv_answer.setText(bean.getS_answers());
        return convertView;
    }

    private static class AnswerViewHolder {
        @ViewInject(R.id.v_answer_mark)
        private TextView tv_mark;
        @ViewInject(R.id.v_answer_text)
        private TextView tv_answer;
    }
}
