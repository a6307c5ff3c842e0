// Stand-in for Umeng's PushAgent (push messages), which no registry serves: the app-start hook the app
// calls. No push service is started.
package com.umeng.message;

import android.content.Context;

public final class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Does nothing in this stub, unlike Umeng, which reports the start.
     */
    public void onAppStart() {
    }
}
