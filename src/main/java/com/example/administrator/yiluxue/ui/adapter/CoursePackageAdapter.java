/*
 * Lists the courses inside a study-center course package. Each row shows the course name, passed
 * through the base class's getDisplayText, and the number of videos in that course. Only convert
 * is overridden.
 */
package com.example.administrator.yiluxue.ui.adapter;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerAdapter;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerViewHolder;
import com.example.administrator.yiluxue.ui.entity.StudyCenterCoursePackageInfo;

import java.util.List;

public class CoursePackageAdapter extends BaseRecyclerAdapter<StudyCenterCoursePackageInfo.DataBean.CourseListBean, BaseRecyclerViewHolder> {

    public CoursePackageAdapter(List<StudyCenterCoursePackageInfo.DataBean.CourseListBean> data) {
        super(R.layout.item_rv_course_package, data);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, StudyCenterCoursePackageInfo.DataBean.CourseListBean listBean) {
        holder.setText(R.id.tv_course_package_course_name, getDisplayText(listBean.getS_courseName()));
        // For example, 5 classes renders as "5个视频" (5 videos).
        holder.setText(R.id.tv_course_package_course_num, listBean.getI_classesNum() + "个视频");
    }
}
