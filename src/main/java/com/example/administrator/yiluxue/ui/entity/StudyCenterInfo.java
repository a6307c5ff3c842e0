package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 学习中心培训班列表（Trainclass/GetUsersTrainClassByPage_App）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class StudyCenterInfo {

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
     * 一个培训班；以 JSON 字符串随 Intent 传给选课页。
     */
    public static class DataBean {

        private int i_id;// 培训班 id
        private int i_selIsHanging;// 是否防挂机
        private int i_setHangningTime;// 防挂机时间（分钟）
        private int i_selIsCheat;// 是否防作弊
        private int i_isLearnVerification;// 学前人脸核验
        private int i_isLearningVerification;// 学习中抓拍
        private int i_verificationTime;// 抓拍间隔（分钟）
        private int i_isExamVerification;// 考前人脸核验
        private int i_isExamingVerification;// 考试中抓拍
        private String s_name;
        private String s_stime;
        private String s_etime;
        private String s_signupETime;
        private String s_currentTime;
        private String s_learnEndTime;
        private int i_state;
        private int i_selClassNum;
        private int i_examSettings;
        private int i_isPrintCert;
        private int i_isqualified;
        private int i_isPackage;
        private int i_isAutoPlay;
        private int i_payMethod;
        private double d_singlePrice;
        private double d_totalPrice;
        private double d_juniorTotalPrice;
        private double d_midTotalPrice;
        private double d_highTotalPrice;
        private int i_isProSection;
        private int i_proClassesCount;
        private int i_proClassesCountSlimit;
        private int i_proClassesCountMlimit;
        private int i_isPublicSection;
        private int i_publicClassesCount;
        private int i_publicClassesCountSlimit;
        private int i_publicClassesCountMlimit;
        private int i_isSelectiveSection;
        private int i_isMandatory;
        private int i_selectiveClassesCount;
        private int i_selectiveClassesCountSlimit;
        private int i_selectiveClassesCountMlimit;

        public String getS_name() {
            return s_name;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }

        public String getS_stime() {
            return s_stime;
        }

        public void setS_stime(String s_stime) {
            this.s_stime = s_stime;
        }

        public String getS_etime() {
            return s_etime;
        }

        public void setS_etime(String s_etime) {
            this.s_etime = s_etime;
        }

        public String getS_signupETime() {
            return s_signupETime;
        }

        public void setS_signupETime(String s_signupETime) {
            this.s_signupETime = s_signupETime;
        }

        public String getS_currentTime() {
            return s_currentTime;
        }

        public void setS_currentTime(String s_currentTime) {
            this.s_currentTime = s_currentTime;
        }

        public String getS_learnEndTime() {
            return s_learnEndTime;
        }

        public void setS_learnEndTime(String s_learnEndTime) {
            this.s_learnEndTime = s_learnEndTime;
        }

        public int getI_state() {
            return i_state;
        }

        public void setI_state(int i_state) {
            this.i_state = i_state;
        }

        public int getI_selClassNum() {
            return i_selClassNum;
        }

        public void setI_selClassNum(int i_selClassNum) {
            this.i_selClassNum = i_selClassNum;
        }

        public int getI_examSettings() {
            return i_examSettings;
        }

        public void setI_examSettings(int i_examSettings) {
            this.i_examSettings = i_examSettings;
        }

        public int getI_isPrintCert() {
            return i_isPrintCert;
        }

        public void setI_isPrintCert(int i_isPrintCert) {
            this.i_isPrintCert = i_isPrintCert;
        }

        public int getI_isqualified() {
            return i_isqualified;
        }

        public void setI_isqualified(int i_isqualified) {
            this.i_isqualified = i_isqualified;
        }

        public int getI_isPackage() {
            return i_isPackage;
        }

        public void setI_isPackage(int i_isPackage) {
            this.i_isPackage = i_isPackage;
        }

        public int getI_isAutoPlay() {
            return i_isAutoPlay;
        }

        public void setI_isAutoPlay(int i_isAutoPlay) {
            this.i_isAutoPlay = i_isAutoPlay;
        }

        public int getI_payMethod() {
            return i_payMethod;
        }

        public void setI_payMethod(int i_payMethod) {
            this.i_payMethod = i_payMethod;
        }

        public double getD_singlePrice() {
            return d_singlePrice;
        }

        public void setD_singlePrice(double d_singlePrice) {
            this.d_singlePrice = d_singlePrice;
        }

        public double getD_totalPrice() {
            return d_totalPrice;
        }

        public void setD_totalPrice(double d_totalPrice) {
            this.d_totalPrice = d_totalPrice;
        }

        public double getD_juniorTotalPrice() {
            return d_juniorTotalPrice;
        }

        public void setD_juniorTotalPrice(double d_juniorTotalPrice) {
            this.d_juniorTotalPrice = d_juniorTotalPrice;
        }

        public double getD_midTotalPrice() {
            return d_midTotalPrice;
        }

        public void setD_midTotalPrice(double d_midTotalPrice) {
            this.d_midTotalPrice = d_midTotalPrice;
        }

        public double getD_highTotalPrice() {
            return d_highTotalPrice;
        }

        public void setD_highTotalPrice(double d_highTotalPrice) {
            this.d_highTotalPrice = d_highTotalPrice;
        }

        public int getI_isProSection() {
            return i_isProSection;
        }

        public void setI_isProSection(int i_isProSection) {
            this.i_isProSection = i_isProSection;
        }

        public int getI_proClassesCount() {
            return i_proClassesCount;
        }

        public void setI_proClassesCount(int i_proClassesCount) {
            this.i_proClassesCount = i_proClassesCount;
        }

        public int getI_proClassesCountSlimit() {
            return i_proClassesCountSlimit;
        }

        public void setI_proClassesCountSlimit(int i_proClassesCountSlimit) {
            this.i_proClassesCountSlimit = i_proClassesCountSlimit;
        }

        public int getI_proClassesCountMlimit() {
            return i_proClassesCountMlimit;
        }

        public void setI_proClassesCountMlimit(int i_proClassesCountMlimit) {
            this.i_proClassesCountMlimit = i_proClassesCountMlimit;
        }

        public int getI_isPublicSection() {
            return i_isPublicSection;
        }

        public void setI_isPublicSection(int i_isPublicSection) {
            this.i_isPublicSection = i_isPublicSection;
        }

        public int getI_publicClassesCount() {
            return i_publicClassesCount;
        }

        public void setI_publicClassesCount(int i_publicClassesCount) {
            this.i_publicClassesCount = i_publicClassesCount;
        }

        public int getI_publicClassesCountSlimit() {
            return i_publicClassesCountSlimit;
        }

        public void setI_publicClassesCountSlimit(int i_publicClassesCountSlimit) {
            this.i_publicClassesCountSlimit = i_publicClassesCountSlimit;
        }

        public int getI_publicClassesCountMlimit() {
            return i_publicClassesCountMlimit;
        }

        public void setI_publicClassesCountMlimit(int i_publicClassesCountMlimit) {
            this.i_publicClassesCountMlimit = i_publicClassesCountMlimit;
        }

        public int getI_isSelectiveSection() {
            return i_isSelectiveSection;
        }

        public void setI_isSelectiveSection(int i_isSelectiveSection) {
            this.i_isSelectiveSection = i_isSelectiveSection;
        }

        public int getI_isMandatory() {
            return i_isMandatory;
        }

        public void setI_isMandatory(int i_isMandatory) {
            this.i_isMandatory = i_isMandatory;
        }

        public int getI_selectiveClassesCount() {
            return i_selectiveClassesCount;
        }

        public void setI_selectiveClassesCount(int i_selectiveClassesCount) {
            this.i_selectiveClassesCount = i_selectiveClassesCount;
        }

        public int getI_selectiveClassesCountSlimit() {
            return i_selectiveClassesCountSlimit;
        }

        public void setI_selectiveClassesCountSlimit(int i_selectiveClassesCountSlimit) {
            this.i_selectiveClassesCountSlimit = i_selectiveClassesCountSlimit;
        }

        public int getI_selectiveClassesCountMlimit() {
            return i_selectiveClassesCountMlimit;
        }

        public void setI_selectiveClassesCountMlimit(int i_selectiveClassesCountMlimit) {
            this.i_selectiveClassesCountMlimit = i_selectiveClassesCountMlimit;
        }

        public int getI_id() {
            return i_id;
        }

        public void setI_id(int i_id) {
            this.i_id = i_id;
        }

        public int getI_selIsHanging() {
            return i_selIsHanging;
        }

        public void setI_selIsHanging(int i_selIsHanging) {
            this.i_selIsHanging = i_selIsHanging;
        }

        public int getI_setHangningTime() {
            return i_setHangningTime;
        }

        public void setI_setHangningTime(int i_setHangningTime) {
            this.i_setHangningTime = i_setHangningTime;
        }

        public int getI_selIsCheat() {
            return i_selIsCheat;
        }

        public void setI_selIsCheat(int i_selIsCheat) {
            this.i_selIsCheat = i_selIsCheat;
        }

        public int getI_isLearnVerification() {
            return i_isLearnVerification;
        }

        public void setI_isLearnVerification(int i_isLearnVerification) {
            this.i_isLearnVerification = i_isLearnVerification;
        }

        public int getI_isLearningVerification() {
            return i_isLearningVerification;
        }

        public void setI_isLearningVerification(int i_isLearningVerification) {
            this.i_isLearningVerification = i_isLearningVerification;
        }

        public int getI_verificationTime() {
            return i_verificationTime;
        }

        public void setI_verificationTime(int i_verificationTime) {
            this.i_verificationTime = i_verificationTime;
        }

        public int getI_isExamVerification() {
            return i_isExamVerification;
        }

        public void setI_isExamVerification(int i_isExamVerification) {
            this.i_isExamVerification = i_isExamVerification;
        }

        public int getI_isExamingVerification() {
            return i_isExamingVerification;
        }

        public void setI_isExamingVerification(int i_isExamingVerification) {
            this.i_isExamingVerification = i_isExamingVerification;
        }
    }
}
