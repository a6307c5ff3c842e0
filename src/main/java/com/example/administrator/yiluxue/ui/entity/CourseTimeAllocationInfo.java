/*
 * Holds a response with Code, Detail and Msg plus a DataBean carrying OrderId, OrderCode,
 * OrderPrice and CertBatch; it only stores and returns these values.
 */
package com.example.administrator.yiluxue.ui.entity;

public class CourseTimeAllocationInfo {

    /**
     * Code : 200
     * Detail : 保存成功
     * Msg :
     * Data : {"OrderId":"155","OrderCode":"681176198403","OrderPrice":"0.01","CertBatch":""}
     */

    private String Code;
    private String Detail;
    /**
     * Msg starts as an empty string, so getMsg returns "" rather than null unless setMsg(null) is
     * called.
     */
    private String Msg = "";
    private DataBean Data;

    public String getCode() {
        return Code;
    }

    public String getDetail() {
        return Detail;
    }

    public String getMsg() {
        return Msg;
    }

    public DataBean getData() {
        return Data;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * OrderId : 155
         * OrderCode : 681176198403
         * OrderPrice : 0.01
         * CertBatch :
         */

        private int OrderId;
        /**
         * OrderCode "681176198403" is larger than the int maximum of 2,147,483,647, so it is kept
         * as text; parse it with Long.parseLong if a number is needed.
         */
        private String OrderCode;
        /**
         * OrderPrice stays text, for example "0.01"; new BigDecimal("0.01") keeps it exact, which
         * a double cannot.
         */
        private String OrderPrice;
        private String CertBatch;

        /**
         * OrderId is an int even though the sample sends it quoted as "155", and it reads 0 when
         * never set.
         */
        public int getOrderId() {
            return OrderId;
        }

        public String getOrderCode() {
            return OrderCode;
        }

        public String getOrderPrice() {
            return OrderPrice;
        }

        public String getCertBatch() {
            return CertBatch;
        }

        public void setOrderId(int OrderId) {
            this.OrderId = OrderId;
        }

        public void setOrderCode(String OrderCode) {
            this.OrderCode = OrderCode;
        }

        public void setOrderPrice(String OrderPrice) {
            this.OrderPrice = OrderPrice;
        }

        public void setCertBatch(String CertBatch) {
            this.CertBatch = CertBatch;
        }
    }
}
