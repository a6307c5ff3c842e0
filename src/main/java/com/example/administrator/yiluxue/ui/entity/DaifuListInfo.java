/*
 * Models the same lowercase status, mes and data envelope, with each list entry carrying only a
 * username string.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 代付申请列表。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class DaifuListInfo {

    private String status;
    private String mes;
    /**
     * Null when the key is absent; check it before looping, since the loop over entries would
     * otherwise throw NullPointerException.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String username;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
