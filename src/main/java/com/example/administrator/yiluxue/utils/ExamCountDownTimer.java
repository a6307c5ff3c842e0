/*
 * Runs a CountDownTimer in one of two modes, chosen by which constructor ran. The button
 * constructor fixes a 60-second run and fills only button. The other constructor fills timeView
 * and activity. Every tick and the finish check button first, so a timer built with a button never
 * touches the exam fields. At the end of an exam run the text shows 00:00, and the activity is
 * asked to submit only if it implements RefreshListener and is not finishing.
 */
package com.example.administrator.yiluxue.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

import com.example.administrator.yiluxue.alipay.RefreshListener;

import java.util.Locale;

/**
 * 倒计时，两种用法：
 * 1. 短信验证码按钮：60 秒内按钮不可点，显示“重新获取(Ns)”，结束后恢复为“重新获取”；
 * 2. 考试倒计时：TextView 显示剩余 mm:ss，结束时通知考试页（RefreshListener.onRefresh）交卷。
 */
public class ExamCountDownTimer extends CountDownTimer {

    private static final long SMS_MILLIS = 60 * 1000L;

    private Button button;
    private TextView timeView;
    private Activity activity;

    public ExamCountDownTimer(Button button) {
        super(SMS_MILLIS, 1000L);
        this.button = button;
    }

    public ExamCountDownTimer(int millisInFuture, long interval, TextView timeView, Activity activity) {
        super(millisInFuture, interval);
        this.timeView = timeView;
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (button != null) {
            button.setEnabled(false);
            // Integer division drops the partial second, so 59400 ms left shows as 59s.
            button.setText("重新获取(" + (millisUntilFinished / 1000) + "s)");
        } else if (timeView != null) {
            timeView.setText(formatTime(millisUntilFinished));
        }
    }

    @Override
    public void onFinish() {
        if (button != null) {
            button.setEnabled(true);
            button.setText("重新获取");
        } else {
            if (timeView != null) timeView.setText(formatTime(0));
            // 考试时间到，由考试页交卷
            if (activity instanceof RefreshListener && !activity.isFinishing()) {
                ((RefreshListener) activity).onRefresh();
            }
        }
    }

    private static String formatTime(long millis) {
        // Whole seconds are split into minutes and seconds: 125900 ms gives 125 s, shown as 02:05.
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
