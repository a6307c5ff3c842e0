/*
 * Models an invoice list with an integer StatusCode, an Info text and a Data list. Each invoice
 * holds order, title, company, bank and contact strings, plus a year, an amount, a state, a
 * handling time and a reapply count. Fastjson writes through getters and reads through setters, so
 * every field needs both for an invoice to survive the trip to JSON and back.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 发票列表（Invoice/GetListByUser），由 fastjson 解析。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class InvoiceBean {

    /**
     * Null rather than empty when the key is missing; check it before iterating.
     */
    private List<DataBean> Data;
    private String Info;
    private int StatusCode;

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

    /**
     * 一张发票；以 JSON 字符串传给发票详情页。
     */
    public static class DataBean {

        /**
         * A field added to this class without both a getter and a setter is silently dropped when
         * the invoice is turned into a JSON string and read back.
         */
        private String s_orderCode;
        // 发票抬头类型
        private String s_payable;
        private String s_stuName;
        private String s_companyName;
        /**
         * The credit code, bank and account fields are strings, so letters, leading zeros and
         * numbers longer than a long are copied digit for digit.
         */
        private String s_socialCreditCode;
        private String s_accountAddress;
        private String s_accountBank;
        private String s_bankAccountNumber;
        private String s_contactAddress;
        private String s_email;
        private String s_mobile;
        private String s_remark;
        private int i_year;
        /**
         * A boxed Double, so it is null when the key is absent, and unboxing it into a double then
         * throws NullPointerException. Once checked, String.format("%.2f", 120.5) gives "120.50".
         */
        private Double d_money;
        // 0 审核中，1 审核通过，2 已作废，3 已驳回
        private int i_state;
        // 秒级时间戳
        private String s_handleTime;
        // 已申请重开的次数
        private int i_appliAgain;

        public String getS_orderCode() {
            return s_orderCode;
        }

        public void setS_orderCode(String s_orderCode) {
            this.s_orderCode = s_orderCode;
        }

        public String getS_payable() {
            return s_payable;
        }

        public void setS_payable(String s_payable) {
            this.s_payable = s_payable;
        }

        public String getS_stuName() {
            return s_stuName;
        }

        public void setS_stuName(String s_stuName) {
            this.s_stuName = s_stuName;
        }

        public String getS_companyName() {
            return s_companyName;
        }

        public void setS_companyName(String s_companyName) {
            this.s_companyName = s_companyName;
        }

        public String getS_socialCreditCode() {
            return s_socialCreditCode;
        }

        public void setS_socialCreditCode(String s_socialCreditCode) {
            this.s_socialCreditCode = s_socialCreditCode;
        }

        public String getS_accountAddress() {
            return s_accountAddress;
        }

        public void setS_accountAddress(String s_accountAddress) {
            this.s_accountAddress = s_accountAddress;
        }

        public String getS_accountBank() {
            return s_accountBank;
        }

        public void setS_accountBank(String s_accountBank) {
            this.s_accountBank = s_accountBank;
        }

        public String getS_bankAccountNumber() {
            return s_bankAccountNumber;
        }

        public void setS_bankAccountNumber(String s_bankAccountNumber) {
            this.s_bankAccountNumber = s_bankAccountNumber;
        }

        public String getS_contactAddress() {
            return s_contactAddress;
        }

        public void setS_contactAddress(String s_contactAddress) {
            this.s_contactAddress = s_contactAddress;
        }

        public String getS_email() {
            return s_email;
        }

        public void setS_email(String s_email) {
            this.s_email = s_email;
        }

        public String getS_mobile() {
            return s_mobile;
        }

        public void setS_mobile(String s_mobile) {
            this.s_mobile = s_mobile;
        }

        public String getS_remark() {
            return s_remark;
        }

        public void setS_remark(String s_remark) {
            this.s_remark = s_remark;
        }

        public int getI_year() {
            return i_year;
        }

        public void setI_year(int i_year) {
            this.i_year = i_year;
        }

        public Double getD_money() {
            return d_money;
        }

        public void setD_money(Double d_money) {
            this.d_money = d_money;
        }

        public int getI_state() {
            return i_state;
        }

        public void setI_state(int i_state) {
            this.i_state = i_state;
        }

        public String getS_handleTime() {
            return s_handleTime;
        }

        public void setS_handleTime(String s_handleTime) {
            this.s_handleTime = s_handleTime;
        }

        public int getI_appliAgain() {
            return i_appliAgain;
        }

        public void setI_appliAgain(int i_appliAgain) {
            this.i_appliAgain = i_appliAgain;
        }
    }
}
