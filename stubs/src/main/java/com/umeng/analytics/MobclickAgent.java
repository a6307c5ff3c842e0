// Stand-in for Umeng's MobclickAgent (usage statistics), which no registry serves: the page-time and
// process-end hooks the app calls. Nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    /**
     * Empty in this stub, unlike Umeng, which records page time.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
