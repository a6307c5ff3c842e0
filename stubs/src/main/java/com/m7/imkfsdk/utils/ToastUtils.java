// Stand-in for the m7 customer-service SDK's ToastUtils (com.m7.imkfsdk), which no registry serves (the
// vendor ships the SDK as a source module): shows a long toast.
package com.m7.imkfsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    /** 显示长提示；在子线程调用时转到主线程显示 */
    public static void showLong(final Context context, final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
