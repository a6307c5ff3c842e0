/*
 * Lists selected courses, one row per entry in the list passed in. Each row has a name, a learned
 * over total class-hour line and a progress bar with its percent. When a course has no name, the
 * title is built from its type code and its 1-based row position. Progress from the bean is
 * clamped to 0..100 before both the bar and the percent text use it, so the two always agree.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.StudyCenterDetailInfo;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 学习中心已选课程列表 (专业课 / 公需课 / 选修课各用一个): 已学课时 / 总课时和学习进度.
 * 点击行由页面处理 (按位置取课程).
 */
public class StudyCenter1Detai2Adapter extends BaseAdapter {
    private ArrayList<StudyCenterDetailInfo.DataBean> mList;
    private LayoutInflater mInflater;

    public StudyCenter1Detai2Adapter(Activity activity, ArrayList<StudyCenterDetailInfo.DataBean> list) {
        // The list is kept by reference; the page reads rows by position from the same list when
        // one is tapped.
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
        StudyCenterDetailInfo.DataBean bean = mList.get(position);
        CourseViewHolder holder;
        if (convertView == null) {
            // Inflated and injected only for a new row; recycled rows bring their holder back
            // through the tag.
            convertView = mInflater.inflate(R.layout.item_v_study_course, parent, false);
            holder = new CourseViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CourseViewHolder) convertView.getTag();
        }
        // 没有课程名时行标题用课程类型加序号
        holder.tv_name.setText(bean.getS_courseName() != null ? bean.getS_courseName()
                : typeName(bean.getI_ctype()) + (position + 1));
        // The counts are printed as given, e.g. 3 learned of 10 gives 已学 3 / 10 课时; they are not
        // checked against each other.
        holder.tv_hours.setText("已学 " + bean.getI_learningClassCount() + " / " + bean.getI_classhournum() + " 课时");
        // Clamps out-of-range values: -5 becomes 0 and 130 becomes 100, while 45 stays 45.
        int progress = Math.max(0, Math.min(100, bean.getI_learningProgress()));
        holder.progressBar.setProgress(progress);
        // Uses the clamped value, so the text matches the bar.
        holder.tv_progress.setText(progress + "%");
        return convertView;
    }

    /**
     * Maps type 1, 2 and 3 to the three course-type labels and any other code to a generic label.
     * Each label ends with a space so the row number reads apart, e.g. type 2 at position 0 gives
     * 公需课 1.
     */
    private static String typeName(int ctype) {
        switch (ctype) {
            case 1:
                return "专业课 ";
            case 2:
                return "公需课 ";
            case 3:
                return "选修课 ";
            default:
                return "课程 ";
        }
    }

    private static class CourseViewHolder {
        @ViewInject(R.id.v_study_name)
        private TextView tv_name;
        @ViewInject(R.id.v_study_hours)
        private TextView tv_hours;
        @ViewInject(R.id.v_study_progress_bar)
        private ProgressBar progressBar;
        @ViewInject(R.id.v_study_progress)
        private TextView tv_progress;
    }
}
