/*
 * Shows the exam settings parsed from the "dateList" JSON extra, including question counts, scores
 * and remaining attempts. When the user starts, it checks attempts, then either opens the camera
 * for face verification or goes to ExamingActivityNew. initData fills the injected views and sets
 * examSetting and courseCode. onClick blocks the start when the settings are missing or no
 * attempts remain, and opens the purchase page if the exam has a price. onActivityResult accepts a
 * similarity of 85 or above before calling startExam. initData depends on initView's injection
 * having run first.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.ClassExamSettingInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 考试须知：考试中心“进入考试”后显示考试设置，“开始考试”进入 ExamingActivityNew
 */
@ContentView(R.layout.activity_window_of_exam_new)
public class WindowOfExamActivityNew extends BaseActivity2 {

    // 考前人脸核验
    private static final int REQUEST_FACE_VERIFY = 1;

    @ViewInject(R.id.include_window_of_exam_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_exam_name)
    private TextView tv_exam_name;
    @ViewInject(R.id.tv_exam_minute)
    private TextView tv_exam_minute;
    @ViewInject(R.id.tv_exam_single)
    private TextView tv_exam_single;
    @ViewInject(R.id.tv_exam_check)
    private TextView tv_exam_check;
    @ViewInject(R.id.tv_exam_judge)
    private TextView tv_exam_judge;
    @ViewInject(R.id.tv_exam_fullmarks)
    private TextView tv_exam_fullmarks;
    @ViewInject(R.id.tv_exam_qualified)
    private TextView tv_exam_qualified;
    @ViewInject(R.id.tv_exam_count)
    private TextView tv_exam_count;
    @ViewInject(R.id.tv_exam_face)
    private TextView tv_exam_face;

    // 考试中心传来的考试设置（JSON），原样交给考试页
    private String dateList;
    /**
     * May be null. It is passed on unchanged to the exam page as "CourseCode" and to the purchase
     * page as "tcid".
     */
    private String courseCode;
    private ClassExamSettingInfo.DataBean examSetting;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_window_of_exam_new;
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("考试须知");
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    @Override
    protected void initData() {
        dateList = getIntent().getStringExtra("dateList");
        // 按课程考试时才有课程编号，没有时考试页按专业出题
        courseCode = getIntent().getStringExtra("CourseCode");
        // When parsing fails, examSetting stays null, the views keep their layout text, and the
        // start button shows an error.
        examSetting = JsonUtils.fromJson(dateList, ClassExamSettingInfo.DataBean.class);
        LogUtils2.log("考试须知 dateList:" + dateList + "\nCourseCode:" + courseCode);
        if (examSetting == null) {
            return;
        }

        tv_exam_name.setText(examSetting.getS_showName());
        tv_exam_minute.setText("考试时长：" + examSetting.getI_examMinute() + "分钟");
        // Each question type shows its own count and per-question score; the total and pass mark
        // below come separately from the settings, not from these lines.
        tv_exam_single.setText("单选题：" + examSetting.getI_single_choice_question_num() + "题，每题"
                + examSetting.getF_single_choice_question_score() + "分");
        tv_exam_check.setText("多选题：" + examSetting.getI_check_question_num() + "题，每题"
                + examSetting.getF_check_question_score() + "分");
        tv_exam_judge.setText("判断题：" + examSetting.getI_judge_question_num() + "题，每题"
                + examSetting.getF_judge_question_score() + "分");
        tv_exam_fullmarks.setText("试卷总分：" + examSetting.getF_examfullmarks() + "分");
        tv_exam_qualified.setText("及格分数：" + examSetting.getF_qualifiedScore() + "分");
        // The same remaining count is checked again when the user taps start.
        tv_exam_count.setText("剩余考试次数：" + examSetting.getI_surplusCount() + "次");

        // 人脸核验/抓拍的提示
        String faceTip = "";
        // Only the value 1 turns a check on. If both flags are 1, the two sentences are joined
        // into one tip.
        if (examSetting.getI_isExamVerification() == 1) {
            faceTip += "进入考试前需进行人脸核验。";
        }
        if (examSetting.getI_isExamingVerification() == 1) {
            faceTip += "交卷时需进行人脸抓拍。";
        }
        // GONE rather than INVISIBLE, so an exam with neither check leaves no empty gap.
        if (faceTip.length() > 0) {
            tv_exam_face.setText(faceTip);
            tv_exam_face.setVisibility(View.VISIBLE);
        } else {
            tv_exam_face.setVisibility(View.GONE);
        }
    }

    @Event({R.id.btn_left, R.id.btn_start_exam})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_start_exam:
                if (MoneyUtils.isFastClick()) return;// 连续点击无效
                if (examSetting == null) {
                    ToastUtils2.show(this, "考试信息有误，请返回重试！");
                    return;
                }
                // 考试次数用完不能再考
                if (examSetting.getI_surplusCount() <= 0) {
                    // Zero or a negative count always ends the tap here. The purchase page opens
                    // only if the price is above zero; a free exam just shows the toast.
                    ToastUtils2.show(this, "您的考试次数已用完！");
                    // 考试收费时去购买考试次数
                    if (examSetting.getD_examPrice() > 0) {
                        // The purchase page gets the course code, the exam id and the price as
                        // strings; the course code can be null.
                        Intent intent = new Intent(this, SelectExamPayActivity.class);
                        intent.putExtra("tcid", courseCode);
                        intent.putExtra("tid", String.valueOf(examSetting.getI_tid()));
                        intent.putExtra("price", String.valueOf(examSetting.getD_examPrice()));
                        navigator.startActivity(this, intent, true);
                    }
                    return;
                }
                // With verification on, the exam starts only from onActivityResult, under
                // REQUEST_FACE_VERIFY; otherwise it starts right away.
                if (examSetting.getI_isExamVerification() == 1) {
                    // 人脸核验通过后再进入考试
                    CameraActivity.start(this, REQUEST_FACE_VERIFY, "人脸核验", "非本人考试，本次考试要求本人考试",
                            "face_verification");
                } else {
                    startExam();
                }
                break;
        }
    }

    // 开始考试，关闭须知页
    private void startExam() {
        Intent intent = new Intent(this, ExamingActivityNew.class);
        // The raw JSON string is forwarded, so the exam page parses the settings itself.
        intent.putExtra("dateList", dateList);
        intent.putExtra("CourseCode", courseCode);
        navigator.startActivity(this, intent, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FACE_VERIFY) {
            // resultCode is not checked. Only the presence of "similarity" matters, so a camera
            // screen closed without that extra simply returns here.
            if (data == null || !data.hasExtra("similarity")) return;
            String similarity = data.getStringExtra("similarity");
            LogUtils2.log("考前人脸核验 similarity:" + similarity);
            int degree;
            try {
                // A null value becomes -1 and a non-number becomes -2, so both fail the 85 check.
                // Examples: "85" starts the exam, "60" shows the toast.
                degree = Integer.parseInt(similarity == null ? "-1" : similarity);
            } catch (Exception e) {
                LogUtils2.log("人脸验证相似度转换异常：" + e.toString());
                degree = -2;
            }
            // 相似度 85 及以上为本人
            if (degree < 85) {
                ToastUtils2.show(this, "非本人考试，本次考试要求本人考试");
            } else {
                startExam();
            }
        }
    }
}
