/*
 * Models a user-lookup response with lowercase status, mes and data keys. Each entry in data is
 * one user with an int id, a name, an identity number and a mobile number. The xUtils HTTP layer
 * builds it through JsonResponseParser.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 按身份证号查到的用户（usersService.aspx, action=findallusers）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class DaiFuInfo {

    /**
     * A String status, so test it with equals rather than ==.
     */
    private String status;
    private String mes;
    /**
     * Can be null or empty when nothing matched, so check both before calling get(0).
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

        private int id;
        private String name;
        /**
         * Held as a String so that leading zeros and any non-digit character in the number
         * survive, which a numeric type would lose; the same holds for mobile.
         */
        private String idnumber;
        private String mobile;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdnumber() {
            return idnumber;
        }

        public void setIdnumber(String idnumber) {
            this.idnumber = idnumber;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
