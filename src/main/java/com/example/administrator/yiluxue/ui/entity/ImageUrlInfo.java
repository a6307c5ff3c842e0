/*
 * Models a Code, Msg and Detail envelope whose Data object carries one certificate image address
 * as a string, with no xUtils parser annotation.
 */
package com.example.administrator.yiluxue.ui.entity;

/**
 * 证书图片地址（Certification/GetCertResourceUrl），由 JsonUtils 解析。
 */
public class ImageUrlInfo {

    private String Code;
    private String Msg;
    private String Detail;
    /**
     * Null when the key is missing, so calling getData().getCertUrl() without a check throws
     * NullPointerException.
     */
    private DataBean Data;

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Stored exactly as received; nothing here validates or loads the address.
         */
        private String CertUrl;

        public String getCertUrl() {
            return CertUrl;
        }

        public void setCertUrl(String CertUrl) {
            this.CertUrl = CertUrl;
        }
    }
}
