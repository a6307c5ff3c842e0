/*
 * Flat bean holding a String Data payload, an Info message and an int StatusCode; nothing here
 * interprets these values.
 */
package com.example.administrator.yiluxue.ui.entity;

/**
 * 退款申请 订单提交
 */
public class RefundOrderSuccessInfo {

    private String Data;
    private String Info;
    /**
     * StatusCode reads 0 when it was never set.
     */
    private int StatusCode;

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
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

}
