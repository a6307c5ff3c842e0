/*
 * Downloads an update package as soon as the service is bound, sends percentages to the fragment
 * that asks for the binder, and opens the package installer once the file is saved. onBind passes
 * the intent's "url" extra to startDownload. The xUtils callbacks then feed reportProgress, which
 * forwards each value to the listener; if there is no listener yet, it keeps a failure in
 * pendingError until getService delivers it. downloadTask acts as the busy flag: it is set when
 * the request starts and cleared in onFinished. attachActivity lets the installer start from that
 * activity instead of from the service.
 */
package com.example.administrator.yiluxue.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.example.administrator.yiluxue.alipay.ProgressListener;
import com.example.administrator.yiluxue.utils.LogUtils2;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新版本安装包下载服务：绑定时从 Intent 的 "url" 取下载地址并开始下载，
 * 进度（0–100）报给绑定方（ContentFragment，ProgressListener）；失败时报负数（HTTP 错误为 -状态码，如 -404，
 * 其他错误为 -1）。下载完成后打开系统安装界面，再报 100。
 */
public class UpdateApkService extends Service {

    /**
     * Fixed file name, and any existing copy is deleted before each download, so every run writes
     * a complete new file to the same path.
     */
    private static final String APK_NAME = "yiluxue_update.apk";

    private final DownloadBinder binder = new DownloadBinder();
    private ProgressListener progressListener;
    private Activity activity;
    /**
     * Non-null while a request is in flight. startDownload uses it to ignore overlapping
     * downloads, and onDestroy uses it to cancel the current one.
     */
    private Callback.Cancelable downloadTask;
    /** 绑定方还没拿到服务时就已失败的结果，拿到服务时补报 */
    private int pendingError;

    public class DownloadBinder extends Binder {
        /**
         * 取得服务，并把 fragment 设为进度监听（须实现 ProgressListener）。
         */
        public UpdateApkService getService(Fragment fragment) {
            // Only a fragment that implements ProgressListener becomes the listener. Any other
            // fragment still gets the service, and the previous listener stays in place.
            if (fragment instanceof ProgressListener) {
                progressListener = (ProgressListener) fragment;
                // Zero means nothing is stored. The field is cleared before the call, so a stored
                // failure is delivered once even if getService is called again.
                if (pendingError < 0) {
                    int error = pendingError;
                    pendingError = 0;
                    progressListener.onProgress(error);
                }
            }
            return UpdateApkService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A missing intent or "url" extra becomes a null url, which startDownload reports as -1.
        startDownload(intent == null ? null : intent.getStringExtra("url"));
        return binder;
    }

    /**
     * 安装界面从这个 Activity 打开。
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After cancelling, onCancelled only logs, so no further progress is reported from this
        // download.
        if (downloadTask != null && !downloadTask.isCancelled()) {
            downloadTask.cancel();
        }
        downloadTask = null;
        progressListener = null;
        activity = null;
    }

    private void startDownload(String url) {
        if (downloadTask != null) {
            LogUtils2.log("安装包正在下载，忽略重复请求");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LogUtils2.log("安装包下载地址为空");
            reportProgress(-1);
            return;
        }
        // Deleting the old file, together with turning off auto-rename and auto-resume, means the
        // request never appends to a stale file or saves under another name.
        final File apkFile = apkFile();
        if (apkFile.exists()) {
            apkFile.delete();
        }
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(apkFile.getAbsolutePath());
        params.setAutoRename(false);
        params.setAutoResume(false);
        LogUtils2.log("开始下载安装包：" + url + " -> " + apkFile);
        // The values reported are 0 on start, 0–99 while loading, 100 after the installer is
        // opened, and a negative number on error.
        downloadTask = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                reportProgress(0);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // total is not positive when the size is unknown, and then nothing is reported.
                // Example: current 2,500,000 of total 10,000,000 gives 250,000,000 / 10,000,000 =
                // 25. The product is computed as a long.
                if (total > 0) {
                    // 100 留到安装界面打开之后再报（绑定方收到 100 会解绑本服务）
                    reportProgress((int) Math.min(99, current * 100 / total));
                }
            }

            @Override
            public void onSuccess(File file) {
                LogUtils2.log("安装包下载完成：" + file);
                installApk(file);
                reportProgress(100);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils2.log("安装包下载失败：" + ex);
                // Examples: HTTP 404 gives -404, and any other exception gives code 1, which
                // becomes -1. An HttpException with code 0 also becomes -1, so an error is never
                // reported as 0.
                int code = ex instanceof HttpException ? ((HttpException) ex).getCode() : 1;
                reportProgress(-Math.abs(code == 0 ? 1 : code));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils2.log("安装包下载已取消");
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so startDownload accepts the next request
                // only after the current one has fully ended.
                downloadTask = null;
            }
        });
    }

    /**
     * With no listener, positive values are dropped and only the latest negative value is kept.
     */
    private void reportProgress(int percent) {
        if (progressListener != null) {
            progressListener.onProgress(percent);
        } else if (percent < 0) {
            pendingError = percent;
        }
    }

    /** 安装包保存位置：外部存储的应用专属下载目录，不可用时用缓存目录 */
    private File apkFile() {
        // getExternalFilesDir returns null when external storage is not available.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, APK_NAME);
    }

    /**
     * 打开系统安装界面；Android 7.0 起通过 FileProvider（authority：包名 + ".fileprovider"）共享文件。
     */
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (IllegalArgumentException e) {
            LogUtils2.log("无法共享安装包文件：" + e);
            return;
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // A Service context can only start an activity in a new task.
        Context starter = activity != null ? activity : this;
        if (!(starter instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // A failure here is only logged; onSuccess still reports 100 afterwards.
            starter.startActivity(intent);
        } catch (Exception e) {
            LogUtils2.log("无法打开安装界面：" + e);
        }
    }
}
