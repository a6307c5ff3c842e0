/*
 * Video player view that tracks three values across playback: the last known position, the
 * furthest watched position and the duration. These are updated from progress ticks, state
 * changes, resume positions and explicit reads, and they reset when the player returns to the
 * normal state. When the cheat flag and the first-view flag are both set, the furthest position
 * limits seeking. Each progress tick goes to the base player first and then to the optional second
 * listener.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 课程视频播放器（ClassResourceActivity、CourseModeClassResourceActivity 的 R.id.myVideo）.
 * 在 GSY 标准播放器上增加:
 * - 防作弊: 需要记录学时且第一次观看时, 进度条只能往回拖, 不能拖过已看到的位置;
 * - setProgressBarEnabled: 整个进度条能否拖动;
 * - 第二个进度监听 setVideoProgressListener (学习中抓拍用), 与 GSY 的 setGSYVideoProgressListener (试看用) 互不影响;
 * - 暂停、播完、出错后仍能取到的播放位置 getCurrentPosition 和时长 getDurationTime.
 */
public class MyGsyVideoPlayer extends StandardGSYVideoPlayer {

    /**
     * Together with isFirst, decides whether canSeekTo limits seeks; both start false, so seeking
     * is free until setIsCheatAndIsFirst is called.
     */
    private boolean isCheat;
    private boolean isFirst;
    private GSYVideoProgressListener videoProgressListener;
    /** 最后已知的播放位置(毫秒) */
    private int lastPosition;
    /** 已看到的最远位置(毫秒), 防作弊时不能拖过这里 */
    private int watchedPosition;
    /** 最后已知的时长(毫秒) */
    private int durationTime;

    public MyGsyVideoPlayer(Context context) {
        super(context);
    }

    public MyGsyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param isCheat 是否防作弊(需要记录学时)
     * @param isFirst 是否第一次观看
     * 两者都为 true 时不能往前拖动进度
     */
    public void setIsCheatAndIsFirst(boolean isCheat, boolean isFirst) {
        this.isCheat = isCheat;
        this.isFirst = isFirst;
    }

    /** 第二个播放进度监听, 传 null 清除; 不影响 setGSYVideoProgressListener 设置的监听 */
    public void setVideoProgressListener(GSYVideoProgressListener listener) {
        videoProgressListener = listener;
    }

    /** 进度条能否拖动 */
    public void setProgressBarEnabled(boolean enabled) {
        // progressBar is the base player's seek bar.
        progressBar.setEnabled(enabled);
    }

    /** 当前播放位置(毫秒); 暂停、播完、出错后为最后播放到的位置, 开始播放前为续播位置 */
    public int getCurrentPosition() {
        // Reads the live position when the player is playing or paused; in any other state it
        // returns the cached value.
        updatePosition();
        return lastPosition;
    }

    /** 视频时长(毫秒); 播完或出错后仍为最后已知的时长, 未加载时 0 */
    public int getDurationTime() {
        // getDuration is 0 or less before the video loads, so the cached value is kept; after
        // completion it still returns the last known duration.
        int duration = getDuration();
        if (duration > 0) {
            durationTime = duration;
        }
        return durationTime;
    }

    @Override
    public void setSeekOnStart(long seekOnStart) {
        super.setSeekOnStart(seekOnStart);
        // 续播位置之前的部分已经看过
        lastPosition = (int) seekOnStart;
        // Resuming at 120000 ms marks the first two minutes as watched, so seeks back into that
        // part stay allowed.
        watchedPosition = Math.max(watchedPosition, lastPosition);
    }

    @Override
    protected boolean canSeekTo(int positionMs) {
        // With both flags set, a seek to 90000 ms is allowed only if watchedPosition is at least
        // 90000; backward seeks always pass.
        return !(isCheat && isFirst) || positionMs <= watchedPosition;
    }

    @Override
    protected void onProgressTick(int progress, int secProgress, int currentPosition, int duration) {
        // The cache is updated before super and the second listener run, so either can read
        // current values through the getters.
        lastPosition = currentPosition;
        watchedPosition = Math.max(watchedPosition, currentPosition);
        durationTime = duration;
        super.onProgressTick(progress, secProgress, currentPosition, duration);
        if (videoProgressListener != null) {
            videoProgressListener.onProgress(progress, secProgress, currentPosition, duration);
        }
    }

    @Override
    protected void onStateChanged(int state) {
        super.onStateChanged(state);
        // The normal state means a new or reset video, so the watched mark is cleared and the
        // previous video's limit does not carry over.
        if (state == CURRENT_STATE_NORMAL) {
            // 新视频
            lastPosition = 0;
            watchedPosition = 0;
            durationTime = 0;
        } else if (state == CURRENT_STATE_PAUSE) {
            updatePosition();
        } else if (state == CURRENT_STATE_AUTO_COMPLETE) {
            // On completion the whole video counts as watched, so any seek is allowed afterwards.
            lastPosition = getDurationTime();
            watchedPosition = lastPosition;
        }
    }

    /** 播放中或暂停(已加载)时读取实际位置 */
    private void updatePosition() {
        int state = getCurrentState();
        // Only a loaded player that is playing or paused reports a real position; in other states
        // the cached values are kept.
        if (getDuration() > 0 && (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE)) {
            lastPosition = getCurrentPositionWhenPlaying();
            watchedPosition = Math.max(watchedPosition, lastPosition);
        }
    }
}
