/*
 * Shows one course's detail page with an embedded video player and records how far the user has
 * watched it. The course and its period list are fetched first, and refreshCourse picks a period
 * and resolves its video address from one of three sources. startPlayback then configures the
 * trial cut-off, the rest (anti-idle) timer, periodic face verification and seek locking, and
 * starts the video. Pausing, finishing or switching a period saves progress to a local xUtils
 * table and, when recording is on, requests a token whose decrypted value goes with the server
 * upload. A successful upload can then auto-play the next period. Fields such as periodIndex,
 * videoUrl, classId, seekPositionMs and isFirst carry state between these steps, so refreshCourse
 * must run before startPlayback.
 */
package com.example.administrator.yiluxue.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.MyApplication;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.manager.ActivityStackManager;
import com.example.administrator.yiluxue.ui.adapter.MyFragmentViewPagerAdapter;
import com.example.administrator.yiluxue.ui.entity.BaseBean;
import com.example.administrator.yiluxue.ui.entity.CheckCourseCountInfo;
import com.example.administrator.yiluxue.ui.entity.ClassResourceInfo;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.MediarList;
import com.example.administrator.yiluxue.ui.entity.QuestionarieListBean;
import com.example.administrator.yiluxue.ui.entity.CodeEntity2;
import com.example.administrator.yiluxue.ui.entity.ZhongAnVideoInfo;
import com.example.administrator.yiluxue.ui.fragment.ClassIntroduceFragment;
import com.example.administrator.yiluxue.ui.fragment.ClassPeriodFragment;
import com.example.administrator.yiluxue.ui.fragment.CourseCommentFragment;
import com.example.administrator.yiluxue.ui.fragment.ProfessionalIntroduceFragment;
import com.example.administrator.yiluxue.utils.AesUtils;
import com.example.administrator.yiluxue.utils.AlertDialogBuilder;
import com.example.administrator.yiluxue.utils.DensityUtils;
import com.example.administrator.yiluxue.utils.EncryptUtils;
import com.example.administrator.yiluxue.utils.EventBus;
import com.example.administrator.yiluxue.utils.FileUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.NetworkUtils;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.view.dialog.ConfirmDialog;
import com.example.administrator.yiluxue.view.dialog.CustomDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.m7.imkfsdk.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.lang.ref.WeakReference;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * Acts as its own click listener for the tabs and buttons, and as an EventBus listener for the
 * "videostate" key, through which onReceive gets the chosen period position.
 */
public class ClassResourceActivity extends BaseActivity2 implements View.OnClickListener, EventBus.Listener {

    private TextView professionalTab; //专业介绍
    private TextView classTab; // 课程介绍
    private TextView periodTab;//课程资源
    private TextView commentTab;  //课程评价

    private TextView classCountView; // 总课时
    private TextView titleTextView; //标题

    private LinearLayout buttonLayout;// 购买、试学、购物车按钮布局
    private Button tryButton;//试学
    private Button buyButton;//购买
    private Button addCartButton;// 购物车

    public String className; //课程名称
    public String courseCode; //课程编号
    public String description; //课程介绍
    public String englishDescription; //英文课程介绍
    public String phoneImage; //课程图片
    private ViewPager viewPager;//课程部分展示
    private MyFragmentViewPagerAdapter pagerAdapter;//适配器
    private ArrayList<Fragment> fragments; //存放课程部分界面

    /**
     * Set by refreshCourse for direct paths, or by the two fetch callbacks for resolved paths.
     * startPlayback and the trial button read it.
     */
    private String videoUrl = ""; // 视频地址
    public String classId;//课时id
    public String periodName; //课时名称

    private ClassResourceInfo classResourceInfo = null;
    public ArrayList<ClassResourceInfo.ListBean> periodList; // 课时列表
    /**
     * Target period when refreshing is true. It is set by onReceive from the chosen position and
     * by playNextPeriod as the finished index plus one.
     */
    private int currentPeriodIndex = 0; // 当前课时下标
    /**
     * Index into the period list of the period being played; -1 until refreshCourse picks one. The
     * fetch callbacks and uploadLearningRecord index periodList with it, so it must stay in range
     * of the current list.
     */
    private int periodIndex = -1;

    /**
     * True when the course is bought or its price is 0. When false, the trial listener may be
     * attached and setAutoPlayFlag is skipped.
     */
    private boolean isDown; //是否可直接播放（已购买或免费）
    private boolean isInCenter; //i_incenter 标识
    private boolean isBought; // 是否已购买

    private String courseId = "";//课程id
    /**
     * Stays "0" unless the launching intent supplies a term. saveLearningProgress refuses to save
     * or upload while it is "0".
     */
    private String termId = "0"; // 课程学期id
    private String hangFlag = "0";// 是否开启防挂机
    /**
     * Minutes as a decimal string; startPlayback multiplies it into hangTimeMs.
     */
    private String hangMinutes = "0";//防挂机时间（分钟）
    private String progressFlag = "0"; // 是否进行课时进度上传
    /**
     * Becomes true in startPlayback when hangFlag is "1". After that, onResume, onClickResume and
     * startPlayback each arm the rest timer.
     */
    private boolean hangEnabled = false; // 是否执行防挂机

    private RelativeLayout videoContainer; // 视频下方的布局
    private MyGsyVideoPlayer videoPlayer;

    private boolean isFirst; // 是否是第一次学习
    /**
     * When true, refreshCourse plays currentPeriodIndex instead of searching for the first
     * unwatched period. Both onReceive and playNextPeriod set it.
     */
    private boolean refreshing = false; // 是否正在刷新播放状态
    /**
     * Derived from the course's i_timelength minutes, e.g. 3 minutes gives 180000 ms.
     */
    private int trialTimeMs; // 试看时间
    /**
     * Start offset for the player. It is the server's i_lasttime raised to the local record when
     * that is larger, and forced to 0 for periods already watched.
     */
    private long seekPositionMs; // 开始播放的位置

    /**
     * The value 1 turns on face capture during playback; any other value leaves capture off and
     * lets onResume resume the video directly.
     */
    private int learningCapture = -1; // 学习中抓拍
    /**
     * Minutes between captures. The value 0 means a single check one minute before the end.
     */
    private int captureTime = 0;// 抓拍时间间隔（分钟）
    /**
     * Cleared in initData whenever the intent carries any "clickSoure" extra. When false,
     * saveLearningProgress does nothing.
     */
    private boolean needRecord = true; // 是否上传学时标记： 是：true, 否：false
    private long captureIntervalMs = 0; // 抓拍间隔时间，从分钟转成毫秒
    private int captureCount = 0; // 抓拍计数
    /**
     * Player position in ms at which the next capture fires. It advances by captureIntervalMs
     * after each successful capture in onActivityResult.
     */
    private long nextCaptureMs = 0; // 下次抓拍位置
    private boolean fromCourseSelection = false;
    /**
     * Keeps the highlighted tab in step when the user swipes the ViewPager, using the same
     * page-to-tab order that onClick uses.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            if (position == 0) {
                selectTab(professionalTab);
            } else if (position == 1) {
                selectTab(classTab);
            } else if (position == 2) {
                selectTab(periodTab);

            } else if (position == 3) {
                selectTab(commentTab);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Unix seconds at natural completion. It is stored as createTime in the local record and sent
     * in the upload when isAutoPlayEnded is true.
     */
    private long endTimestamp = 0L; //播放完成时间戳（秒）

    private AlertDialogBuilder tipDialogHelper;
    private AlertDialogBuilder finishDialogHelper;

    /**
     * Index of the period that just finished in auto-play mode, or -1. playNextPeriod consumes it
     * after the progress upload returns and resets it.
     */
    private int pendingPlayIndex = -1;
    private int autoPlayMode; // 自动播放标识
    private LinearLayout kstsLayout; //课程提示信息
    private ImageView kstsOffButton; // 关闭课程提示信息按钮

    /**
     * Stays null if opening the database fails in initData. syncLocalProgress checks for null;
     * saveProgressToDb relies on its catch blocks.
     */
    private DbManager dbManager; //数据库对象
    private String userId;// 用户id
    /**
     * Row last found or inserted by saveProgressToDb. The upload callbacks mark it with isUpdate 1
     * on success or 2 on a done result.
     */
    private MediarList mediaRecord; // 媒体对象
    private String customerNo;//集团标记
    private PlayHandler playHandler;
    private OrientationUtils orientationUtils;
    /**
     * Set only by onAutoComplete and cleared after each upload, so only the upload that follows a
     * natural finish carries createTime.
     */
    private Boolean isAutoPlayEnded = false; // 是否是自动播放完成 true:是   false: 否
    private long hangTimeMs; //挂机时长

    /**
     * Debounce for mid-video captures. It is cleared when a check starts and restored 3 seconds
     * later, so repeated progress callbacks do not open several checks.
     */
    private Boolean verifyAllowed = true;
    /**
     * Allows the end-of-video verification only once per activity instance; nothing shown sets it
     * back to true.
     */
    private Boolean verifyPending = true;

    CustomDialog questionnaireDialog;
    CustomDialog timerDialog;

    /**
     * Number of times the close-tip dialog was closed by hand, kept in prefs as a string.
     * requestCourseEndType shows that dialog only while this is below 2.
     */
    int closeCount = 0; //关闭次数
    private int screenWidth = 0;
    private ActivityStackManager orderHelper;

    @Override
    public void initView() {
        // Raised here and lowered in onDestroy, so it reflects whether this screen is alive.
        GlobalState.isRefreshing = true;
        screenWidth = DensityUtils.getScreenWidth(getApplicationContext());
        tipDialogHelper = new AlertDialogBuilder(ClassResourceActivity.this);
        finishDialogHelper = new AlertDialogBuilder(ClassResourceActivity.this);
        ImmersionBar immersionBar = ImmersionBar.with(ClassResourceActivity.this);
        immersionBar.transparentNavigationBar();

        immersionBar.fullScreen(true);
        immersionBar.navigationBarColor(R.color.black);
        immersionBar.init();
        playHandler = new PlayHandler(this);
        // Reads back the count that showCloseTipDialog writes. A missing key parses as 0.
        closeCount = Integer.parseInt(prefs.getString("closeCount", "0"));
        LogUtils2.log("" + closeCount);
        videoPlayer = (MyGsyVideoPlayer) findViewById(R.id.myVideo);

        ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
        // Portrait player height is one third of the display, e.g. 1920 px tall gives 640 px.
        // onConfigurationChanged restores the same value.
        params.height = getScreenHeight(this) / 3;
        LogUtils2.print(params.height + "");
        videoPlayer.setLayoutParams(params);

        // Routes completion, error, resume and stop events to videoCallback, which drives progress
        // saving and the rest timer.
        videoPlayer.setVideoAllCallBack(videoCallback);
        kstsLayout = (LinearLayout) findViewById(R.id.classresource_ksts_lin);
        kstsOffButton = (ImageView) findViewById(R.id.classresource_ksts_off_btn);

        videoContainer = (RelativeLayout) findViewById(R.id.classresource_lin);
        professionalTab = (TextView) findViewById(R.id.btn_professional_des);  //专业介绍
        classTab = (TextView) findViewById(R.id.btn_class_des);//课程介绍
        periodTab = (TextView) findViewById(R.id.btn_classperiod_list);//课程资源
        commentTab = (TextView) findViewById(R.id.btn_course_comment); //课程评价
        // The comment tab's visibility uses the same GlobalState check that setupFragments uses to
        // add the fourth page, so tabs and pages stay matched.
        if (GlobalState.selectedTabIndex == 1) {
            commentTab.setVisibility(View.VISIBLE);
        } else {
            commentTab.setVisibility(View.GONE);
        }

        professionalTab.setSelected(true); // 设置 专业介绍 标签默认选中
        classCountView = (TextView) findViewById(R.id.class_classCountTv); //总共课时
        titleTextView = (TextView) findViewById(R.id.class_titleTv); //课程名称

        buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);
        tryButton = (Button) findViewById(R.id.btn_try);
        buyButton = (Button) findViewById(R.id.btn_buy);
        addCartButton = (Button) findViewById(R.id.btn_addCar);

        viewPager = (ViewPager) findViewById(R.id.classResource_viewPager);
        kstsOffButton.setOnClickListener(this);
        professionalTab.setOnClickListener(this);
        classTab.setOnClickListener(this);
        periodTab.setOnClickListener(this);
        commentTab.setOnClickListener(this);
        tryButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        addCartButton.setOnClickListener(this);

        viewPager.setOnPageChangeListener(onPageChangeListener);
        // Subscribes onReceive to "videostate"; onDestroy unregisters the same key.
        EventBus.getInstance().register("videostate", this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classresource;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the one checkFaceVerification passes to CameraActivity.start.
        if (3 == requestCode) { // 人脸核验请求码
            // Playback is held paused while the result is examined; it resumes only on a
            // successful capture.
            if (videoPlayer.isInPlayingState()) {
                videoPlayer.onVideoPause();
            }
            // A null result (e.g. the camera screen was backed out of) leaves the video paused
            // with a prompt and does not finish the activity.
            if (data == null) {
                ToastUtils2.showLong(ClassResourceActivity.this, "请先进行人脸核验");
            } else {
                boolean captureResult = data.getBooleanExtra("captureResult", false);
                if (captureResult) {
                    // For example, a position of 300000 ms with a 10-minute interval (600000 ms)
                    // schedules the next capture at 900000 ms.
                    nextCaptureMs = videoPlayer.getCurrentPosition() + captureIntervalMs;  //视频当前播放位置 + 抓拍时间间隔  = 下次抓拍位置
                    captureCount++; //抓拍计数
                    LogUtils2.print("抓拍成功了" + " mNextCaptureTimestamp：" + nextCaptureMs + "" + captureCount);
                    videoPlayer.onVideoResume();
                } else {

                    int errorCode = data.getIntExtra("captureResultCode", -1);
                    // Code 419 still moves the next capture point forward, but the activity
                    // finishes right after in every failed case.
                    if (419 == errorCode) {
                        nextCaptureMs = videoPlayer.getCurrentPosition() + captureIntervalMs;  //视频当前播放位置 + 抓拍时间间隔  = 下次抓拍位置
                    }
                    ToastUtils2.showLong(ClassResourceActivity.this, "非本人学习，本次学习要求本人学习");
                    ClassResourceActivity.this.finish();
                }
            }


        }

    }

    @Override
    public void onBackPressed() {
        LogUtils2.print("onBackPressed");

        // In landscape, back rotates to portrait through orientationUtils instead of leaving.
        // Portrait returns result code 8 and finishes. Any other requested orientation takes
        // neither branch.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            LogUtils2.print("onBackPressed=========横屏");
            orientationUtils.resolveByClick();
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            LogUtils2.print("onBackPressed=====竖屏");
            setResult(8);
            finish();
            // Detaching the callback after finish keeps later player events from reaching a
            // finishing activity.
            videoPlayer.setVideoAllCallBack(null);
        }

    }

    @Override
    public void initData() {

        // The customer number comes from the saved login JSON and is later sent with the token
        // request and the questionnaire query.
        customerNo = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class).getS_customerno();

        userId = prefs.getString("uid", "");
        // A database that fails to open is only logged. dbManager then stays null, so local
        // progress merging is skipped.
        try {
            // 创建数据库对象
            this.dbManager = x.getDb(((MyApplication) getApplication()).getDaoConfig());
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
            LogUtils2.print("数据库打开异常：" + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.print(e.toString());
        }

        orderHelper = ActivityStackManager.getInstance();
        classResourceInfo = new ClassResourceInfo();
        periodList = new ArrayList<>();


        needRecord = true;
        // The value of "clickSoure" does not matter for recording: any such extra turns progress
        // saving off. Only "isCourseSelection" also hides the purchase buttons.
        if (getIntent().hasExtra("clickSoure")) {

            String clickSoure = getIntent().getStringExtra("clickSoure");

            needRecord = false;
            if ("isCourseSelection".equals(clickSoure)) { //从课程精选点进板块
                fromCourseSelection = true;
            }
        }

        // The course request goes out only when this extra is present. Its response arrives in
        // onRequestSuccess under "classResource_list", which calls refreshCourse.
        if (getIntent().hasExtra("")) { //获取分类详情数据
            courseId = getIntent().getStringExtra("");


            RequestParams params = new RequestParams("https://newapi.training.example/api/Course/GetEntityById_APP");
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("", courseId);
            paramsMap.put("uid", userId);


            // A supplied term id is both sent with the request and used to hide the course tip
            // bar; without it the tip stays visible.
            if (getIntent().hasExtra("")) {
                termId = getIntent().getStringExtra("");
                paramsMap.put("", termId);
                kstsLayout.setVisibility(View.GONE);
            } else {
                kstsLayout.setVisibility(View.VISIBLE);
            }


            params.setAsJsonContent(true);
            String jsonString = JsonUtils.toJson(paramsMap);
            LogUtils2.log("*****学习课程列表params**" + params + " , json : " + jsonString);
            params.setBodyContent(jsonString);
            params.setProxy(Proxy.NO_PROXY);
            // The keyed result returns through onRequestSuccess or onRequestDone with
            // "classResource_list".
            new HttpRequest(this).getCourseResource(HttpRequest.loadingDialog, this, "classResource_list", params);
        }
        // These launch settings feed startPlayback and the period fragment's arguments; they are
        // only read once refreshCourse starts a period.
        if (getIntent().hasExtra("")) {
            hangFlag = getIntent().getStringExtra("");
        }
        if (getIntent().hasExtra("setHangningTime")) {
            hangMinutes = getIntent().getStringExtra("setHangningTime");
        }
        if (getIntent().hasExtra("")) {
            progressFlag = getIntent().getStringExtra("");
        }
        if (getIntent().hasExtra("learningCapture")) {
            learningCapture = getIntent().getIntExtra("learningCapture", -1);
        }
        if (getIntent().hasExtra("learningCaptureTime")) {
            captureTime = getIntent().getIntExtra("learningCaptureTime", 0);
        }
        if (getIntent().hasExtra("autoPlay")) {
            autoPlayMode = getIntent().getIntExtra("autoPlay", 0);
        }


    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_professional_des://专业介绍
                viewPager.setCurrentItem(0);
                selectTab(professionalTab);
                break;

            case R.id.btn_class_des://课程介绍
                viewPager.setCurrentItem(1);
                selectTab(classTab);
                break;

            case R.id.btn_classperiod_list://课程资源
                viewPager.setCurrentItem(2);
                selectTab(periodTab);
                break;
            case R.id.btn_course_comment: //课程评价
                viewPager.setCurrentItem(3);
                selectTab(commentTab);
                break;
            // The trial screen gets the trial length in ms and the currently resolved videoUrl, so
            // the first period must be resolved before this works.
            case R.id.btn_try: //试听
                if (periodList.size() > 0) {
                    Intent trialIntent = new Intent(this, PlayVideoActivity.class);
                    trialIntent.putExtra("time", trialTimeMs);
                    trialIntent.putExtra("url", videoUrl);
                    trialIntent.putExtra("isFirst", true);
                    trialIntent.putExtra("className", className);
                    trialIntent.putExtra("periodName", periodName);
                    orderHelper.startActivity(this, trialIntent, true);
                } else {
                    ToastUtils2.showLong(this, "暂时没有课时可试看");
                }
                break;
            // The shared tipDialogHelper is reconfigured here. The negative button opens the study
            // center, and the positive button passes the course DataBean to the order screen and
            // dismisses.
            case R.id.btn_buy: //购买
                AlertDialogBuilder builder = this.tipDialogHelper;
                builder.setTitle("");
                builder.setMessage("课程资源里学习不记录学时哦！");
                builder.setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ClassResourceActivity.this, StudyCenterActivity.class);
                        startActivity(intent);
                    }
                });
                builder.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClassResourceInfo.DataBean data = classResourceInfo.getData();
                        LogUtils2.print(data.toString());
                        Intent intent = new Intent(ClassResourceActivity.this, ConfirmOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("courseList", data);
                        intent.putExtras(bundle);
                        orderHelper.startActivity(ClassResourceActivity.this, intent, true);
                        tipDialogHelper.dismiss();
                    }
                });
                builder.getDialog().show();
                builder.setNegativeText("");
                break;
            case R.id.btn_addCar: //添加购物车

                // The result comes back under "add_shoppingcar"; both the success and the done
                // handlers show the result text as a toast.
                RequestParams params = new RequestParams("https://newapi.training.example/api/myshopcartService.aspx");
                params.addBodyParameter("action", "myshopcartadd");
                params.addBodyParameter("guid", prefs.getString("guid", ""));
                params.addBodyParameter("uid", userId);
                params.addBodyParameter("", courseId);
                params.addBodyParameter("", "0");
                params.addBodyParameter("", "0");


                LogUtils2.print("AddCar Params  "+params.toString());
                new HttpRequest(this).addShoppingCart(null, this, "add_shoppingcar", params);

                break;

            // Closes the course tip bar; it is not shown again in this activity instance.
            case R.id.classresource_ksts_off_btn:
                if (kstsLayout.getVisibility() == View.VISIBLE) {
                    kstsLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns the full default display height in pixels, including areas the window may not use.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Clears all four tabs before selecting one, so exactly one tab is highlighted even when the
     * comment tab is hidden.
     */
    public void selectTab(TextView view) {
        professionalTab.setSelected(false);
        classTab.setSelected(false);
        periodTab.setSelected(false);
        commentTab.setSelected(false);
        view.setSelected(true);
    }

    /**
     * Landscape hides the fullscreen button and the lower layout and lets the player fill the
     * screen. Portrait restores both and resets the height to one third of the display.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            //隐藏全屏按钮
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            //隐藏下端布局
            videoContainer.setVisibility(View.GONE);
            //设置视频播放高度铺满全屏
            ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoPlayer.setLayoutParams(params);
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //显示全屏按钮
            videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
            //显示下端布局
            videoContainer.setVisibility(View.VISIBLE);
            //设置视频播放高度
            ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
            params.height = getScreenHeight(this) / 3;
            videoPlayer.setLayoutParams(params);

        }
    }

    /**
     * Releases the rotation listener and all players, and drops queued rest-timer messages so none
     * fire after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("", "课程资源界面onDestroy");
        // tokenStatus holds the last face-check answer; resetting it keeps a stale value out of
        // any later read.
        tokenStatus = "0";
        if (tipDialogHelper != null) {
            tipDialogHelper = null;
        }
        if (orderHelper != null) {
            orderHelper = null;
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        playHandler.removeCallbacksAndMessages(null);
        EventBus.getInstance().unregister("videostate", this);
        GlobalState.isRefreshing = false;
    }

    /**
     * A dismissDialogEvent closes the questionnaire dialog if one was built.
     */
    @Override
    public void onEvent(TaggedValue value) {

        super.onEvent(value);
        if (value.tag.equals(EventKeys.dismissDialogEvent)) {
            if (questionnaireDialog != null) {

                questionnaireDialog.dismiss();
            }


        }
    }

    /**
     * Leaving the screen pauses playback and saves progress as not complete (isComplete 2). The
     * literal 1 equals PLAY_HANDLER_KEY_PAUSE and cancels the rest timer.
     */
    @Override
    protected void onPause() {
        super.onPause();

        LogUtils2.print("onPause =============== ");
        videoPlayer.onVideoPause();
        saveLearningProgress(1, 2);
        playHandler.sendEmptyMessage(1);//暂停时，防挂机计时也暂停
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtils2.print("开启学习中抓拍：" + learningCapture);
        // With capture on, playback is left paused here; it resumes only from onActivityResult
        // after a successful capture.
        if (1 == learningCapture) {
            //抓拍课时，等拍摄结束后，再开始播放视频
        } else {
            videoPlayer.onVideoResume();
        }
        LogUtils2.print("开启防挂机：" + hangEnabled + "" + hangTimeMs);
        // The rest timer restarts with the full hangTimeMs on each resume, not with the time left.
        if (hangEnabled) {
            playHandler.sendEmptyMessageDelayed(PLAY_HANDLER_KEY_HANG_ON, hangTimeMs);
        }
    }

    /**
     * 通过弱引用持有Activity的防挂机计时Handler
     */
    private static class PlayHandler extends Handler {
        private final WeakReference<ClassResourceActivity> activityRef;

        PlayHandler(ClassResourceActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ClassResourceActivity mUiActivity = activityRef.get();
            switch (msg.what) {
                // Removes any other pending rest message, then pauses only if the player is
                // playing. Nothing here re-arms the timer; that happens on the next resume or
                // playback start.
                case PLAY_HANDLER_KEY_HANG_ON:
                    mUiActivity.playHandler.removeMessages(PLAY_HANDLER_KEY_HANG_ON);
                    LogUtils2.print(mUiActivity.videoPlayer.isInPlayingState() + "\n 当前播放状态：" + mUiActivity.videoPlayer.getCurrentState());
                    if (mUiActivity.videoPlayer.isInPlayingState()) {
                        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
                        ToastUtils2.showShort(mUiActivity, "休息时间到了");
                    }
                    LogUtils2.print("休息时间到了-开启防挂机：" + mUiActivity.hangEnabled + "" + mUiActivity.hangTimeMs);
                    break;
                // Cancels the pending rest timer without touching playback.
                case PLAY_HANDLER_KEY_PAUSE:
                    mUiActivity.playHandler.removeMessages(PLAY_HANDLER_KEY_HANG_ON);
                    break;
            }
        }
    }

    /**
     * 创建课程各部分的Fragment并设置到ViewPager
     */
    private void setupFragments() {

        fragments = new ArrayList<>(); //存放fragment

        ProfessionalIntroduceFragment professionalFragment = new ProfessionalIntroduceFragment();
        ClassIntroduceFragment classFragment = new ClassIntroduceFragment();
        ClassPeriodFragment periodFragment = new ClassPeriodFragment();

        CourseCommentFragment commentFragment = new CourseCommentFragment(); //课程评价


        // Only the period fragment gets the purchase, term, rest and capture settings; the comment
        // fragment gets course and term ids only.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isdown", isDown);
        bundle.putBoolean("iscenter", isInCenter);
        bundle.putBoolean("isbuy", isBought);
        bundle.putString("className", className);
        bundle.putString("classId",courseId);
        bundle.putString("", termId);
        bundle.putString("", hangFlag);
        bundle.putString("setHangningTime", hangMinutes);
        bundle.putString("", progressFlag);
        bundle.putInt("learningCapture", learningCapture);
        bundle.putInt("learningCaptureTime", captureTime);

        Bundle commentBundle = new Bundle();
        commentBundle.putString("classId", courseId);
        commentBundle.putString("", termId);

        periodFragment.setArguments(bundle);
        commentFragment.setArguments(commentBundle);

        fragments.add(professionalFragment); //专业介绍
        fragments.add(classFragment); //课程介绍
        fragments.add(periodFragment); //课程资源

        // The fourth page exists only under the same condition that makes the comment tab visible
        // in initView.
        if (GlobalState.selectedTabIndex == 1) {
            fragments.add(commentFragment); //课程评价
        }

        pagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        // Landing on page 2 fires onPageSelected, which highlights the period tab.
        viewPager.setAdapter(pagerAdapter);
        // 先停在课程资源页，页面监听会选中它的标签
        viewPager.setCurrentItem(2);

    }

    /** 试学监听 */

    com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener tryStudyProgressListener = new com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener() {
        // Compares the percent progress with the trial share of the video: a 120000 ms trial on a
        // 600000 ms video gives 20, so playback pauses at 20%.
        @Override
        public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
            // progress 为当前进度的百分比
            if (progress >= (trialTimeMs * 100 / duration) && videoPlayer.isInPlayingState()) {
                videoPlayer.onVideoPause();
                ToastUtils2.showShort(ClassResourceActivity.this, "");
                LogUtils2.print("试看逻辑：progress：" + progress + "\n time:" + trialTimeMs + "\nduration:" + duration);
                LogUtils2.print("试看逻辑：progress：" + progress + "\nsecProgress：" + secProgress + "\ncurrentPosition:" + currentPosition
                        + "\nduration：" + duration + "\n(duration - (60 * 1000)):" + (duration - (60 * 1000)));

            }
        }
    };


    /** 播放状态回调 */
    com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack videoCallback = new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack() {


        // Re-arms the rest timer whenever the user resumes from the player controls.
        @Override
        public void onClickResume(String url, Object... objects) {
            super.onClickResume(url, objects);

            LogUtils2.print("onClickResume：" + url);
            if (hangEnabled) {
                LogUtils2.print("开始播放-防挂机开启：" + hangTimeMs);
                playHandler.sendEmptyMessageDelayed(PLAY_HANDLER_KEY_HANG_ON, hangTimeMs);
            }


            LogUtils2.print(videoPlayer.getCurrentPosition() + "\n" +
                    " getCurrentPositionWhenPlaying(GSYView):" + videoPlayer.getCurrentPositionWhenPlaying() + "\n" +
                    " getDuration(GSYView):" + videoPlayer.getDuration() + "\n" +
                    " getDurationTime():" + videoPlayer.getDurationTime());

        }

        // On natural completion it records the finish time, stops the rest timer and marks watched
        // periods, then saves a complete record, which starts the token and upload chain.
        @Override
        public void onAutoComplete(String url, Object... objects) {
            super.onAutoComplete(url, objects);
            isAutoPlayEnded = true;

            //完成时间戳
            endTimestamp = System.currentTimeMillis() / 1000L;
            videoPlayer.onVideoPause();
            isFirst = false;
            playHandler.sendEmptyMessage(PLAY_HANDLER_KEY_PAUSE); //完成时停止防挂机计时
            int position = -1;
            // Marks every period whose path matches the finished URL as watched. It stops early at
            // currentPeriodIndex; otherwise position ends as the last match, or -1 when none
            // match.
            for (int i = 0; i < periodList.size(); i++) {
                if (url.equals(periodList.get(i).getS_videoPath())) {
                    ClassResourceInfo.ListBean listBean = periodList.get(i);
                    listBean.setI_isfirst(1);
                    periodList.set(i, listBean);
                    position = i;
                    if (i == currentPeriodIndex)
                        break;
                }
            }

            // Remembered only in auto-play mode; playNextPeriod uses it once the upload result
            // comes back.
            if (autoPlayMode == 1) {
                pendingPlayIndex = position;//自动播放时记录已播完的课时位置
            }
            saveLearningProgress(1, 1);

            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putBoolean("isFrist", isFirst);
            // Broadcasts the finished index and the now-false first-view flag under "changes".
            EventBus.getInstance().post("changes", bundle);
            // The last period triggers the end-of-course dialog, whose button asks the server
            // which follow-up to show. An empty list also lands here, since -1 equals size minus
            // one.
            if ((position == periodList.size() - 1)) {   // 最后一个课时
                AlertDialogBuilder builder = tipDialogHelper;
                builder.setTitle("");
                builder.setMessage("当前课程已全部学完，谢谢观看！");
                builder.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipDialogHelper.dismiss();
                        requestCourseEndType();

                    }
                });


                builder.getDialog().show();
                builder.setPositiveText("");
            } else if (autoPlayMode == 1) {
                LogUtils2.print("自动播放下一个课时内容：" + position);
            } else {
                AlertDialogBuilder builder = tipDialogHelper;
                builder.setTitle("");
                builder.setMessage("当前课时已学完，如需继续观看，请手动点击观看下一课时！");
                builder.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipDialogHelper.dismiss();
                    }
                });

                builder.getDialog().show();
                builder.setPositiveText("");
            }

        }

        @Override
        public void onPlayError(String url, Object... objects) {
            super.onPlayError(url, objects);

            // With some progress made, an error shows a dialog and saves progress as not complete;
            // at position 0 only the position is toasted.
            videoPlayer.onVideoPause();
            if (videoPlayer.getCurrentPosition() > 0) { //播放进度大于0
                // Built once and reused, so later errors only refresh the content text.
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(ClassResourceActivity.this)
                            .setTitleText("")
                            .setCancelText(null)
                            .setConfirmText("");
                }
                confirmDialog.setContentText("");
                confirmDialog.showDialog();
                saveLearningProgress(1, 2);

            } else {

                ToastUtils2.showLong(ClassResourceActivity.this, videoPlayer.getCurrentPosition() + "");
            }

        }

        @Override
        public void onPrepared(String url, Object... objects) {

            super.onPrepared(url, objects);
        }

        @Override
        public void onClickStop(String url, Object... objects) {
            super.onClickStop(url, objects);

            // Stopping from the player controls cancels the pending rest timer.
            if (hangEnabled) {
                LogUtils2.print("");
                playHandler.sendEmptyMessage(PLAY_HANDLER_KEY_PAUSE);
            }

        }

        private ConfirmDialog confirmDialog;
    };


    /**
     * Raw i_isfirst of the selected period; setAutoPlayFlag turns it into isFirst.
     */
    int isFirstFlag = 0;

    /**
     * Runs after each upload result. It advances only in auto-play mode and only when the finished
     * period is not the last. For example, a pending index of 2 in a list of 5 plays index 3,
     * while 4 in a list of 5 does nothing.
     */
    private void playNextPeriod() {
        if (isFinishing()) return;

        if (pendingPlayIndex != -1
                && pendingPlayIndex < periodList.size() - 1
                && autoPlayMode == 1) { //自动播放

            LogUtils2.print("自动播放-上一个视频学习进度上传完毕进行播放下一课时");
            currentPeriodIndex = pendingPlayIndex + 1;

            refreshing = true;
            refreshCourse();
            pendingPlayIndex = -1;

        }
    }

    /**
     * Copies course data into fields, sets the purchase flags, picks the period to play and
     * resolves its video from one of three sources. Each path ends in checkNetworkAndSetup
     * followed by setupFragments.
     */
    private void refreshCourse() {

        ClassResourceInfo.DataBean data = classResourceInfo.getData();
        className = data.getS_courseName();
        courseCode = data.getS_courseCode();
        titleTextView.setText(className);
        classCountView.setText(data.getI_classesNum() + "");
        LogUtils2.print(data.getI_isBuy() + " , 是否免费课程 ： " + data.getD_price());
        // Bought or free courses set isDown; paid, unbought ones clear it. The button row is
        // hidden on every branch.
        if (data.getI_isBuy() == 1) {  //课程是否已购买
            isBought = true;
            isDown = true;

            LogUtils2.print(isBought + "");
            buttonLayout.setVisibility(View.GONE);
        } else {
            if (data.getD_price() == 0) { //免费课程
                isBought = false;
                isDown = true;
                LogUtils2.print(data.getD_price() + "");
                buttonLayout.setVisibility(View.GONE);
            } else {
                isDown = false;
                buttonLayout.setVisibility(View.GONE);
            }
        }

        if (fromCourseSelection) {
            buttonLayout.setVisibility(View.GONE);
        }

        // Values other than 0 or 1 leave isInCenter as it was.
        if (data.getI_incenter() == 0) isInCenter = false;
        else if (data.getI_incenter() == 1) isInCenter = true;

        periodList = (ArrayList<ClassResourceInfo.ListBean>) classResourceInfo.getList();
        description = data.getS_description();
        englishDescription = data.getS_edescription();
        phoneImage = data.getS_phoneImg();
        trialTimeMs = data.getI_timelength() * 60 * 1000;

        // Without a refresh, it plays the first period whose i_isfirst is 0, using its i_numbers
        // minus one as the index. For example, an unwatched second period numbered 2 gives index
        // 1.
        if (!refreshing) {
            int i = 0;
            for (ClassResourceInfo.ListBean listBean : classResourceInfo.getList()) {
                LogUtils2.print(listBean.getS_className() + "是否第一次观看 ： " + listBean.getI_isfirst());
                if (0 == listBean.getI_isfirst()) { //找到第一个未看完的课时
                    i = listBean.getI_numbers() - 1;
                    break;
                }
                i++;
            }
            // If every period is watched, the loop ends with i equal to the list size and playback
            // starts at index 0, e.g. 3 of 3 watched gives 0.
            periodIndex = (i == classResourceInfo.getList().size()) ? 0 : i;  //全部看完时从第一课时开始
        } else {
            periodIndex = currentPeriodIndex;

        }

        if (periodIndex != -1) {
            int materialId = classResourceInfo.getList().get(periodIndex).getI_materialId();
            String videoPath = classResourceInfo.getList().get(periodIndex).getS_videoPath();
            String classesId = String.valueOf(classResourceInfo.getList().get(periodIndex).getI_id());
            // A path containing "*" is resolved through the course-code endpoint, a positive
            // material id through the material endpoint, and anything else is played as stored.
            if (videoPath.contains("*")) {
                LogUtils2.log("");
                fetchZlmVideo(classesId, courseCode);
            } else if (materialId > 0) {
                LogUtils2.log("中安视频来源：");
                fetchZhongAnVideo(userId, String.valueOf(materialId));

            } else {
                LogUtils2.log("平台视频来源：");
                videoUrl = classResourceInfo.getList().get(periodIndex).getS_videoPath();
                classId = classResourceInfo.getList().get(periodIndex).getI_id() + "";
                seekPositionMs = classResourceInfo.getList().get(periodIndex).getI_lasttime();
                periodName = classResourceInfo.getList().get(periodIndex).getS_className();
                isFirstFlag = classResourceInfo.getList().get(periodIndex).getI_isfirst();
                // Runs after seekPositionMs holds the server value, then raises it to the local
                // record if that is larger.
                syncLocalProgress(periodIndex);  //同步服务器时长和本地时长 取最大值传入 seekOnStart 时间

                // Periods already watched always restart from 0, overriding both stored positions.
                if (classResourceInfo.getList().get(periodIndex).getI_isfirst() == 1) {
                    seekPositionMs = 0;
                }
                LogUtils2.log("is down:" + isDown);
                // Unplayable courses pause before setup and skip setAutoPlayFlag, so isFirst keeps
                // its previous value.
                if (!isDown) {
                    videoPlayer.onVideoPause();
                    checkNetworkAndSetup();
                    setupFragments();

                } else {
                    setAutoPlayFlag(isFirstFlag);
                    checkNetworkAndSetup();
                    setupFragments();

                }
            }
        }
    }

    /**
     * Message codes for PlayHandler. onPause sends the literal 1, which must stay equal to
     * PLAY_HANDLER_KEY_PAUSE.
     */
    private static final int PLAY_HANDLER_KEY_HANG_ON = 0x0;
    private static final int PLAY_HANDLER_KEY_PAUSE = 0x1;


    /**
     * Last face-check answer from the server as a string; "1" means a capture is required.
     */
    private String tokenStatus = "0";

    /**
     * 查询是否需要进行人脸核验，需要时打开抓拍界面
     */
    private void checkFaceVerification() {
        RequestParams params = new RequestParams("https://learningapi.training.example/Course/CheckVerification");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("Uid", userId);
        paramsMap.put("", termId);

        String json = JsonUtils.toJson(paramsMap);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("commit values :" + com.alibaba.fastjson.JSON.toJSONString(json));
        x.http().post(params, new LoggingCallback<CheckCourseCountInfo>() {
            @Override
            public void onSuccess(CheckCourseCountInfo o) {
                super.onSuccess(o);

                tokenStatus = String.valueOf(o.getData());
                LogUtils2.log("" + tokenStatus);
                LogUtils2.log("" + com.alibaba.fastjson.JSON.toJSONString(o));

                if (tokenStatus.equals("1") ) {
                    LogUtils2.log("");


                    if (videoPlayer.isInPlayingState()) {
                        videoPlayer.onVideoPause();
                    }
                    CameraActivity.start(ClassResourceActivity.this, 3,
                            "", "非本人学习，本次学习要求本人学习",
                            "face_capture_study", termId, courseId, classId
                    );
                } else {
                    LogUtils2.log("");


                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                LogUtils2.log("fails");
            }


        });

    }
    /**
     * Fetches the questionnaire for this customer and user, keeps its id and title for
     * markNotInterested and the dialog, and then shows it.
     */
    private void loadQuestionnaire() {
        RequestParams params = new RequestParams("https://newapi.training.example/api/Customernaire/GetCustomernireByWeb");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("customerNo", customerNo);
        paramsMap.put("uid", userId);
        paramsMap.put("token", prefs.getString("token", ""));
        String json = JsonUtils.toJson(paramsMap);

        params.setBodyContent(json);
        params.setAsJsonContent(true);

        LogUtils2.log("commit json:" + json);
        x.http().post(params, new LoggingCallback<String>() {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                QuestionarieListBean questionarieListBean = com.alibaba.fastjson.JSON.parseObject(o, QuestionarieListBean.class);

                questionnaireId = questionarieListBean.getData().getI_id();
                questionnaireTitle = questionarieListBean.getData().getS_naireTitle();

                LogUtils2.log("" + com.alibaba.fastjson.JSON.toJSONString(questionarieListBean));
                showQuestionnaire();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                LogUtils2.log("");
            }
        });
    }
    private int questionnaireId;
    private String questionnaireTitle = "";

    /**
     * Builds a full-width, wrap-height dialog: -1 and -2 are MATCH_PARENT and WRAP_CONTENT. It
     * closes only when markNotInterested succeeds or a dismissDialogEvent arrives.
     */
    private void showQuestionnaire() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setContentView(R.layout.dialog_questionnaire_view);
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(true);
        builder.setSize(-1, -2);
        questionnaireDialog = builder.build();


        TextView titleView = (TextView) questionnaireDialog.findView(R.id.text_title1);
        titleView.setText(questionnaireTitle);


        if (questionnaireDialog != null && !questionnaireDialog.isShowing()) {
            questionnaireDialog.show();
        }
        // Both feedback buttons post the same request and differ only in ctype: 1 for this view, 2
        // for the not-interested view.
        questionnaireDialog.setOnClickListener(R.id.view_top, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                markNotInterested(1);

            }
        });
        questionnaireDialog.setOnClickListener(R.id.view_nolike, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markNotInterested(2);

            }
        });
        questionnaireDialog.setOnClickListener(R.id.text_toedittext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), QuestionnaireActivity2.class);
                orderHelper.startActivity(ClassResourceActivity.this, intent, true);

            }
        });

    }
    /**
     * Shows a tip dialog at 90% of the screen width, e.g. 1080 px gives 972 px, with a 20-second
     * countdown that dismisses it.
     */
    private void showCloseTipDialog() {

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setContentView(R.layout.dialog_questionnaire_view2);
        builder.setCanceledOnTouchOutside(true);
        builder.setAnimation(true);
        builder.setSize(new Double(0.9 * screenWidth).intValue(), ViewGroup.LayoutParams.WRAP_CONTENT);
        timerDialog = builder.build();


        TextView timerText = (TextView) timerDialog.findView(R.id.text_timer);
        // Ticks once per second, so the label counts down 19, 18 and so on to 0 before onFinish
        // dismisses the dialog.
        new CountDownTimer(20000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                //每秒刷新倒计时
                timerText.setText(" 关闭倒计时：" + millisUntilFinished / 1000 + "");


            }

            @Override
            public void onFinish() {
                timerDialog.dismiss();
            }
        }.start();

        if (timerDialog != null && !timerDialog.isShowing()) {
            timerDialog.show();
        }

        // Only a manual close counts toward closeCount and is saved to prefs. Closing by timeout
        // or by touching outside does not count.
        timerDialog.setOnClickListener(R.id.view_top, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timerDialog.dismiss();
                closeCount++;

                prefs.putString("closeCount", String.valueOf(closeCount));
            }
        });

    }



    /**
     * 提交问卷反馈，ctype 区分点击的按钮
     */
    private void markNotInterested(int ctype) {

        RequestParams params = new RequestParams("https://newapi.training.example/api/Customernaire/NotInterestedNaire");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("", questionnaireId);
        paramsMap.put("uid", prefs.getString("uid", ""));
        paramsMap.put("ctype", ctype);
        String json = JsonUtils.toJson(paramsMap);

        params.setBodyContent(json);
        params.setAsJsonContent(true);

        LogUtils2.log("commit json:" + json);
        x.http().post(params, new LoggingCallback<String>() {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                LogUtils2.log("" + o);
                questionnaireDialog.dismiss();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                LogUtils2.log("");
            }
        });
    }

    /**
     * 本地已有视频时直接播放，否则检查网络后播放
     */
    private void checkNetworkAndSetup() {

        // A downloaded copy plays even offline. Otherwise, a network type of -1 finishes the
        // activity, and any other value starts playback.
        if (FileUtils.isDownloaded(this, videoUrl)) {

            startPlayback();
        } else {

            int netType = NetworkUtils.getNetworkType(this);
            if (netType == -1) {
                ToastUtils2.showShort(this, "");
                ClassResourceActivity.this.finish();
            } else {
                startPlayback();


            }
        }

    }

    /**
     * 查询课程结束后的弹窗类型
     */
    private void requestCourseEndType() {

        RequestParams params = new RequestParams("https://learningapi.training.example/TrainClass/GetCourseEndType");

        x.http().get(params, new LoggingCallback<String>() {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                BaseBean useTimer = com.alibaba.fastjson.JSON.parseObject(o, BaseBean.class);
                LogUtils2.log("json:" + com.alibaba.fastjson.JSON.toJSONString(useTimer));
                if (useTimer.getData() == 1) {
                    if (closeCount < 2) {
                        showCloseTipDialog();

                    } else {
                        LogUtils2.log("关闭次数2次了  不需要展示了");

                    }
                } else if (useTimer.getData() == 2) {
                    loadQuestionnaire();

                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }
        });

    }

    /**
     * Requests the upload token for the current user. The response is keyed by the endpoint
     * string, and onRequestSuccess decrypts it and calls uploadLearningRecord.
     */
    private void requestLearningToken() {

        int position = videoPlayer.getCurrentPosition();

        LogUtils2.print(position + "");
        if (position / 1000 < 0) {
            LogUtils2.print("Token-学习时长小于60秒");
            return;
        }


        // Send post request
        RequestParams params = new RequestParams("https://learn.training.example/api/ClassesLearningRecord/GetEncryptExtToken");

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("AppName", "");
        paramsMap.put("operateDevice", "android");
        paramsMap.put("UserId", userId);
        paramsMap.put("CustomerNo", customerNo);

        String json = JsonUtils.toJson(paramsMap);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("" + params + " json :" + json);

        GlobalState.searchKeyword = prefs.getString("uid", "");
        new HttpRequest(this).getLearningToken(this, "https://learn.training.example/api/ClassesLearningRecord/GetEncryptExtToken", params);
    }

    /**
     * Normalizes the launch flags, points the player at the local file or the remote URL, and
     * attaches the trial, capture and rest-timer logic before starting. It relies on videoUrl,
     * seekPositionMs, isFirst and the purchase flags already set by refreshCourse or a fetch
     * callback.
     */
    private void startPlayback() {

        if (hangFlag == null || hangFlag.trim().length() == 0) {
            hangFlag = "0";
        }
        if (hangFlag.equals("1")) {
            hangEnabled = true;
        }

        if (hangMinutes == null || hangMinutes.trim().length() == 0) {
            hangMinutes = "0";
        }

        // Whole minutes to ms, e.g. "30" gives 1800000. The string must parse as a long, or
        // parseLong throws.
        hangTimeMs = Long.parseLong(hangMinutes) * 60 * 1000;

        // This local copy shadows the field. progressFlag "1" or "0" decides seek locking and the
        // player's record flag only, while saveLearningProgress still reads the field. Other
        // values keep the field's value.
        boolean needRecord = this.needRecord;
        if (progressFlag == null) {
            progressFlag = "0";
        }
        if (progressFlag.equals("1")) {
            needRecord = true;//是否需要上传学时
        } else if (progressFlag.equals("0")) {
            needRecord = false;//是否需要上传学时
        }

        // A local file takes priority over the remote URL.
        String url = FileUtils.getLocalPath(this, videoUrl);
        if (url != null) {
            LogUtils2.log("*******file文件读取******" + url);
            videoPlayer.setUp(url, true, className + periodName);
        } else {
            LogUtils2.log("视频播放地址：" + videoUrl);
            videoPlayer.setUp(videoUrl, true, className + periodName);

        }

        videoPlayer.setIsCheatAndIsFirst(needRecord, isFirst);

        //设置旋转，先放开上一课时的旋转监听
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        orientationUtils = new OrientationUtils(this, videoPlayer);

        videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(false);

        // Zero means start at the beginning, so no seek is set.
        if (seekPositionMs != 0) {
            videoPlayer.setSeekOnStart(seekPositionMs);
        }

        /** 试看逻辑 */
        if (!isBought && trialTimeMs != 0 && !isDown) {
            videoPlayer.setGSYVideoProgressListener(tryStudyProgressListener);

        }
        /** 学习中抓拍逻辑 start */
        LogUtils2.print("learningCapture:" + learningCapture + "\t learningCaptureTime:" + captureTime +
                "\n" + "isdown:" + isDown + "\tisFirst:" + isFirst);
        // Clears the previous period's capture listener before possibly attaching a new one.
        videoPlayer.setVideoProgressListener(null); //清除之前的进度监听
        if (1 == learningCapture && captureTime >= 0) { //学习中抓拍 开启
            if (isDown) {
                if (isFirst) { //只有第一次观看才做抓拍

                    // For example, 10 minutes gives 600000 ms, and a seek of 120000 puts the first
                    // capture at 720000 ms.
                    captureIntervalMs = captureTime * 60 * 1000;  //抓拍从分钟转为毫秒
                    nextCaptureMs = (seekPositionMs > 0 ? seekPositionMs : 0) + captureIntervalMs; //下次抓拍时间点
                    captureCount = 0; //抓拍计数
                    LogUtils2.print("learningCaptureTimestamp:" + captureIntervalMs + "\n"
                            + "mNextCaptureTimestamp:" + nextCaptureMs + "\n"
                            + "captureNum:" + captureCount);
                    videoPlayer.setVideoProgressListener(new com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener() {
                        @Override
                        public void onProgress(int progress, int secProgress, int currentPosition, int duration) {

                            // The final check point is one minute before the end, e.g. 1800000 ms
                            // gives 1740000 ms.
                            int mCheckStudyTimestamp = duration - (60 * 1000); //视频结束前一分钟的校验位置
                            LogUtils2.print("试看逻辑：当前观看视频百分比进度progress：" + progress + "" + secProgress +
                                    "\ncurrentPosition:" + currentPosition + "" + duration + "毫秒" + "\n" +
                                    "(duration - (60 * 1000)):" + mCheckStudyTimestamp + "\nmNextCaptureTimestamp:" + nextCaptureMs + "\n" +
                                    "captureNum:" + captureCount);

                            // With no interval, the first check is set to the final check point.
                            // After a capture it moves one minute past the end, so it never fires
                            // again.
                            if (0 == captureTime) {
                                if (captureCount < 1) { // 抓拍间隔为零时只在结束前校验一次
                                    nextCaptureMs = mCheckStudyTimestamp;
                                } else {
                                    nextCaptureMs = duration + 60 * 1000;
                                }

                            }
                            LogUtils2.print("最新的下次抓拍时间戳：" + nextCaptureMs + "" +  captureTime + "");
                            // Fires at the scheduled capture point, or at the final check point if
                            // no capture has succeeded yet. The duration guard avoids acting
                            // before the video length is known.
                            if (duration > 0 && (currentPosition >= nextCaptureMs || (currentPosition >= mCheckStudyTimestamp && captureCount < 1))) {
                                if (currentPosition >= mCheckStudyTimestamp) { //播放进度到达结束前的校验位置

                                    // The final check runs once per activity instance, because
                                    // verifyPending is never set back.
                                    if (verifyPending) {


                                        videoPlayer.onVideoPause();

                                        checkFaceVerification();
                                        verifyPending = false;

                                    }

                                } else {
                                    // Progress callbacks keep arriving until onActivityResult
                                    // moves nextCaptureMs, so the 3-second lock stops repeated
                                    // checks for the same point.
                                    if (verifyAllowed) {
                                        verifyAllowed = false;

                                        videoPlayer.onVideoPause();

                                        checkFaceVerification();
                                        Handler handler = new Handler();

                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                verifyAllowed = true;

                                            }
                                        }, 3000);
                                    }

                                }


                            }
                        }
                    });


                }
            }
        }

        /** 学习中抓拍逻辑 end */
        if (isFirst && needRecord) {
            videoPlayer.setProgressBarEnabled(false); //拖动进度条无效
        } else {
            videoPlayer.setProgressBarEnabled(true); //可以拖动进度条
        }
        LogUtils2.print("开启防挂机：" + hangEnabled + "" + hangTimeMs);
        // Arms the rest timer for this period; onClickStop, onAutoComplete and onPause cancel it.
        if (hangEnabled) {
            playHandler.sendEmptyMessageDelayed(PLAY_HANDLER_KEY_HANG_ON, hangTimeMs);
        }//开启防挂机计时

        videoPlayer.startPlayLogic();

        videoPlayer.measure(0, 0);

        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    orientationUtils.resolveByClick();
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setResult(8);
                    finish();
                    videoPlayer.setVideoAllCallBack(null);
                }
            }
        });

        videoPlayer.getFullscreenButton().setOnClickListener(new OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });
    }

    /**
     * Every branch gives the same result: isFirst is true exactly when the period's i_isfirst is
     * 0.
     */
    private void setAutoPlayFlag(int isFristA) {
        if (isInCenter && isBought) {
            isFirst = 0 == isFristA;
        } else if (!isBought && isDown && isInCenter) {
            isFirst = 0 == isFristA;
        } else {
            isFirst = 0 == isFristA;

        }
    }

    /**
     * Dispatches keyed results: the course list starts refreshCourse, and a token is decrypted and
     * passed on to the upload. A successful upload marks the local row and may start the next
     * period.
     */
    @Override
    public void onRequestSuccess(String key, Object result) {
        super.onRequestSuccess(key, result);
        if (key.equals("classResource_list")) {
            classResourceInfo = (ClassResourceInfo) result;
            LogUtils2.log("" + com.alibaba.fastjson.JSON.toJSONString(classResourceInfo));
            refreshCourse();
        } else if (key.equalsIgnoreCase("add_shoppingcar")) {

            ToastUtils2.showLong(this, result.toString());

        } else if (key.equals("https://learn.training.example/api/ClassesLearningRecord/GetEncryptExtToken")) {
            CodeEntity2 updateStudyProgressInfo = (CodeEntity2) result;

            // If decryption throws, the token stays null and the upload still goes out with it.
            String tokenBaseB4 = null;
            try {
                tokenBaseB4 = AesUtils.decrypt("", "",
                        updateStudyProgressInfo.getData());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils2.print("" + e.toString());
            }
            uploadLearningRecord(tokenBaseB4);

        } else if (key.equals("learn_record")) {
            LogUtils2.log("上传学习进度成功");

            try {
                // The catch-all also covers mediaRecord being null, which happens when
                // saveProgressToDb returned early on a non-positive position.
                mediaRecord.isUpdate = 1;
                dbManager.update(mediaRecord, "isupdate");
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils2.print(e.toString());
            }
            LogUtils2.print("****播放视屏完成上传学习记录SuccessMess**" + result);
            playNextPeriod();

        }


    }

    /**
     * Handles keyed "done" results. For uploads it marks the row with isUpdate 2. A response code
     * that matches the blocking code shows the message in a dialog that finishes the activity; any
     * other code toasts the message and continues.
     */
    @Override
    public void onRequestDone(String key, Object result) {
        super.onRequestDone(key, result);
        if (key.equalsIgnoreCase("add_shoppingcar")) {

            ToastUtils2.showLong(this, result.toString());

        } else if (key.equals("https://learn.training.example/api/ClassesLearningRecord/GetEncryptExtToken")) {

            LogUtils2.print("");

        } else if (key.equals("learn_record")) {
            try {
                mediaRecord.isUpdate = 2;
                dbManager.update(mediaRecord, "isupdate");
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            CodeEntity2 updateStudyProgressInfo = (CodeEntity2) result;
            if (updateStudyProgressInfo.getCode().equals("") && !isFinishing()) {
                AlertDialogBuilder dialogHelper = this.finishDialogHelper;
                videoPlayer.onVideoPause();
                dialogHelper.setTitle("");
                dialogHelper.setMessage(updateStudyProgressInfo.getMsg());
                dialogHelper.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        finishDialogHelper.dismiss();
                        finish();
                    }
                });
                dialogHelper.setPositiveText("");
                dialogHelper.getDialog().show();
            } else {
                ToastUtils.showLong(getApplicationContext(), updateStudyProgressInfo.getMsg());
                playNextPeriod();
            }

        }
    }

    /**
     * Resolves a material-based period. It takes the first play URL and writes it back into the
     * period's path, so onAutoComplete can match the period by URL. An empty play list leaves
     * playback unstarted.
     */
    private void fetchZhongAnVideo(String uid, String materialId) {
        RequestParams params = new RequestParams("https://newapi.training.example/api/ZhongAn/GetVideo");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("materialId", materialId);
        x.http().post(params, new LoggingCallback<ZhongAnVideoInfo>() {
            @Override
            public void onSuccess(ZhongAnVideoInfo ZhongAnVideoInfo) {
                super.onSuccess(ZhongAnVideoInfo);
                if (ZhongAnVideoInfo.getData().getPlayInfo().size() > 0) {
                    LogUtils2.log("" + ZhongAnVideoInfo.getData().getMaterialName());
                    LogUtils2.log("" + ZhongAnVideoInfo.getData().getPlayInfo().get(0).getUrl());
                    videoUrl = ZhongAnVideoInfo.getData().getPlayInfo().get(0).getUrl();
                    classResourceInfo.getList().get(periodIndex).setS_videoPath(videoUrl);
                    classId = classResourceInfo.getList().get(periodIndex).getI_id() + "";
                    seekPositionMs = classResourceInfo.getList().get(periodIndex).getI_lasttime();
                    isFirstFlag = classResourceInfo.getList().get(periodIndex).getI_isfirst();
                    periodName = classResourceInfo.getList().get(periodIndex).getS_className();
                    syncLocalProgress(periodIndex);  //同步服务器时长和本地时长 取最大值传入 seekOnStart 时间
                    if (classResourceInfo.getList().get(periodIndex).getI_isfirst() == 1) {
                        seekPositionMs = 0;
                    }
                    if (isDown) {

                        setAutoPlayFlag(isFirstFlag);
                        checkNetworkAndSetup();
                        setupFragments();

                    } else {
                        videoPlayer.onVideoPause();
                        checkNetworkAndSetup();
                        setupFragments();


                    }

                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }
        });
    }

    /**
     * Saves a progress record: isComplete 1 means finished and 2 means not finished. It then
     * requests the upload token, which leads to the server upload.
     */
    private void saveLearningProgress(int isUpdate, int isComplete) {
        if (!needRecord) {
            LogUtils2.print(getIntent().getStringExtra("clickSoure") + " , 不用上传学时！");
            return;
        }

        MediarList record = new MediarList();
        record.cid = courseId;

        record.classesid = classId;

        record.lasttime = videoPlayer.getCurrentPosition();
        record.isUpdate = isUpdate; //是否需要更新
        record.tid = termId;
        record.isComplete = isComplete;
        // Only finished records carry createTime, taken from the endTimestamp set in
        // onAutoComplete.
        if (isComplete == 1) {
            record.createTime = String.valueOf(endTimestamp);
            LogUtils2.log("数据库需要保存了时间戳：" + endTimestamp);
        } else {
            LogUtils2.log("数据库不需要保存了时间戳：" );
        }
        // The row is tied to the user through the encrypted user id, the same tag the lookups
        // filter on.
        record.idTag = EncryptUtils.encrypt(userId);   //加密后  唯一标识  保证和用户绑定

        LogUtils2.print(classId + " , 是否看完 （1，看完了，2没看完）： " + record.isComplete + " , isFrist : " + isFirst);

        // Any id still at "0" (e.g. no term supplied at launch) skips both the local save and the
        // upload.
        if (!"0".equals(courseId) && !"0".equals(classId) && !"0".equals(termId)) {
            saveProgressToDb(record, isUpdate, isComplete);

            requestLearningToken();
        } else {
            LogUtils2.print("数据为0 异常，不上传进度:" + termId + courseId + "\t classId:" + classId);
        }
    }

    /**
     * 同步服务器时长和本地时长 取最大值传入 seekOnStart 时间
     */
    private void syncLocalProgress(int position) {
        try {
            LogUtils2.print(classId + "******服务器上播放进度与本地进行对比 服务器时长 = " + seekPositionMs);
            MediarList list = null;
            if (dbManager != null) {

                Selector selector = dbManager.selector(MediarList.class);
                selector.where("classesid", "=", classId);


                selector.and("idTag", "=", EncryptUtils.encrypt(userId)); //加密后  唯一标识  保证和用户绑定
                selector.and("", "=", termId);
                selector.and("", "=", courseId);
                list = (MediarList) selector.findFirst();
            }
            LogUtils2.print("查询当前课时对应的本地数据库数据 list:" + list);
            if (null != list) {
                long seekTime = list.lasttime;
                LogUtils2.print("******服务器上播放进度与本地进行对比 本地保存时长 = " + seekTime);

                seekPositionMs = Math.max(seekTime, seekPositionMs);

            }

        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存或更新本地数据库中的播放记录
     */

    private void saveProgressToDb(MediarList record, int isUpdate, int isComplete) {
        // The live position, not record.lasttime, is what updates an existing row.
        int positionWhenPlaying = videoPlayer.getCurrentPosition();
        LogUtils2.print("保存数据到本地时的 当前播放进度 positionWhenPlaying：" + positionWhenPlaying + "\t list.lasttime:" + record.lasttime);

        // A position of 0 or less (e.g. before playback starts) stores nothing and leaves
        // mediaRecord unchanged.
        if (positionWhenPlaying <= 0) {
            LogUtils2.print("进度无效，禁止后续入库操作！");
            return;
        }



        try {

            Selector selector = dbManager.selector(MediarList.class);  //数据库中存放播放记录
            selector.where("classesid", "=", classId);

            selector.and("idTag", "=", EncryptUtils.encrypt(userId));
            selector.and("", "=", termId);
            selector.and("", "=", courseId);
            mediaRecord = (MediarList) selector.findFirst();  //本地播放记录
            if (null == mediaRecord) { //本地不存在播放记录
                // saveBindingId fills in the new row's id, which later update calls on mediaRecord
                // need.
                dbManager.saveBindingId(record); //保存新记录，并取回记录 id 供之后更新
                mediaRecord = record;
                LogUtils2.print("");
            }

            else { //本地存在播放记录
                mediaRecord.lasttime = positionWhenPlaying; //更新播放进度
                mediaRecord.isUpdate = isUpdate;
                // isComplete is only ever raised to 1 here; a later save as not finished keeps an
                // existing completion.
                if (isComplete == 1) {
                      mediaRecord.isComplete = 1;
                    dbManager.update(mediaRecord, "lasttime", "isupdate", "isComplete");
                } else {
                    dbManager.update(mediaRecord, "lasttime", "isupdate");

                }
                              LogUtils2.print("" + record.lasttime);

            }

        } catch (DbException e) {
            e.printStackTrace();
            LogUtils2.print("***error**" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the position, ids and token to the server, with the result keyed "learn_record".
     * isFirst and clrid come from periodList at periodIndex, so the list and index must still
     * describe the period just played.
     */
    private void uploadLearningRecord(String timerToken) {

        int position = videoPlayer.getCurrentPosition();

        LogUtils2.print(position + "");
        if (position / 1000 < 0) {
            LogUtils2.print("学习时长小于60秒");
            return;
        }
        // Send post request
        RequestParams params = new RequestParams("https://app.learn.training.example/api/ClassesLearningRecord/SaveLearningRecordByToken");

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("operateDevice", "android");
        paramsMap.put("Token", timerToken);
        paramsMap.put("uid", userId);
        paramsMap.put("", termId);
        paramsMap.put("", courseId);
        paramsMap.put("classid", classId);

        paramsMap.put("lasttime", position);



        if (isAutoPlayEnded) {  // 自动播放完成时上传完成时间戳
            paramsMap.put("createTime", endTimestamp);
            LogUtils2.log("是自动播放完 需要上传 createTime 时间戳" );
        } else {
            LogUtils2.log("非自动播放完 无需上传 createTime 时间戳");
        }

        paramsMap.put("isFirst", periodList.get(periodIndex).getI_isfirst());
        paramsMap.put("clrid", periodList.get(periodIndex).getI_clrId());
        String json = JsonUtils.toJson(paramsMap);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("更新学习进度 ： " + params + " json :" + json);
        new HttpRequest(this).saveLearningRecord(this, "learn_record", params);
        // Cleared after sending, so createTime goes only with the first upload after a natural
        // finish.
        isAutoPlayEnded = false;
    }

    /**
     * Switches to the period chosen in the list. The period before it must already be watched, or
     * a warning is shown and nothing plays.
     */
    @Override
    public void onReceive(Bundle bundle) {
        int refreshPosition = bundle.getInt("position");//选中的课时下标，第一课时为0，以此类推
        // Set even for position -1, so the next refreshCourse plays currentPeriodIndex rather than
        // searching.
        refreshing = true; // 刷新标识

        if (refreshPosition != -1) {


            currentPeriodIndex = refreshPosition;

            // currentPeriodIndex is already updated when this check blocks the switch, so a later
            // refresh targets the blocked period.
            if (refreshPosition != 0 && 0 == periodList.get(refreshPosition - 1).getI_isfirst()) {
                AlertDialogBuilder builder = tipDialogHelper;
                builder.setTitle("");
                builder.setMessage("您当前课时未看完！");
                builder.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        tipDialogHelper.dismiss();

                    }
                });
                builder.setPositiveText("");
                builder.getDialog().show();
                return;
            }
            LogUtils2.print("refresh-position:" + currentPeriodIndex);

            // The save uses classId and the position of the period still playing, but the
            // complete-or-not choice reads the flag of the newly chosen period.
            if (0 == periodList.get(currentPeriodIndex).getI_isfirst()) {
                saveLearningProgress(1, 2);

            } else {
                saveLearningProgress(1, 1);

            }
            refreshCourse();
        }

    }


    /**
     * Resolves a period whose path contains "*", using the period id and course code. A non-empty
     * data string becomes the URL and is written back into the period's path; the rest of the
     * setup mirrors refreshCourse's direct branch.
     */
    private void fetchZlmVideo(String videoid, String coureCode) {
        RequestParams params = new RequestParams("https://learningapi.training.example/Course/GetZLMVideoUrl");
        params.addBodyParameter("uid", userId);
        params.addBodyParameter("", termId);
        params.addBodyParameter("videoid", videoid); //课时id
        params.addBodyParameter("coureCode", coureCode);  //课程编码
        x.http().post(params, new LoggingCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                CodeEntity2 zlMengVideoInfo = JsonUtils.fromJson(s, CodeEntity2.class);
                if (zlMengVideoInfo.getData().length() > 0) {

                    videoUrl = zlMengVideoInfo.getData();
                    classResourceInfo.getList().get(periodIndex).setS_videoPath(videoUrl);
                    classId = classResourceInfo.getList().get(periodIndex).getI_id() + "";
                    seekPositionMs = classResourceInfo.getList().get(periodIndex).getI_lasttime();
                    isFirstFlag = classResourceInfo.getList().get(periodIndex).getI_isfirst();
                    periodName = classResourceInfo.getList().get(periodIndex).getS_className();
                    syncLocalProgress(periodIndex);  //同步服务器时长和本地时长 取最大值传入 seekOnStart 时间

                    if (classResourceInfo.getList().get(periodIndex).getI_isfirst() == 1) {
                        seekPositionMs = 0;
                    }

                    if (isDown) {

                        setAutoPlayFlag(isFirstFlag);
                        checkNetworkAndSetup();
                        setupFragments();

                    } else {
                        videoPlayer.onVideoPause();
                        checkNetworkAndSetup();
                        setupFragments();


                    }

                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }
        });
    }




}
