/*
 * Holds a list of courses with class-hour counts from a response with Code, Detail, Msg and Data,
 * where Data wraps CourseClassHoursBean entries. Besides the keys in the sample, each entry has
 * TypeId, a selection flag and an unused-hours value that start at 0, false and "0", so an entry
 * can carry selection state beside the received values. Hour counts are text, and nothing in the
 * class ties them to one another.
 */
package com.example.administrator.yiluxue.ui.entity;

import java.util.List;

/**
 * @description 课时列表
 */

public class CourseTimAllocationInfo {

    /**
     * Code : 200
     * Detail : 查询课时信息成功
     * Msg :
     * Data : {"CourseClassHours":[{"CourseId":563803,"CourseName":"SampleUser_SXJGI1807119","ImageUrl":"","ClassHours":"3","UsedClassHours":"0"},{"CourseId":562401,"CourseName":"课程测试3SampleUser0718_kj","ImageUrl":"","ClassHours":"21","UsedClassHours":"0"}]}
     */

    private String Code;
    private String Detail;
    private String Msg;
    private DataBean Data;

    public String getCode() {
        return Code;
    }

    public String getDetail() {
        return Detail;
    }

    public String getMsg() {
        return Msg;
    }

    public DataBean getData() {
        return Data;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * No default, so getCourseClassHours returns null until the list is set; the getter
         * returns the stored list itself, not a copy.
         */
        private List<CourseClassHoursBean> CourseClassHours;

        public List<CourseClassHoursBean> getCourseClassHours() {
            return CourseClassHours;
        }

        public void setCourseClassHours(List<CourseClassHoursBean> CourseClassHours) {
            this.CourseClassHours = CourseClassHours;
        }

        public static class CourseClassHoursBean {
            /**
             * CourseId : 563803
             * CourseName : SampleUser_SXJGI1807119
             * ImageUrl :
             * ClassHours : 3

             */

            private int CourseId;
            private String CourseName;
            private String ImageUrl;
            /**
             * TypeId has no key in the sample, so it stays 0 unless setTypeId is called.
             */
            private int TypeId;
            private String ClassHours;
            /**
             * isSelect is a Boolean wrapper starting at false. setSelect(null) is accepted, after
             * which getSelect returns null and unboxing it in a condition throws
             * NullPointerException.
             */
            private Boolean isSelect = false;
            private String UsedClassHours;
            /**
             * Not derived from ClassHours and UsedClassHours: with the sample's "3" and "0" it
             * still reads "0" unless a caller computes 3 - 0 = 3 and calls
             * setUnUsedClassHours("3").
             */
            private String UnUsedClassHours = "0";

            public int getCourseId() {
                return CourseId;
            }

            public String getCourseName() {
                return CourseName;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public String getClassHours() {
                return ClassHours;
            }

            public int getTypeId() {
                return TypeId;
            }

            public String getUsedClassHours() {
                return UsedClassHours;
            }

            public void setUsedClassHours(String usedClassHours) {
                UsedClassHours = usedClassHours;
            }

            public String getUnUsedClassHours() {
                return UnUsedClassHours;
            }

            public void setUnUsedClassHours(String unUsedClassHours) {
                UnUsedClassHours = unUsedClassHours;
            }

            /**
             * Returns the wrapper as stored, false by default, so callers testing it directly rely
             * on it never having been set to null.
             */
            public Boolean getSelect() {
                return isSelect;
            }

            public void setSelect(Boolean select) {
                isSelect = select;
            }

            public void setCourseId(int courseId) {
                CourseId = courseId;
            }

            public void setCourseName(String courseName) {
                CourseName = courseName;
            }

            public void setImageUrl(String imageUrl) {
                ImageUrl = imageUrl;
            }

            public void setClassHours(String classHours) {
                ClassHours = classHours;
            }

            public void setTypeId(int typeId) {
                TypeId = typeId;
            }
        }
    }
}
