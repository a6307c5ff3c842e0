/*
 * Renders one row of the study-center training list: the title, days left for training and exam
 * with the number coloured, a status image, and which of the watch-class, test and certificate
 * buttons show. Button visibility and texts follow a fixed order: defaults first, then purchase
 * state, exam settings, the certificate flag, qualification, and last the refund state, which
 * overrides the rest. Login info saved in preferences is parsed on every bind to decide whether
 * the learning site hides certificates. Taps on the test and certificate buttons are forwarded
 * with the row position to the listener given to setOnItemChildClickListener. The constructor
 * requires the context to be a StudyCenterActivity.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.StudyCenterActivity;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.StudyCenterInfo;
import com.example.administrator.yiluxue.utils.DateUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.PreferenceUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class StudyCenterAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<StudyCenterInfo.DataBean> mList;
    private PreferenceUtils preferenceUtils = null;
    private StudyCenterActivity activity;
    private OnItemChildClickListener mOnItemChildClickListener;


    public StudyCenterAdapter(Context context, ArrayList<StudyCenterInfo.DataBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        // Throws ClassCastException if the adapter is created with any other context.
        activity = (StudyCenterActivity) context;
        preferenceUtils = PreferenceUtils.getInstance(context);
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        StudyCenterInfo.DataBean bean = mList.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_studycenter, null);
            holder = new ItemViewHolder(convertView);
            x.view().inject(holder, convertView);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Re-read on every bind, so a changed login is picked up on the next redraw; the null
        // check below covers a missing result.
        LoginInfo.DataBean dataobject = JsonUtils.fromJson(preferenceUtils.getString("loginStr", ""), LoginInfo.DataBean.class);

        // The site check runs first; the purchased branch below shows the certificate only when
        // getI_isPrintCert is 1 and the site does not hide it.
        boolean hideCert = dataobject != null && "portal.example".equals(dataobject.getS_learningsite());
        if (hideCert) {//该学习站点隐藏预览证书
            holder.btn_watchCertificate.setVisibility(View.GONE);
        } else {
            holder.btn_watchCertificate.setVisibility(View.VISIBLE);
        }

        holder.tv_title.setText(bean.getS_name());

        // s_stime must be a numeric string, or Long.parseLong throws; startTime and nowTime are
        // used only in the log line below.
        long startTime = Long.parseLong(bean.getS_stime());// 将字符串转化为时间戳
        //获取今天的时间戳
        long nowTime = Long.parseLong(DateUtils.dateToTimestamp(DateUtils.getCurrentDate("yyyy-MM-dd"),
                "yyyy-MM-dd"));// 将字符串转化为时间戳

        LogUtils2.print(" 今天时间戳 ： " + nowTime + " , 开始时间（时间戳） ：" + startTime);

        // s_etime is read as a count of remaining days, not a timestamp, and must be numeric.
        long endTimetest = Integer.parseInt(bean.getS_etime());

        String str_train, str_test;
        LogUtils2.print("考试结束时间 ： " + endTimetest);
        // Zero or below means ended and 1 means the last day; otherwise the count is shown, so "5"
        // gives "距离培训结束：5天".
        if (endTimetest <= 0) {
            str_train = "距离培训结束：已结束";
            str_test = "距离考试结束：已结束";
        } else if (endTimetest== 1) {
            str_train = "距离培训结束：今天是最后一天";
            str_test = "距离考试结束：今天是最后一天";
        } else {
            str_train = "距离培训结束：" + endTimetest + "天";
            str_test = "距离考试结束：" + endTimetest + "天";
        }
        //不同颜色显示

        MoneyUtils.setColoredText(mContext, holder.tv_train, 7, str_train
                .length(), str_train, R.color.txt_red2);
        MoneyUtils.setColoredText(mContext, holder.tv_test, 7, str_test.length(),
                str_test, R.color.txt_red2);

        //根据类型显示不同的按钮
        holder.btn_testCenter.setVisibility(View.VISIBLE);
        holder.btn_watchClass.setVisibility(View.VISIBLE);

        // A positive selected-class count counts as purchased; only then can the test and
        // certificate buttons show.
        if(bean.getI_selClassNum()>0){//若是已经购买了课程则显示证书和考试

            // Exam setting 3 is study only, 2 is exam only and 1 is both; any other value keeps
            // the visible defaults set above.
            if(bean.getI_examSettings()==3){

                LogUtils2.print("只学习不考试");
                holder.btn_watchClass.setVisibility(View.VISIBLE);
                holder.btn_testCenter.setVisibility(View.GONE);
            }else  if(bean.getI_examSettings()==2){
                LogUtils2.print("只考试不学习");

                holder.btn_watchClass.setVisibility(View.GONE);
                holder.btn_testCenter.setVisibility(View.VISIBLE);

            }else  if(bean.getI_examSettings()==1){
                LogUtils2.print("学习并考试");

                holder.btn_testCenter.setVisibility(View.VISIBLE);
                holder.btn_watchClass.setVisibility(View.VISIBLE);
            }

            // Within the purchased branch this overrides the earlier site check, but hideCert
            // still wins.
            if(bean.getI_isPrintCert()==1 && !hideCert){//设置打印证书
                holder.btn_watchCertificate.setVisibility(View.VISIBLE);

            }else{

                holder.btn_watchCertificate.setVisibility(View.GONE);
            }
            // Qualified rows show the completed image; unqualified rows show not-completed once
            // the days run out, otherwise in-progress.
            if(bean.getI_isqualified()==1){

                holder.img_pic.setBackgroundResource(R.mipmap.img_yiwancheng);
                holder.btn_watchClass.setText("查看课程");
            }else{
                if(endTimetest<=0){
                    holder.img_pic.setBackgroundResource(R.mipmap.img_weiwancheng);
                    holder.btn_watchClass.setText("查看课程");
                }else{
                    holder.img_pic.setBackgroundResource(R.mipmap.img_zaixue);
                    holder.btn_watchClass.setText("开始学习");

                    //判断学习是否结束
                    if(bean.getS_currentTime()!=null&&bean.getS_learnEndTime()!=null){
                        // Both values must be numeric strings; once the current time reaches the
                        // learning end time, the text changes to study ended.
                        if(Integer.parseInt(bean.getS_currentTime())>=Integer.parseInt(bean.getS_learnEndTime())){
                            holder.btn_watchClass.setText("学习结束");
                        }
                    }else {
                        holder.btn_watchClass.setText("开始学习");
                    }
                }

            }


            // Refund state 5 is checked last, so its text and hidden buttons win over every
            // earlier choice in this branch.
            if(bean.getI_state()==5){
                holder.btn_watchClass.setText("退款申请中");
                holder.btn_watchCertificate.setVisibility(View.GONE);
                holder.btn_testCenter.setVisibility(View.GONE);
            }


        }else{


            holder.img_pic.setBackgroundResource(R.mipmap.img_weigoumai);
            String signupEndTime=bean.getS_signupETime();

            // An empty or null sign-up end skips the parse and falls through to course selection;
            // otherwise zero or below means sign-up is closed.
            if(!TextUtils.isEmpty(signupEndTime)&&Integer.parseInt(signupEndTime)<=0){
                holder.btn_watchClass.setText("报名结束");

            }else{
                holder.btn_watchClass.setText("开始选课");

                // An exam-only package gets the exam sign-up text instead of course selection.
                if(bean.getI_examSettings()==2&&bean.getI_isPackage()==1){//考试不学习，并且是考试报名课程
                    holder.btn_watchClass.setText("考试报名");
                }
            }
            // Unpurchased rows never show the test or certificate button.
            holder.btn_testCenter.setVisibility(View.GONE);
            holder.btn_watchCertificate.setVisibility(View.GONE);

        }
        holder.btn_watchCertificate.setTag(bean);
        holder.btn_testCenter.setTag(bean);
        //控制子视图的点击事件
        holder.bindClickListeners(position, holder.btn_testCenter, holder.btn_watchCertificate);
        return convertView;
    }

    class ItemViewHolder {
        @ViewInject(R.id.tv_title)
        private TextView tv_title;
        @ViewInject(R.id.tv_end_train)
        private TextView tv_train;
        @ViewInject(R.id.tv_end_test)
        private TextView tv_test;
        @ViewInject(R.id.btn_watchClass)
        private TextView btn_watchClass;
        @ViewInject(R.id.btn_testCenter)
        private TextView btn_testCenter;
        @ViewInject(R.id.btn_watchCertificate)
        private TextView btn_watchCertificate;
        @ViewInject(R.id.img_pic)
        private ImageView img_pic;

        public ItemViewHolder(View convertView) {
            SparseArray<WeakReference<View>> mViews = new SparseArray<>();
        }

        /**
         * 为子视图绑定点击事件, 回调时带上item的位置
         *
         * @param position
         * @param views
         */

        private void bindClickListeners(final int position, View... views) {
            // Null views are skipped, and each view is made clickable so the listener fires.
            for (View v : views) {
                if (v != null) {
                    if (!v.isClickable()) {
                        v.setClickable(true);
                    }
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener field is read at click time, so one set after binding
                            // still receives clicks; with none set, taps do nothing.
                            if (mOnItemChildClickListener != null) {
                                mOnItemChildClickListener.onItemChildClick(StudyCenterAdapter.this, v, position);
                            }
                        }
                    });
                }
            }
        }
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.mOnItemChildClickListener = listener;
    }

    public interface OnItemChildClickListener {
        /**
         * 如果Adapter的item中有多个子View，需要设置点击事件的则通过此接口回调处理
         *
         * @param parent   Adapter
         * @param childrenView item的子view
         * @param position item的位置
         */
        void onItemChildClick(BaseAdapter parent, View childrenView, int position);
    }
}
