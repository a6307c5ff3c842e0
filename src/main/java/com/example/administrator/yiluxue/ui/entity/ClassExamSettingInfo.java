/*
 * Carries a training class's exam settings as returned by the server: an envelope of Data, Info
 * and StatusCode wrapping one DataBean. The @HttpResponse annotation has xUtils parse the body
 * through JsonResponseParser into this type. DataBean is a flat set of fields with matching
 * getters and setters: times and display text as strings, a price as a double, counts and scores
 * as ints, and one qualified value kept as a string. Nothing here checks or combines the values.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 培训班考试设置（TrainClass/GetExamSettingByAPP）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ClassExamSettingInfo {

    /**
     * The names are capitalized, unlike AddressInfo's status, mes and data, so the two envelopes
     * differ in spelling and are not interchangeable.
     */
    private DataBean Data;
    private String Info;
    /**
     * An int here, where AddressInfo keeps its status as a String.
     */
    private int StatusCode;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    /**
     * Reads 0 until set, so a missing code cannot be told apart from a code of 0.
     */
    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    /**
     * Every int field reads 0, every String null and the price 0.0 until a value is set, so an
     * absent value and an explicit zero look the same to callers.
     */
    public static class DataBean {

        private int i_tid;
        private String s_showName;
        private String s_customerNo;
        private String s_userName;
        // 考试起止时间为毫秒时间戳字符串
        private String s_examStime;
        /**
         * Compare start and end only after parsing both to numbers: as strings, "999" sorts after
         * "1000".
         */
        private String s_examEtime;
        /**
         * A plain int; nothing here checks its range, so 0 or a negative value is kept as sent.
         */
        private int i_examMinute;
        private int i_majorTypeId;
        private int i_surplusCount;
        // 购买一次考试机会的价格，不收费时为 0
        private double d_examPrice;
        // 两个人脸验证开关由页面按登录配置写入，再随 JSON 传给考试页
        private int i_isExamVerification;
        /**
         * The two verification fields are separate ints, so each can be set on its own without
         * touching the other.
         */
        private int i_isExamingVerification;
        /**
         * These int fields keep any value as sent; nothing here maps them to booleans.
         */
        private int i_isQuestionBank;
        private int i_isExamCourse;
        private int i_mockExam;
        private int i_isScore;
        private int i_isExamByCourse;
        private int i_isCompleteLearn;
        // 是否合格，以字符串比较（"1" 为合格）
        private String i_isqualified;
        /**
         * The score fields are ints, so they hold whole numbers only; a fractional score does not
         * fit them.
         */
        private int f_qualifiedScore;
        private int f_examfullmarks;
        /**
         * Each of the three question types has a count field and a score field side by side; the
         * class keeps them independent and computes no total.
         */
        private int i_single_choice_question_num;
        private int f_single_choice_question_score;
        private int i_check_question_num;
        private int f_check_question_score;
        private int i_judge_question_num;
        private int f_judge_question_score;

        public int getI_tid() {
            return i_tid;
        }

        public void setI_tid(int i_tid) {
            this.i_tid = i_tid;
        }

        public String getS_showName() {
            return s_showName;
        }

        public void setS_showName(String s_showName) {
            this.s_showName = s_showName;
        }

        public String getS_customerNo() {
            return s_customerNo;
        }

        public void setS_customerNo(String s_customerNo) {
            this.s_customerNo = s_customerNo;
        }

        public String getS_userName() {
            return s_userName;
        }

        public void setS_userName(String s_userName) {
            this.s_userName = s_userName;
        }

        /**
         * Returns the raw string, null when no time was set.
         */
        public String getS_examStime() {
            return s_examStime;
        }

        public void setS_examStime(String s_examStime) {
            this.s_examStime = s_examStime;
        }

        public String getS_examEtime() {
            return s_examEtime;
        }

        public void setS_examEtime(String s_examEtime) {
            this.s_examEtime = s_examEtime;
        }

        public int getI_examMinute() {
            return i_examMinute;
        }

        public void setI_examMinute(int i_examMinute) {
            this.i_examMinute = i_examMinute;
        }

        public int getI_majorTypeId() {
            return i_majorTypeId;
        }

        public void setI_majorTypeId(int i_majorTypeId) {
            this.i_majorTypeId = i_majorTypeId;
        }

        public int getI_surplusCount() {
            return i_surplusCount;
        }

        public void setI_surplusCount(int i_surplusCount) {
            this.i_surplusCount = i_surplusCount;
        }

        /**
         * 0.0 is exact in a double, so the free case can be tested with == 0; other prices such as
         * 0.1 are not exact binary values, so sums of them can drift.
         */
        public double getD_examPrice() {
            return d_examPrice;
        }

        public void setD_examPrice(double d_examPrice) {
            this.d_examPrice = d_examPrice;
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

        public int getI_isQuestionBank() {
            return i_isQuestionBank;
        }

        public void setI_isQuestionBank(int i_isQuestionBank) {
            this.i_isQuestionBank = i_isQuestionBank;
        }

        public int getI_isExamCourse() {
            return i_isExamCourse;
        }

        public void setI_isExamCourse(int i_isExamCourse) {
            this.i_isExamCourse = i_isExamCourse;
        }

        public int getI_mockExam() {
            return i_mockExam;
        }

        public void setI_mockExam(int i_mockExam) {
            this.i_mockExam = i_mockExam;
        }

        public int getI_isScore() {
            return i_isScore;
        }

        public void setI_isScore(int i_isScore) {
            this.i_isScore = i_isScore;
        }

        public int getI_isExamByCourse() {
            return i_isExamByCourse;
        }

        public void setI_isExamByCourse(int i_isExamByCourse) {
            this.i_isExamByCourse = i_isExamByCourse;
        }

        public int getI_isCompleteLearn() {
            return i_isCompleteLearn;
        }

        public void setI_isCompleteLearn(int i_isCompleteLearn) {
            this.i_isCompleteLearn = i_isCompleteLearn;
        }

        /**
         * Returns the raw string; testing with "1".equals(value) treats a null value as not
         * qualified and avoids a NullPointerException.
         */
        public String getI_isqualified() {
            return i_isqualified;
        }

        /**
         * Takes a String, so a caller holding an int must convert it first, e.g. String.valueOf(1)
         * gives "1".
         */
        public void setI_isqualified(String i_isqualified) {
            this.i_isqualified = i_isqualified;
        }

        public int getF_qualifiedScore() {
            return f_qualifiedScore;
        }

        public void setF_qualifiedScore(int f_qualifiedScore) {
            this.f_qualifiedScore = f_qualifiedScore;
        }

        public int getF_examfullmarks() {
            return f_examfullmarks;
        }

        public void setF_examfullmarks(int f_examfullmarks) {
            this.f_examfullmarks = f_examfullmarks;
        }

        public int getI_single_choice_question_num() {
            return i_single_choice_question_num;
        }

        public void setI_single_choice_question_num(int i_single_choice_question_num) {
            this.i_single_choice_question_num = i_single_choice_question_num;
        }

        public int getF_single_choice_question_score() {
            return f_single_choice_question_score;
        }

        public void setF_single_choice_question_score(int f_single_choice_question_score) {
            this.f_single_choice_question_score = f_single_choice_question_score;
        }

        public int getI_check_question_num() {
            return i_check_question_num;
        }

        public void setI_check_question_num(int i_check_question_num) {
            this.i_check_question_num = i_check_question_num;
        }

        public int getF_check_question_score() {
            return f_check_question_score;
        }

        public void setF_check_question_score(int f_check_question_score) {
            this.f_check_question_score = f_check_question_score;
        }

        public int getI_judge_question_num() {
            return i_judge_question_num;
        }

        public void setI_judge_question_num(int i_judge_question_num) {
            this.i_judge_question_num = i_judge_question_num;
        }

        public int getF_judge_question_score() {
            return f_judge_question_score;
        }

        public void setF_judge_question_score(int f_judge_question_score) {
            this.f_judge_question_score = f_judge_question_score;
        }
    }
}
