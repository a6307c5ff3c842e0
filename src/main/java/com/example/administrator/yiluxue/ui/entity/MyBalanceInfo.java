/*
 * Holds a balance response of Data, Info and StatusCode, built by xUtils through
 * JsonResponseParser as @HttpResponse names; Data is a plain String rather than a nested bean, so
 * callers parse any structure in it themselves.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class MyBalanceInfo {
    /**
     * Data : {}
     * Info : null
     * StatusCode : 0
     */

    private String Data;
    private String Info;
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public String getInfo() {
        return Info;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }
}
