/*
 * A response body parsed by JsonResponseParser through the xUtils HttpResponse annotation. It
 * holds a message, a status kept as a string, and a list of DataBean entries.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ActivateCodeInfo {
    private String mes;
    private String status;
    /**
     * Stays null until set, since nothing here supplies an empty list.
     */
    private List<DataBean> data;

    public String getMes() {
        return mes;
    }

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry of the data list, holding its own message, a spanids string and a type string,
     * with no parsing or defaults.
     */
    public static class DataBean {

        private String mes;
        private String spanids;
        private String type;

        public String getMes() {
            return mes;
        }

        public String getSpanids() {
            return spanids;
        }

        public String getType() {
            return type;
        }

        public void setMes(String mes) {
            this.mes = mes;
        }

        public void setSpanids(String spanids) {
            this.spanids = spanids;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
