/*
 * Shows the exam details parsed from the "dateList" JSON extra. When the user starts, it either
 * opens the camera for face verification or goes straight to ExamingActivity with the same JSON.
 * initData fills the injected views and sets examInfo, and onClick will not continue while
 * examInfo is null. onActivityResult turns the camera's "similarity" string into a number and
 * starts the exam only at 85 or above. initData writes into views that initView's injection sets
 * up, so initView must run first.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.ClassOfExamInfo;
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
 * 考试须知（旧版考试流程） --- 已经废弃，新版见 WindowOfExamActivityNew
 */
@Deprecated
@ContentView(R.layout.activity_window_of_exam)
public class WindowOfExamActivity extends BaseActivity2 {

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
    @ViewInject(R.id.tv_exam_fullmarks)
    private TextView tv_exam_fullmarks;
    @ViewInject(R.id.tv_exam_qualified)
    private TextView tv_exam_qualified;
    @ViewInject(R.id.tv_exam_face)
    private TextView tv_exam_face;

    // 考试中心传来的考试信息（JSON），原样交给考试页
    private String dateList;
    /**
     * Null when the extra is missing or cannot be parsed; the start button checks it before doing
     * anything else.
     */
    private ClassOfExamInfo.DataBean examInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_window_of_exam;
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
        examInfo = JsonUtils.fromJson(dateList, ClassOfExamInfo.DataBean.class);
        LogUtils2.log("考试须知 dateList:" + dateList);
        // When parsing fails, the views keep their layout text and no tip is set.
        if (examInfo == null) {
            return;
        }

        tv_exam_name.setText(examInfo.getS_majorName());
        tv_exam_minute.setText("考试时长：" + examInfo.getI_examMinute() + "分钟");
        tv_exam_fullmarks.setText("试卷总分：" + examInfo.getF_examfullmarks() + "分");
        tv_exam_qualified.setText("及格分数：" + examInfo.getF_qualifiedScore() + "分");

        // 人脸核验/抓拍的提示
        String faceTip = "";
        // Only the value 1 turns a check on. If both flags are 1, the two sentences are joined
        // into one tip.
        if (examInfo.getI_isExamVerification() == 1) {
            faceTip += "进入考试前需进行人脸核验。";
        }
        if (examInfo.getI_isExamingVerification() == 1) {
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
                if (examInfo == null) {
                    ToastUtils2.show(this, "考试信息有误，请返回重试！");
                    return;
                }
                // With verification on, the exam starts only from onActivityResult, under
                // REQUEST_FACE_VERIFY; otherwise it starts right away.
                if (examInfo.getI_isExamVerification() == 1) {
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
        Intent intent = new Intent(this, ExamingActivity.class);
        // The raw JSON string is forwarded, not the parsed object, so the exam page does its own
        // parsing.
        intent.putExtra("dateList", dateList);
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
                // Examples: "90" starts the exam, "84" shows the toast.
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
