/*
 * Runs one timed exam. initData reads the exam setting from the intent and posts a question
 * request. The reply is sorted into single-choice, multiple-choice and judgement pages in a
 * ViewPager, and then the countdown starts. A submit, from the button or from onRefresh marking
 * time up, may first go through CameraActivity for a face check, then fetches a request token, and
 * only with that token sends the scored answers. A successful save shows a timed dialog and then
 * opens TestResultActivity. Replies are told apart in onRequestSuccess and onRequestDone by their
 * URL.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.RefreshListener;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.MyFragmentViewPagerAdapter;
import com.example.administrator.yiluxue.ui.entity.ClassExamSettingInfo;
import com.example.administrator.yiluxue.ui.entity.CodeEntity2;
import com.example.administrator.yiluxue.ui.entity.TestListInfoNew;
import com.example.administrator.yiluxue.ui.entity.TestPutJsonInfoNew;
import com.example.administrator.yiluxue.ui.fragment.TestFragmentNew;
import com.example.administrator.yiluxue.utils.EncryptUtils;
import com.example.administrator.yiluxue.utils.ExamCountDownTimer;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.view.base.BaseDialog;
import com.example.administrator.yiluxue.view.dialog.ConfirmDialog;
import com.example.administrator.yiluxue.view.dialog.DialogDismissListener;
import com.example.administrator.yiluxue.view.dialog.DialogHelper2;
import com.example.administrator.yiluxue.view.dialog.DialogListener;
import com.example.administrator.yiluxue.view.dialog.TimedTipDialog;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_examing)
public class ExamingActivityNew extends BaseActivity2 implements RefreshListener {

    /**
     * 试卷配置实体类
     */
    private ClassExamSettingInfo.DataBean examSetting;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    /**
     * Question counts and per-question scores for each type, filled by bindExamSetting. The counts
     * go into the question request, and the scores are stamped on each question as it is sorted.
     */
    private int singleChoiceCount;
    private int checkCount;
    private int judgeCount;
    private int singleChoiceScore;
    private int checkScore;
    private int judgeScore;
    /**
     * fragments, questions and answerList run in parallel: index i of each refers to the same
     * question and the same ViewPager page.
     */
    private ArrayList<Fragment> fragments;
    private MyFragmentViewPagerAdapter pagerAdapter;
    private TestListInfoNew testList;
    private String tid;
    /**
     * Set when CameraActivity is launched and cleared in onActivityResult, so repeated submits
     * while the face check is open do nothing.
     */
    private boolean cameraStarted = false;

    private String courseCode;
    /**
     * 试题库专业id
     */
    private int specialtyId;

    private List<TestListInfoNew.DataBean> questions;
    private List<TestPutJsonInfoNew> answerList;
    @ViewInject(R.id.tv_className)
    private TextView tv_className;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    /**
     * 及格分数
     */
    private int qualifiedScore;

    /**
     * 总分数
     */
    private int fullScore;

    /**
     * 考试得分
     */
    private int score;

    /**
     * Created in bindExamSetting and started only after questions load. It stays null when the
     * intent carried no dateList.
     */
    private ExamCountDownTimer countDownTimer;

    private int examMinute;

    /**
     * 人脸抓拍 0/1 是否需要
     */
    private int faceVerifyRequired;

    /**
     * 是否使用试题库出题 1:使用
     */
    private int questionBankFlag;

    private String customerNo;


    /**
     * 是否使用课程题库 1：使用
     */
    private int examCourseFlag;
    private int mockExam;
    /**
     * 考试倒计时是否已结束
     */
    private boolean timeUp;

    private void startSubmit() {
        LogUtils2.log("hasStartCameraActivity:" + cameraStarted + "\n hasTimerFinish:" + timeUp);

        // When face verification is required, the token request waits until onActivityResult
        // reports a successful capture. Request code 5 links the launch to that result.
        if (1 == faceVerifyRequired) {
            if (cameraStarted) {
                return;
            }
            //人脸识别
            CameraActivity.start(this, 5, "人脸核验", "非本人考试，本次学习要求本人考试",
                    "face_capture_exam", tid, "0", "0");
            cameraStarted = true;
        } else {
            requestToken();// 先获取RequestNo再提交
        }

    }

    /**
     * The token reply comes back to onRequestSuccess under this URL and becomes RequestNo in
     * submitExam, so a save is never sent without first getting a token.
     */
    private void requestToken() {
        RequestParams params = new RequestParams("https://learn.example/api/Examination/Token");
        HttpRequest request = new HttpRequest(this);
        request.get(this, "https://learn.example/api/Examination/Token", params);
    }

    private void submitExam(String token) {
        // The score is rebuilt from zero on every submit, so a retry after a failed save does not
        // double it. Only answers with IsCorrect 1 add their score.
        score = 0;
        JSONArray jsonArray = new JSONArray();
        try {
            for (TestPutJsonInfoNew answer : answerList) {
                JSONObject object = new JSONObject();
                object.put("Code", answer.getCode());
                object.put("Answers", answer.getAnswers());
                object.put("IsCorrect", answer.getIsCorrect());
                if (1 == answer.getIsCorrect()) {
                    score += answer.getScore();
                }
                jsonArray.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String uid = prefs.getString("uid", "");
        // uid and tid must be numeric strings. An empty uid (the pref default) or a null tid makes
        // parseInt throw here, and nothing is sent.
        int uidNum = Integer.parseInt(uid);
        int tidNum = Integer.parseInt(tid);
        // Example: uid 12, tid 5 and score 80 give 12 + 5 + 80 * 5 = 417, and the string "417" is
        // encrypted twice to form Sign. The int arithmetic wraps silently for very large values.
        int signToken = uidNum + tidNum + (score * tidNum);// token = uid + tid + 得分 * tid，两次MD5后作为Sign
        String tokenMd5 = EncryptUtils.encrypt(EncryptUtils.encrypt(Integer.toString(signToken)));
        LogUtils2.log("mIUid:" + uidNum + "\nmITid:" + tidNum + "\ntoken:" + signToken +
                "\ntokenMd5:" + tokenMd5);
        RequestParams params = new RequestParams("https://learn.example/api/Examination/Save");

        JSONObject object = new JSONObject();
        try {
            object.put("RequestNo", token);
            object.put("OperateDevice", "android");// 设备类型
            object.put("Sign", tokenMd5);
            object.put("Uid", uid);
            object.put("Tid", tid);
            // Mirrors the question request in initData: course exams are keyed by CourseCode and
            // the rest by SpecialtyId, never both.
            if (courseCode == null) {
                object.put("SpecialtyId", specialtyId);
            } else {
                object.put("CourseCode", courseCode);
            }
            object.put("IsMockExamination", mockExam);
            object.put("ExamScore", score);
            // The pass check is inclusive: with qualifiedScore 60, a score of exactly 60 sends 1.
            object.put("IsQualified", score >= qualifiedScore ? 1 : 0);
            object.put("Answers", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);// 没有代理
        LogUtils2.log("提交试卷 ： " + params + " , json ; " + json);
        HttpRequest httpRequest = new HttpRequest(this);
        httpRequest.saveExam(this, "https://learn.example/api/Examination/Save", params);
    }

    @Event({R.id.btn_commit, R.id.btn_last, R.id.btn_next})
    private void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.btn_commit:

                // Submit is ignored while MoneyUtils.isFastClick reports a rapid repeat tap.
                if (!MoneyUtils.isFastClick()) {

                    startSubmit();
                }
                break;
            case R.id.btn_last:
                // Previous and next stop at the first and last page with a toast instead of
                // moving.
                if (viewPager.getCurrentItem() == 0) {
                    ToastUtils2.showToast(this, "已经是第一题！");
                    return;
                }
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.btn_next:
                if (viewPager.getCurrentItem() == fragments.size() - 1) {
                    ToastUtils2.showToast(this, "已经是最后一题！请确认后提交！");
                    return;
                }
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
        }
    }

    @Override
    public void onRequestSuccess(String url, Object o) {
        super.onRequestSuccess(url, o);
        // An empty question list blocks the exam with an exit-only dialog. Otherwise the pages are
        // built and the timer starts.
        if ("https://examapi.example/api/TrainingPlatform/GetQuestions".equals(url)) {
            testList = (TestListInfoNew) o;
            LogUtils2.log("考试试题 ：" + testList.toString());
            LogUtils2.log("考试题数量：" + (testList.getData() == null ? 0 : testList.getData().size()));

            List<TestListInfoNew.DataBean> data = testList.getData();
            if (data == null || data.size() == 0) {
                showMessageDialog("暂无考试题目，请稍后重试！");
                return;
            }

            List<TestListInfoNew.DataBean> dataSingle = new ArrayList<>();
            List<TestListInfoNew.DataBean> dataMulti = new ArrayList<>();
            List<TestListInfoNew.DataBean> dataJudgement = new ArrayList<>();
            // Stamps the configured score for each type and buckets the questions by type. Types
            // other than 1, 2 and 3 are only logged and dropped, so they get no page and no answer
            // entry.
            for (int i = 0; i < data.size(); i++) {
                TestListInfoNew.DataBean dataBean = data.get(i);
                int type = dataBean.getType();

                switch (type) {
                    case 1:
                        dataBean.setScore(singleChoiceScore);
                        dataSingle.add(dataBean);
                        break;
                    case 2:
                        dataBean.setScore(checkScore);
                        dataMulti.add(dataBean);
                        break;
                    case 3:
                        dataBean.setScore(judgeScore);
                        dataJudgement.add(dataBean);
                        break;
                    default:
                        LogUtils2.log("type:" + type);
                        break;
                }
            }
            // Pages are always ordered single, multiple, judgement, whatever the server order. For
            // example, types [2, 1, 3, 1] become pages [1, 1, 2, 3].
            questions.addAll(dataSingle);
            questions.addAll(dataMulti);
            questions.addAll(dataJudgement);
            for (int i = 0; i < questions.size(); i++) {
                // Each page starts unanswered and incorrect. The same answer object is handed to
                // the fragment and later read by submitExam, so its state at submit time is what
                // gets sent.
                TestPutJsonInfoNew testPutJsonInfo = new TestPutJsonInfoNew();
                testPutJsonInfo.setCode(String.valueOf(questions.get(i).getCode()));
                testPutJsonInfo.setAnswers("您未选择");
                // 根据isCorrect判断是否答对，1为答对，0为答错 答错的不用加分
                testPutJsonInfo.setIsCorrect(0);
                answerList.add(testPutJsonInfo);

                TestFragmentNew fragment = TestFragmentNew.newInstance(questions.get(i),
                        testPutJsonInfo, i);
                fragments.add(fragment);
            }

            pagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);

            viewPager.setAdapter(pagerAdapter);

            // countDownTimer is only created in bindExamSetting, so this step relies on the intent
            // having carried dateList.
            countDownTimer.start();
        } else if (url.equals("https://learn.example/api/Examination/Token")) {
            // A token reply of any other type is ignored, and the exam stays unsubmitted.
            if (o instanceof CodeEntity2) {
                CodeEntity2 info = (CodeEntity2) o;
                String token = info.getData();
                submitExam(token);
            }
        } else if (url.equals("https://learn.example/api/Examination/Save")) {
            CodeEntity2 info = (CodeEntity2) o;
            LogUtils2.log(" info.getData():" + info.getData());

            // Results open only when this dialog dismisses, after its 3000 ms delay.
            TimedTipDialog timedTipDialog = new TimedTipDialog(this);
            timedTipDialog.setMessage("考试完成，将在3秒后跳转！");
            timedTipDialog.setDelay(3000L);
            timedTipDialog.setOnDismissListener(new DialogDismissListener() {
                @Override
                public void onDismiss(BaseDialog dialog) {
                    openTestResult();
                }
            });
            timedTipDialog.show();
        } else if (url.equals("testnumber_remain")) {

        }

    }

    /**
     * Reports the score from the last submitExam together with the pass mark and full marks.
     */
    private void openTestResult() {
        Intent intent = new Intent(this, TestResultActivity.class);
        intent.putExtra("score", score);
        intent.putExtra("markScore", qualifiedScore);
        intent.putExtra("sumScore", fullScore);
        navigator.startActivity(this, intent, false);
    }

    @Override
    protected void initData() {
        x.view().inject(this);
        fragments = new ArrayList<>();
        questions = new ArrayList<>();
        answerList = new ArrayList<>();
        // Without a dateList extra, tid, the question counts and the timer all stay unset, and the
        // request goes out with defaults.
        if (getIntent().hasExtra("dateList")) {
            examSetting = JsonUtils.fromJson(getIntent().getStringExtra("dateList"),
                    ClassExamSettingInfo.DataBean.class);
            tid = String.valueOf(examSetting.getI_tid());

            faceVerifyRequired = examSetting.getI_isExamingVerification();
            questionBankFlag = examSetting.getI_isQuestionBank();
            examCourseFlag = examSetting.getI_isExamCourse();
            // customerNo has to be read before bindExamSetting, which compares it to choose
            // specialtyId. A null value becomes empty so CustomerNo is never sent as null.
            customerNo = examSetting.getS_customerNo();
            mockExam = examSetting.getI_mockExam();

            if (customerNo == null) {
                customerNo = "";
            }

            bindExamSetting(examSetting);
        }


        // courseCode chooses between CourseCode and SpecialtyId here, and again in submitExam.
        courseCode = getIntent().getStringExtra("CourseCode");
        LogUtils2.log("打印courseCode:" + courseCode);

        RequestParams params = new RequestParams("https://examapi.example/api/TrainingPlatform/GetQuestions");
        Map<Object, Object> jsonMap = new HashMap<>();
        jsonMap.put("Uid", prefs.getString("uid", ""));
        jsonMap.put("Tid", tid);


        if (courseCode == null) {
            jsonMap.put("SpecialtyId", specialtyId);
        } else {
            jsonMap.put("CourseCode", courseCode);

        }

//        1.单选数量					 	SingleChoiceQuestionNum
//        2.多选数量							CheckQuestionNum
//        3.判断数量							JudgequestionNum
        jsonMap.put("SingleChoiceQuestionNum", singleChoiceCount);
        jsonMap.put("CheckQuestionNum", checkCount);
        jsonMap.put("JudgequestionNum", judgeCount);

        // 使用试题库时传CustomerNo
        if (questionBankFlag == 1) {
            jsonMap.put("CustomerNo", customerNo);
        }

        // 使用课程题库时传IsExameCourse
        if (examCourseFlag == 1) {
            jsonMap.put("IsExameCourse", 1);
        }

        // 1-随机出题
        jsonMap.put("IsRandomCode", 1);
        String json = JsonUtils.toJson(jsonMap);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);// 没有代理
        LogUtils2.log("开始考试 ， 试题：" + params + "\njsonMap：" + json);
        HttpRequest httpRequest = new HttpRequest(this);
        // The reply returns to onRequestSuccess, or a failure to onRequestDone, keyed by this URL.
        httpRequest.post(this, "https://examapi.example/api/TrainingPlatform/GetQuestions", params);
    }

    /**
     * The dialog cannot be cancelled, and its only button finishes the activity, so the user
     * leaves the exam.
     */
    private void showMessageDialog(String message) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(message);
        dialog.setButtonText("退出");
        dialog.setTitle((CharSequence) null);
        dialog.setCancelable(false);
        dialog.setListener(new DialogListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                finish();
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                DialogHelper2.onCancel(this, dialog);
            }
        });
        dialog.show();
    }

    /**
     * Handles failures for every request and falls back to a generic message when o is null or
     * blank. A failed question load ends the exam through the exit dialog. Other failures only
     * toast, which leaves submitting possible again.
     */
    @Override
    public void onRequestDone(String url, Object o) {
        super.onRequestDone(url, o);
        String errMessage = "操作失败，请稍后重试！";
        if (o != null && !o.toString().trim().isEmpty()) {
            errMessage = o.toString();
        }
        LogUtils2.log("onError Mes : " + errMessage);
        if ("https://examapi.example/api/TrainingPlatform/GetQuestions".equals(url)) {
            showMessageDialog(errMessage);
        } else if ("https://learn.example/api/Examination/Token".equals(url)) {
            ToastUtils2.showError(ExamingActivityNew.this, errMessage);
        } else {
            ToastUtils2.showError(ExamingActivityNew.this, errMessage);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_examing;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        // Relies on examView having been found in initView.
        Log.e("jl", "考题 initImmersionBar ： " + examView);
        TitleBarHelper.getInstance().apply(this, examView);
    }

    public void bindExamSetting(ClassExamSettingInfo.DataBean classInfo) {
        examMinute = classInfo.getI_examMinute();
        tv_className.setText(classInfo.getS_showName());
        qualifiedScore = classInfo.getF_qualifiedScore();
        fullScore = classInfo.getF_examfullmarks();

        // Ticks every 1000 ms, writes into tv_time and is given this activity as its listener.
        countDownTimer = new ExamCountDownTimer(examMinute * 1000 * 60 + classInfo.getI_examMinute(), 1000L, tv_time,
                this);
        specialtyId = classInfo.getI_majorTypeId();
        // For these two customer numbers, specialtyId is replaced by 1000 instead of the major
        // type id.
        if ("wzjx20210303".equals(customerNo) || "wzjcxh20200507".equals(customerNo)) {
            specialtyId = 1000;// 自行定义
        }
        singleChoiceCount = classInfo.getI_single_choice_question_num();
        singleChoiceScore = classInfo.getF_single_choice_question_score();
        checkCount = classInfo.getI_check_question_num();
        checkScore = classInfo.getF_check_question_score();
        judgeCount = classInfo.getI_judge_question_num();
        judgeScore = classInfo.getF_judge_question_score();
    }

    @Override
    public void onRefresh() {
        // Marks time up before submitting, so a face check that later returns nothing or hits the
        // capture limit closes the exam instead of resuming it.
        timeUp = true;
        startSubmit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it cannot trigger a submit after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private View examView;

    @Override
    protected void initView() {
        examView = findViewById(R.id.exam_view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (5 == requestCode) {
            LogUtils2.log("hasStartCameraActivity:" + cameraStarted);
            // Clearing the flag allows another face-check attempt on the next submit.
            cameraStarted = false;
            // With no result, the exam closes if time is up. Otherwise the user stays and may
            // submit again.
            if (data == null) {
                if (timeUp) {
                    finish();
                }
                return;
            }
            boolean examCaptureResult = data.getBooleanExtra((
                    "captureResult"), false);
            LogUtils2.log("examCaptureResult:" + examCaptureResult);
            if (examCaptureResult) {
                requestToken();// 先获取RequestNo再提交
            } else if (419 == data.getIntExtra("captureResultCode", -1)) {
                LogUtils2.log("抓拍验证时超过最大限定次数");
                if (timeUp) {
                    finish();
                }
            }
        }
    }
}
