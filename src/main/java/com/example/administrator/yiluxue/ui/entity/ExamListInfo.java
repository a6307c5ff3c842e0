/*
 * Models a course-exam list with a Code, Msg and Detail envelope and a Data list. Each entry ties
 * a course code and name to an id and MajorId, together with its result and completion state.
 * Unlike most sibling classes, it has no @HttpResponse annotation.
 */
package com.example.administrator.yiluxue.ui.entity;

import java.util.List;

/**
 * 培训班下的课程考试列表（TrainingPlatform/GetChildMajorType），由 JsonUtils 解析。
 */
public class ExamListInfo {

    private String Code;
    private String Msg;
    private String Detail;
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private int Id;
        private int MajorId;
        private String CourseCode;
        private String ChildName;
        // 0 不合格，1 合格
        private int IsQualified;
        // 未考试时为 null
        private String ExamScore;
        // 0 表示课程还没学完
        private int IsCourseExamCompleted;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getMajorId() {
            return MajorId;
        }

        public void setMajorId(int MajorId) {
            this.MajorId = MajorId;
        }

        public String getCourseCode() {
            return CourseCode;
        }

        public void setCourseCode(String CourseCode) {
            this.CourseCode = CourseCode;
        }

        public String getChildName() {
            return ChildName;
        }

        public void setChildName(String ChildName) {
            this.ChildName = ChildName;
        }

        public int getIsQualified() {
            return IsQualified;
        }

        public void setIsQualified(int IsQualified) {
            this.IsQualified = IsQualified;
        }

        public String getExamScore() {
            return ExamScore;
        }

        public void setExamScore(String ExamScore) {
            this.ExamScore = ExamScore;
        }

        public int getIsCourseExamCompleted() {
            return IsCourseExamCompleted;
        }

        public void setIsCourseExamCompleted(int IsCourseExamCompleted) {
            this.IsCourseExamCompleted = IsCourseExamCompleted;
        }
    }
}
