// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer, which no registry serves (for a support-library build):
// the playing core of the video view. It plays the URL or file path given to setUp through the platform's
// android.media.MediaPlayer on a TextureView (video kept at its aspect ratio, centred on black), reports
// progress every 300 ms while playing and calls the VideoAllCallBack when the video is prepared, ends or
// fails. Not provided: GSY's play-while-caching (setUp's cache flag is accepted and ignored) and its swipe
// gestures. The controls are added by StandardGSYVideoPlayer.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    // 播放状态（getCurrentState 的返回值）
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    /**
     * Unlike GSYVideoPlayer, which has a buffering-start state (value 3) between playing and
     * pause, this stub has no such state: stalling while playing leaves the state at PLAYING, sets
     * the buffering flag and calls onStateChanged with the unchanged state.
     */
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int PROGRESS_INTERVAL_MS = 300;

    protected String url;
    protected String title;
    protected VideoAllCallBack videoAllCallBack;
    /** 缓冲中（准备完成后网络卡顿） */
    protected boolean buffering;

    private int currentState = CURRENT_STATE_NORMAL;
    private GSYVideoProgressListener progressListener;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private long seekOnStart;
    private int bufferPercent;
    private int videoWidth;
    private int videoHeight;
    private Surface surface;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (currentState != CURRENT_STATE_PLAYING) {
                return;
            }
            int duration = getDuration();
            if (duration > 0) {
                int position = getCurrentPositionWhenPlaying();
                onProgressTick((int) (position * 100L / duration), bufferPercent, position, duration);
            }
            if (currentState == CURRENT_STATE_PLAYING) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // 按视频比例居中显示
        TextureView textureView = new TextureView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = MeasureSpec.getSize(heightMeasureSpec);
                if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
                    if ((long) videoWidth * height > (long) width * videoHeight) {
                        height = (int) ((long) width * videoHeight / videoWidth);
                    } else {
                        width = (int) ((long) height * videoWidth / videoHeight);
                    }
                }
                setMeasuredDimension(width, height);
            }
        };
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** 设置播放地址（网络地址或本地文件路径）和标题；停止正在播放的视频 */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        releasePlayer();
        this.url = url;
        this.title = title;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    /** 开始加载并播放 setUp 给出的地址 */
    public void startPlayLogic() {
        releasePlayer();
        GSYVideoManager.setCurrentPlayer(this);
        setState(CURRENT_STATE_PREPAREING);
        if (TextUtils.isEmpty(url)) {
            onPlayerError();
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    onPlayerPrepared();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    onPlayerCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    onPlayerError();
                }
                return true;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercent = percent;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    buffering = what == MediaPlayer.MEDIA_INFO_BUFFERING_START;
                    onStateChanged(currentState);
                }
                return false;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
            }
        });
        try {
            if (url.startsWith("/")) {
                player.setDataSource(url);
            } else {
                player.setDataSource(getContext(), Uri.parse(url));
            }
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            onPlayerError();
        }
    }

    /** 暂停（加载中调用则加载完成后不自动播放） */
    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING) {
            mediaPlayer.pause();
            setState(CURRENT_STATE_PAUSE);
        } else if (currentState == CURRENT_STATE_PREPAREING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    /** 从暂停处继续播放；其他状态不做处理 */
    public void onVideoResume() {
        if (currentState != CURRENT_STATE_PAUSE) {
            return;
        }
        if (prepared) {
            startPlayer();
        } else {
            setState(CURRENT_STATE_PREPAREING);
        }
    }

    /** 已加载视频且未结束、未出错（加载中、播放中、暂停） */
    public boolean isInPlayingState() {
        return currentState == CURRENT_STATE_PREPAREING || currentState == CURRENT_STATE_PLAYING
                || currentState == CURRENT_STATE_PAUSE;
    }

    public int getCurrentState() {
        return currentState;
    }

    /** 播放中或暂停时的播放位置（毫秒），否则 0 */
    public int getCurrentPositionWhenPlaying() {
        if (prepared && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /** 视频时长（毫秒），未加载完成时 0 */
    public int getDuration() {
        return prepared ? Math.max(0, mediaPlayer.getDuration()) : 0;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        videoAllCallBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        progressListener = listener;
    }

    /** 加载完成后从该位置（毫秒）开始播放；只用于下一次加载 */
    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    /** 是否允许在画面上滑动调节；这个替代品没有滑动手势，所以没有可关闭的 */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    /** 释放播放器，回到初始状态（GSYVideoManager.releaseAllVideos 调用） */
    public void release() {
        releasePlayer();
        setState(CURRENT_STATE_NORMAL);
    }

    /** 跳到指定位置（毫秒），播放中或暂停时有效 */
    protected void seekTo(int positionMs) {
        if (prepared && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            mediaPlayer.seekTo(positionMs);
        }
    }

    /** 每次播放进度回报时调用（播放中，主线程） */
    protected void onProgressTick(int progress, int secProgress, int currentPosition, int duration) {
        if (progressListener != null) {
            progressListener.onProgress(progress, secProgress, currentPosition, duration);
        }
    }

    /** 状态或缓冲变化时调用，子类据此更新界面 */
    protected void onStateChanged(int state) {
    }

    private void setState(int state) {
        currentState = state;
        handler.removeCallbacks(progressTask);
        if (state == CURRENT_STATE_PLAYING) {
            handler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
        }
        setKeepScreenOn(state == CURRENT_STATE_PLAYING);
        onStateChanged(state);
    }

    private void startPlayer() {
        mediaPlayer.start();
        setState(CURRENT_STATE_PLAYING);
    }

    private void onPlayerPrepared() {
        prepared = true;
        if (seekOnStart > 0) {
            mediaPlayer.seekTo((int) seekOnStart);
            seekOnStart = 0;
        }
        if (videoAllCallBack != null) {
            videoAllCallBack.onPrepared(url, title);
        }
        // 加载中被暂停的，停在暂停状态
        if (currentState == CURRENT_STATE_PREPAREING) {
            startPlayer();
        } else {
            onStateChanged(currentState);
        }
    }

    private void onPlayerCompletion() {
        buffering = false;
        setState(CURRENT_STATE_AUTO_COMPLETE);
        if (videoAllCallBack != null) {
            videoAllCallBack.onAutoComplete(url, title);
        }
    }

    private void onPlayerError() {
        releasePlayer();
        setState(CURRENT_STATE_ERROR);
        if (videoAllCallBack != null) {
            videoAllCallBack.onPlayError(url, title);
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        buffering = false;
        bufferPercent = 0;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
