package com.example.administrator.yiluxue.alipay;

/**
 * HttpRequest 的请求回调：tag 为发起请求时传入的标识（有时就是请求地址）。
 */
public interface ResultCallback {

    /** 请求成功，result 为调用方按接口约定强转的结果对象 */
    void onRequestSuccess(String tag, Object result);

    /** 请求失败，result 为可直接提示给用户的错误信息 */
    void onRequestDone(String tag, Object result);
}
