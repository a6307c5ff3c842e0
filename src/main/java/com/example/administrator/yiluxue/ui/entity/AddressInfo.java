/*
 * Holds a parsed delivery-address list response: a status string, a message and a list of address
 * entries. The @HttpResponse annotation has xUtils turn the response body into this type through
 * JsonResponseParser, after which callers read the entries from getData.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 收货地址列表（usersService.aspx, action=getdeliverylist）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AddressInfo {

    private String status;
    private String mes;
    /**
     * Stays null if never set, so code reading it must allow for null as well as an empty list.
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

    /**
     * 一条收货地址；作为 Serializable 放进 Intent 返回给下单页。
     */
    public static class DataBean implements Serializable {

        /**
         * int and String are both serializable, so the whole entry can be written into an Intent;
         * adding a field of a type that is not serializable would break that.
         */
        private int id;
        private String name;
        // 手机号和地址是密文，显示前要解密
        private String phoneNum;
        private String address;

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

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
