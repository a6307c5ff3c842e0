package com.example.administrator.yiluxue.alipay;

import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.utils.LogUtils2;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class LoggingCallback<T> implements org.xutils.common.c_2<T> {

    @Override
    public void a(T result) {
        LogUtils2.info("********sucess***");
    }

    @Override
    public void a(Throwable ex, boolean isOnCallback) {
        if (ex instanceof HttpException) { // 网络错误
            HttpException httpEx = (HttpException) ex;
            String responseMsg = httpEx.getMessage();
            // HTTP failures log the error code and the result body alongside the message.
            LogUtils2.debug("onError: errorCode = " + httpEx.b()
                    + "\nonError: errorMsg = " + responseMsg
                    + "\nerrorResult= " + httpEx.c());
        } else { // 其他错误
            LogUtils2.debug("onError: errorMsg = " + ex.getMessage()
                    + "\nerrorResult = " + ex.toString());
        }
    }

    @Override
    public void a() {
        LogUtils2.debug("onFinished: 请求数据结束");
        // Any pending toast is dismissed once the request ends, whether it succeeded or failed.
        ToastUtils2.cancel();
    }

    @Override
    public void a(Callback.CancelledException cex) {
    }
}
