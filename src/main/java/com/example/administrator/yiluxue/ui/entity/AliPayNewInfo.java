/*
 * A response body parsed by JsonResponseParser through the xUtils HttpResponse annotation. It
 * reports a success flag, an error message, a string Data payload and an untyped WxData value, and
 * toString writes all four on one line.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class AliPayNewInfo {

    private boolean IsSuccess;
    private String ErrorMessage;
    private String Data;
    /**
     * Declared as Object, so its runtime type depends on what the parser produces; callers must
     * check it before casting.
     */
    private Object WxData;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public String getData() {
        return Data;
    }

    public Object getWxData() {
        return WxData;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public void setWxData(Object WxData) {
        this.WxData = WxData;
    }

    @Override
    public String toString() {
        // Quotes Data but not ErrorMessage, giving for example AliPayNewInfo{IsSuccess=true,
        // ErrorMessage=null, Data='x', WxData=null}.
        return "AliPayNewInfo{" +
                "IsSuccess=" + IsSuccess +
                ", ErrorMessage=" + ErrorMessage +
                ", Data='" + Data + '\'' +
                ", WxData=" + WxData +
                '}';
    }
}
