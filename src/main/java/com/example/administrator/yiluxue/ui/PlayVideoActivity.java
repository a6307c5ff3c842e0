/*
 * Plays a trial clip of a course and pauses it once playback reaches the trial length. initView
 * reads the extras and fills the labels. initData sets up the player, rotation helper and
 * back/fullscreen buttons, attaches the progress listener only when a trial length is given, and
 * starts playback; it closes the page instead when no URL was passed. trialEnded, set by the
 * listener, limits the end-of-trial message to one showing and stops onResume from restarting
 * playback. Pausing, resuming and releasing follow the activity lifecycle, and back leaves
 * landscape before it closes the page.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 课程试看：播放 extra url，播到试看时长（extra time，毫秒）时暂停并提示试看结束。
 * 由课程资源页的“试听”打开（extras：time, url, isFirst, className, periodName）。
 */
public class PlayVideoActivity extends BaseActivity2 {

    @ViewInject(R.id.include_play_video_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.video_player)
    private MyGsyVideoPlayer videoPlayer;
    @ViewInject(R.id.tv_class_name)
    private TextView tv_class_name;
    @ViewInject(R.id.tv_period_name)
    private TextView tv_period_name;
    @ViewInject(R.id.tv_trial_tip)
    private TextView tv_trial_tip;

    private OrientationUtils orientationUtils;

    private int trialTimeMs;// 试看时长（毫秒），0 为不限
    private String videoUrl;
    private boolean isFirst;// 是否第一次观看
    private String className;// 课程名称
    private String periodName;// 课时名称
    private boolean trialEnded;// 试看已结束

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_video;
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        Intent intent = getIntent();
        // A missing time extra gives 0, which turns the trial limit off.
        trialTimeMs = intent.getIntExtra("time", 0);
        videoUrl = intent.getStringExtra("url");
        isFirst = intent.getBooleanExtra("isFirst", false);
        // Null names become empty strings, so neither the labels nor the player title show "null".
        className = intent.getStringExtra("className") == null ? "" : intent.getStringExtra("className");
        periodName = intent.getStringExtra("periodName") == null ? "" : intent.getStringExtra("periodName");

        tv_title.setText("试看");
        tv_class_name.setText(className);
        tv_period_name.setText(periodName);
        if (trialTimeMs > 0) {
            // Whole minutes by integer division: 90000 ms shows 1 minute, and anything under 60000
            // shows 0.
            tv_trial_tip.setText("可试看" + (trialTimeMs / 60000) + "分钟");
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    @Override
    protected void initData() {
        LogUtils2.log("试看：url:" + videoUrl + "\ttime:" + trialTimeMs + "\tisFirst:" + isFirst);
        // Without a URL there is nothing to play, so the page closes before the player is set up.
        // orientationUtils then stays null, which onBackPressed and onDestroy both check.
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils2.show(this, "暂时没有课时可试看");
            finish();
            return;
        }
        videoPlayer.setUp(videoUrl, true, className + periodName);
        // 第一次观看时不能往前拖动
        videoPlayer.setIsCheatAndIsFirst(true, isFirst);
        videoPlayer.setIsTouchWiget(false);

        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        /** 试看逻辑 */
        if (trialTimeMs > 0) {
            // Without a trial length no listener is attached, so the whole video can play.
            videoPlayer.setGSYVideoProgressListener(trialProgressListener);
        }

        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });
        // Playback starts only after the listener and buttons are in place.
        videoPlayer.startPlayLogic();
    }

    /** 试看监听：播放到试看时长时暂停 */
    private final GSYVideoProgressListener trialProgressListener = new GSYVideoProgressListener() {
        @Override
        public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
            // Runs on every progress tick. While the video is playing at or past the limit it
            // pauses again, so restarting through the player controls is stopped at the next tick.
            if (currentPosition >= trialTimeMs && videoPlayer.isInPlayingState()) {
                videoPlayer.onVideoPause();
                LogUtils2.log("试看结束：currentPosition:" + currentPosition + "\ttime:" + trialTimeMs);
                // Only the first pause updates the tip and shows the toast.
                if (!trialEnded) {
                    trialEnded = true;
                    tv_trial_tip.setText("试看结束，购买课程后可观看完整内容");
                    ToastUtils2.showLong(PlayVideoActivity.this, "试看结束");
                }
            }
        }
    };

    @Event(R.id.btn_left)
    private void onClick(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // 横屏时先退出全屏
        if (orientationUtils != null && (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
            // In landscape, back hands over to the rotation helper instead of closing the page.
            orientationUtils.resolveByClick();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the page leaves the foreground.
        if (videoPlayer != null) videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 试看结束后不再继续播放
        if (videoPlayer != null && !trialEnded) videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationUtils != null) orientationUtils.releaseListener();
        // Releases every player held by the shared video manager, not only this page's player.
        GSYVideoManager.releaseAllVideos();
    }
}
