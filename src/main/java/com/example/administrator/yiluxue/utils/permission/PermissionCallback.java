/*
 * Base permission callback that handles refusal for its subclasses. It logs every denial and,
 * while the page is still open, shows a short toast for an ordinary refusal. When the user chose
 * never to be asked again, it shows a long toast and opens this app's system settings page
 * instead.
 */
package com.example.administrator.yiluxue.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * 权限申请回调：子类实现 onGranted；默认的 onDenied 在权限被永久拒绝时提示用户并打开应用设置页。
 */
public abstract class PermissionCallback implements OnPermissionCallback {

    private final Activity activity;

    public PermissionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        LogUtils2.log("权限被拒绝：" + permissions + "，不再询问：" + never);
        // An absent or finishing activity gets no toast or settings page, only the log line.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (never) {
            ToastUtils2.showLong(activity, "权限已被永久拒绝，请在设置中手动授予");
            openAppSettings();
        } else {
            ToastUtils2.show(activity, "获取权限失败");
        }
    }

    /** 打开本应用的系统设置页 */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Starting the settings page can fail when no activity handles the intent; the error is
        // only logged, so onDenied does not throw.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtils2.log("无法打开应用设置：" + e);
        }
    }
}
