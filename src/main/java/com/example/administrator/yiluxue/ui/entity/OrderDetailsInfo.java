package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 订单详情（ordersService.aspx）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class OrderDetailsInfo {

    private String status;
    private String mes;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ProInfoBean> proInfo;

        public List<ProInfoBean> getProInfo() {
            return proInfo;
        }

        public void setProInfo(List<ProInfoBean> proInfo) {
            this.proInfo = proInfo;
        }

        public static class ProInfoBean {

            private String tname;
            private String t_count;
            private String t_price;

            public String getTname() {
                return tname;
            }

            public void setTname(String tname) {
                this.tname = tname;
            }

            public String getT_count() {
                return t_count;
            }

            public void setT_count(String t_count) {
                this.t_count = t_count;
            }

            public String getT_price() {
                return t_price;
            }

            public void setT_price(String t_price) {
                this.t_price = t_price;
            }
        }
    }
}
