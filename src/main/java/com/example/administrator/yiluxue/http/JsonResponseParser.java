/*
 * Parses xUtils responses. checkResponse records the request's string form, and parse logs it
 * together with the raw body, then deserializes the body through the shared GsonHelper into the
 * requested type.
 */
package com.example.administrator.yiluxue.http;

import com.example.administrator.yiluxue.utils.LogUtils2;

import java.lang.reflect.Type;

/** Json解析器 */
public class JsonResponseParser implements org.xutils.http.app.ResponseParser {
    /**
     * Holds the request seen by the most recent checkResponse so that the following parse call can
     * include it in its log line.
     */
    private String requestUrl = "";

    @Override
    public void checkResponse(org.xutils.http.request.UriRequest request) {
        requestUrl = request.toString();
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) {
        LogUtils2.log("请求数据返回的数据(解析前) *****  \n requestUrl == " + requestUrl + " \n resultType == " + resultType + " \n result == " + result);
        // Uses resultType rather than resultClass so that generic type information reaches Gson.
        return GsonHelper.getInstance().fromJson(result, resultType);
    }
}
