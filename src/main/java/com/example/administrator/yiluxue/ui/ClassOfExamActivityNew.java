/*
 * Shows the exam center for one training item: a header with exam name, time window, remaining
 * attempts and examinee, and below it a list of exam courses. Every onResume requests the exam
 * settings for the intent's id. When the settings arrive, the intent's verification flags are
 * written into them, three GlobalState counters are set, the course request is started and the
 * header is filled. The course adapter needs examSettingInfo, which is why that request waits for
 * the settings reply. onDestroy resets GlobalState.itemCount.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.ClassOfExamCourseAdapterNew;
import com.example.administrator.yiluxue.ui.entity.ClassExamSettingInfo;
import com.example.administrator.yiluxue.ui.entity.ExamListInfo;
import com.example.administrator.yiluxue.utils.DateUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 考试中心
 */
@ContentView(R.layout.activity_examcenter)
public class ClassOfExamActivityNew extends BaseActivity2 {


    @ViewInject(R.id.listview)
    private ListView mListView;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.include_examcenter_view)
    private LinearLayout includeView;

    /**
     * Header views are looked up by id in initView rather than injected.
     */
    private TextView courseNameView;

    private TextView timeView;

    private TextView countView;

    private TextView personView;

    /**
     * Taken from the mExamVerification extra, and stays -1 when the intent lacks it.
     */
    private int verificationFlag = -1;

    /**
     * Taken from the mExamCapture extra, and stays -1 when the intent lacks it.
     */
    private int captureFlag = -1;

    private ClassOfExamCourseAdapterNew adapter;

    /**
     * The intent's id, sent as tid for the settings and as Tid for the courses.
     */
    private String examId;

    /**
     * Set only by the settings reply and null until then; it is passed to the course adapter.
     */
    private ClassExamSettingInfo examSettingInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_examcenter;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().adjustTitleBar(this, includeView);
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("考试中心");
        courseNameView = findViewById(R.id.text_courseName);
        timeView = findViewById(R.id.text_time);
        countView = findViewById(R.id.text_count);
        personView = findViewById(R.id.text_person);
        examId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("mExamVerification")) {
            verificationFlag = intent.getIntExtra("mExamVerification", -1);
        }
        if (intent.hasExtra("mExamCapture")) {
            captureFlag = intent.getIntExtra("mExamCapture", -1);
        }
    }

    @Event({R.id.btn_left})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the mock-exam value written from the settings so it does not carry over past this
        // screen.
        GlobalState.itemCount = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The settings are requested on every resume, and each reply triggers a new course
        // request.
        loadExamSetting();
    }


    private void loadExamCourses() {
        // Unlike the settings call, this one uses x.http directly with a LoggingCallback instead
        // of the HttpRequest tag routing.
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://examinationapi.learning-site.example/api/TrainingPlatform/GetChildMajorType");
        Map<String, Object> param = new HashMap<>();
        param.put("Tid", examId);
        param.put("Uid", prefs.getString("uid", ""));
        // The map holds Object values, so platformId is serialized as the number 1.
        param.put("platformId", 1);
        params.setBodyContent(JsonUtils.toJson(param));
        params.setAsJsonContent(true);
        x.http().post(params, new LoggingCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtils2.log("result：" + result);
                ExamListInfo info = JsonUtils.fromJson(result, ExamListInfo.class);
                // A new adapter is built on every reply, pairing the course list with the settings
                // received most recently.
                adapter = new ClassOfExamCourseAdapterNew(info.getData(), examSettingInfo, ClassOfExamActivityNew.this);
                mListView.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
            }
        });
    }


    private void loadExamSetting() {
        // examId is read from the intent again on every load.
        examId = getIntent().getStringExtra("id");
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://examinationapi.learning-site.example/api/TrainClass/GetExamSettingByAPP");
        Map<String, String> param = new HashMap<>();
        param.put("uid", prefs.getString("uid", ""));
        param.put("tid", examId);
        String json = JsonUtils.toJson(param);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        //禁用代理
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.debug("考试中心列表 ： " + params + " , json : " + json);
        // The endpoint URL itself serves as the request tag, and onRequestSuccess matches on that
        // same string.
        new HttpRequest(this).requestExamSetting(this, "https://examinationapi.learning-site.example/api/TrainClass/GetExamSettingByAPP", params);
    }


    @Override
    public void onRequestSuccess(String requestTag, Object resultInfo) {
        super.onRequestSuccess(requestTag, resultInfo);
        if (requestTag.equals("https://examinationapi.learning-site.example/api/TrainClass/GetExamSettingByAPP")) {
            examSettingInfo = (ClassExamSettingInfo) resultInfo;
            // The intent flags replace the server values before the object reaches the adapter.
            examSettingInfo.getData().setI_isExamVerification(verificationFlag);
            examSettingInfo.getData().setI_isExamingVerification(captureFlag);
            // itemCount takes the mock-exam value, while totalCount and checkedCount take the
            // exam-by-course and complete-learn values, all shared through GlobalState.
            GlobalState.itemCount = examSettingInfo.getData().getI_mockExam();

            GlobalState.totalCount = examSettingInfo.getData().getI_isExamByCourse();
            GlobalState.checkedCount = examSettingInfo.getData().getI_isCompleteLearn();

            LogUtils2.log("是否支持模考：" + GlobalState.itemCount);

            // The course request starts before the header is filled, and its reply arrives
            // asynchronously.
            loadExamCourses();
            courseNameView.setText(examSettingInfo.getData().getS_showName());
            // Start and end times arrive as numeric strings and are parsed with Long.parseLong
            // before formatting; a non-numeric value throws NumberFormatException here.
            String startTime = DateUtils.format(Long.parseLong(examSettingInfo.getData().getS_examStime()), "yyyy-MM-dd HH:mm:ss");
            String endTime = DateUtils.format(Long.parseLong(examSettingInfo.getData().getS_examEtime()), "yyyy-MM-dd HH:mm:ss");
            timeView.setText("考试时间：" + startTime + "-" + endTime);
            countView.setText("考试剩余次数：" + examSettingInfo.getData().getI_surplusCount());
            personView.setText("考试人员：" + examSettingInfo.getData().getS_userName());
        }

    }

    @Override
    public void onRequestDone(String requestTag, Object throwInfo) {
        super.onRequestDone(requestTag, throwInfo);
    }

}
