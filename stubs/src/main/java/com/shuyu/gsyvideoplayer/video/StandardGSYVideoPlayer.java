// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer, which no registry serves (for a support-library
// build): GSYBaseVideoPlayer plus its controls, built in code (no resources): a top bar with back button and
// title, a play/pause button and loading spinner in the centre, a bottom bar with play time, seek bar, length
// and fullscreen button. Tapping the video shows or hides the bars (hidden again 4 s after, while playing).
// The back and fullscreen buttons do nothing until the screen gives them a click listener.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.Locale;

/**
 * The library's StandardGSYVideoPlayer also lets the user swipe on the video to seek, or to change
 * the volume or the brightness. This stub has no such gestures: only a tap on the video, the
 * buttons or the seek bar changes anything.
 */
public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    private static final int HIDE_CONTROLS_DELAY_MS = 4000;

    protected final SeekBar progressBar;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private final ImageView startButton;
    private final ProgressBar loadingView;
    private final TextView titleView;
    private final TextView currentTimeView;
    private final TextView totalTimeView;
    private final LinearLayout topBar;
    private final LinearLayout bottomBar;
    private boolean dragging;

    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            showControls(false);
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        int barColor = 0x66000000;
        // 顶部：返回 + 标题
        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(barColor);
        topBar.setClickable(true);
        backButton = iconButton(context, icon(15, 4, 7, 12, 15, 20));
        topBar.addView(backButton, new LinearLayout.LayoutParams(dp(44), dp(44)));
        titleView = whiteText(context, 16);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44), Gravity.TOP));
        // 中间：播放/暂停 + 加载中
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartButtonClick();
            }
        });
        addView(startButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(dp(48), dp(48), Gravity.CENTER));
        // 底部：当前时间 + 进度条 + 总时长 + 全屏
        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(barColor);
        bottomBar.setClickable(true);
        bottomBar.setPadding(dp(10), 0, 0, 0);
        currentTimeView = whiteText(context, 12);
        bottomBar.addView(currentTimeView);
        progressBar = new SeekBar(context);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    currentTimeView.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                removeCallbacks(hideControls);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                if (canSeekTo(seekBar.getProgress())) {
                    seekTo(seekBar.getProgress());
                } else {
                    seekBar.setProgress(getCurrentPositionWhenPlaying());
                }
                scheduleHide();
            }
        });
        bottomBar.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        totalTimeView = whiteText(context, 12);
        bottomBar.addView(totalTimeView);
        fullscreenButton = iconButton(context, icon(3, 9, 3, 3, 9, 3, 15, 3, 21, 3, 21, 9,
                21, 15, 21, 21, 15, 21, 9, 21, 3, 21, 3, 15));
        bottomBar.addView(fullscreenButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));
        // 点击画面显示/隐藏控制栏
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showControls(topBar.getVisibility() != VISIBLE);
            }
        });
        resetTimes();
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        boolean result = super.setUp(url, cacheWithPlay, title);
        titleView.setText(title);
        resetTimes();
        return result;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    /** 用户拖动进度条到该位置（毫秒）时是否允许跳转；子类可限制 */
    protected boolean canSeekTo(int positionMs) {
        return true;
    }

    @Override
    protected void onProgressTick(int progress, int secProgress, int currentPosition, int duration) {
        super.onProgressTick(progress, secProgress, currentPosition, duration);
        progressBar.setMax(duration);
        progressBar.setSecondaryProgress((int) ((long) duration * secProgress / 100));
        totalTimeView.setText(formatTime(duration));
        if (!dragging) {
            progressBar.setProgress(currentPosition);
            currentTimeView.setText(formatTime(currentPosition));
        }
    }

    @Override
    protected void onStateChanged(int state) {
        boolean loading = state == CURRENT_STATE_PREPAREING || (state == CURRENT_STATE_PLAYING && buffering);
        loadingView.setVisibility(loading ? VISIBLE : GONE);
        startButton.setVisibility(loading ? GONE : VISIBLE);
        startButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        showControls(true);
    }

    private void onStartButtonClick() {
        int state = getCurrentState();
        if (state == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (videoAllCallBack != null) {
                videoAllCallBack.onClickStop(url, title);
            }
        } else if (state == CURRENT_STATE_PAUSE) {
            onVideoResume();
            if (videoAllCallBack != null) {
                videoAllCallBack.onClickResume(url, title);
            }
        } else if (state != CURRENT_STATE_PREPAREING) {
            // 未开始、已播完或出错：重新播放
            startPlayLogic();
        }
    }

    private void showControls(boolean show) {
        int visibility = show ? VISIBLE : GONE;
        topBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
        if (loadingView.getVisibility() != VISIBLE) {
            startButton.setVisibility(visibility);
        }
        removeCallbacks(hideControls);
        if (show) {
            scheduleHide();
        }
    }

    private void scheduleHide() {
        if (getCurrentState() == CURRENT_STATE_PLAYING && !dragging) {
            postDelayed(hideControls, HIDE_CONTROLS_DELAY_MS);
        }
    }

    private void resetTimes() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeView.setText(formatTime(0));
        totalTimeView.setText(formatTime(0));
    }

    private static String formatTime(int ms) {
        int seconds = ms / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView whiteText(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view;
    }

    private ImageView iconButton(Context context, ShapeDrawable icon) {
        ImageView view = new ImageView(context);
        view.setImageDrawable(icon);
        view.setPadding(dp(10), dp(10), dp(10), dp(10));
        return view;
    }

    /** 白色线条图标，坐标在 24x24 的格子里，每三点（起点+两段）一笔 */
    private static ShapeDrawable icon(float... points) {
        Path path = new Path();
        for (int i = 0; i + 5 < points.length; i += 6) {
            path.moveTo(points[i], points[i + 1]);
            path.lineTo(points[i + 2], points[i + 3]);
            path.lineTo(points[i + 4], points[i + 5]);
        }
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 24, 24));
        Paint paint = drawable.getPaint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.5f);
        paint.setAntiAlias(true);
        return drawable;
    }
}
