// Stand-in for GSYVideoPlayer's GSYVideoManager, which no registry serves (for a support-library build):
// static access to the player view that started playing last.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.lang.ref.WeakReference;

public final class GSYVideoManager {

    private static WeakReference<GSYBaseVideoPlayer> current;

    private GSYVideoManager() {
    }

    /** Called by the player view when it starts loading a video; not for app code. */
    public static void setCurrentPlayer(GSYBaseVideoPlayer player) {
        current = new WeakReference<>(player);
    }

    /** 释放当前播放器（页面销毁时调用） */
    public static void releaseAllVideos() {
        // Only the player started last is released; any earlier ones keep playing.
        GSYBaseVideoPlayer player = current == null ? null : current.get();
        if (player != null) {
            player.release();
        }
        current = null;
    }

    /** 暂停当前播放器 */
    public static void onPause() {
        GSYBaseVideoPlayer player = current == null ? null : current.get();
        if (player != null) {
            player.onVideoPause();
        }
    }
}
