/*
 * Backs the exam category list for ClassOfExamActivityNew. Each row shows the setting's display
 * name, a mock-exam marker and an exam button. The button's image, its enabled state and the
 * marker's visibility come from the qualified flag and the mock-exam permission. Binding goes
 * through an xUtils-injected holder, and the row's bean is set as a tag on its two clickable
 * views. A click on either view writes the bean's isScore value into the static
 * GlobalState.viewMode and then opens the exam window or the record screen from the owning
 * activity, so that field holds the value from the last row clicked.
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
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.manager.ActivityStackManager;
import com.example.administrator.yiluxue.ui.ClassOfExamActivityNew;
import com.example.administrator.yiluxue.ui.ExaminationRecordActivity;
import com.example.administrator.yiluxue.ui.WindowOfExamActivityNew;
import com.example.administrator.yiluxue.ui.entity.ClassExamSettingInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;

import java.util.List;

public class ClassOfExamAdapterNew extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ClassExamSettingInfo.DataBean> mList;
    private Context mContext;
    private ClassOfExamActivityNew activity;

    public ClassOfExamAdapterNew(List<ClassExamSettingInfo.DataBean> mList, Context mContext) {
        super();
        this.mList = mList;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);

        // The context must be a ClassOfExamActivityNew; otherwise the cast throws. That activity
        // is what clicks launch from.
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
        ClassExamSettingInfo.DataBean info = mList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_activity_classofexam, null);
            holder = new ViewHolder();
            //注意这里的x3不能少, 否则绑定下面的设置的监听事件无效
            org.xutils.x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_title.setText(info.getS_showName());

        // The qualified flag is a string here, and comparing from the literal side sends a null
        // flag to the not-qualified branch instead of throwing. There are three outcomes.
        // Qualified with mock permission 1 keeps the exam open and shows the marker. Qualified
        // without that permission shows the passed image and disables the button. Not qualified,
        // for example "0" or null, keeps the exam open and hides the marker.
        if ("1".equals(info.getI_isqualified())) { //考试已经合格
            LogUtils2.log("考试已经合格");
            //判断是否获取考试的模考权限
            if (info.getI_mockExam() == 1) { //有权限
                holder.tv_mk.setVisibility(View.VISIBLE);
                holder.btn_goTest.setBackgroundResource(R.mipmap.img_gotest);
                holder.btn_goTest.setEnabled(true);
            } else {
                // A passed exam with no mock right leaves nothing to take, so the marker is hidden
                // and the button disabled.
                holder.tv_mk.setVisibility(View.GONE);
                holder.btn_goTest.setBackgroundResource(R.mipmap.img_yihege);
                holder.btn_goTest.setEnabled(false);
            }
        } else {
            LogUtils2.log("考试不合格");
            // Every branch sets tv_mk, the image and the enabled state, because recycled rows
            // would otherwise keep a previous row's values.
            holder.tv_mk.setVisibility(View.GONE);
            holder.btn_goTest.setBackgroundResource(R.mipmap.img_gotest);
            holder.btn_goTest.setEnabled(true);
        }

        // Re-tagged on each bind so that clicks on a recycled row carry the bean of its current
        // position.
        holder.btn_goTest.setTag(info);
        holder.tv_wrong.setTag(info);

        return convertView;
    }

    private class ViewHolder {
        @org.xutils.view.annotation.ViewInject(R.id.tv_name)
        private TextView tv_title;
        @org.xutils.view.annotation.ViewInject(R.id.btn_goTest)
        private TextView btn_goTest;
        @org.xutils.view.annotation.ViewInject(R.id.tv_wrong)
        private TextView tv_wrong;
        @org.xutils.view.annotation.ViewInject(R.id.tv_mk)
        private TextView tv_mk;

        //使用注解添加事件监听
        @org.xutils.view.annotation.Event({R.id.btn_goTest, R.id.tv_wrong})
        private void onClick(View view) {
            Intent intent = new Intent();
            ClassExamSettingInfo.DataBean dataBean = (ClassExamSettingInfo.DataBean) view.getTag();
            LogUtils2.log("考试信息 ： " + dataBean.toString());

            // Written before the switch so both destinations see it. It is a static field, so the
            // last click wins across all rows.
            GlobalState.viewMode = dataBean.getI_isScore();

            // btn_goTest sends the whole bean as JSON under dateList; tv_wrong sends only its tid
            // under tid.
            switch (view.getId()) {
                case R.id.btn_goTest:
                    LogUtils2.log(" 进入考试 onClick ： " + dataBean.getI_tid() + " , getIsqualified : " + dataBean.getI_isqualified() + " , dataBean :" + dataBean);
                    intent.setClass(activity, WindowOfExamActivityNew.class);
                    intent.putExtra("dateList", JsonUtils.toJson(dataBean));
                    break;
                case R.id.tv_wrong:
                    intent.setClass(activity, ExaminationRecordActivity.class);
                    intent.putExtra("tid", dataBean.getI_tid());
                    break;
            }

            ActivityStackManager.getInstance().startActivity(activity, intent, true);
        }
    }

}
