/*
 * Holds StatusCode, Data and Info, all as Strings: the same top-level keys as ConfrimOrderInfo,
 * but with Data as plain text rather than a nested order object.
 */
package com.example.administrator.yiluxue.ui.entity;

public class ConfrimOrderInfoError {

    private String StatusCode;
    private String Data;
    private String Info;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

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
}
