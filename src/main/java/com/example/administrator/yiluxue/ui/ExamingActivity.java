/*
 * Runs a timed exam. initData decodes the exam settings from the "dateList" extra, which sets the
 * pass and full scores and builds the countdown, then requests the questions under "test_list". On
 * success each question becomes one ViewPager page (a TestFragment) and gets one TestPutJsonInfo
 * answer record, and the countdown starts. Submission starts either from the commit button or from
 * onRefresh when time runs out. startSubmit first sends the user through a face check in
 * CameraActivity (request code 5) when faceVerifyMode is 1; otherwise it submits directly.
 * submitExam totals the answers marked correct, signs them with a token and posts them under
 * "commit_list". That post's success opens TestResultActivity.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.RefreshListener;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.MyFragmentViewPagerAdapter;
import com.example.administrator.yiluxue.ui.entity.ClassOfExamInfo;
import com.example.administrator.yiluxue.ui.entity.BaseEntitys;
import com.example.administrator.yiluxue.ui.entity.TestListInfo;
import com.example.administrator.yiluxue.ui.entity.TestPutJsonInfo;
import com.example.administrator.yiluxue.ui.fragment.TestFragment;
import com.example.administrator.yiluxue.utils.EncryptUtils;
import com.example.administrator.yiluxue.utils.ExamCountDownTimer;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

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
@Deprecated
//旧版本考试
public class ExamingActivity extends BaseActivity2 implements RefreshListener {

    @ViewInject(R.id.tv_className)
    private TextView tv_className;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    private ArrayList<Fragment> fragments;
    /**
     * Index i in testList, fragments and answerList always refers to the same question.
     */
    private ArrayList<TestListInfo.ListBean> testList;
    private ArrayList<TestPutJsonInfo> answerList;
    private String tid;
    private TestListInfo testListInfo;
    private ClassOfExamInfo.DataBean examInfo;

    /**
     * passScore and fullScore come from the exam settings and are only passed on to the result
     * screen. totalScore is recomputed on every submit.
     */
    private int passScore, fullScore;
    private int totalScore;
    /**
     * Set only in onRefresh. Once true, a cancelled or refused face check finishes the activity
     * instead of leaving the exam open.
     */
    private boolean timeFinished;
    private int examMinutes;
    private View examView;

    /**
     * A value of 1 requires a face capture to pass before submitting. Any other value submits
     * directly.
     */
    private int faceVerifyMode;

    private ExamCountDownTimer countDownTimer;

    @Event({R.id.btn_commit, R.id.btn_last, R.id.btn_next})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_last:
                // On the first page the toast is shown and the pager does not move.
                if (viewPager.getCurrentItem() == 0) {
                    ToastUtils2.show(ExamingActivity.this, "已经是第一题！");
                    return;
                }
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;

            case R.id.btn_next:
                // fragments.size() - 1 is the last page, so the pager never moves past it.
                if (viewPager.getCurrentItem() == fragments.size() - 1) {
                    ToastUtils2.show(ExamingActivity.this, "已经是最后一题！请确认后提交！");
                    return;
                }
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;

            case R.id.btn_commit:
                // When MoneyUtils.isFastClick returns true, the tap is dropped and nothing is
                // submitted.
                if (MoneyUtils.isFastClick()) {
                    return;
                }
                startSubmit();
                break;
        }
    }

    public void setupExamInfo(final ClassOfExamInfo.DataBean dataBean) {
        // I_examMinute is a string parsed to int. Non-numeric text throws NumberFormatException
        // here.
        examMinutes = Integer.parseInt(dataBean.getI_examMinute());
        tv_className.setText(dataBean.getS_majorName());
        passScore = dataBean.getF_qualifiedScore();
        fullScore = dataBean.getF_examfullmarks();
        // The duration is the minutes converted to milliseconds plus the raw minute value again.
        // For example, "30" gives 30 * 60000 + 30 = 1,800,030 ms, ticking every 1000 ms. The timer
        // is only built here and is started after the questions load.
        countDownTimer = new ExamCountDownTimer(examMinutes * 1000 * 60 + Integer.parseInt(dataBean.getI_examMinute()), 1000L, tv_time, this);
    }

    @Override
    public void onRequestSuccess(String key, Object result) {
        super.onRequestSuccess(key, result);
        if (key.equals("test_list")) {
            testListInfo = (TestListInfo) result;
            LogUtils2.log("考试试题 ：" + testListInfo.toString());
            List<TestListInfo.ListBean> singleList = testListInfo.getListSingle();
            List<TestListInfo.ListBean> checkList = testListInfo.getCheckSingle();
            List<TestListInfo.ListBean> judgeList = testListInfo.getJudgeSingle();
            // Questions are joined in the fixed order getListSingle, getCheckSingle,
            // getJudgeSingle, which sets the page order.
            testList.addAll(singleList);
            testList.addAll(checkList);
            testList.addAll(judgeList);
            // Each answer starts blank with i_iscorrect "0", so an untouched question adds nothing
            // to the score.
            for (int i = 0; i < testList.size(); i++) {
                TestPutJsonInfo jsonInfo = new TestPutJsonInfo();
                jsonInfo.setI_qid(String.valueOf(testList.get(i).getI_id()));
                jsonInfo.setS_answers("");
                jsonInfo.setI_iscorrect("0");
                answerList.add(jsonInfo);

                TestFragment fragment = new TestFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("listbean", testList.get(i));
                // The same TestPutJsonInfo object placed in answerList goes into this fragment's
                // arguments, together with its index.
                bundle.putSerializable("jsonList", jsonInfo);
                bundle.putInt("position", i);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            pagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);

            // The countdown begins only once the pages exist.
            countDownTimer.start();

        } else if (key.equals("commit_list")) {
            // The server's data text is toasted. The result screen receives the locally computed
            // totalScore along with the pass and full scores.
            BaseEntitys submitExamInfo = (BaseEntitys) result;
            ToastUtils2.show(ExamingActivity.this, submitExamInfo.getData());
            Intent intent = new Intent(ExamingActivity.this, TestResultActivity.class);
            intent.putExtra("score", totalScore);
            intent.putExtra("markScore", passScore);
            intent.putExtra("sumScore", fullScore);
            navigator.startActivity(ExamingActivity.this, intent, false);

        } else if (key.equals("testnumber_remain")) {
        }
    }

    @Override
    protected void initData() {
        x.view().inject(this);
        fragments = new ArrayList<>();
        testList = new ArrayList<>();
        answerList = new ArrayList<>();
        if (getIntent().hasExtra("dateList")) {
            // The exam settings arrive as JSON text. tid is kept as a String for the request maps
            // and is parsed to int at submit time.
            examInfo = JsonUtils.fromJson(getIntent().getStringExtra("dateList"), ClassOfExamInfo.DataBean.class);
            tid = String.valueOf(examInfo.getI_tid());
            faceVerifyMode = examInfo.getI_isExamingVerification();
            setupExamInfo(examInfo);

        }
        final String url = "https://newapi.elearning.example/api/ExamSetting/GetTrainExamQuestion_APPNew";
        RequestParams params = new RequestParams(url);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", prefs.getString("uid", ""));
        map.put("tid", tid);
        String json = JsonUtils.toJson(map);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("开始考试 ， 试题：" + json);
        new HttpRequest(this).getTestList(this, "test_list", params);
    }


    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        Log.e("jl", "考题 initImmersionBar ： " + examView);
        TitleBarHelper.getInstance().fitStatusBar(this, examView);
    }

    @Override
    protected void initView() {
        examView = (View) findViewById(R.id.exam_view);
    }

    /**
     * Blocks opening a second face check while one is pending. It is cleared when the result for
     * request code 5 returns.
     */
    private boolean hasStartCamera = false;


    private void startSubmit() {
        LogUtils2.log("hasStartCameraActivity:" + hasStartCamera + "\n hasTimerFinish:" + timeFinished);
        if (1 == faceVerifyMode) {
            if (hasStartCamera)
                return;
            // Request code 5 ties this launch to onActivityResult. The tid is passed along to
            // CameraActivity.
            CameraActivity.start(this, 5, "人脸核验",
                    "非本人考试，本次学习要求本人考试",
                    "face_capture_exam",
                    tid, "0", "0");
            hasStartCamera = true;
        } else {
            submitExam();
        }
    }

    private void submitExam() {
        final String url = "https://newapi.elearning.example/api/ExamSetting/ExamCourseSave_APP";
        // Reset first so that a repeated submit does not add onto the previous total.
        totalScore = 0;
        JSONArray data = new JSONArray();
        try {
            for (TestPutJsonInfo info : answerList) {
                JSONObject object = new JSONObject();
                object.put("i_qid", info.getI_qid());
                object.put("s_answers", info.getS_answers());
                object.put("i_iscorrect", info.getI_iscorrect());
                // Only answers whose i_iscorrect is exactly "1" add their getScore(). This method
                // does no grading itself.
                if (info.getI_iscorrect().equals("1")) {
                    totalScore += info.getScore();
                }
                data.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String mySign = prefs.getString("uid", "");
        // The stored uid must be a numeric string. An empty or non-numeric value throws
        // NumberFormatException here.
        int mIUid = Integer.parseInt(mySign);
        int mITid = Integer.parseInt(tid);
        // Example: uid 12, tid 3, score 80 gives 12 + 3 + 3 * 80 = 255. The string "255" is then
        // passed through EncryptUtils.encrypt twice.
        int token = mIUid + mITid + mITid * totalScore;
        String tokenMd5 = EncryptUtils.encrypt(EncryptUtils.encrypt(Integer.toString(token)));
        LogUtils2.log("mIUid:" + mIUid + "\nmITid:" + mITid + "\ntoken:" + token + "\ntokenMd5:" + tokenMd5);

        RequestParams params = new RequestParams(url);
        Map<String, Object> map = new HashMap<>();
        map.put("operateDevice", "android");
        map.put("token", tokenMd5);
        map.put("uid", mySign);
        map.put("tid", tid);
        map.put("score", totalScore);
        // examJson is the answer array serialized to a string and nested as a string value inside
        // the outer JSON body.
        map.put("examJson", data.toString());
        String json = JsonUtils.toJson(map);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("提交试卷 ： " + params + " , json ; " + json);
        new HttpRequest(this).commitTestPaper(this, "commit_list", params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (5 == requestCode) {
            LogUtils2.log("hasStartCameraActivity:" + hasStartCamera);
            hasStartCamera = false;
            // With no result data, the exam closes if time has already run out. Otherwise the user
            // can press commit again, since hasStartCamera is now false.
            if (null == data) {
                if (timeFinished)
                    finish();
                return;
            } else {
                boolean captureResult = data.getBooleanExtra("captureResult", false);
                LogUtils2.log("examCaptureResult:" + captureResult);
                // Only a successful capture leads to submitExam. Every other outcome sends
                // nothing.
                if (captureResult) {
                    submitExam();
                } else {
                    int captureFailCode = data.getIntExtra("captureResultCode", -1);
                    // Code 419 is logged as exceeding the capture attempt limit. Other failure
                    // codes fall through with no action, leaving the exam open.
                    if (419 == captureFailCode) {
                        LogUtils2.log("抓拍验证时超过最大限定次数");
                        if (timeFinished)
                            finish();
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown when the activity is destroyed and drops the reference.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onRequestDone(String key, Object error) {
        super.onRequestDone(key, error);
        LogUtils2.log("onError Mes : " + error.toString());
        ToastUtils2.show(this, error.toString());
    }

    private MyFragmentViewPagerAdapter pagerAdapter;

    @Override
    public void onRefresh() {
        // Time is marked as over before submitting, so a failed face check in onActivityResult
        // then finishes the activity.
        timeFinished = true;
        startSubmit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_examing;
    }
}
