/*
 * Holds an order response: a StatusCode and Info beside one DataBean that carries the order code,
 * status, user id, total class hours and a list of per-course entries. Every value,
 * numeric-looking ones included, is a String, so callers must parse counts or hours before adding
 * or comparing them. The class has no xUtils @HttpResponse annotation. ConfrimOrderInfoError has
 * the same top-level keys with Data as a String, so it can hold a reply whose Data is text instead
 * of an object.
 */
package com.example.administrator.yiluxue.ui.entity;

import java.util.List;

public class ConfrimOrderInfo {

    /**
     * StatusCode is a String here, while the list entities use an int, so compare it with equals;
     * a check written for the int form does not compile against this class.
     */
    private String StatusCode;
    /**
     * The nested order record is null until setData is called, so check it before reading any of
     * its fields.
     */
    private DataBean Data;
    private String Info;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public static class DataBean {

        private String OrderCode;
        private String OrderStatus;
        private String UserId;
        /**
         * TotalClassHours is text, so it must be parsed before any sum, e.g.
         * Double.parseDouble("2.5") gives 2.5; Double.parseDouble throws NumberFormatException on
         * non-numeric text and NullPointerException on null.
         */
        private String TotalClassHours;
        /**
         * The getter returns this list itself, not a copy; it is null until set.
         */
        private List<OrderCourseInfosBean> OrderCourseInfos;

        public String getOrderCode() {
            return OrderCode;
        }

        public void setOrderCode(String OrderCode) {
            this.OrderCode = OrderCode;
        }

        public String getOrderStatus() {
            return OrderStatus;
        }

        public void setOrderStatus(String OrderStatus) {
            this.OrderStatus = OrderStatus;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getTotalClassHours() {
            return TotalClassHours;
        }

        public void setTotalClassHours(String TotalClassHours) {
            this.TotalClassHours = TotalClassHours;
        }

        public List<OrderCourseInfosBean> getOrderCourseInfos() {
            return OrderCourseInfos;
        }

        public void setOrderCourseInfos(List<OrderCourseInfosBean> OrderCourseInfos) {
            this.OrderCourseInfos = OrderCourseInfos;
        }

        /**
         * One course line of the order, with all five values held as Strings; ClassHour and
         * ClassNum need parsing before arithmetic, and because CourseId is a String, matching it
         * against an int i_id from the list entities needs a conversion first.
         */
        public static class OrderCourseInfosBean {

            private String CourseCode;
            private String CourseType;
            private String ClassHour;
            private String ClassNum;
            private String CourseId;

            public String getCourseCode() {
                return CourseCode;
            }

            public void setCourseCode(String CourseCode) {
                this.CourseCode = CourseCode;
            }

            public String getCourseType() {
                return CourseType;
            }

            public void setCourseType(String CourseType) {
                this.CourseType = CourseType;
            }

            public String getClassHour() {
                return ClassHour;
            }

            public void setClassHour(String ClassHour) {
                this.ClassHour = ClassHour;
            }

            public String getClassNum() {
                return ClassNum;
            }

            public void setClassNum(String ClassNum) {
                this.ClassNum = ClassNum;
            }

            public String getCourseId() {
                return CourseId;
            }

            public void setCourseId(String CourseId) {
                this.CourseId = CourseId;
            }
        }
    }
}
