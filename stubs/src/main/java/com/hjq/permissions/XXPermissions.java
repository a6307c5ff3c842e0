// Stand-in for XXPermissions, which no registry serves (it is on JitPack only): checks permissions against
// the platform's state and asks for missing ones through the activity. The system's answer goes to a
// headless platform fragment added to the activity, which reports to the OnPermissionCallback and removes
// itself. MANAGE_EXTERNAL_STORAGE is the app's own all-files-access AppOp on Android 11+ (it cannot be
// asked for with the runtime dialog, so a missing grant is reported as denied) and WRITE_EXTERNAL_STORAGE
// below.
package com.hjq.permissions;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * XXPermissions itself opens the system's all-files-access settings page when
 * MANAGE_EXTERNAL_STORAGE is requested on Android 11+ and reports the result once the user comes
 * back. This stub never opens that page: it asks only for runtime permissions through
 * RequestFragment, so a missing all-files grant goes straight to onDenied.
 */
public final class XXPermissions {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    /** 申请权限；已全部授予时立即回调 onGranted(all = true) */
    public void request(OnPermissionCallback callback) {
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            String runtime = runtimePermission(permission);
            if (!isGranted(activity, permission) && runtime != null && !toAsk.contains(runtime)) {
                toAsk.add(runtime);
            }
        }
        if (toAsk.isEmpty() || Build.VERSION.SDK_INT < 23) {
            report(activity, permissions, callback);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.requested = new ArrayList<>(permissions);
        fragment.toAsk = toAsk;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /** 是否已授予全部给出的权限 */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            boolean granted;
            if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= 30) {
                // 所有文件访问权限是一项 AppOp：查本应用自己的 uid 和包名
                AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                granted = ops.unsafeCheckOpNoThrow("android:manage_external_storage", Process.myUid(),
                        context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            } else {
                granted = ContextCompat.checkSelfPermission(context, runtimePermission(permission))
                        == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    /** 给出的权限中是否有未授予且系统不会再弹窗询问的（用户选了“不再询问”） */
    public static boolean isDoNotAskAgainPermissions(Activity activity, String... permissions) {
        for (String permission : permissions) {
            String runtime = runtimePermission(permission);
            if (runtime != null && !isGranted(activity, permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, runtime)) {
                return true;
            }
        }
        return false;
    }

    /** 运行时弹窗申请用的权限名；Android 11+ 的 MANAGE_EXTERNAL_STORAGE 没有（返回 null） */
    private static String runtimePermission(String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return Build.VERSION.SDK_INT >= 30 ? null : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        return permission;
    }

    /** 按当前授权状态回调 */
    private static void report(Activity activity, List<String> requested, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : requested) {
            (isGranted(activity, permission) ? granted : denied).add(permission);
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        callback.onDenied(denied, isDoNotAskAgainPermissions(activity, denied.toArray(new String[0])));
    }

    /** Headless fragment that receives the system's answer; public only because the platform re-creates it. */
    @TargetApi(23)
    public static final class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 1024;

        private List<String> requested;
        private List<String> toAsk;
        private OnPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // 页面重建后回调已丢失，直接移除
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(toAsk.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            OnPermissionCallback cb = callback;
            callback = null;
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (activity != null) {
                report(activity, requested, cb);
            }
        }
    }
}
