/*
 * A response body parsed by JsonResponseParser through the xUtils HttpResponse annotation, holding
 * Data, Info and StatusCode. Unlike BaseEntitys and AboutUsInfo, StatusCode here is a String, so
 * callers compare it as text rather than as a number.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class AddTestNumInfo {

    private String Data;
    private String Info;
    private String StatusCode;

    public String getData() {
        return Data;
    }

    public String getInfo() {
        return Info;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setData(String data) {
        Data = data;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

}
