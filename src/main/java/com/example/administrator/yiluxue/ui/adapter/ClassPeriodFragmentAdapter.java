/*
 * Backs a list of class periods, where each row shows a period's name, its speaker, a completed or
 * uncompleted flag icon, and a download icon. The download icon carries the row's bean as a tag
 * and uses the listener given through setOnDownloadClickListener. The hosting screen handles the
 * download and reads the bean back from the clicked view. The isDown constructor argument fixes
 * whether downloads are offered at all, and setVideoSetting replaces a group of video-related
 * settings that start from field defaults.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.ClassResourceInfo;
import com.example.administrator.yiluxue.utils.PreferenceUtils;

import java.util.ArrayList;

public class ClassPeriodFragmentAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ClassResourceInfo.ListBean> mLists;//直接引用传入的集合
    private LayoutInflater inflater;
    private boolean isDown;
    // 视频配置相关信息【注意：在字段初始化的时候已经进行的默认值，下面可以不在初始化】
    private String mIsCheat = "1";//是否防录屏
    private String mIsHanging = "0";//是否挂机
    private String mHangTime = "10";//挂机时长
    private int mLearningCapture = -1;//是否防拍照
    private int mLearningCaptureTime = 0;//拍照间隔时长

    private String mClassName;
    private String classId;
    private final String mUID;
    private org.xutils.DbManager dbManager;
    private View.OnClickListener downListener;//下载按钮点击，由课时列表页处理

    public ClassPeriodFragmentAdapter(Context mContext, ArrayList<ClassResourceInfo.ListBean> mLists, boolean isDown, String className, String classId) {
        this.mContext = mContext;
        this.mLists = mLists;
        this.isDown = isDown;
        this.mClassName = className;
        this.classId = classId;
        inflater = LayoutInflater.from(mContext);

        mUID = PreferenceUtils.getInstance(mContext).getString("uid", "");

    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder looks up its views by id once, when a row is first inflated; recycled rows
        // reuse it from the tag.
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_classperiod, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final ClassResourceInfo.ListBean listBean = mLists.get(position);
        vh.nameText.setText(listBean.getS_className());
        vh.teacherText.setText("主讲人：" + listBean.getS_author());
        vh.downIcon.setTag(listBean);//用于和下载请求打交道!
        // The listener is read at bind time, so setOnDownloadClickListener should be called before
        // rows are shown. Rows bound earlier keep the listener they had until they are rebound.
        vh.downIcon.setOnClickListener(downListener);
        // 主要分支1：是否学完功能的开放
        if (listBean.getI_isfirst() == 0) {//未完成
            // Any isfirst value other than 0 counts as completed. Both branches set the icon,
            // which recycled rows need.
            vh.flagIcon.setBackgroundResource(R.mipmap.uncompleted);
        } else {//已完成
            vh.flagIcon.setBackgroundResource(R.mipmap.completed);
        }
        //主要分支2：是否允许下载功能的开放
        if (!isDown) {
            // isDown is only set in the constructor, so every row gets the same answer and the
            // icon is hidden for all rows when downloads are off.
            vh.downIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 保存视频配置
     *
     * @param mIsCheat
     * @param mIsHanging
     * @param mHangTime
     * @param mLearningCapture
     * @param mLearningCaptureTime
     */
    public void setVideoSetting(String mIsCheat, String mIsHanging, String mHangTime, int mLearningCapture, int mLearningCaptureTime) {
        // All five values are replaced together, overwriting the field defaults; there is no
        // partial update.
        this.mIsCheat = mIsCheat;
        this.mIsHanging = mIsHanging;
        this.mHangTime = mHangTime;
        this.mLearningCapture = mLearningCapture;
        this.mLearningCaptureTime = mLearningCaptureTime;
    }

    /**
     * Takes effect for rows bound after this call, because getView attaches the current value each
     * time.
     */
    public void setOnDownloadClickListener(View.OnClickListener listener) {
        this.downListener = listener;
    }

    /**
     * Static, so it holds no reference to the adapter; the four views are found once per inflated
     * row.
     */
    static class ViewHolder {
        TextView nameText;
        TextView teacherText;
        ImageView downIcon;
        ImageView flagIcon;

        ViewHolder(View view) {
            this.nameText = (TextView) view.findViewById(R.id.tv_className);
            this.teacherText = (TextView) view.findViewById(R.id.tv_professionalName);
            this.downIcon = (ImageView) view.findViewById(R.id.img_down);
            this.flagIcon = (ImageView) view.findViewById(R.id.img_flag);
        }
    }
}
