package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 订单列表（Orders/GetListByPageApp）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class OrderListNewInfo {

    private List<DataBean> Data;
    private String Info;
    private int StatusCode;
    private int pagecount;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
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

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public static class DataBean {

        private String s_code;
        // 订单类型，以字符串比较（"12" 为学习卡）
        private String i_ordertype;
        // 订单状态，以字符串比较
        private String i_state;
        private String s_trainClassName;
        private String s_certName;
        private String s_payTime;
        // 金额字符串
        private String d_total;
        private int i_isAppliInvoice;
        private List<OrderCourseBean> orderCourse;

        public String getS_code() {
            return s_code;
        }

        public void setS_code(String s_code) {
            this.s_code = s_code;
        }

        public String getI_ordertype() {
            return i_ordertype;
        }

        public void setI_ordertype(String i_ordertype) {
            this.i_ordertype = i_ordertype;
        }

        public String getI_state() {
            return i_state;
        }

        public void setI_state(String i_state) {
            this.i_state = i_state;
        }

        public String getS_trainClassName() {
            return s_trainClassName;
        }

        public void setS_trainClassName(String s_trainClassName) {
            this.s_trainClassName = s_trainClassName;
        }

        public String getS_certName() {
            return s_certName;
        }

        public void setS_certName(String s_certName) {
            this.s_certName = s_certName;
        }

        public String getS_payTime() {
            return s_payTime;
        }

        public void setS_payTime(String s_payTime) {
            this.s_payTime = s_payTime;
        }

        public String getD_total() {
            return d_total;
        }

        public void setD_total(String d_total) {
            this.d_total = d_total;
        }

        public int getI_isAppliInvoice() {
            return i_isAppliInvoice;
        }

        public void setI_isAppliInvoice(int i_isAppliInvoice) {
            this.i_isAppliInvoice = i_isAppliInvoice;
        }

        public List<OrderCourseBean> getOrderCourse() {
            return orderCourse;
        }

        public void setOrderCourse(List<OrderCourseBean> orderCourse) {
            this.orderCourse = orderCourse;
        }

        public static class OrderCourseBean {

            private String s_courseName;
            // 学时，以字符串随 Intent 传给支付页
            private String d_classHours;

            public String getS_courseName() {
                return s_courseName;
            }

            public void setS_courseName(String s_courseName) {
                this.s_courseName = s_courseName;
            }

            public String getD_classHours() {
                return d_classHours;
            }

            public void setD_classHours(String d_classHours) {
                this.d_classHours = d_classHours;
            }
        }
    }
}
