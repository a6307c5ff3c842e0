/*
 * Shows the host ClassResourceActivity's periods in a ListView and keeps that list in step through
 * the app's own EventBus. Arguments are read before the views are built, because the adapter takes
 * isDown, className, classId and the video settings from them. showPeriods runs on view creation,
 * on resume and when "changes" arrives. A download click saves a TaskList row with xUtils'
 * DbManager and then has MyApplication connect the service.
 */
package com.example.administrator.yiluxue.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.yiluxue.MyApplication;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.ClassResourceActivity;
import com.example.administrator.yiluxue.ui.adapter.ClassPeriodFragmentAdapter;
import com.example.administrator.yiluxue.ui.entity.ClassResourceInfo;
import com.example.administrator.yiluxue.ui.entity.TaskList;
import com.example.administrator.yiluxue.utils.EncryptUtils;
import com.example.administrator.yiluxue.utils.EventBus;
import com.example.administrator.yiluxue.utils.LogUtils2;

import java.util.ArrayList;

import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 课程资源页（ClassResourceActivity）的课时列表：课时取自宿主的 periodList；
 * 点击课时在 "videostate" 上发出课时下标，宿主播放该课时；宿主在 "changes" 上通知课时学完后刷新列表；
 * 点击课时的下载按钮把它加入下载任务。
 */
public class ClassPeriodFragment extends BaseFragment implements AdapterView.OnItemClickListener, EventBus.Listener {

    private View rootView;
    private ListView lvClassPeriod;

    private ClassPeriodFragmentAdapter adapter;
    private ArrayList<ClassResourceInfo.ListBean> periodList;// 当前显示的课时列表（宿主的同一个集合）

    // 宿主传入的参数（setArguments）
    private boolean isDown;// 是否可直接播放（已购买或免费）
    private String className;
    private String classId;// 课程id
    private String hangTime = "0";// 防挂机时间（分钟）
    private int learningCapture = -1;// 学习中抓拍
    private int learningCaptureTime = 0;// 抓拍间隔（分钟）
    // 是否防拖动、是否防挂机：宿主以空键名放入参数，这里读不到，保持适配器的默认值
    private String isCheat = "1";
    private String isHanging = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_class_period, container, false);
        readArguments();
        initViews();
        return rootView;
    }

    private void readArguments() {
        Bundle args = getArguments();
        // With no arguments every field keeps its initializer; for example, hangTime stays "0" and
        // learningCapture stays -1.
        if (args == null) {
            return;
        }
        isDown = args.getBoolean("isdown", false);
        className = args.getString("className");
        classId = args.getString("classId");
        // The key is read exactly as "setHangningTime"; if the host uses any other spelling,
        // getString returns the default "0".
        hangTime = args.getString("setHangningTime", "0");
        learningCapture = args.getInt("learningCapture", -1);
        learningCaptureTime = args.getInt("learningCaptureTime", 0);
    }

    private void initViews() {
        lvClassPeriod = rootView.findViewById(R.id.listview_classperiod);
        lvClassPeriod.setOnItemClickListener(this);
        // Registered once per created view and unregistered in onDestroyView, so registration
        // follows the view's lifetime.
        EventBus.getInstance().register("changes", this);
        showPeriods();
    }

    /**
     * 显示宿主当前的课时列表；宿主换了新的列表（重新加载课程）时重建适配器
     */
    private void showPeriods() {
        // Returns early when the host is another activity or the list view has been released in
        // onDestroyView.
        if (!(getActivity() instanceof ClassResourceActivity) || lvClassPeriod == null) {
            return;
        }
        ArrayList<ClassResourceInfo.ListBean> hostList = ((ClassResourceActivity) getActivity()).periodList;
        if (hostList == null) {
            return;
        }
        // This compares references, not contents. The adapter is rebuilt only when the host
        // swapped in a different list object, or after onDestroyView cleared adapter; changes
        // inside the same list need only notifyDataSetChanged.
        if (adapter == null || hostList != periodList) {
            periodList = hostList;
            adapter = new ClassPeriodFragmentAdapter(getActivity(), periodList, isDown, className, classId);
            // Applied right after construction, before the adapter reaches the ListView, so the
            // first rows built already see these settings.
            adapter.setVideoSetting(isCheat, isHanging, hangTime, learningCapture, learningCaptureTime);
            adapter.setOnDownloadClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The period is read from the clicked view's tag; a tag of any other type
                    // makes this cast throw ClassCastException.
                    addDownloadTask((ClassResourceInfo.ListBean) v.getTag());
                }
            });
            lvClassPeriod.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 下载按钮：课时存为下载任务（TaskList），启动下载服务 MyService 按任务表下载，下载管理里列出
     */
    private void addDownloadTask(ClassResourceInfo.ListBean listBean) {
        TaskList task = new TaskList();
        task.videoId = listBean.getS_videoPath();
        task.classesid = String.valueOf(listBean.getI_id());
        task.name = className;
        task.subName = listBean.getS_className();
        task.author = listBean.getS_author();
        task.idTag = EncryptUtils.encrypt(prefs.getString("uid", ""));//加密后的用户 id，与下载管理的查询一致
        MyApplication application = (MyApplication) getActivity().getApplication();
        try {
            x.getDb(application.getDaoConfig()).save(task);
        } catch (DbException e) {
            LogUtils2.log("保存下载任务失败：" + e);
            // On a failed save the service is not connected, so no download starts for this click.
            return;
        }
        // Connecting only after the row is saved means the task is already in the task table when
        // the service runs.
        application.connectService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up any change the host made to periodList while this page was
        // paused.
        showPeriods();
    }

    /**
     * 宿主通知：某课时学完（position, isFrist），刷新完成标记
     */
    @Override
    public void onReceive(Bundle bundle) {
        // getInt returns 0 when "position" is missing, so the log then shows 0.
        LogUtils2.log("课时学完，刷新课时列表：" + bundle.getInt("position"));
        showPeriods();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        // 课时下标，第一课时为0，与宿主 periodList 的顺序一致
        bundle.putInt("position", i);
        // Only the index is sent; the host looks the period up in its own list.
        EventBus.getInstance().post("videostate", bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initViews; after this, "changes" posts no longer reach
        // this page.
        EventBus.getInstance().unregister("changes", this);
        // 视图重建（ViewPager 换适配器时会先拆下再装上本页）时重新设置适配器
        lvClassPeriod = null;
        adapter = null;
    }
}
