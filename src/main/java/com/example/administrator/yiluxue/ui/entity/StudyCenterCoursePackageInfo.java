package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 课程包。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class StudyCenterCoursePackageInfo {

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

        private List<CourseListBean> courseList;

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CourseListBean> courseList) {
            this.courseList = courseList;
        }

        public static class CourseListBean {

            private String s_courseName;
            private int i_classesNum;

            public String getS_courseName() {
                return s_courseName;
            }

            public void setS_courseName(String s_courseName) {
                this.s_courseName = s_courseName;
            }

            public int getI_classesNum() {
                return i_classesNum;
            }

            public void setI_classesNum(int i_classesNum) {
                this.i_classesNum = i_classesNum;
            }
        }
    }
}
