/*
 * A response body parsed by JsonResponseParser through the xUtils HttpResponse annotation. It
 * holds only a message and a status, both strings with no defaults.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class AddShoppingCarInfo {

    private String mes;
    private String status;

    public String getMes() {
        return mes;
    }

    public String getStatus() {
        return status;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
