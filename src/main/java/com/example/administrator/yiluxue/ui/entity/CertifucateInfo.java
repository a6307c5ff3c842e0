/*
 * Holds a response envelope of Code, Msg and Detail strings plus a nested DataBean, which pairs a
 * list of Item1Bean rows with an int Item2. It declares no @HttpResponse parser, so nothing in
 * this class itself selects how it is built. Every field starts as null or 0. A reader goes from
 * getData() to getItem1() and must null-check both before iterating.
 */
package com.example.administrator.yiluxue.ui.entity;

import java.util.List;

//查询证书列表
public class CertifucateInfo {

    /**
     * Code is a String here, not the int StatusCode that CertificateInfo uses, so status checks on
     * this class compare text.
     */
    private String Code;
    private DataBean Data;
    private String Detail;
    private String Msg;

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public static class DataBean {

        /**
         * Item2 is a primitive int and reads 0 when never set. Item1 stays null until set, and
         * setItem1 keeps the caller's list without copying it.
         */
        private int Item2;
        private List<Item1Bean> Item1;

        public int getItem2() {
            return Item2;
        }

        public void setItem2(int Item2) {
            this.Item2 = Item2;
        }

        public List<Item1Bean> getItem1() {
            return Item1;
        }

        public void setItem1(List<Item1Bean> Item1) {
            this.Item1 = Item1;
        }

        public static class Item1Bean {

            private String CertName;
            private int CertType;
            /**
             * ClassHours and Price are strings while Year and CertType are ints. Numeric work on
             * hours or price needs parsing, which throws NumberFormatException on non-numeric
             * text.
             */
            private String ClassHours;
            private String CreateTime;
            private String CustomerNo;
            private int Id;
            private String Price;
            private int Year;

            public String getCertName() {
                return CertName;
            }

            public void setCertName(String CertName) {
                this.CertName = CertName;
            }

            public int getCertType() {
                return CertType;
            }

            public void setCertType(int CertType) {
                this.CertType = CertType;
            }

            public String getClassHours() {
                return ClassHours;
            }

            public void setClassHours(String ClassHours) {
                this.ClassHours = ClassHours;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getCustomerNo() {
                return CustomerNo;
            }

            public void setCustomerNo(String CustomerNo) {
                this.CustomerNo = CustomerNo;
            }

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getPrice() {
                return Price;
            }

            public void setPrice(String Price) {
                this.Price = Price;
            }

            public int getYear() {
                return Year;
            }

            public void setYear(int Year) {
                this.Year = Year;
            }
        }
    }
}
