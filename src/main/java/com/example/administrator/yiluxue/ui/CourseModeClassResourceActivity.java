/*
 * Plays the classes of one course in a GSYVideoPlayer above a three-page ViewPager of introduction
 * and class-list fragments. initData reads the login data and intent extras, then fires two xUtils
 * POSTs: one fills the course title and class count, and the other loads the class list. The
 * class-list reply picks the first unfinished class and posts its index on the app's own
 * "videostate" bus, which comes back into onReceive to check play order, send a start record and
 * set up the video. The four static fields hold the parsed replies so the fragments can read them,
 * and onDestroy clears them. Playback position flows from the progress listener into playProgress
 * and is sent by uploadLearningRecord on pause, on completion and on each class switch.
 */
package com.example.administrator.yiluxue.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.manager.ActivityStackManager;
import com.example.administrator.yiluxue.ui.adapter.MyFragmentViewPagerAdapter;
import com.example.administrator.yiluxue.ui.entity.CourseModeListBean;
import com.example.administrator.yiluxue.ui.entity.CourseRerouseOtherInfo;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.fragment.CourseModeClassIntroduceFragment;
import com.example.administrator.yiluxue.ui.fragment.CourseModeClassPeriodFragment;
import com.example.administrator.yiluxue.ui.fragment.CourseModeProfessionalIntroduceFragment;
import com.example.administrator.yiluxue.utils.AlertDialogBuilder;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.view.dialog.ConfirmDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.m7.imkfsdk.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the app's own EventBus.Listener, separate from greenrobot EventBus, so class
 * selections posted under "videostate" reach onReceive.
 */
public class CourseModeClassResourceActivity extends BaseActivity2 implements View.OnClickListener, com.example.administrator.yiluxue.utils.EventBus.Listener {

    /**
     * Resume point of the selected class as a string, copied from its list entry in onReceive;
     * setupVideo parses it and multiplies by 1000 to get a seek position in milliseconds.
     */
    public String lastTime = "0";
    /**
     * Set by loadCourseInfo to the same parsed object as classResourceInfo; being static, it stays
     * reachable until onDestroy nulls it.
     */
    public static CourseRerouseOtherInfo otherInfo;
    /**
     * Parsed class list, shared with classPeriodInfo; every lookup by currentPosition assumes this
     * has loaded and that the index is within its size.
     */
    public static CourseModeListBean courseModeList;
    public static CourseRerouseOtherInfo classResourceInfo;//课程介绍 (fragments 读取)
    public static CourseModeListBean classPeriodInfo;//课时列表 (fragments 读取)
    public String classId;
    public String className;
    /**
     * "0" while a class is in progress and "1" after it plays to the end; sent as the state field
     * of each learning record.
     */
    public String state;
    public String courseName;
    private String videoPath;
    private RelativeLayout classResourceLayout;
    private String courseId = "";
    private String courseCode = "";
    private TextView professionalDesBtn, classDesBtn, classPeriodBtn, titleView, classCountView;
    private MyGsyVideoPlayer videoPlayer;
    private ArrayList<Fragment> fragments;
    private MyFragmentViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Index into the class list of the class now set up in the player; starts at 0 and changes
     * only in selectFirstUnfinishedClass and in onReceive when play is allowed.
     */
    private int currentPosition = 0;
    private long lastTimestamp = 0;
    /**
     * inOrderPlay is false only for the "contentRight" entry, which limits play to 60 seconds,
     * resets every class state to "0" and changes the warning toast; canPlay is set back to true
     * at the end of every onReceive.
     */
    private Boolean inOrderPlay = true, canPlay = true;
    private ActivityStackManager dataManager;
    private AlertDialogBuilder helper;
    /**
     * Latest playback position in milliseconds from the progress listener; sent as lastTime and
     * reset to 0 when a new class starts.
     */
    private int playProgress = 0;
    private String customerNo;

    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classremodesource;
    }

    @Override
    public void initView() {
        helper = new AlertDialogBuilder(this);
        //初始化沉浸式
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentNavigationBar();
        immersionBar.fullScreen(true);
        immersionBar.navigationBarColor(R.color.black);
        immersionBar.init();
        //初始化视频播放器
        videoPlayer = (MyGsyVideoPlayer) findViewById(R.id.myVideo);
        ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
        // Portrait player height is a third of the screen, e.g. 1920 px gives 640 px;
        // onConfigurationChanged restores the same value.
        params.height = getScreenHeight(CourseModeClassResourceActivity.this) / 3;
        videoPlayer.setLayoutParams(params);
        videoPlayer.setVideoAllCallBack(videoCallback);
        classResourceLayout = (RelativeLayout) findViewById(R.id.classresource_lin);
        professionalDesBtn = (TextView) findViewById(R.id.btn_professional_des);
        classDesBtn = (TextView) findViewById(R.id.btn_class_des);
        classPeriodBtn = (TextView) findViewById(R.id.btn_classperiod_list);
        // This selection is replaced at once, because setupFragments opens on the class-list page
        // and selects its tab.
        professionalDesBtn.setSelected(true);
        classCountView = (TextView) findViewById(R.id.class_classCountTv);
        titleView = (TextView) findViewById(R.id.class_titleTv);
        viewPager = (ViewPager) findViewById(R.id.classResource_viewPager);
        setupFragments();
        professionalDesBtn.setOnClickListener(this);
        classDesBtn.setOnClickListener(this);
        classPeriodBtn.setOnClickListener(this);
        // Keeps the tab highlight in step when the user swipes pages instead of tapping a tab.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    selectTab(professionalDesBtn);
                } else if (position == 1) {
                    selectTab(classDesBtn);
                } else if (position == 2) {
                    selectTab(classPeriodBtn);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Matched by the unregister in onDestroy; posts under this key, such as the one from
        // selectFirstUnfinishedClass, are delivered to onReceive.
        com.example.administrator.yiluxue.utils.EventBus.getInstance().register("videostate", this);
    }

    /**
     * Player callbacks: errors show a message and completion marks the current class as finished.
     */
    GSYSampleCallBack videoCallback = new GSYSampleCallBack() {
        private ConfirmDialog confirmDialog;

        @Override
        public void onClickStop(String url, Object... objects) {
            super.onClickStop(url, objects);
        }

        @Override
        public void onPrepared(String url, Object... objects) {
            super.onPrepared(url, objects);
        }

        // The dialog is built on the first error and reused; it is shown only when playback had
        // moved past position 0, otherwise a toast appears.
        @Override
        public void onPlayError(String url, Object... objects) {
            super.onPlayError(url, objects);
            videoPlayer.onVideoPause();
            if (videoPlayer.getCurrentPosition() > 0) {
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(CourseModeClassResourceActivity.this);
                    confirmDialog.setTitle("").setNegativeText(null)
                            .setPositiveText("好的");
                }
                confirmDialog.setMessage("视频加载失败，请稍后重试");
                confirmDialog.show();
            } else {
                ToastUtils2.show(CourseModeClassResourceActivity.this, "视频加载失败，请稍后重试" +
                        videoPlayer.getCurrentPosition());
            }
        }
        // Uploads first so the record carries state "1", then updates the cached entry so a later
        // selection starts from 0 and the order check in onReceive counts this class as done.
        @Override
        public void onAutoComplete(String url, Object... objects) {
            super.onAutoComplete(url, objects);
            videoPlayer.onVideoPause();
            state = "1";
            uploadLearningRecord();
            courseModeList.getData().getCourseClassInfo().get(currentPosition).setState("1");
            courseModeList.getData().getCourseClassInfo().get(currentPosition).setLastTime("0");
            EventBus.getDefault().post(new TaggedValue("", EventKeys.courseTimeNotifyEvent));
        }

        @Override
        public void onClickResume(String url, Object... objects) {
            super.onClickResume(url, objects);
        }
    };

    /**
     * Request code 3 returns a capture check result; the video is paused first and resumes only
     * when captureResult is true, while a missing result keeps it paused and a false result closes
     * the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (3 == requestCode) {
            boolean captureResult;
            if (videoPlayer.isInPlayingState()) {
                videoPlayer.onVideoPause();
            }
            if (data == null) {
                ToastUtils2.show(this, "请先进行人脸核验");
                return;
            }
            captureResult = data.getBooleanExtra("captureResult", false);
            if (captureResult) {
                videoPlayer.getCurrentPosition();
                videoPlayer.onVideoResume();
            } else {
                if (419 == data.getIntExtra("captureResultCode", -1)) {
                    videoPlayer.getCurrentPosition();
                }
                ToastUtils2.show(this, "非本人学习，本次学习要求本人学习");
                finish();
            }
        }
    }

    /**
     * In landscape, back returns to portrait through orientationUtils rather than leaving; in
     * portrait it finishes with result code 8 and detaches the player callback; any other
     * requested orientation does nothing.
     */
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            orientationUtils.resolveByClick();
            return;
        }else if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            setResult(8);
            finish();
            videoPlayer.setVideoAllCallBack(null);
        }
    }

    /**
     * Page indices 0 to 2 follow the order in which setupFragments adds the fragments.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_professional_des:
                viewPager.setCurrentItem(0);
                selectTab(professionalDesBtn);
                break;
            case R.id.btn_class_des:
                viewPager.setCurrentItem(1);
                selectTab(classDesBtn);
                break;
            case R.id.btn_classperiod_list:
                viewPager.setCurrentItem(2);
                selectTab(classPeriodBtn);
                break;
            default:
                break;
        }
    }

    /**
     * Decides by the requested orientation: landscape hides the fullscreen button and the info
     * layout and lets the player fill the screen, portrait brings both back at a third of the
     * screen height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            classResourceLayout.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoPlayer.setLayoutParams(params);
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
            classResourceLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
            params.height = getScreenHeight(CourseModeClassResourceActivity.this) / 3;
            videoPlayer.setLayoutParams(params);
        }
    }

    //创建OrientationUtils才能实现通过手机旋转或者全屏按键进入正常全屏
    private OrientationUtils orientationUtils;

    /**
     * Clearing the statics keeps the next opening from seeing this course's data; the refresh
     * event lets the course list update after learning.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (helper != null)
            helper = null;
        if (dataManager != null) {
            dataManager = null;
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        GSYVideoManager.releaseAllVideos();
        com.example.administrator.yiluxue.utils.EventBus.getInstance().unregister("videostate", this);
        otherInfo = null;
        courseModeList = null;
        classResourceInfo = null;
        classPeriodInfo = null;
        EventBus.getDefault().post(new TaggedValue("", EventKeys.myCourseRefreshEvent));
    }

    /**
     * Pausing before the upload means the record carries the position where playback stopped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
        uploadLearningRecord();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    /**
     * Posts cid, uid and an empty platformId as JSON, bypassing any system proxy, with a Basic
     * header built from GlobalState.adminCredentials; NO_WRAP keeps the Base64 text free of line
     * breaks, which a header value cannot contain.
     */
    private void loadCourseInfo(String courseId) {
        RequestParams params = new RequestParams("https://learningapi.edu-platform.example/Course/GetCourseById");
        Map<String, String> map = new HashMap<>();
        map.put("cid", courseId);
        map.put("uid", userId);
        map.put("platformId", "");
        String commitJson = JsonUtils.toJson(map);
        params.setBodyContent(commitJson);
        params.setProxy(Proxy.NO_PROXY);
        params.setAsJsonContent(true);
        params.setHeader("Authorization", "Basic " + Base64.encodeToString(GlobalState.adminCredentials.getBytes(), Base64.NO_WRAP));
        LogUtils2.log("commit json other:" + commitJson);
        x.http().post(params, new LoggingCallback<String>() {
            @Override
            public void onSuccess(String values) {
                super.onSuccess(values);
                // classResourceInfo is set to the same object so the introduction fragments can
                // read it; errors are left to LoggingCallback.
                otherInfo = JsonUtils.fromJson(values, CourseRerouseOtherInfo.class);
                classResourceInfo = otherInfo;
                LogUtils2.log("其他信息：" + JSON.toJSONString(otherInfo));
                courseName = otherInfo.getData().getS_courseName();
                titleView.setText(courseName);
                classCountView.setText(otherInfo.getData().getI_classesNum() + " 课时");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * time is a whole number of seconds as a string, e.g. "125" seeks to 125000 ms; the seek
     * applies only to an unfinished class in ordered mode with time above 0, so finished classes
     * and trial play start from the beginning.
     */
    private void setupVideo(String time) {
        videoPlayer.setUp(videoPath, true, className);
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        orientationUtils = new OrientationUtils(this, videoPlayer);
        videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.setIsTouchWiget(false);
        String status = courseModeList.getData().getCourseClassInfo().get(currentPosition).getState();
        if ("0".equals(status)) {
            //来自列表点击 才保存进度  否则直接从头播放
            if (inOrderPlay) {
                if (Integer.parseInt(time) > 0) {
                    LogUtils2.log("进度跳转：" + Integer.parseInt(time) * 1000);
                    videoPlayer.setSeekOnStart(Integer.parseInt(time) * 1000);
                }
            }
        } else {
            LogUtils2.log("该视频已看过  不保存进度 从头开始看");
        }
        // The listener's currentPosition parameter shadows the field; in trial mode every tick
        // past 60000 ms pauses the video and shows the trial-ended toast again.
        videoPlayer.setGSYVideoProgressListener(new com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                LogUtils2.log("实时播放进度:" + currentPosition);
                playProgress = currentPosition;
                //不是顺序播放、播放进度大于1分钟 就停止播放
                if (!inOrderPlay) {
                    if (playProgress > 60000) {
                        videoPlayer.onVideoPause();
                        ToastUtils.showLong(getApplicationContext(), "试看结束");
                    }
                }
                videoPlayer.isInPlayingState();
            }
        });
        videoPlayer.setVideoProgressListener(null);
        // Dragging is enabled only when the course flag equals "1"; the anti-idle check below runs
        // afterwards and disables it again whenever either idle flag equals "1".
        if ("1".equals(GlobalState.courseMode.getData().getI_selIsCheat())) {
            LogUtils2.log("可以拖动");
            videoPlayer.setProgressBarEnabled(true);
        } else {
            LogUtils2.log("禁止拖动");
            videoPlayer.setProgressBarEnabled(false);
        }
        if ("1".equals(GlobalState.courseMode.getData().getI_selIsHanging())
                || "1".equals(GlobalState.courseMode.getData().getI_setHangingModel())) {
            LogUtils2.log("开启了防挂机  禁止拖动");
            videoPlayer.setProgressBarEnabled(false);
        }
        videoPlayer.startPlayLogic();
        videoPlayer.measure(0, 0);
        // Same back handling as onBackPressed, for the player's own back button.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    orientationUtils.resolveByClick();
                    return;
                } else if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    setResult(8);
                    finish();
                    videoPlayer.setVideoAllCallBack(null);
                }
            }
        });
        // Toggles full screen through orientationUtils, which changes the requested orientation
        // that onConfigurationChanged then reads.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });
    }

    /**
     * 找到第一个未播放完成的视频 并通知默认播放的索引
     */
    private void selectFirstUnfinishedClass() {
        // toppest keeps only the first match, e.g. states "1","0","0" give index 1; when every
        // class is finished currentPosition keeps its value, 0 on first load. The post below is
        // received by this activity's onReceive, which starts playback.
        boolean toppest = false;
        for (int i = 0; i < courseModeList.getData().getCourseClassInfo().size(); i++) {
            //状态为0  表示未播放完成
            if ("0".equals(courseModeList.getData().getCourseClassInfo().get(i).getState())) {
                if (!toppest) {
                    currentPosition = i;
                    LogUtils2.log("存在未播放完成的视频");
                    toppest = true;//有未播放完成的视频
                }
            }
        }
        LogUtils2.log("默认播放列表的索引：" + currentPosition);
        Bundle bundle = new Bundle();
        bundle.putInt("position", currentPosition);
        com.example.administrator.yiluxue.utils.EventBus.getInstance().post("videostate", bundle);
    }

    /**
     * The list order fixes the page indices used by onClick and onPageSelected; an offscreen limit
     * of 2 keeps all three pages alive.
     */
    private void setupFragments() {
        fragments = new ArrayList<>();
        CourseModeProfessionalIntroduceFragment professionalIntro = new CourseModeProfessionalIntroduceFragment();
        CourseModeClassIntroduceFragment classInfoIntro = new CourseModeClassIntroduceFragment();
        CourseModeClassPeriodFragment classList = new CourseModeClassPeriodFragment();
        Bundle bundle = new Bundle();
        classList.setArguments(bundle);
        fragments.add(professionalIntro);
        fragments.add(classInfoIntro);
        fragments.add(classList);
        pagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        // 介绍页要等课程信息到了才能看，先停在课程资源页
        viewPager.setCurrentItem(2);
        selectTab(classPeriodBtn);
    }

    /**
     * Sends playProgress in milliseconds as lastTime together with the current state; HttpRequest
     * reports back under the "learn_record" tag to the two callbacks below.
     */
    private void uploadLearningRecord() {
        RequestParams params = new RequestParams("https://learn.edu-platform.example/api/ClassesLearningRecord/SaveUserClassLearningRecordByToken");
        Map<String, Object> map = new HashMap<>();
        map.put("userId", prefs.getString("uid", ""));
        map.put("courseId", courseId);
        map.put("classId", classId);
        map.put("customerNo", customerNo);
        map.put("lastTime", playProgress);
        map.put("OperateDevice", "android");
        map.put("state", state);
        map.put("token", prefs.getString("token", ""));
        String commitJson = JsonUtils.toJson(map);
        params.setAsJsonContent(true);
        params.setBodyContent(commitJson);
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("更新学习进度参数");
        new HttpRequest(this).saveLearnRecord(this, "learn_record", params);
    }

    /**
     * Shows the upload error toast whenever this callback arrives with the learning-record tag.
     */
    @Override
    public void onRequestDone(String tag, Object result) {
        super.onRequestDone(tag, result);
        if (tag.equals("learn_record")) {
            ToastUtils2.showError(CourseModeClassResourceActivity.this, "上传进度失败");
        }
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        if (tag.equals("learn_record")) {
            LogUtils2.log("上传学习进度成功");
        }
    }

    /**
     * Expects "loginStr" to hold login JSON with a customer number; runs after initView has
     * created videoPlayer. Any other "from" value leaves courseId and courseCode empty and
     * inOrderPlay at true.
     */
    @Override
    public void initData() {
        String customerStr = prefs.getString("loginStr", "");
        LoginInfo.DataBean bean = JsonUtils.fromJson(customerStr, LoginInfo.DataBean.class);
        customerNo = bean.getS_customerno();
        userId = prefs.getString("uid", "");
        dataManager = ActivityStackManager.getInstance();
        String from = getIntent().getStringExtra("from");
        if ("contentRight".equals(from)) {
            courseId = getIntent().getStringExtra("id");
            courseCode = getIntent().getStringExtra("courseCode");
            inOrderPlay = false;
            videoPlayer.setProgressBarEnabled(false);
        } else if ("listAdapter".equals(from)) {//item 点击事件
            courseCode = getIntent().getStringExtra("courseCode");
            courseId = getIntent().getStringExtra("id");
            inOrderPlay = true;
        }
        // The two requests run independently, so either reply may arrive first.
        loadCourseInfo(courseId);
        loadClassList(courseCode);
    }

    /**
     * Returns the default display's height in pixels.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Clears all three tabs before selecting one, so exactly one stays highlighted.
     */
    public void selectTab(TextView textView) {
        professionalDesBtn.setSelected(false);
        classDesBtn.setSelected(false);
        classPeriodBtn.setSelected(false);
        textView.setSelected(true);
    }

    @Override
    public void onReceive(Bundle savedInstanceState) {
        // 不能播放时不改当前课时，否则播完会把点过的那一课记为学完
        int position = savedInstanceState.getInt("position");
        // Every class before position must be finished; e.g. position 3 with states "1","0","1"
        // stops at index 1. In trial mode every state was reset to "0", so only position 0 can
        // play.
        for (int j = 0; j < position; j++) {
            String classStatus = courseModeList.getData().getCourseClassInfo().get(j).getState();
            if (!"0".equals(classStatus)) {
                continue;
            } else {
                if (inOrderPlay) {
                    ToastUtils.showLong(getApplicationContext(), "请按顺序播放");
                } else {
                    ToastUtils.showLong(getApplicationContext(), "请先购买课程");
                }
                canPlay = false;
                break;
            }
        }
        if (canPlay) {
            currentPosition = position;
            videoPath = courseModeList.getData().getCourseClassInfo().get(currentPosition).getVideoPath();
            className = courseModeList.getData().getCourseClassInfo().get(currentPosition).getClassName();
            state = courseModeList.getData().getCourseClassInfo().get(currentPosition).getState();
            classId = courseModeList.getData().getCourseClassInfo().get(currentPosition).getClassId();
            lastTime = courseModeList.getData().getCourseClassInfo().get(currentPosition).getLastTime();
            LogUtils2.log("点击的itme position:" + currentPosition + " --地址--" + videoPath + "--名称--" + className
                    + "--status--" + state + "--classId--" + classId + "--进度--" + lastTime);
            // The start record goes out with progress 0 and state "0", while setupVideo still
            // seeks to the entry's saved lastTime.
            playProgress = 0;
            state = "0";
            uploadLearningRecord();
            setupVideo(lastTime);
        }
        canPlay = true;
    }

    /**
     * Posts customerNo, userId, token and courseCode with the same proxy bypass and Basic header
     * as loadCourseInfo.
     */
    private void loadClassList(String courseCode) {
        RequestParams params = new RequestParams("https://learningapi.edu-platform.example/Course/GetCourseClassVideoInCourseMode");
        Map<String, String> map = new HashMap<>();
        map.put("customerNo", customerNo);
        map.put("userId", prefs.getString("uid", ""));
        map.put("token", prefs.getString("token", ""));
        map.put("courseCode", courseCode);
        String commitJson = JsonUtils.toJson(map);
        params.setBodyContent(commitJson);
        params.setProxy(Proxy.NO_PROXY);
        params.setAsJsonContent(true);
        params.setHeader("Authorization", "Basic " + Base64.encodeToString(GlobalState.adminCredentials.getBytes(), Base64.NO_WRAP));
        LogUtils2.log("commit courseCode:" + courseCode);
        x.http().post(params, new LoggingCallback<String>() {
            @Override
            public void onSuccess(String values) {
                super.onSuccess(values);
                courseModeList = JsonUtils.fromJson(values, CourseModeListBean.class);
                classPeriodInfo = courseModeList;
                LogUtils2.log("course list values:" + JSON.toJSONString(courseModeList));
                // Tells the fragments the class list is ready; the trial-mode state reset below
                // happens after this post.
                EventBus.getDefault().post(new TaggedValue("", EventKeys.fragmentAdapterEvent));
                if (!inOrderPlay) {
                    for (int i = 0; i < courseModeList.getData().getCourseClassInfo().size(); i++) {
                        courseModeList.getData().getCourseClassInfo().get(i).setState("0");
                    }
                }
                // In trial mode every state is now "0", so this always picks index 0.
                selectFirstUnfinishedClass();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

}
