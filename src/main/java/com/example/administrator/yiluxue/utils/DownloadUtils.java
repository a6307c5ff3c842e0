/*
 * A singleton holding the application context and the latest RequestCallback. download() captures
 * that callback, creates the target folder and starts an xUtils GET, forwarding its progress
 * events to the callback. The Cancelable handle goes back through onResult so the caller can stop
 * the transfer. getInstance replaces the callback on every call, so a running download keeps
 * reporting to the callback it captured.
 */
package com.example.administrator.yiluxue.utils;

import android.content.Context;

import com.example.administrator.yiluxue.alipay.RequestCallback;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 视频下载（xUtils）：按视频地址下载到应用存储目录（见 FileUtils），支持断点续传，
 * 过程通过 RequestCallback 回调；下载完成时先回调 onFinished，再回调 onLoading(100)。
 */
public class DownloadUtils {

    private static DownloadUtils instance;
    private final Context context;
    private RequestCallback callback;

    private DownloadUtils(Context context) {
        // Keeping the application context means the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadUtils getInstance(Context context, RequestCallback callback) {
        if (instance == null) {
            instance = new DownloadUtils(context);
        }
        // The callback is replaced even when the instance already exists. null is allowed because
        // every use is null-checked.
        instance.callback = callback;
        return instance;
    }

    /**
     * 下载视频，videoId 即视频地址
     */
    public void download(String videoId) {
        // Captured here so a later getInstance with a different callback does not redirect this
        // download.
        final RequestCallback cb = callback;
        File file = FileUtils.videoFile(context, videoId);
        File dir = file.getParentFile();
        // The parent folder is created before the request because the response is saved straight
        // to this path.
        if (dir != null && !dir.exists()) dir.mkdirs();

        RequestParams params = new RequestParams(videoId);
        params.setSaveFilePath(file.getAbsolutePath());
        // autoResume continues a partial file. autoRename false keeps the exact path from
        // FileUtils.videoFile, so the same file is found again.
        params.setAutoResume(true);// 断点续传
        params.setAutoRename(false);
        params.setCancelFast(true);
        LogUtils2.log("开始下载视频：" + videoId + " -> " + file);

        Callback.Cancelable cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                if (cb != null) cb.onStarted();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Progress is dropped while the total size is unknown or when not downloading.
                if (cb != null && isDownloading && total > 0) cb.onProgressChanged(total, current);
            }

            // Set in onSuccess so the framework's later onFinished does not report a second
            // finish.
            private boolean done;

            @Override
            public void onSuccess(File result) {
                LogUtils2.log("视频下载完成：" + result);
                // 先结束当前任务（清除其下载中标记），再报 100：服务收到 100 后即换下一个任务
                done = true;
                if (cb != null) cb.onFinished();
                if (cb != null) cb.onLoading(100);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors and cancels are only logged. The callback still hears about them through
                // onFinished, since done stays false.
                LogUtils2.log("视频下载失败：" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils2.log("视频下载取消");
            }

            @Override
            public void onFinished() {
                if (cb != null && !done) cb.onFinished();
            }
        });
        // Hands over the handle right after the request is queued.
        if (cb != null) cb.onResult(cancelable);
    }
}
