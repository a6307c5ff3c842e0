/*
 * Models the detail response for one order: a status code, an info message and a single DataBean
 * holding the order's state, payment, invoice, training class, course and certificate fields.
 * Every DataBean field is a String, even those that look like ids, flags, counts, amounts and
 * times, so callers must parse a value before comparing or doing arithmetic. The class carries no
 * @HttpResponse annotation and holds no list; callers read getData() once and then pick fields.
 * Apart from two empty-string defaults, any field that was never set returns null.
 */
package com.example.administrator.yiluxue.ui.entity;

//本类用于：我的订单的点击内容
public class OrderClickInfo {

    /**
     * Data is a single object, not a list; if the response carried no order it stays null, and
     * every field read through getData() needs that check first.
     */
    private DataBean Data;
    private String Info;
    private int StatusCode;

    public DataBean getData() {
        return Data;
    }

    public String getInfo() {
        return Info;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    public static class DataBean {

        /**
         * Ids such as i_id and i_tid are Strings, so two equal numbers written differently, like
         * "7" and "07", are not equal under String.equals.
         */
        private String i_id;
        /**
         * i_state, i_invoiceState, i_invalidState and the other i_ flags hold text codes;
         * comparing them with int constants needs Integer.parseInt, which throws
         * NumberFormatException on null or empty input.
         */
        private String i_state;
        private String s_payTime;
        private String i_invoiceState;
        /**
         * i_payway and i_ordertype start as empty strings instead of null, so a missing payment
         * way or order type can be displayed or compared with equals without a null check, while
         * the other fields return null when unset.
         */
        private String i_payway = "";
        private String i_isTesting;
        private String i_ordertype = "";
        private String i_trainYears;
        private String i_courseCount;
        private String s_invoiceNo;
        private String i_payscene;
        private String s_createTime;
        private String s_trainClassName;
        private String s_trainImg;
        private String i_planType;
        private String i_isAppliInvoice;
        private String i_invalidState;
        private String pay_model;
        private String i_tid;
        /**
         * d_total and d_importTotal are amounts kept as text. new BigDecimal("12.50") keeps the
         * exact value, while Double.parseDouble gives a binary approximation, and both throw
         * NumberFormatException on an empty string.
         */
        private String d_total;
        private String d_importTotal;
        private String i_isImport;

        /**
         * i_classesNum and d_classHours are also text; a value such as "1.5" parses with
         * Double.parseDouble but makes Integer.parseInt throw.
         */
        private String i_classesNum;
        private String d_classHours;

        private String i_activeId;
        private String s_courseName;
        private String s_code;
        /**
         * s_pdfUrl is stored as received; nothing here checks that it is a usable link or that it
         * matches s_certName.
         */
        private String s_pdfUrl;
        private String s_certName;

        /**
         * orderCourse is a single String, not a nested list, so any structure inside it must be
         * parsed by the caller.
         */
        private String orderCourse;



        /**
         * Accessors are ordered alphabetically rather than by field position; field order has no
         * effect on Java code that calls them, so new fields can go anywhere in the list above.
         */
        public String getD_classHours() {
            return d_classHours;
        }

        public String getD_importTotal() {
            return d_importTotal;
        }

        public String getD_total() {
            return d_total;
        }

        public String getI_activeId() {
            return i_activeId;
        }

        public String getI_classesNum() {
            return i_classesNum;
        }

        public String getI_courseCount() {
            return i_courseCount;
        }

        public String getI_id() {
            return i_id;
        }

        public String getI_invalidState() {
            return i_invalidState;
        }

        public String getI_invoiceState() {
            return i_invoiceState;
        }

        public String getI_isAppliInvoice() {
            return i_isAppliInvoice;
        }

        public String getI_isImport() {
            return i_isImport;
        }

        public String getI_isTesting() {
            return i_isTesting;
        }

        public String getI_ordertype() {
            return i_ordertype;
        }

        public String getI_payscene() {
            return i_payscene;
        }

        public String getI_payway() {
            return i_payway;
        }

        public String getI_planType() {
            return i_planType;
        }

        public String getI_state() {
            return i_state;
        }

        public String getI_tid() {
            return i_tid;
        }

        public String getI_trainYears() {
            return i_trainYears;
        }

        public String getOrderCourse() {
            return orderCourse;
        }

        public String getPay_model() {
            return pay_model;
        }

        public String getS_certName() {
            return s_certName;
        }

        public String getS_code() {
            return s_code;
        }

        public String getS_courseName() {
            return s_courseName;
        }

        public String getS_createTime() {
            return s_createTime;
        }

        public String getS_invoiceNo() {
            return s_invoiceNo;
        }

        public String getS_payTime() {
            return s_payTime;
        }

        public String getS_pdfUrl() {
            return s_pdfUrl;
        }

        public String getS_trainClassName() {
            return s_trainClassName;
        }

        public String getS_trainImg() {
            return s_trainImg;
        }

        public void setD_classHours(String d_classHours) {
            this.d_classHours = d_classHours;
        }

        public void setD_importTotal(String d_importTotal) {
            this.d_importTotal = d_importTotal;
        }

        public void setD_total(String d_total) {
            this.d_total = d_total;
        }

        public void setI_activeId(String i_activeId) {
            this.i_activeId = i_activeId;
        }

        public void setI_classesNum(String i_classesNum) {
            this.i_classesNum = i_classesNum;
        }

        public void setI_courseCount(String i_courseCount) {
            this.i_courseCount = i_courseCount;
        }

        public void setI_id(String i_id) {
            this.i_id = i_id;
        }

        public void setI_invalidState(String i_invalidState) {
            this.i_invalidState = i_invalidState;
        }

        public void setI_invoiceState(String i_invoiceState) {
            this.i_invoiceState = i_invoiceState;
        }

        public void setI_isAppliInvoice(String i_isAppliInvoice) {
            this.i_isAppliInvoice = i_isAppliInvoice;
        }

        public void setI_isImport(String i_isImport) {
            this.i_isImport = i_isImport;
        }

        public void setI_isTesting(String i_isTesting) {
            this.i_isTesting = i_isTesting;
        }

        public void setI_ordertype(String i_ordertype) {
            this.i_ordertype = i_ordertype;
        }

        public void setI_payscene(String i_payscene) {
            this.i_payscene = i_payscene;
        }

        public void setI_payway(String i_payway) {
            this.i_payway = i_payway;
        }

        public void setI_planType(String i_planType) {
            this.i_planType = i_planType;
        }

        public void setI_state(String i_state) {
            this.i_state = i_state;
        }

        public void setI_tid(String i_tid) {
            this.i_tid = i_tid;
        }

        public void setI_trainYears(String i_trainYears) {
            this.i_trainYears = i_trainYears;
        }

        public void setOrderCourse(String orderCourse) {
            this.orderCourse = orderCourse;
        }

        public void setPay_model(String pay_model) {
            this.pay_model = pay_model;
        }

        public void setS_certName(String s_certName) {
            this.s_certName = s_certName;
        }

        public void setS_code(String s_code) {
            this.s_code = s_code;
        }

        public void setS_courseName(String s_courseName) {
            this.s_courseName = s_courseName;
        }

        public void setS_createTime(String s_createTime) {
            this.s_createTime = s_createTime;
        }

        public void setS_invoiceNo(String s_invoiceNo) {
            this.s_invoiceNo = s_invoiceNo;
        }

        public void setS_payTime(String s_payTime) {
            this.s_payTime = s_payTime;
        }

        public void setS_pdfUrl(String s_pdfUrl) {
            this.s_pdfUrl = s_pdfUrl;
        }

        public void setS_trainClassName(String s_trainClassName) {
            this.s_trainClassName = s_trainClassName;
        }

        public void setS_trainImg(String s_trainImg) {
            this.s_trainImg = s_trainImg;
        }
    }
}
