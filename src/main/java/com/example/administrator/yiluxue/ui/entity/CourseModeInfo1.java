/*
 * Holds one course-settings response: a top level with Data, Info and StatusCode, and a nested
 * DataBean that carries every setting as a String. The class only stores values; it does no
 * parsing, checking or conversion, so each getter returns exactly what was last set, or null when
 * nothing was. Field names keep the exact spelling and case of the keys in the sample response
 * above, underscores and capitals included, and any binding by name from that JSON relies on this.
 */
package com.example.administrator.yiluxue.ui.entity;

public class CourseModeInfo1 {

    /**
     * Data : {"i_id":"0","i_selIsCheat":"0","i_captureTimes":"1","i_examSettings":"0","i_setHangningTime":"0","i_setHangingModel":"1","i_verificationTime":"0","i_selIsHanging":"0","i_isExamVerification":"0","i_isExamingVerification":"0","i_isLearnVerification":"0","i_isLearningVerification":"0","i_examModel":"0","i_isSpeedUp":"0","i_isSwitchPages":"0","s_creatorName":null,"s_customerNo":null,"s_createTime":null,"d_unitPirce":null}
     * Info :
     * StatusCode : 200
     */

    private DataBean Data;
    /**
     * Info is blank in the sample response rather than null, so a test for a message should check
     * for empty text as well as null.
     */
    private String Info;
    /**
     * StatusCode is text here, so a success test compares strings, for example
     * "200".equals(getStatusCode()); CourseModeInfo2 declares the same key as an int.
     */
    private String StatusCode;

    public DataBean getData() {
        // Returns the stored DataBean reference itself, or null if Data was never set, so callers
        // must check it before reading any setting.
        return Data;
    }

    public String getInfo() {
        return Info;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

    /**
     * Flag values in the sample are the strings "0" or "1", so reading one means comparing text:
     * "1".equals(getI_setHangingModel()) is true for the sample, where that key is "1", and the
     * same test on i_selIsCheat is false, since it is "0".
     */
    public static class DataBean {
        /**
         * i_id : 0
         * i_selIsCheat : 0
         * i_captureTimes : 1
         * i_examSettings : 0
         * i_setHangningTime : 0
         * i_setHangingModel : 1
         * i_verificationTime : 0
         * i_selIsHanging : 0
         * i_isExamVerification : 0
         * i_isExamingVerification : 0
         * i_isLearnVerification : 0
         * i_isLearningVerification : 0
         * i_examModel : 0
         * i_isSpeedUp : 0
         * i_isSwitchPages : 0
         * s_creatorName : null
         * s_customerNo : null
         * s_createTime : null
         * d_unitPirce : null
         */

        private String i_id;
        private String i_selIsCheat;
        /**
         * Numeric-looking values such as i_captureTimes (sample "1") are also text;
         * Integer.parseInt("1") gives 1, but it throws NumberFormatException on null or non-digit
         * input, so guard before parsing.
         */
        private String i_captureTimes;
        private String i_examSettings;
        private String i_setHangningTime;
        private String i_setHangingModel;
        private String i_verificationTime;
        private String i_selIsHanging;
        private String i_isExamVerification;
        private String i_isExamingVerification;
        private String i_isLearnVerification;
        private String i_isLearningVerification;
        private String i_examModel;
        private String i_isSpeedUp;
        private String i_isSwitchPages;
        /**
         * The last four fields are null in the sample response, so their getters can return null
         * and callers must check before using the text.
         */
        private String s_creatorName;
        private String s_customerNo;
        private String s_createTime;
        private String d_unitPirce;

        public String getI_id() {
            // i_id is a String in this class, matching the quoted "0" in its sample;
            // CourseModeInfo2 maps the same key to an int.
            return i_id;
        }

        public String getI_selIsCheat() {
            return i_selIsCheat;
        }

        public String getI_captureTimes() {
            return i_captureTimes;
        }

        public String getI_examSettings() {
            return i_examSettings;
        }

        public String getI_setHangningTime() {
            return i_setHangningTime;
        }

        public String getI_setHangingModel() {
            return i_setHangingModel;
        }

        public String getI_verificationTime() {
            return i_verificationTime;
        }

        public String getI_selIsHanging() {
            return i_selIsHanging;
        }

        public String getI_isExamVerification() {
            return i_isExamVerification;
        }

        public String getI_isExamingVerification() {
            return i_isExamingVerification;
        }

        public String getI_isLearnVerification() {
            return i_isLearnVerification;
        }

        public String getI_isLearningVerification() {
            return i_isLearningVerification;
        }

        public String getI_examModel() {
            return i_examModel;
        }

        public String getI_isSpeedUp() {
            return i_isSpeedUp;
        }

        public String getI_isSwitchPages() {
            return i_isSwitchPages;
        }

        public String getS_creatorName() {
            return s_creatorName;
        }

        public String getS_customerNo() {
            return s_customerNo;
        }

        public String getS_createTime() {
            return s_createTime;
        }

        public String getD_unitPirce() {
            // Returns d_unitPirce as raw text under the key's own spelling; it is null in the
            // sample, so turning it into a number needs a null check first.
            return d_unitPirce;
        }

        /**
         * Each setter stores its argument as is, with no trimming, range or null check, so a value
         * set here is read back unchanged.
         */
        public void setI_id(String i_id) {
            this.i_id = i_id;
        }

        public void setI_selIsCheat(String i_selIsCheat) {
            this.i_selIsCheat = i_selIsCheat;
        }

        public void setI_captureTimes(String i_captureTimes) {
            this.i_captureTimes = i_captureTimes;
        }

        public void setI_examSettings(String i_examSettings) {
            this.i_examSettings = i_examSettings;
        }

        public void setI_setHangningTime(String i_setHangningTime) {
            this.i_setHangningTime = i_setHangningTime;
        }

        public void setI_setHangingModel(String i_setHangingModel) {
            this.i_setHangingModel = i_setHangingModel;
        }

        public void setI_verificationTime(String i_verificationTime) {
            this.i_verificationTime = i_verificationTime;
        }

        public void setI_selIsHanging(String i_selIsHanging) {
            this.i_selIsHanging = i_selIsHanging;
        }

        public void setI_isExamVerification(String i_isExamVerification) {
            this.i_isExamVerification = i_isExamVerification;
        }

        public void setI_isExamingVerification(String i_isExamingVerification) {
            this.i_isExamingVerification = i_isExamingVerification;
        }

        public void setI_isLearnVerification(String i_isLearnVerification) {
            this.i_isLearnVerification = i_isLearnVerification;
        }

        public void setI_isLearningVerification(String i_isLearningVerification) {
            this.i_isLearningVerification = i_isLearningVerification;
        }

        public void setI_examModel(String i_examModel) {
            this.i_examModel = i_examModel;
        }

        public void setI_isSpeedUp(String i_isSpeedUp) {
            this.i_isSpeedUp = i_isSpeedUp;
        }

        public void setI_isSwitchPages(String i_isSwitchPages) {
            this.i_isSwitchPages = i_isSwitchPages;
        }

        public void setS_creatorName(String s_creatorName) {
            this.s_creatorName = s_creatorName;
        }

        public void setS_customerNo(String s_customerNo) {
            this.s_customerNo = s_customerNo;
        }

        public void setS_createTime(String s_createTime) {
            this.s_createTime = s_createTime;
        }

        public void setD_unitPirce(String d_unitPirce) {
            this.d_unitPirce = d_unitPirce;
        }
    }
}
