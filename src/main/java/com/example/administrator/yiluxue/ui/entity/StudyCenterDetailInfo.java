package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 培训班已选课程（UserTrainCourse/GetUserLearningCourseList_APP）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class StudyCenterDetailInfo {

    private List<DataBean> Data;
    private String Info;
    private int StatusCode;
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
        private String s_courseName;// 课程名
        // 1 专业课，2 必修（公需）课，3 选修课
        private int i_ctype;
        private int i_classhournum;
        private int i_learningClassCount;
        private int i_learningProgress;

        public int getI_id() {
            return i_id;
        }

        public void setI_id(int i_id) {
            this.i_id = i_id;
        }

        public int getI_ctype() {
            return i_ctype;
        }

        public void setI_ctype(int i_ctype) {
            this.i_ctype = i_ctype;
        }

        public int getI_classhournum() {
            return i_classhournum;
        }

        public void setI_classhournum(int i_classhournum) {
            this.i_classhournum = i_classhournum;
        }

        public int getI_learningClassCount() {
            return i_learningClassCount;
        }

        public void setI_learningClassCount(int i_learningClassCount) {
            this.i_learningClassCount = i_learningClassCount;
        }

        public int getI_learningProgress() {
            return i_learningProgress;
        }

        public void setI_learningProgress(int i_learningProgress) {
            this.i_learningProgress = i_learningProgress;
        }

        public String getS_courseName() {
            return s_courseName;
        }

        public void setS_courseName(String s_courseName) {
            this.s_courseName = s_courseName;
        }
    }
}
