/*
 * A plain bean with string Code, Msg and Detail fields and an integer Data field, each with one
 * getter and setter and no other logic. Because Data is a primitive int, it reads 0 until set,
 * while the strings read null.
 */
package com.example.administrator.yiluxue.ui.entity;

public class BaseBean {

    private String Code;
    private String Msg;
    private int Data;
    private String Detail;

    public String getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public int getData() {
        return Data;
    }

    public String getDetail() {
        return Detail;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setData(int Data) {
        this.Data = Data;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }
}
