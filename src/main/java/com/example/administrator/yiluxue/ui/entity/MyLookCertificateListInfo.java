/*
 * Models the certificate list response: a code, a message and a detail string wrap a DataBean
 * whose only content is the list of paid certificates, each one a PaidCertsBean of string fields.
 * Reading the list takes getData().getPaidCerts(), and both steps return null when nothing was
 * set. Every value, including year, class hours and price, is kept as a String, so any arithmetic
 * is left to the caller.
 */
package com.example.administrator.yiluxue.ui.entity;

import java.util.List;

//本类用于：证书列表
public class MyLookCertificateListInfo {

    /**
     * Code is a String here, where some sibling responses use an int StatusCode, so success checks
     * must compare text with equals rather than ==.
     */
    private String Code;
    private String Msg;
    private String Detail;

    private DataBean Data;

    public String getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public String getDetail() {
        return Detail;
    }

    public DataBean getData() {
        return Data;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private List<PaidCertsBean> PaidCerts;

        public List<PaidCertsBean> getPaidCerts() {
            return PaidCerts;
        }

        public void setPaidCerts(List<PaidCertsBean> PaidCerts) {
            this.PaidCerts = PaidCerts;
        }

        public static class PaidCertsBean {
            private String CertId;
            private String CertType;
            private String CertTemplateId;
            private String CertTemplateName;
            /**
             * Year and ClassHours are text; comparing two years as Strings goes character by
             * character, which matches numeric order only when both have the same number of
             * digits.
             */
            private String Year;
            private String ClassHours;
            private String CreateTime;
            private String CustomerNo;
            /**
             * Price starts as an empty string rather than null, so getPrice can be shown or
             * concatenated without a null check; parsing still needs care, since
             * Double.parseDouble("") throws NumberFormatException.
             */
            private String Price="";

            public String getCertId() {
                return CertId;
            }

            public String getCertType() {
                return CertType;
            }

            public String getCertTemplateId() {
                return CertTemplateId;
            }

            public String getCertTemplateName() {
                return CertTemplateName;
            }

            public String getYear() {
                return Year;
            }

            public String getClassHours() {
                return ClassHours;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public String getCustomerNo() {
                return CustomerNo;
            }

            public String getPrice() {
                return Price;
            }

            public void setCertId(String CertId) {
                this.CertId = CertId;
            }

            public void setCertType(String CertType) {
                this.CertType = CertType;
            }

            public void setCertTemplateId(String CertTemplateId) {
                this.CertTemplateId = CertTemplateId;
            }

            public void setCertTemplateName(String CertTemplateName) {
                this.CertTemplateName = CertTemplateName;
            }

            public void setYear(String Year) {
                this.Year = Year;
            }

            public void setClassHours(String ClassHours) {
                this.ClassHours = ClassHours;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public void setCustomerNo(String CustomerNo) {
                this.CustomerNo = CustomerNo;
            }

            public void setPrice(String Price) {
                this.Price = Price;
            }
        }
    }
}
