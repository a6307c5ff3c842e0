// Stand-in for GSYVideoPlayer's GSYVideoProgressListener, which no registry serves (for a support-library
// build): called periodically while a video plays.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {

    /**
     * @param progress        played part in percent (0-100)
     * @param secProgress     buffered part in percent (0-100)
     * @param currentPosition play position in milliseconds
     * @param duration        video length in milliseconds (always > 0 when called)
     */
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
