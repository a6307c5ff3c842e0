/*
 * Backs a list of exam categories in which each row shows a major's name and a go-to-exam button.
 * The button's image and enabled state follow the row's qualified flag. getView binds each row
 * through an xUtils-injected holder and tags the row's bean onto both clickable views. The
 * holder's annotated onClick reads that tag back and opens either the exam window or the exam
 * record screen through ActivityStackManager. The context passed in must be a ClassOfExamActivity,
 * because it is cast and used as the launching activity.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.manager.ActivityStackManager;
import com.example.administrator.yiluxue.ui.ClassOfExamActivity;
import com.example.administrator.yiluxue.ui.ExaminationRecordActivity;
import com.example.administrator.yiluxue.ui.WindowOfExamActivity;
import com.example.administrator.yiluxue.ui.entity.ClassOfExamInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;

import java.util.ArrayList;

/**
 * 考试分类的adapter  --- 已经废弃
 */

@Deprecated
public class ClassOfExamAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<ClassOfExamInfo.DataBean> mList;
    private Context mContext;
    /**
     * Same object as mContext, held as the activity type so the click handler can launch screens
     * from it.
     */
    private ClassOfExamActivity activity;

    public ClassOfExamAdapter(ArrayList<ClassOfExamInfo.DataBean> mList, Context mContext) {
        super();
        this.mList = mList;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);

        // Throws ClassCastException at construction if the context is any other type.
        activity = (ClassOfExamActivity)mContext;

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
        ClassOfExamInfo.DataBean info = mList.get(position);
        ViewHolder holder;
        // Only new rows are inflated and injected; a recycled row reuses the holder stored in its
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_activity_classofexam, null);
            holder = new ViewHolder();
            //注意这里的x3不能少, 否则绑定下面的设置的监听事件无效
            org.xutils.x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_title.setText(info.getS_majorName());
        // Zero means not yet qualified, so the button is enabled with the go-to-test image. Any
        // other value, for example 1, shows the passed image and disables the button. Both
        // branches set both properties because a recycled row keeps the previous row's state.
        if (info.getI_isqualified() == 0) {
            holder.btn_goTest.setBackgroundResource(R.mipmap.img_gotest);
            holder.btn_goTest.setEnabled(true);
        }else {
            holder.btn_goTest.setBackgroundResource(R.mipmap.img_yihege);
            holder.btn_goTest.setEnabled(false);
        }
        // Re-tagged on every bind so a recycled row's clicks carry the bean of its current
        // position, not the one it was first built for.
        holder.btn_goTest.setTag(info);
        holder.tv_wrong.setTag(info);

        return convertView;
    }

    /**
     * Fields are filled by xUtils injection by view id, and onClick is bound to both btn_goTest
     * and tv_wrong by the Event annotation, so the switch in onClick always matches one of its two
     * cases.
     */
    class ViewHolder {
        @org.xutils.view.annotation.ViewInject(R.id.tv_name)
        private TextView tv_title;
        @org.xutils.view.annotation.ViewInject(R.id.btn_goTest)
        private TextView btn_goTest;
        @org.xutils.view.annotation.ViewInject(R.id.tv_wrong)
        private TextView tv_wrong;

        //使用注解添加事件监听
        @org.xutils.view.annotation.Event({R.id.btn_goTest,R.id.tv_wrong})
        private void onClick(View view){
            Intent intent = new Intent();
            ClassOfExamInfo.DataBean dataBean = (ClassOfExamInfo.DataBean)view.getTag();
            LogUtils2.log("考试信息 ： " + dataBean.toString());
            // btn_goTest passes the whole bean as JSON under the extra key dateList; tv_wrong
            // passes only the bean's tid under tid.
            switch (view.getId()){
                case R.id.btn_goTest:
                    LogUtils2.log( " 进入考试 onClick ： " + dataBean.getI_tid() + " , getIsqualified : " + dataBean.getI_isqualified() + " , dataBean :" + dataBean);
                    intent.setClass(activity,WindowOfExamActivity.class);
                    intent.putExtra("dateList",JsonUtils.toJson(dataBean) );
                    break;
                case  R.id.tv_wrong:
                    intent.setClass(activity,ExaminationRecordActivity.class);
                    intent.putExtra("tid",dataBean.getI_tid());
                    break;
            }

            // Launched from the owning activity cast in the constructor rather than from the
            // clicked view's context.
            ActivityStackManager.getInstance().startActivity(activity, intent, true);
        }
    }

}
