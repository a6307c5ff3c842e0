/*
 * Holds a reply as four Strings: Data, Detail, Code and Msg. Because Data is text, any number it
 * carries must be parsed (Integer.parseInt("3") gives 3), and callers must handle a null or
 * non-numeric value.
 */
package com.example.administrator.yiluxue.ui.entity;

/**
 * 购物车商品数量
 */
public class ShopCarProductNumberInfo {

    private String Data;
    private String Detail;
    private String Code;
    private String Msg;

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

}
