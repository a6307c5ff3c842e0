/*
 * Listener for a request's lifecycle: start, integer and total/current progress, the cancelable
 * result, and finish.
 */
package com.example.administrator.yiluxue.alipay;

public interface RequestCallback {
    void onStarted();

    void onLoading(int currentProgress);

    void onProgressChanged(long total, long current);

    void onResult(org.xutils.common.Callback.Cancelable response);

    void onFinished();
}
