/*
 * Holds a response with the Code, Msg, Detail and Data envelope, every field a String. The xUtils
 * annotation names JsonResponseParser as its converter.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)

public class CodeEntity2 {

    private String Code;
    private String Msg;
    private String Detail;
    private String Data;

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

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    /**
     * Builds JSON-like text with each value in double quotes, inserted as it stands with no
     * escaping; for Code 0, Msg ok, Detail null and Data x it gives {"Code": "0", "Msg": "ok",
     * "Detail": "null", "Data": "x"}, so a null field becomes the quoted text null.
     */
    @Override
    public String toString() {
        return "{" +
                "\"Code\": \"" + Code + "\"" +", "+
                "\"Msg\": \"" + Msg + "\"" +", "+
                "\"Detail\": \"" + Detail + "\"" +", "+
                "\"Data\": \"" + Data + "\""+
                '}';
    }
}
