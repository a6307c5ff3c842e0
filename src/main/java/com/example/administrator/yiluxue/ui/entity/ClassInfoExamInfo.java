/*
 * Models the response of an exam-record call: a list of records, an Info text and an integer
 * StatusCode. The xUtils HTTP layer builds it with the parser class named in @HttpResponse, and
 * callers then read it through the getters. Each record holds an id, a score, an int flag and a
 * creation time.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 考试记录（StuExamRecord/GetTrainExamRecordList）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ClassInfoExamInfo {

    /**
     * Null rather than empty when the response has no Data key, so check it before iterating.
     */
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

    public static class DataBean {

        private int i_id;
        /**
         * Declared as double, unlike the int f_exam_score in LearningRecordInfo, so a score such
         * as 87.5 keeps its fraction.
         */
        private double f_exam_score;
        private int i_isqualified;
        // 秒级时间戳
        private String s_createTime;

        public int getI_id() {
            return i_id;
        }

        public void setI_id(int i_id) {
            this.i_id = i_id;
        }

        public double getF_exam_score() {
            return f_exam_score;
        }

        public void setF_exam_score(double f_exam_score) {
            this.f_exam_score = f_exam_score;
        }

        public int getI_isqualified() {
            return i_isqualified;
        }

        public void setI_isqualified(int i_isqualified) {
            this.i_isqualified = i_isqualified;
        }

        public String getS_createTime() {
            return s_createTime;
        }

        public void setS_createTime(String s_createTime) {
            this.s_createTime = s_createTime;
        }
    }
}
