/*
 * A response body parsed by JsonResponseParser through the xUtils HttpResponse annotation. It
 * holds a string Data payload, an Info message and an integer StatusCode.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class BaseEntitys {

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

    public void setData(String data) {
        Data = data;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    @Override
    public String toString() {
        // Leaves Data out of the text, giving for example BaseEntitys{Info='ok', StatusCode=200}.
        // Because Info is wrapped in quotes, a null Info prints as 'null'.
        return "BaseEntitys{" +
                "Info='" + Info + '\'' +
                ", StatusCode=" + StatusCode +
                '}';
    }
}
