/*
 * Renders a wrong-answer list row: a numbered question title with a type label, the user's answer
 * or an unanswered notice, and a nested list of the question's options. The correct-answer line is
 * always hidden here. Each bind builds a new AnswersOfWrongListAdapter from the bean's answer
 * list, so a recycled row shows the options of its current question.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.WrongSubjectInfo;
import com.example.administrator.yiluxue.view.MyListView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

@Deprecated
public class WrongSubjectListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<WrongSubjectInfo.DataBean> mList =
            new ArrayList<WrongSubjectInfo.DataBean>();
    public WrongSubjectListAdapter(ArrayList<WrongSubjectInfo.DataBean> list, Context context) {
        mList = list;
        mContext=context;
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
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        WrongSubjectInfo.DataBean bean = mList.get(position);
        WrongSubjectItemViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_wrong_subject, null);
            holder = new WrongSubjectItemViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (WrongSubjectItemViewHolder) convertView.getTag();
        }
        // Types 1, 2 and 3 map to single-choice, multiple-choice and true/false labels; any other
        // type gets no label.
        String type="";
        if (bean.getI_type() == 1) {
            type= "、(单选) ";
        } else if (bean.getI_type() == 2) {
            type= "、(多选) ";
        } else if (bean.getI_type() == 3) {
            type= "、(判断) ";
        }
        // position+1 is added as numbers before the string joins, so position 0 with type 2 gives
        // "1、(多选) " followed by the title.
        holder.tv_testtitle.setText(position+1+type+bean.getS_title());
        // An empty answer or "0" counts as unanswered; getS_answers must not return null.
        if(bean.getS_answers().equals("")||bean.getS_answers().equals("0")||bean.getS_answers().isEmpty()){
            holder.tv_answer.setText("您的答案是：(未作答)");
        }else{
            holder.tv_answer.setText("您的答案是："+bean.getS_answers());
        }
        holder.tv_answer_real.setVisibility(View.GONE);
        // A fresh nested adapter on each bind keeps a recycled row from showing another question's
        // options.
        AnswersOfWrongListAdapter adapter=new AnswersOfWrongListAdapter(bean.getAnswerList(),mContext);
        holder.ansers_list.setAdapter(adapter);
        return convertView;
    }

    private static class WrongSubjectItemViewHolder {
        @ViewInject(R.id.tv_testtitle)
        private TextView tv_testtitle;
        @ViewInject(R.id.tv_answer)
        private TextView tv_answer;
        @ViewInject(R.id.tv_answer_real)
        private TextView tv_answer_real;
        @ViewInject(R.id.answers_list)
        private MyListView ansers_list;
    }
}
