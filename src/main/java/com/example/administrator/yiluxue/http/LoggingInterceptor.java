/*
 * OkHttp interceptor that logs each request and its response, then returns the response unchanged.
 * It logs the URL, method and headers, plus the body when RequestBodies judges its content type
 * textual. It then proceeds down the chain and logs the status, headers and up to 1 MiB of the
 * response body.
 */
package com.example.administrator.yiluxue.http;

import com.example.administrator.yiluxue.utils.LogUtils2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 拦截器
 */
public final class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Works on a rebuilt copy of the request; that copy is what gets logged and what is sent
        // down the chain.
        Request originalRequest = chain.request().newBuilder().build();
        //打印请求头
        String headers = originalRequest.headers().toString();

        MediaType mediaType = null;
        // Placeholder logged when there is no body or its type is not loggable; in both cases
        // mediaType stays null in the log.
        String content = "请求有误！";
        if ((originalRequest.body() != null)) {
            if (RequestBodies.isLoggable(originalRequest.body().contentType())) {
                content = RequestBodies.readRequestBody(originalRequest);
                mediaType = originalRequest.body().contentType();
            }
        }
        LogUtils2.log(
                "请求URL ： " + originalRequest.url()
                        + "\n请求方式：" + originalRequest.method()
                        + "\nmediaType：" + mediaType
                        + "\n入参Header：{\n" + headers + " }"
                        + "\n入参JSON：\n" + content
        );

        Response originalResponse = chain.proceed(originalRequest);
        String message = originalResponse.message();
        // peekBody copies at most 1 048 576 bytes without consuming the real body, so the caller
        // can still read the whole response. Larger bodies appear truncated only in the log.
        ResponseBody peekBody = originalResponse.peekBody(1024 * 1024);
        LogUtils2.log("接口：" + originalRequest.url() + "\n"
                + "response.code()=" + originalResponse.code() + "\n"
                + "response.message()=" + message + "\n"
                + "响应Header：{\n" + originalResponse.headers() + "}\n"
                + "出参JSON=" + peekBody.string()
        );

        return originalResponse;
    }

}
