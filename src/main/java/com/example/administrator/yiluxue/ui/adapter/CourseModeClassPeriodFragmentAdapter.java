/*
 * Lists the class periods of a course-mode bean, one row per entry in
 * getData().getCourseClassInfo(). Each row shows the class name, the speaker, and a completed or
 * uncompleted flag chosen from the entry's state. The holder looks up its views once per inflated
 * row and travels with the view in its tag.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.CourseModeListBean;
import com.example.administrator.yiluxue.utils.PreferenceUtils;

public class CourseModeClassPeriodFragmentAdapter extends BaseAdapter {
    /**
     * The user id is read from preferences once, at construction, with an empty string as the
     * default. Nothing else in this adapter reads it.
     */
    private final String mUID;
    private LayoutInflater inflater;
    private CourseModeListBean myCourseModeListBean;

    public CourseModeClassPeriodFragmentAdapter(Activity activity1, CourseModeListBean courseModeListBean) {
        myCourseModeListBean = courseModeListBean;
        inflater = LayoutInflater.from(activity1);
        //找到对应的id
        mUID = PreferenceUtils.getInstance(activity1).getString("uid", "");
    }


    @Override
    public int getCount() {
        // Count, item and row binding all walk getData().getCourseClassInfo() on every call. The
        // bean must therefore have its data and class list set before the adapter is attached to a
        // list.
        return myCourseModeListBean.getData().getCourseClassInfo().size();
    }

    @Override
    public Object getItem(int i) {
        return myCourseModeListBean.getData().getCourseClassInfo().get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ClassPeriodViewHolder viewHolder = null;
        if (view == null) {
            //得到内容
            view = inflater.inflate(R.layout.item_coursemode_classperiod, null);
            viewHolder = new ClassPeriodViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ClassPeriodViewHolder) view.getTag();
        }
        // The entry is fetched fresh for each bind rather than cached in the holder, so a recycled
        // view always shows its current position.
        CourseModeListBean.DataBean.CourseClassInfoBean classInfoBean = myCourseModeListBean.getData().getCourseClassInfo().get(i);
        viewHolder.className.setText(classInfoBean.getClassName());
        viewHolder.professionalName.setText("主讲人：" + classInfoBean.getAuthor());
        // The download icon's tag is reset to this row's class entry on every bind, so a recycled
        // view never keeps the entry of the row it showed before.
        viewHolder.downIcon.setTag(classInfoBean);
        // Only the exact string "0" counts as uncompleted. Any other state, null included, shows
        // the completed flag.
        if ("0".equals(classInfoBean.getState())) {
            viewHolder.flagIcon.setBackgroundResource(R.mipmap.uncompleted);
        } else {
            viewHolder.flagIcon.setBackgroundResource(R.mipmap.completed);
        }
        // The download icon is hidden on every row.
        viewHolder.downIcon.setVisibility(View.GONE);
        return view;
    }

    static class ClassPeriodViewHolder {
        TextView className;
        TextView professionalName;
        ImageView downIcon;
        ImageView flagIcon;
        ClassPeriodViewHolder(View view) {
            className = view.findViewById(R.id.tv_className);
            professionalName = view.findViewById(R.id.tv_professionalName);
            downIcon = view.findViewById(R.id.img_down);
            flagIcon = view.findViewById(R.id.img_flag);
        }
    }
}
