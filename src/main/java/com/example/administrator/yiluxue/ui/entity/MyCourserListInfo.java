/*
 * Models the response for a user's course list in three levels: the outer object holds a status
 * code, an info message and a DataBeanX; DataBeanX holds page and total counts plus the list; each
 * inner DataBean describes one course and its learning progress. Callers reach the list with
 * getData() and then getData() again, and each level is null if it was never set. Unlike several
 * sibling response classes, it carries no @HttpResponse annotation, so the code that fills it is
 * chosen by the caller. Most course values are kept as Strings, including the numeric ones.
 */
package com.example.administrator.yiluxue.ui.entity;

import java.util.List;

//本类用于：我的课程 列表   接口
public class MyCourserListInfo {

    /**
     * Field names start with a capital letter while the accessors are getData, getInfo and
     * getStatusCode. The JavaBeans property names (data, info, statusCode) therefore differ from
     * the field names, and a mapper that reads fields by name sees Data, Info and StatusCode
     * instead.
     */
    private DataBeanX Data;
    private String Info;
    private int StatusCode;

    public DataBeanX getData() {
        return Data;
    }

    public String getInfo() {
        return Info;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setData(DataBeanX Data) {
        this.Data = Data;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    public static class DataBeanX {

        /**
         * pageCount and allCount are stored as given and are never checked against the size of
         * data.
         */
        private int pageCount;
        private int allCount;
        private List<DataBean> data;

        public int getPageCount() {
            return pageCount;
        }

        public int getAllCount() {
            return allCount;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            private String i_learnCourseTime;
            /**
             * i_ctype is the only int among the course fields; every other numeric-looking value
             * is a String that callers must parse.
             */
            private int i_ctype;
            private String i_classesNum;
            private String i_id;
            private String s_courseName;
            private String s_img;
            private String d_classHours;
            private String s_expertName;
            private String i_learnedClassCount;
            private String i_courseLength;
            private String s_createTime;

            /**
             * Defaults to "0.0" so a course with no progress set still returns parseable text:
             * Double.parseDouble gives 0.0, while Integer.parseInt on the same text throws
             * NumberFormatException.
             */
            private String i_learningProgress="0.0";

            public String getI_learningProgress() {
                return i_learningProgress;
            }

            public void setI_learningProgress(String i_learningProgress) {
                this.i_learningProgress = i_learningProgress;
            }

            public int getI_ctype() {
                return i_ctype;
            }

            public void setI_ctype(int i_ctype) {
                this.i_ctype = i_ctype;
            }

            public String getD_classHours() {
                return d_classHours;
            }

            public void setD_classHours(String d_classHours) {
                this.d_classHours = d_classHours;
            }

            public String getI_classesNum() {
                return i_classesNum;
            }

            public void setI_classesNum(String i_classesNum) {
                this.i_classesNum = i_classesNum;
            }

            public String getI_courseLength() {
                return i_courseLength;
            }

            public void setI_courseLength(String i_courseLength) {
                this.i_courseLength = i_courseLength;
            }

            public String getI_id() {
                return i_id;
            }

            public void setI_id(String i_id) {
                this.i_id = i_id;
            }

            public String getI_learnCourseTime() {
                return i_learnCourseTime;
            }

            public void setI_learnCourseTime(String i_learnCourseTime) {
                this.i_learnCourseTime = i_learnCourseTime;
            }

            public String getI_learnedClassCount() {
                return i_learnedClassCount;
            }

            public void setI_learnedClassCount(String i_learnedClassCount) {
                this.i_learnedClassCount = i_learnedClassCount;
            }

            public String getS_courseCode() {
                return s_courseCode;
            }

            public void setS_courseCode(String s_courseCode) {
                this.s_courseCode = s_courseCode;
            }

            public String getS_courseName() {
                return s_courseName;
            }

            public void setS_courseName(String s_courseName) {
                this.s_courseName = s_courseName;
            }

            public String getS_createTime() {
                return s_createTime;
            }

            public void setS_createTime(String s_createTime) {
                this.s_createTime = s_createTime;
            }

            public String getS_expertName() {
                return s_expertName;
            }

            public void setS_expertName(String s_expertName) {
                this.s_expertName = s_expertName;
            }

            public String getS_img() {
                return s_img;
            }

            public void setS_img(String s_img) {
                this.s_img = s_img;
            }

            /**
             * Declared after the methods that use it; Java resolves fields at class level, so this
             * position has no effect on the getter and setter above.
             */
            private String s_courseCode;
        }
    }
}
