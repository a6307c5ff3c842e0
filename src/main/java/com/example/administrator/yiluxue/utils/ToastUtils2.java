/*
 * Shows short messages and a loading dialog through static state, so at most one Toast and one
 * loading dialog exist at a time: each new one first cancels or dismisses the one before. Every
 * public show variant ends in the private show, which moves itself to the main thread when called
 * from elsewhere.
 */
package com.example.administrator.yiluxue.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具：同一时间只显示一个 Toast；show 的各种别名都委托给 show。另带一个简单的加载对话框。
 */
public class ToastUtils2 {

    /**
     * The Toast shown last; show cancels it before making the next, so a burst of calls leaves
     * only the newest message on screen.
     */
    private static Toast toast;
    private static Dialog loadingDialog;

    // 学员编号在此名单中的客户，在 APP 内不能使用该功能（由调用方传入提示文字）
    private static final String[] BLOCKED_CUSTOMERS = {};

    /**
     * Returns at once for a null context, so nothing is shown or queued; duration is
     * Toast.LENGTH_SHORT or LENGTH_LONG as passed by the public variants.
     */
    private static void show(final Context context, final String msg, final int duration) {
        if (context == null) return;
        // Toast creation and the toast field are handled on the main thread only; a call from
        // another thread posts the same arguments to the main looper and returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 子线程调用时切到主线程
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg, duration);
                }
            });
            return;
        }
        cancel();
        // Built on the application context, so the static field does not keep the passed Activity
        // alive after it closes.
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        show(context, msg);
    }

    public static void showText(Context context, String msg) {
        show(context, msg);
    }

    public static void showError(Context context, String msg) {
        show(context, msg);
    }

    public static void showShortToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showLongToast(Context context, String msg) {
        showLong(context, msg);
    }

    public static void showHint(Context context, String msg) {
        show(context, msg);
    }

    public static void toast(Context context, String msg) {
        show(context, msg);
    }

    public static void showWarning(Context context, String msg) {
        show(context, msg);
    }

    public static void showTip(Context context, String msg) {
        show(context, msg);
    }

    /**
     * 取消当前显示的 Toast
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * 客户编号在限制名单内时提示 msg 并返回 true（该功能不可用）；否则返回 false。
     */
    public static boolean showIfBlocked(String customerNo, Activity activity, String msg) {
        // A null number is never blocked; matching is exact and case-sensitive through equals, and
        // the toast is shown only on a match.
        if (customerNo == null) return false;
        for (String blocked : BLOCKED_CUSTOMERS) {
            if (blocked.equals(customerNo)) {
                show(activity, msg);
                return true;
            }
        }
        return false;
    }

    /**
     * 显示加载对话框（同时只有一个）
     */
    public static void showLoading(Activity activity, String msg) {
        // Dismisses any previous dialog first, even when the new one is then skipped for a null or
        // finishing activity.
        dismissLoading();
        if (activity == null || activity.isFinishing()) return;
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        // Stored before show, so getLoadingDialog and dismissLoading see the dialog as soon as it
        // is visible.
        loadingDialog = dialog;
        dialog.show();
    }

    public static Dialog getLoadingDialog() {
        return loadingDialog;
    }

    public static void dismissLoading() {
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            } catch (Exception e) {
                // 所属 Activity 已销毁
                LogUtils2.log("dismissLoading：" + e.toString());
            }
            // Cleared even when dismiss threw, so a later call never retries a dialog whose window
            // is gone.
            loadingDialog = null;
        }
    }
}
