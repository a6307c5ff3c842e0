/*
 * Holds the result of a WeChat order request, passed to JsonResponseParser through xUtils'
 * @HttpResponse. IsSuccess and ErrorMessage report the outcome. WxData carries the fields needed
 * to start the payment: appid, partnerid, prepayid, noncestr, timestamp, package and sign. The
 * package field has both a Gson and a fastjson annotation, so whichever of the two maps the JSON,
 * the key "package" lands in packageX.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.example.administrator.yiluxue.http.JsonResponseParser;
import com.google.gson.annotations.SerializedName;

import org.xutils.http.annotation.HttpResponse;

/**
 * 微信下单结果（OnlinePay/PayDo），与 AliPayNewInfo 同一接口；WxData 填入微信 PayReq。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class WechatNewInfo {

    /**
     * The getter and setter names follow the capitalized field as it stands, giving isIsSuccess
     * and setIsSuccess.
     */
    private boolean IsSuccess;
    private String ErrorMessage;
    /**
     * Stays null when the response has no WxData, so read its fields only after a null check.
     */
    private WxDataBean WxData;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public WxDataBean getWxData() {
        return WxData;
    }

    public void setWxData(WxDataBean WxData) {
        this.WxData = WxData;
    }

    public static class WxDataBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Kept as a String, the same type the WeChat SDK's PayReq uses for its timestamp, so it
         * can be copied over without conversion.
         */
        private String timestamp;
        // package 是 Java 关键字
        @SerializedName("package")
        @JSONField(name = "package")
        private String packageX;
        /**
         * Passed on unchanged; nothing here recomputes or compares it.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        /**
         * Only the Java name is packageX; any JSON built by hand must still use the key "package".
         */
        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
