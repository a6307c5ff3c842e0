/*
 * Generic xUtils request callback that only logs. A successful call writes a fixed line. A failure
 * is logged with the status code, message and response body when it is an HttpException, and with
 * message and toString otherwise. Completion logs and calls ToastUtils2.cancel(). Cancellation
 * does nothing, and subclasses may override any hook.
 */
package com.example.administrator.yiluxue.alipay;

import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.utils.LogUtils2;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class LoggingCallback<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T result) {
        LogUtils2.info("********sucess***");
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // HttpException exposes the status code and the server response through getResult, so this
        // branch logs more than the generic one below.
        if (ex instanceof HttpException) { // 网络错误
            HttpException httpEx = (HttpException) ex;
            String responseMsg = httpEx.getMessage();
            LogUtils2.debug("onError: errorCode = " + httpEx.getCode()
                    + "\nonError: errorMsg = " + responseMsg
                    + "\nerrorResult= " + httpEx.getResult());
        } else { // 其他错误
            LogUtils2.debug("onError: errorMsg = " + ex.getMessage()
                    + "\nerrorResult = " + ex.toString());
        }
    }

    @Override
    public void onFinished() {
        LogUtils2.debug("onFinished: 请求数据结束");
        ToastUtils2.cancel();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }
}
