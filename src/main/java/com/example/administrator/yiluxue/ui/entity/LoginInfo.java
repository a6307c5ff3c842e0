/*
 * Models the result of a login request as an outer object holding Data, Info and StatusCode, where
 * Data is a DataBean carrying the account's profile, location, major, unit, face and credential
 * values. Neither class computes anything: each field is read and written only through its plain
 * getter and setter, and no state is shared between instances. The @HttpResponse annotation makes
 * xUtils build this type from a response with JsonResponseParser. For logging, LoginInfo.toString
 * embeds DataBean.toString, which writes JSON-like text in which the two password fields and the
 * token appear only as *** or null.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * xUtils reads this annotation to pick JsonResponseParser whenever a request's result type is
 * LoginInfo; the class literal ties the two together, so renaming or moving that parser without
 * updating this line fails to compile.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LoginInfo {

    /**
     * Holds the account record; it stays null until setData is called, and toString then prints
     * Data=null.
     */
    private DataBean Data;
    private String Info;
    /**
     * A plain int, so it reads 0 until setStatusCode is called, and callers can't tell an unset
     * code from a stored 0.
     */
    private int StatusCode;

    /**
     * Returns the stored DataBean itself, not a copy, so setters called on the result change the
     * data this LoginInfo holds.
     */
    public DataBean getData() {
        return Data;
    }

    public String getInfo() {
        return Info;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    /**
     * Stores the reference as given; passing null clears the data, and one DataBean passed to two
     * LoginInfo objects stays shared between them.
     */
    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    @Override
    public String toString() {
        // Builds a one-line summary in which Data is concatenated, so a non-null Data contributes
        // its own toString, and Info is wrapped in single quotes; a fresh object gives
        // LoginInfo{Data=null, Info='null', StatusCode=0}.
        return "LoginInfo{" +
                "Data=" + Data +
                ", Info='" + Info + '\'' +
                ", StatusCode=" + StatusCode +
                '}';
    }

    /**
     * Static nested, so it holds no reference to a LoginInfo and can be created and filled on its
     * own. Every field has a getter and a setter that only read or store it, with no checks and no
     * derived values.
     */
    public static class DataBean {

        /**
         * s_errText and errorText are two separate String fields with separate accessors; setting
         * one leaves the other unchanged.
         */
        private String s_errText;
        private String s_customerno;
        /**
         * Stored as an int, so it holds only whole numbers and getD_balance returns exactly what
         * was set.
         */
        private int d_balance;
        private int i_areaCode;
        private int i_cityCode;
        private int i_gender;
        private int i_id;
        private int i_majorId;
        private int i_provinceCode;
        private int i_state;
        private int i_unitsid;
        private String s_APPCode;
        private String s_QQCode;
        private String s_WeChatCode;
        private String s_areaName;
        private String s_cityName;
        private String s_createTime;
        private String s_email;
        private String s_headpic;
        private String s_idnumber;
        private String s_isqualified;
        private String s_learningsite;
        /**
         * This string and s_paypwd are both masked by toString. A log that records this object
         * will therefore not contain them.
         */
        private String s_loginpwd;
        private String s_majorName;
        private String s_majorgrade;
        /**
         * Independent of s_majorgrade above: that one is a String, this one an int starting at 0,
         * the int default written out; setting either leaves the other as it was.
         */
        private int i_majorgrade=0;
        private String s_mobile;
        private String s_provinceName;
        private String s_realname;
        private String s_studentno;
        private String s_unitsName;
        private String s_paypwd;
        private String downloadUrl;
        private String errorText;
        private String platform;
        private String s_face_aligned_b64;
        private String s_face_attribute_id;
        @Deprecated
        private int i_UnitCode;
        private String s_socialCreditCode;
        /**
         * i_unitNature and i_is_unitNature, declared beside its getter further down, are two
         * separate ints; each is reached only through its own getter and setter.
         */
        private int i_unitNature;
        private String s_enforcementNo;
        /**
         * Despite the i_ prefix this field, like i_enforcementNo, is a String, and the accessors
         * of both take and return String.
         */
        private String i_requiredEnforcementNo;
        /**
         * Like the two password fields, toString writes this value only as *** or null.
         */
        private String token;
        private String i_enforcementNo;

        public int getD_balance() {
            return d_balance;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getErrorText() {
            return errorText;
        }

        @Deprecated
        public int getI_UnitCode() {
            return i_UnitCode;
        }

        public int getI_areaCode() {
            return i_areaCode;
        }

        public int getI_cityCode() {
            return i_cityCode;
        }

        public String getI_enforcementNo() {
            return i_enforcementNo;
        }

        public int getI_gender() {
            return i_gender;
        }

        public int getI_id() {
            return i_id;
        }

        public int getI_is_unitNature() {
            return i_is_unitNature;
        }

        /**
         * Declared after its getter, which Java allows; field order has no effect on how it is
         * read or set.
         */
        private int i_is_unitNature;

        public int getI_majorId() {
            return i_majorId;
        }

        public int getI_majorgrade() {
            return i_majorgrade;
        }

        public int getI_provinceCode() {
            return i_provinceCode;
        }

        public String getI_requiredEnforcementNo() {
            return i_requiredEnforcementNo;
        }

        /**
         * Returns the int field, not s_socialCreditCode; the String credit code is reached only
         * through getS_socialCreditCode.
         */
        public int getI_socialCreditCode() {
            return i_socialCreditCode;
        }

        private int i_socialCreditCode;

        public int getI_state() {
            return i_state;
        }

        public int getI_unitNature() {
            return i_unitNature;
        }

        public int getI_unitsid() {
            return i_unitsid;
        }

        public String getPlatform() {
            return platform;
        }

        public String getS_APPCode() {
            return s_APPCode;
        }

        public String getS_QQCode() {
            return s_QQCode;
        }

        public String getS_WeChatCode() {
            return s_WeChatCode;
        }

        public String getS_areaName() {
            return s_areaName;
        }

        public String getS_cityName() {
            return s_cityName;
        }

        public String getS_createTime() {
            return s_createTime;
        }

        public String getS_customerno() {
            return s_customerno;
        }

        public String getS_email() {
            return s_email;
        }

        public String getS_enforcementNo() {
            return s_enforcementNo;
        }

        public String getS_errText() {
            return s_errText;
        }

        /**
         * Returns the String as stored; nothing in this class decodes or checks it.
         */
        public String getS_face_aligned_b64() {
            return s_face_aligned_b64;
        }

        public String getS_face_attribute_id() {
            return s_face_attribute_id;
        }

        public String getS_headpic() {
            return s_headpic;
        }

        public String getS_idnumber() {
            return s_idnumber;
        }

        public String getS_isqualified() {
            return s_isqualified;
        }

        public String getS_learningsite() {
            return s_learningsite;
        }

        /**
         * Returns the stored value in full, as getS_paypwd and getToken do for theirs; the masking
         * applies to toString only.
         */
        public String getS_loginpwd() {
            return s_loginpwd;
        }

        public String getS_majorName() {
            return s_majorName;
        }

        public String getS_majorgrade() {
            return s_majorgrade;
        }

        public String getS_mobile() {
            return s_mobile;
        }

        public String getS_paypwd() {
            return s_paypwd;
        }

        public String getS_provinceName() {
            return s_provinceName;
        }

        public String getS_realname() {
            return s_realname;
        }

        public String getS_socialCreditCode() {
            return s_socialCreditCode;
        }

        public String getS_studentno() {
            return s_studentno;
        }

        public String getS_unitsName() {
            return s_unitsName;
        }

        public String getToken() {
            return token;
        }

        /**
         * Like every setter below, stores the argument as given, null included; nothing is
         * trimmed, checked or copied.
         */
        public void setD_balance(int d_balance) {
            this.d_balance = d_balance;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setErrorText(String errorText) {
            this.errorText = errorText;
        }

        @Deprecated
        public void setI_UnitCode(int i_UnitCode) {
            this.i_UnitCode = i_UnitCode;
        }

        public void setI_areaCode(int i_areaCode) {
            this.i_areaCode = i_areaCode;
        }

        public void setI_cityCode(int i_cityCode) {
            this.i_cityCode = i_cityCode;
        }

        public void setI_enforcementNo(String i_enforcementNo) {
            this.i_enforcementNo = i_enforcementNo;
        }

        public void setI_gender(int i_gender) {
            this.i_gender = i_gender;
        }

        public void setI_id(int i_id) {
            this.i_id = i_id;
        }

        /**
         * Writes i_is_unitNature only; getI_unitNature keeps returning its own field.
         */
        public void setI_is_unitNature(int i_is_unitNature) {
            this.i_is_unitNature = i_is_unitNature;
        }

        public void setI_majorId(int i_majorId) {
            this.i_majorId = i_majorId;
        }

        public void setI_majorgrade(int i_majorgrade) {
            this.i_majorgrade = i_majorgrade;
        }

        public void setI_provinceCode(int i_provinceCode) {
            this.i_provinceCode = i_provinceCode;
        }

        public void setI_requiredEnforcementNo(String i_requiredEnforcementNo) {
            this.i_requiredEnforcementNo = i_requiredEnforcementNo;
        }

        /**
         * Takes an int and so can't hold the String credit code, which goes through
         * setS_socialCreditCode instead.
         */
        public void setI_socialCreditCode(int i_socialCreditCode) {
            this.i_socialCreditCode = i_socialCreditCode;
        }

        public void setI_state(int i_state) {
            this.i_state = i_state;
        }

        public void setI_unitNature(int i_unitNature) {
            this.i_unitNature = i_unitNature;
        }

        public void setI_unitsid(int i_unitsid) {
            this.i_unitsid = i_unitsid;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setS_APPCode(String s_APPCode) {
            this.s_APPCode = s_APPCode;
        }

        public void setS_QQCode(String s_QQCode) {
            this.s_QQCode = s_QQCode;
        }

        public void setS_WeChatCode(String s_WeChatCode) {
            this.s_WeChatCode = s_WeChatCode;
        }

        public void setS_areaName(String s_areaName) {
            this.s_areaName = s_areaName;
        }

        public void setS_cityName(String s_cityName) {
            this.s_cityName = s_cityName;
        }

        public void setS_createTime(String s_createTime) {
            this.s_createTime = s_createTime;
        }

        public void setS_customerno(String s_customerno) {
            this.s_customerno = s_customerno;
        }

        public void setS_email(String s_email) {
            this.s_email = s_email;
        }

        public void setS_enforcementNo(String s_enforcementNo) {
            this.s_enforcementNo = s_enforcementNo;
        }

        public void setS_errText(String s_errText) {
            this.s_errText = s_errText;
        }

        public void setS_face_aligned_b64(String s_face_aligned_b64) {
            this.s_face_aligned_b64 = s_face_aligned_b64;
        }

        public void setS_face_attribute_id(String s_face_attribute_id) {
            this.s_face_attribute_id = s_face_attribute_id;
        }

        public void setS_headpic(String s_headpic) {
            this.s_headpic = s_headpic;
        }

        public void setS_idnumber(String s_idnumber) {
            this.s_idnumber = s_idnumber;
        }

        public void setS_isqualified(String s_isqualified) {
            this.s_isqualified = s_isqualified;
        }

        public void setS_learningsite(String s_learningsite) {
            this.s_learningsite = s_learningsite;
        }

        public void setS_loginpwd(String s_loginpwd) {
            this.s_loginpwd = s_loginpwd;
        }

        public void setS_majorName(String s_majorName) {
            this.s_majorName = s_majorName;
        }

        public void setS_majorgrade(String s_majorgrade) {
            this.s_majorgrade = s_majorgrade;
        }

        public void setS_mobile(String s_mobile) {
            this.s_mobile = s_mobile;
        }

        public void setS_paypwd(String s_paypwd) {
            this.s_paypwd = s_paypwd;
        }

        public void setS_provinceName(String s_provinceName) {
            this.s_provinceName = s_provinceName;
        }

        public void setS_realname(String s_realname) {
            this.s_realname = s_realname;
        }

        public void setS_socialCreditCode(String s_socialCreditCode) {
            this.s_socialCreditCode = s_socialCreditCode;
        }

        public void setS_studentno(String s_studentno) {
            this.s_studentno = s_studentno;
        }

        public void setS_unitsName(String s_unitsName) {
            this.s_unitsName = s_unitsName;
        }

        public void setToken(String token) {
            this.token = token;
        }

        @Override
        public String toString() {
            // Builds a JSON-like line field by field: ints are written bare, String values are
            // wrapped in quotes, and a null String prints as the word null inside them, so an
            // unset s_email gives "s_email": "null". For s_loginpwd, s_paypwd and token the
            // ternary yields either null or "***", so a stored password shows as "***" and an
            // unset one as "null", and the real value never reaches the text.
            return "{\"DataBean\": {" +
                    "\"s_errText\": \"" + s_errText + "\"" +
                    ", \"s_customerno\": \"" + s_customerno + "\"" +
                    ", \"d_balance\":" + d_balance +
                    ", \"i_areaCode\":" + i_areaCode +
                    ", \"i_cityCode\":" + i_cityCode +
                    ", \"i_gender\":" + i_gender +
                    ", \"i_id\":" + i_id +
                    ", \"i_majorId\":" + i_majorId +
                    ", \"i_provinceCode\":" + i_provinceCode +
                    ", \"i_state\":" + i_state +
                    ", \"i_unitsid\":" + i_unitsid +
                    ", \"s_APPCode\": \"" + s_APPCode + "\"" +
                    ", \"s_QQCode\": \"" + s_QQCode + "\"" +
                    ", \"s_WeChatCode\": \"" + s_WeChatCode + "\"" +
                    ", \"s_areaName\": \"" + s_areaName + "\"" +
                    ", \"s_cityName\": \"" + s_cityName + "\"" +
                    ", \"s_createTime\": \"" + s_createTime + "\"" +
                    ", \"s_email\": \"" + s_email + "\"" +
                    ", \"s_headpic\": \"" + s_headpic + "\"" +
                    ", \"s_idnumber\": \"" + s_idnumber + "\"" +
                    ", \"s_isqualified\": \"" + s_isqualified + "\"" +
                    ", \"s_learningsite\": \"" + s_learningsite + "\"" +
                    ", \"s_loginpwd\": \"" + (s_loginpwd == null ? null : "***") + "\"" +
                    ", \"s_majorName\": \"" + s_majorName + "\"" +
                    ", \"s_majorgrade\": \"" + s_majorgrade + "\"" +
                    ", \"i_majorgrade\":" + i_majorgrade +
                    ", \"s_mobile\": \"" + s_mobile + "\"" +
                    ", \"s_provinceName\": \"" + s_provinceName + "\"" +
                    ", \"s_realname\": \"" + s_realname + "\"" +
                    ", \"s_studentno\": \"" + s_studentno + "\"" +
                    ", \"s_unitsName\": \"" + s_unitsName + "\"" +
                    ", \"s_paypwd\": \"" + (s_paypwd == null ? null : "***") + "\"" +
                    ", \"downloadUrl\": \"" + downloadUrl + "\"" +
                    ", \"errorText\": \"" + errorText + "\"" +
                    ", \"platform\": \"" + platform + "\"" +
                    ", \"s_face_aligned_b64\": \"" + s_face_aligned_b64 + "\"" +
                    ", \"s_face_attribute_id\": \"" + s_face_attribute_id + "\"" +
                    ", \"i_UnitCode\":" + i_UnitCode +
                    ", \"s_socialCreditCode\": \"" + s_socialCreditCode + "\"" +
                    ", \"i_unitNature\":" + i_unitNature +
                    ", \"s_enforcementNo\":" + s_enforcementNo +
                    ", \"i_requiredEnforcementNo\":" + i_requiredEnforcementNo +
                    ", \"token\":" + (token == null ? null : "***") +
                    ", \"i_enforcementNo\":" + i_enforcementNo +
                    "}" +
                    "}";
        }
    }
}
