/*
 * Models a paged learning-record response: StatusCode, Info, a lowercase pagecount and a Data
 * list. Each record holds an id, a name, an end-time string and a year. It also holds class
 * counters, a progress value, exam settings, a result flag, a score and a certificate flag. The
 * xUtils HTTP layer builds it through JsonResponseParser, and every int field reads 0 when its key
 * is absent.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 学习记录（Trainclass/GetUserLearningPage）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class LearningRecordInfo {

    private List<DataBean> Data;
    private String Info;
    private int StatusCode;
    /**
     * The key is lowercase, unlike the capitalised keys beside it, so the field name must keep
     * that case. It reads 0 when absent, which leaves no further page to request.
     */
    private int pagecount;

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

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public static class DataBean {

        private int i_id;
        private String s_name;
        /**
         * Kept as received; nothing here parses the end time.
         */
        private String s_etime;
        private int i_trainYears;
        private int i_selClassNum;
        private int i_LearningClassNum;
        /**
         * A double, so round it only for display: String.format("%.1f", 66.666) gives "66.7".
         */
        private double f_Learning_Progress;
        private int i_examSettings;
        private int i_isqualified;
        /**
         * Declared as an int, whereas ClassInfoExamInfo holds f_exam_score as a double, so a
         * fractional score such as 87.5 cannot be held here.
         */
        private int f_exam_score;
        /**
         * Like the other int flags here, it reads 0 when the key is absent, so a missing value
         * looks the same as 0.
         */
        private int i_isPrintCert;

        public int getI_id() {
            return i_id;
        }

        public void setI_id(int i_id) {
            this.i_id = i_id;
        }

        public String getS_name() {
            return s_name;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }

        public String getS_etime() {
            return s_etime;
        }

        public void setS_etime(String s_etime) {
            this.s_etime = s_etime;
        }

        public int getI_trainYears() {
            return i_trainYears;
        }

        public void setI_trainYears(int i_trainYears) {
            this.i_trainYears = i_trainYears;
        }

        public int getI_selClassNum() {
            return i_selClassNum;
        }

        public void setI_selClassNum(int i_selClassNum) {
            this.i_selClassNum = i_selClassNum;
        }

        public int getI_LearningClassNum() {
            return i_LearningClassNum;
        }

        public void setI_LearningClassNum(int i_LearningClassNum) {
            this.i_LearningClassNum = i_LearningClassNum;
        }

        public double getF_Learning_Progress() {
            return f_Learning_Progress;
        }

        public void setF_Learning_Progress(double f_Learning_Progress) {
            this.f_Learning_Progress = f_Learning_Progress;
        }

        public int getI_examSettings() {
            return i_examSettings;
        }

        public void setI_examSettings(int i_examSettings) {
            this.i_examSettings = i_examSettings;
        }

        public int getI_isqualified() {
            return i_isqualified;
        }

        public void setI_isqualified(int i_isqualified) {
            this.i_isqualified = i_isqualified;
        }

        public int getF_exam_score() {
            return f_exam_score;
        }

        public void setF_exam_score(int f_exam_score) {
            this.f_exam_score = f_exam_score;
        }

        public int getI_isPrintCert() {
            return i_isPrintCert;
        }

        public void setI_isPrintCert(int i_isPrintCert) {
            this.i_isPrintCert = i_isPrintCert;
        }
    }
}
