/*
 * Models an exam-setting response in which Data is a single object rather than a list. It
 * describes one class exam: an id, a major name, a duration, a pass mark, full marks and three int
 * flags. The xUtils HTTP layer builds it through JsonResponseParser, and StatusCode and Info carry
 * the call's outcome.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 培训班考试（旧版，ExamSetting/GetUserExamCourse_APP）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ClassOfExamInfo {

    /**
     * A single object, unlike the list in ClassInfoExamInfo. It is null when the key is missing,
     * so guard getData() before reading any field.
     */
    private DataBean Data;
    private String Info;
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

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    public static class DataBean {

        private int i_tid;
        private String s_majorName;
        // 考试时长（分钟），服务器给的是字符串
        private String i_examMinute;
        /**
         * The pass mark and full marks are ints, so a mark such as 60 out of 100 compares directly
         * with whole-number scores, but neither field can hold a fraction.
         */
        private int f_qualifiedScore;
        private int f_examfullmarks;
        /**
         * These int flags read 0 both when the server sends 0 and when the key is absent, so a
         * caller cannot tell a missing value from an explicit zero.
         */
        private int i_isqualified;
        private int i_isExamVerification;
        private int i_isExamingVerification;

        public int getI_tid() {
            return i_tid;
        }

        public void setI_tid(int i_tid) {
            this.i_tid = i_tid;
        }

        public String getS_majorName() {
            return s_majorName;
        }

        public void setS_majorName(String s_majorName) {
            this.s_majorName = s_majorName;
        }

        public String getI_examMinute() {
            return i_examMinute;
        }

        public void setI_examMinute(String i_examMinute) {
            this.i_examMinute = i_examMinute;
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

        public int getI_isqualified() {
            return i_isqualified;
        }

        public void setI_isqualified(int i_isqualified) {
            this.i_isqualified = i_isqualified;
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
