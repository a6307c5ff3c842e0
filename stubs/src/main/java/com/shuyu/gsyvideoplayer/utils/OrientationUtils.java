// Stand-in for GSYVideoPlayer's OrientationUtils, which no registry serves (for a support-library build):
// switches the activity between portrait and landscape (full-screen video) on the fullscreen/back buttons,
// and follows the phone's rotation while a video is loaded, if the system's auto-rotate setting is on.
// After a button switch the rotation is ignored until the phone is turned to match it.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {

    private final Activity activity;
    private final GSYBaseVideoPlayer videoPlayer;
    private final OrientationEventListener listener;
    /** 点击切换后等待手机转到对应方向 */
    private boolean waitForPhone;
    private boolean clickedLandscape;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int angle) {
                onPhoneRotated(angle);
            }
        };
        listener.enable();
    }

    /** 竖屏 <-> 横屏 */
    public void resolveByClick() {
        int requested = activity.getRequestedOrientation();
        clickedLandscape = !isLandscape(requested);
        waitForPhone = true;
        activity.setRequestedOrientation(clickedLandscape
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** 停止跟随手机旋转（页面销毁时调用） */
    public void releaseListener() {
        listener.disable();
    }

    private void onPhoneRotated(int angle) {
        int target;
        if (angle == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        } else if (angle >= 330 || angle <= 30) {
            target = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (angle >= 240 && angle <= 300) {
            target = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (angle >= 60 && angle <= 120) {
            target = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else {
            return;
        }
        if (waitForPhone) {
            if (isLandscape(target) == clickedLandscape) {
                waitForPhone = false;
            }
            return;
        }
        boolean autoRotate = Settings.System.getInt(activity.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        if (autoRotate && videoPlayer.isInPlayingState() && activity.getRequestedOrientation() != target) {
            activity.setRequestedOrientation(target);
        }
    }

    private static boolean isLandscape(int orientation) {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }
}
