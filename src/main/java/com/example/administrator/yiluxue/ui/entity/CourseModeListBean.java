/*
 * Holds a course's list of classes from a response with Code, Detail, Msg and Data, where Data
 * wraps a list of CourseClassInfoBean entries. A caller reaches an entry through
 * getData().getCourseClassInfo().get(i), and each step can be null if that part was never set.
 * Every entry field is a String, including the numeric-looking State and the colon-separated
 * Timelength, so any ordering, summing or parsing falls to the caller.
 */
package com.example.administrator.yiluxue.ui.entity;

import java.util.List;

/**
 * <br>description:课程模式实体类
 */

public class CourseModeListBean {


    /**
     * Code : 200
     * Detail
     * Msg
     * Data : {"CourseClassInfo":[{"ClassId":"","MaterialId":"","ClassName":"第1章乐教者德教分析","Timelength":"0:3:3.599","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第2章解决现实问题","Timelength":"0:16:37.641","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第3章德育为先","Timelength":"0:21:49.474","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第4章教学为本","Timelength":"0:6:13","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第5章学科共同领域","Timelength":"0:32:44.355","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第6章思想理念、文化传承","Timelength":"0:6:59.500","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第7章高效教学","Timelength":"0:5:0.634","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第8章师生互动","Timelength":"0:6:50.500","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第9章专业技术","Timelength":"0:7:12.539","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第10章教学名师","Timelength":"0:12:34.680","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第12章幸福力","Timelength":"0:14:47","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第13章市场压力","Timelength":"0:7:12.761","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第14章教学名师作用","Timelength":"0:13:18.200","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第16章翻转课堂","Timelength":"0:11:25.115","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第18章PBL项目式学习","Timelength":"0:3:20","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"}]}
     */

    private String Code;
    /**
     * Code is text, so a success test is "200".equals(getCode()).
     */
    private String Detail;
    /**
     * Msg and Detail are blank in the sample, so they may arrive empty rather than null.
     */
    private String Msg;

    /**
     * CourseClassInfo : [{"ClassId":"","MaterialId":"","ClassName":"第1章乐教者德教分析","Timelength":"0:3:3.599","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第2章解决现实问题","Timelength":"0:16:37.641","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第3章德育为先","Timelength":"0:21:49.474","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第4章教学为本","Timelength":"0:6:13","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第5章学科共同领域","Timelength":"0:32:44.355","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第6章思想理念、文化传承","Timelength":"0:6:59.500","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第7章高效教学","Timelength":"0:5:0.634","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第8章师生互动","Timelength":"0:6:50.500","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第9章专业技术","Timelength":"0:7:12.539","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第10章教学名师","Timelength":"0:12:34.680","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第12章幸福力","Timelength":"0:14:47","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第13章市场压力","Timelength":"0:7:12.761","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第14章教学名师作用","Timelength":"0:13:18.200","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第16章翻转课堂","Timelength":"0:11:25.115","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"},{"ClassId":"","MaterialId":"","ClassName":"第18章PBL项目式学习","Timelength":"0:3:20","VideoPath":"","CourseCode":"00019425xin","State":0,"Author":null,"ClassNumber":"","YlxCouseId":"1471003"}]
     */

    private DataBean Data;

    public String getCode() {
        // Returns the code text unchanged; nothing here maps it to a number or checks its value.
        return Code;
    }

    public String getDetail() {
        return Detail;
    }

    public String getMsg() {
        return Msg;
    }

    public DataBean getData() {
        // Returns the wrapper as stored, or null when Data was never set, so
        // getData().getCourseClassInfo() needs a null check on the first step.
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

    /**
     * Wraps only the list. In the sample all 15 entries carry the same CourseCode and YlxCouseId
     * values.
     */
    public static class DataBean {
        /**
         * No default is assigned, so getCourseClassInfo returns null until the list is set; loops
         * over it need a null check, while an empty list simply yields no entries.
         */
        private java.util.List<CourseClassInfoBean> CourseClassInfo;

        public java.util.List<CourseClassInfoBean> getCourseClassInfo() {
            // Returns the stored list itself, so adding or removing entries through the result
            // changes this bean.
            return CourseClassInfo;
        }

        public void setCourseClassInfo(java.util.List<CourseClassInfoBean> CourseClassInfo) {
            this.CourseClassInfo = CourseClassInfo;
        }

        /**
         * One entry of the list. Every field is a String, including State, which the sample
         * carries as the number 0, and Author, which is null there.
         */
        public static class CourseClassInfoBean {
            /**
             * ClassId :
             * MaterialId :
             * ClassName : 第1章乐教者德教分析
             * Timelength : 0:3:3.599
             * VideoPath :
             * CourseCode : 00019425xin
             * State : 0
             * Author : null
             * ClassNumber :
             * YlxCouseId : 1471003
             */
            private String ClassId;
            private String MaterialId;
            private String ClassName;
            /**
             * Timelength holds colon-separated text with three parts, sometimes with a fractional
             * last part and sometimes without: both "0:6:13" and "0:3:3.599" appear in the sample,
             * so a parser must accept both forms.
             */
            private String Timelength;
            /**
             * VideoPath, ClassId, MaterialId and ClassNumber are empty strings in the sample, not
             * null, so presence checks should use isEmpty as well as a null test.
             */
            private String VideoPath;
            private String CourseCode;
            private String State;
            private String Author;
            private String ClassNumber;
            private String YlxCouseId;
            /**
             * LastTime has no key in the sample response, so for such a response it stays null
             * unless setLastTime is called.
             */
            private String LastTime;

            public String getClassId() {
                return ClassId;
            }

            public String getMaterialId() {
                return MaterialId;
            }

            public String getClassName() {
                return ClassName;
            }

            public String getTimelength() {
                // Returns the text unchanged; no conversion to a number is done here, so summing
                // several entries means splitting each on ':' first.
                return Timelength;
            }

            public String getVideoPath() {
                return VideoPath;
            }

            public String getCourseCode() {
                return CourseCode;
            }

            public String getState() {
                // State comes back as text, so it is compared with "0".equals(getState()) rather
                // than with an int.
                return State;
            }

            public String getAuthor() {
                return Author;
            }

            public String getClassNumber() {
                return ClassNumber;
            }

            public String getYlxCouseId() {
                // Returns the text as is, for example "1471003" in the sample.
                // CourseRerouseOtherInfo carries that same sample number as its int i_id, so
                // matching the two needs a conversion on one side, such as String.valueOf(i_id).
                return YlxCouseId;
            }

            public String getLastTime() {
                // May be null, since LastTime is missing from the sample response.
                return LastTime;
            }

            public void setClassId(String ClassId) {
                this.ClassId = ClassId;
            }

            public void setMaterialId(String MaterialId) {
                this.MaterialId = MaterialId;
            }

            public void setClassName(String ClassName) {
                this.ClassName = ClassName;
            }

            public void setTimelength(String Timelength) {
                this.Timelength = Timelength;
            }

            public void setVideoPath(String VideoPath) {
                this.VideoPath = VideoPath;
            }

            public void setCourseCode(String CourseCode) {
                this.CourseCode = CourseCode;
            }

            public void setState(String State) {
                this.State = State;
            }

            public void setAuthor(String Author) {
                this.Author = Author;
            }

            public void setClassNumber(String ClassNumber) {
                this.ClassNumber = ClassNumber;
            }

            public void setYlxCouseId(String YlxCouseId) {
                this.YlxCouseId = YlxCouseId;
            }

            public void setLastTime(String LastTime) {
                // Stores the value without checking its format; any later parsing of it is up to
                // the reader.
                this.LastTime = LastTime;
            }
        }
    }
}
