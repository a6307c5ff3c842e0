/*
 * Binds each course row of a selectable course list to its name, class count and a checkbox, and
 * handles taps on the checkbox and the trial button. getView stores the row's bean as the tag of
 * both buttons, so the single xUtils @Event handler in the holder finds the bean of whatever row
 * the recycled view now shows. A checkbox tap flips that bean's check flag and passes the whole
 * list to one CourseListCallback method, chosen by the bean's course type. A trial tap opens
 * ClassResourceActivity with the course id and the value last given to setTid.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.CourseListCallback;
import com.example.administrator.yiluxue.ui.ClassResourceActivity;
import com.example.administrator.yiluxue.ui.entity.CheckClassListInfo;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

public class StudyCenter1DetailAdapter extends BaseAdapter {
    int type = 0;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The constructor and setNewData store the caller's list object itself, so the check flags
     * toggled here are visible to whoever holds that list.
     */
    private ArrayList<CheckClassListInfo.DataBean> mList = new ArrayList<>();
    private CourseListCallback callBack;
    /**
     * Sent as the "tid" extra on a trial tap; until setTid is called, the initial value is sent.
     */
    private String mTid ="";

    public StudyCenter1DetailAdapter(Context context, ArrayList<CheckClassListInfo.DataBean> list, CourseListCallback courseListCallback) {
        mContext = context;
        mList = list;
        callBack = courseListCallback;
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
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        CheckClassListInfo.DataBean bean = mList.get(position);
        ItemViewHolder holder;
        // type is written for every bound row; the click handler reads the type from the tapped
        // row's bean instead.
        type = bean.getI_ctype();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_studycener_notbuy1, null);
            holder = new ItemViewHolder();
            // xUtils fills the @ViewInject fields and registers the holder's @Event click handler
            // once per inflated row; the holder then travels with the recycled view through its
            // tag.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        //都需要展示勾选框

        holder.checkBox.setVisibility(View.VISIBLE);
        // The checkbox drawable is set on every bind from the bean, so a recycled row never keeps
        // the previous row's checked look.
        if (bean.isCheck()) {
            holder.checkBox.setBackgroundResource(R.mipmap.bg_checkbox_blue_new);
        } else {
            holder.checkBox.setBackgroundResource(R.mipmap.bg_checkbox_gray_new);
        }
        //不显示学习进度
        holder.study_progress.setVisibility(View.GONE);
        holder.tv_className.setText(bean.getS_courseName());
        String classNums = "课时： " + bean.getI_classesNum();
        holder.tv_classTime.setText(classNums);
        // The holder is shared across positions, so the clicked view's tag, not the holder,
        // identifies which bean was tapped.
        holder.checkBox.setTag(bean);
        holder.tv_try.setTag(bean);
        return convertView;

    }

    /**
     * Returns the live list, so a caller can scan it for beans whose check flag is set.
     */
    public ArrayList<CheckClassListInfo.DataBean> getmList() {
        return mList;
    }

    /**
     * Swaps in a new list object and redraws; check state now comes from the new beans.
     */
    public void setNewData(ArrayList<CheckClassListInfo.DataBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setTid(String tid) {
        mTid = tid;
    }

    private class ItemViewHolder {

        @ViewInject(R.id.checkbox)
        private ImageView checkBox;

        @ViewInject(R.id.study_progress)
        private TextView study_progress;

        @ViewInject(R.id.tv_classTime)
        private TextView tv_classTime;
        @ViewInject(R.id.tv_className)
        private TextView tv_className;
        @ViewInject(R.id.tv_try)
        private TextView tv_try;

        /**
         * 勾选框切换选中状态并按列表类型回调; 试听按钮打开课程资源页
         * @param view
         */
        @Event(type = View.OnClickListener.class, value = {R.id.checkbox, R.id.tv_try})
        private void onClick(View view) {


            if (view.getId() == R.id.checkbox) {
                CheckClassListInfo.DataBean dataBean = (CheckClassListInfo.DataBean) view.getTag();
                int type = dataBean.getI_ctype();
                // The flag is flipped before the redraw and the callback, so both see the new
                // state.
                dataBean.setCheck(!dataBean.isCheck());
                if (dataBean.isCheck()) {
                    checkBox.setBackgroundResource(R.mipmap.bg_checkbox_blue);
                } else {
                    checkBox.setBackgroundResource(R.mipmap.bg_checkbox_gray);
                }
                // Type 3 goes to onDataAppended, 1 to onDataRefreshed and 2 to onDataLoaded, each
                // with the full list; for example, checking a type-1 bean calls onDataRefreshed
                // with that bean now checked. Any other type flips the flag with no callback.
                if (type == 3) {
                    callBack.onDataAppended(mList);
                }
                else
                    if (type == 1) {
                    callBack.onDataRefreshed(mList);

                } else if (type == 2) {
                    callBack.onDataLoaded(mList);

                }
            }else  if (view.getId() == R.id.tv_try) {
                CheckClassListInfo.DataBean dataBean = (CheckClassListInfo.DataBean) view.getTag();
                int cid = dataBean.getI_cid();
                Intent intent = new Intent(mContext, ClassResourceActivity.class);
                // The int course id is sent as a String extra.
                intent.putExtra("id", Integer.toString(cid));
                intent.putExtra("tid", mTid);
                intent.putExtra("clickSoure","isCourseSelection");
                mContext.startActivity(intent);

            }
        }
    }
}
