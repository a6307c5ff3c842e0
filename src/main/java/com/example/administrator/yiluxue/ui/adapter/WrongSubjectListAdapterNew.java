/*
 * Renders a wrong-answer review row: a numbered question title with a type label, the user's
 * answer in upper case with a background showing whether it was correct, the correct answer in
 * upper case, and a nested list of options. Each bind sets every one of these views, including the
 * background and visibility, so recycled rows carry nothing over. The options come from a new
 * AnswersOfWrongListAdapterNew built from the bean's answer list.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.WrongSubjectInfoNew;
import com.example.administrator.yiluxue.view.MyListView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

public class WrongSubjectListAdapterNew extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<WrongSubjectInfoNew.DataBean> mList;

    public WrongSubjectListAdapterNew(List<WrongSubjectInfoNew.DataBean> list, Context context) {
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
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        WrongSubjectInfoNew.DataBean bean = mList.get(position);
        WrongSubjectNewItemViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_wrong_subject, null);
            holder = new WrongSubjectNewItemViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (WrongSubjectNewItemViewHolder) convertView.getTag();
        }
        String type="";
        // Types 1, 2 and 3 map to single-choice, multiple-choice and true/false labels; any other
        // type gets no label.
        if (bean.getI_type() == 1) {
            type= "、(单选) ";
        } else if (bean.getI_type() == 2) {
            type= "、(多选) ";
        } else if (bean.getI_type() == 3) {
            type= "、(判断) ";
        }
        // position+1 is added numerically before joining, so position 2 with type 1 gives "3、(单选)
        // " followed by the title.
        holder.tv_testTitle.setText(position+1+type+ bean.getS_title());
        String s_answer = bean.getS_answers();
        // s_answer must not be null; an empty answer or "0" counts as unanswered.
        if(s_answer.equals("")|| s_answer.equals("0")|| s_answer.isEmpty()){
            holder.tv_answer.setText("您的答案是：(未作答)");
        }else{
            // Upper-casing shows an answer such as "ab" as "AB".
            holder.tv_answer.setText("您的答案是："+ s_answer.toUpperCase());
        }
        // A correct flag of 1 uses the title bar colour and every other value uses red, set on
        // each bind.
        if(bean.getI_iscorrect()==1){
            holder.tv_answer.setBackgroundResource(R.color.titlebar_color);
        }else{
            holder.tv_answer.setBackgroundResource(R.color.txt_red);
        }
        holder.tv_answer_real.setVisibility(View.VISIBLE);
        // getS_correctanswer must not be null, or toUpperCase throws.
        String s_correctanswer=bean.getS_correctanswer();
        holder.tv_answer_real.setText("正确答案是："+s_correctanswer.toUpperCase());
        // A fresh nested adapter on each bind keeps a recycled row from showing another question's
        // options.
        AnswersOfWrongListAdapterNew adapter=new AnswersOfWrongListAdapterNew(bean.getAnswerList(),mContext);
        holder.answers_list.setAdapter(adapter);
        return convertView;
    }

    private static class WrongSubjectNewItemViewHolder {
        @ViewInject(R.id.tv_testtitle)
        private TextView tv_testTitle;
        @ViewInject(R.id.tv_answer)
        private TextView tv_answer;
        @ViewInject(R.id.tv_answer_real)
        private TextView tv_answer_real;
        @ViewInject(R.id.answers_list)
        private MyListView answers_list;
    }
}
