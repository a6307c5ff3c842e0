/*
 * Holds a page of withdrawal records, passed to JsonResponseParser through xUtils' @HttpResponse.
 * The outer object carries status, mes and totalPage. The data list holds one DataBean per record,
 * with cash, atime and status all kept as strings. Any numeric or date handling of those values
 * happens in the caller.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 提现记录（withdrawService.aspx）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TiXianListInfo {

    private String status;
    private String mes;
    /**
     * Stays 0 when the response omits it.
     */
    private int totalPage;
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

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept as the exact text received; nothing here parses it as a number.
         */
        private String cash;
        private String atime;
        // 受理状态文字，如 "未受理"
        private String status;

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getAtime() {
            return atime;
        }

        public void setAtime(String atime) {
            this.atime = atime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
