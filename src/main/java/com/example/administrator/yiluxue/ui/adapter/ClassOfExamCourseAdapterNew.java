/*
 * Backs the list of course exams inside one exam category; each row shows a course name, a pass
 * state, a score and an enter-exam button. getView decides the button state in three layered
 * steps, each able to override the one before. The first step is the row's qualified flag, the
 * second is the shared GlobalState.itemCount mock flag, and the third is the
 * GlobalState.totalCount and checkedCount pair that gates on course completion. Those static
 * fields must therefore be set before the list is bound. Clicks on the enter button and the score
 * row read the row bean from the view tag and combine it with the category-wide
 * ClassExamSettingInfo from the constructor to launch the exam window or the record screen.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.manager.ActivityStackManager;
import com.example.administrator.yiluxue.ui.ClassOfExamActivityNew;
import com.example.administrator.yiluxue.ui.ExaminationRecordActivity;
import com.example.administrator.yiluxue.ui.WindowOfExamActivityNew;
import com.example.administrator.yiluxue.ui.entity.ClassExamSettingInfo;
import com.example.administrator.yiluxue.ui.entity.ExamListInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;

import java.util.List;

// 课程考试的适配器
public class ClassOfExamCourseAdapterNew extends BaseAdapter {
    private List<ExamListInfo.DataBean> mList;// 课程考试列表
    private Context mContext;
    private LayoutInflater mInflater;
    private ClassOfExamActivityNew activity;
    /**
     * Category-level setting shared by all rows. Clicks send its data as the exam payload, and its
     * tid is used for records.
     */
    private ClassExamSettingInfo classExamSettingInfo;

    public ClassOfExamCourseAdapterNew(List<ExamListInfo.DataBean> mList, ClassExamSettingInfo classExamSettingInfo, Context mContext) {
        super();
        this.mList = mList;
        this.mContext = mContext;
        this.classExamSettingInfo = classExamSettingInfo;
        this.mInflater = LayoutInflater.from(mContext);

        // The context must be a ClassOfExamActivityNew; otherwise the cast throws. The activity is
        // what clicks launch from.
        activity = (ClassOfExamActivityNew) mContext;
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
        ExamListInfo.DataBean infoList = mList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_activity_courseofexam, null);
            holder = new ViewHolder();
            //注意这里的x3不能少, 否则绑定下面的设置的监听事件无效
            org.xutils.x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text_title.setText(infoList.getChildName());

        LogUtils2.log("模考：" + GlobalState.itemCount);

        // 判断考试是否合格，不合格：0，合格1
        if (infoList.getIsQualified() == 0) { //不合格
            // Inside the unqualified case (flag 0), a present score means a failed attempt and a
            // null score means never taken. Both get a red label and leave the exam open.
            if (infoList.getExamScore() != null) {
                holder.text_hege.setText("不合格");
            } else {
                holder.text_hege.setText("未考试");
            }
            holder.text_hege.setTextColor(mContext.getColor(R.color.RED));
            holder.text_hege.setBackgroundResource(R.drawable.bg_course_exam_nhg);
            holder.text_enter.setBackgroundResource(R.drawable.bg_btn_enterexam);
            //开放进入考试
            holder.text_enter.setEnabled(true);
        } else {
            // Any flag value other than 0 counts as passed, giving a green label and a disabled
            // enter button.
            holder.text_hege.setText("合格");
            holder.text_hege.setTextColor(mContext.getColor(R.color.GREEN));
            holder.text_hege.setBackgroundResource(R.drawable.bg_course_exam_hg);
            holder.text_enter.setBackgroundResource(R.drawable.bg_btn_enterexam2);
            //关闭进入考试
            holder.text_enter.setEnabled(false);
        }

        /*
         * getIsCourseExamCompleted == 0 该课程没有学完，得显示提示，不能显示开始考试
         *
         * getIsCourseExamCompleted != 0,getIsQualified == 0
         *    未考试是已经学完的，开放考试权限，显示开始考试
         */

        //如果是模考课程，直接显示开始考试
        if (GlobalState.itemCount == 1) {
            // Mock-exam mode overrides the pass result above, so even a passed course gets the
            // marker and an enabled enter button.
            holder.tv_mk.setVisibility(View.VISIBLE);
            holder.text_enter.setBackgroundResource(R.drawable.bg_btn_enterexam);
            holder.text_enter.setEnabled(true);
        }

        //验证是否完成了课程学习
        if (GlobalState.totalCount == 1 && GlobalState.checkedCount == 0) {
            // Only evaluated when totalCount is 1 and checkedCount is 0. Example: flag 0, score
            // null, itemCount 1, totalCount 1, checkedCount 0 and completed 0 give a red 未考试 label
            // and an enter button that is enabled, then hidden, with the tip shown instead.
            if (infoList.getIsCourseExamCompleted() == 0) { //没有完成课程
                holder.text_enter.setVisibility(View.GONE);
                holder.text_tip.setVisibility(View.VISIBLE);
            } else {
                holder.text_enter.setVisibility(View.VISIBLE);
                holder.text_tip.setVisibility(View.GONE);
            }
        }

        // The record link only shows once a score exists, so a never-taken exam offers no entry to
        // its records.
        if (infoList.getExamScore() != null) {
            holder.text_score.setText("考试分数：" + infoList.getExamScore() + " 分");
            holder.line_view.setVisibility(View.VISIBLE);
        } else {
            holder.text_score.setText("考试分数：未考试");
            holder.line_view.setVisibility(View.GONE);
        }

        //参数为对象，方便对象的强转
        holder.text_enter.setTag(infoList);
        // Re-tagged on each bind so the click handler, injected once per holder, always reads the
        // bean of the row's current position.
        holder.tv_mk.setTag(infoList);
        holder.line_view.setTag(infoList);

        return convertView;
    }

    private class ViewHolder {

        @org.xutils.view.annotation.ViewInject(R.id.text_title)
        private TextView text_title;
        @org.xutils.view.annotation.ViewInject(R.id.text_enter)
        private TextView text_enter;
        @org.xutils.view.annotation.ViewInject(R.id.text_tip)
        private TextView text_tip;
        @org.xutils.view.annotation.ViewInject(R.id.text_hege)
        private TextView text_hege;
        @org.xutils.view.annotation.ViewInject(R.id.tv_mk)
        private ImageView tv_mk;
        @org.xutils.view.annotation.ViewInject(R.id.text_score)
        private TextView text_score;
        @org.xutils.view.annotation.ViewInject(R.id.line_view)
        private LinearLayoutCompat line_view;

        //使用注解添加事件监听
        @org.xutils.view.annotation.Event({R.id.text_enter, R.id.line_view})
        private void onClick(View view) {
            // Bound by the Event annotation to text_enter and line_view, so one of the two cases
            // below always runs.
            Intent intent = new Intent();
            ExamListInfo.DataBean dataBean = (ExamListInfo.DataBean) view.getTag();
            LogUtils2.log("item values:" + com.alibaba.fastjson.JSON.toJSONString(dataBean));

            switch (view.getId()) {
                case R.id.text_enter:
                    intent.setClass(activity, WindowOfExamActivityNew.class);
                    // The exam window gets the category setting as JSON under dateList, the same
                    // key the category adapter uses, plus this row's CourseCode.
                    intent.putExtra("dateList", JsonUtils.toJson(classExamSettingInfo.getData()));
                    intent.putExtra("CourseCode", dataBean.getCourseCode());
                    break;

                case R.id.line_view:
                    intent.setClass(activity, ExaminationRecordActivity.class);
                    // Records are requested with the category's tid together with this row's id
                    // and majorId.
                    intent.putExtra("tid", classExamSettingInfo.getData().getI_tid());
                    intent.putExtra("id", dataBean.getId());
                    intent.putExtra("majorId", dataBean.getMajorId());
                    break;
            }

            ActivityStackManager.getInstance().startActivity(activity, intent, true);
        }
    }
}
