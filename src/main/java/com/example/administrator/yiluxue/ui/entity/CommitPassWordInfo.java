/*
 * Holds a response whose Data is a boolean, next to Info and an int StatusCode. The xUtils
 * annotation names JsonResponseParser as its converter.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)

public class CommitPassWordInfo {

    /**
     * Primitive boolean, so an unset value reads false and cannot be told apart from an explicit
     * false.
     */
    private boolean Data;
    private String Info;
    private int StatusCode;

    /**
     * Named isData, following the JavaBeans form for a boolean property, so code looking for a
     * getData method will not find one.
     */
    public boolean isData() {
        return Data;
    }

    public void setData(boolean Data) {
        this.Data = Data;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    @Override
    public String toString() {
        return "CommitPassWordInfo{" +
                "Data=" + Data +
                ", Info='" + Info + '\'' +
                ", StatusCode=" + StatusCode +
                '}';
    }
}
