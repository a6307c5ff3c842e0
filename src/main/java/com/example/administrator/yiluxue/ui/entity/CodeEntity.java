/*
 * Holds a response whose Data is a single string next to Info and an int StatusCode. The xUtils
 * annotation names JsonResponseParser as its converter.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)

public class CodeEntity {

    /**
     * Data is typed String, so this class fits only responses whose Data value is text, not a
     * nested object or list.
     */
    private String Data;
    private String Info;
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

    /**
     * Prints Data and Info in single quotes and StatusCode bare, e.g. CodeEntity{Data='x',
     * Info='ok', StatusCode=200}.
     */
    @Override
    public String toString() {
        return "CodeEntity{" +
                "Data='" + Data + '\'' +
                ", Info='" + Info + '\'' +
                ", StatusCode=" + StatusCode +
                '}';
    }
}
