/*
 * Models a response listing majors as an outer object of Data, Info and StatusCode, where Data is
 * a List of DataBean entries, each carrying one major's ids, names, description, category, state
 * and create and update details. The @HttpResponse annotation makes xUtils build this type from a
 * response with JsonResponseParser. Each field is only read or stored through its getter and
 * setter. Only DataBean overrides toString, so the outer object prints in Object's default
 * class-and-hash form.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class MajorEntity {

    /**
     * Null until setData is called, so iterating getData() on a fresh object throws
     * NullPointerException; an empty list and null are different states.
     */
    private List<DataBean> Data;
    private String Info;
    private int StatusCode;

    /**
     * Returns the stored list itself, so if that list is mutable, adding or removing entries
     * through the result changes this object.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public String getInfo() {
        return Info;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    /**
     * Static nested, so each entry in Data stands alone, without a reference to the MajorEntity
     * that holds it.
     */
    public static class DataBean {

        private int i_id;
        /**
         * A separate int from i_id, with its own accessors; the two values are never compared or
         * linked here.
         */
        private int i_majorId;
        private String s_majorName;
        private String s_description;
        private String s_categoryName;
        private int i_manageId;
        private int i_state;
        private String s_createTime;
        private int i_createId;
        private String s_createName;
        /**
         * Kept as a String like s_createTime, so this class does no date parsing or time-zone
         * handling.
         */
        private String s_lastUpdataTime;
        private String s_lastUpdataName;
        private String s_showName;

        public int getI_createId() {
            return i_createId;
        }

        public int getI_id() {
            return i_id;
        }

        public int getI_majorId() {
            return i_majorId;
        }

        public int getI_manageId() {
            return i_manageId;
        }

        public int getI_state() {
            return i_state;
        }

        public String getS_categoryName() {
            return s_categoryName;
        }

        public String getS_createName() {
            return s_createName;
        }

        public String getS_createTime() {
            return s_createTime;
        }

        public String getS_description() {
            return s_description;
        }

        public String getS_lastUpdataName() {
            return s_lastUpdataName;
        }

        public String getS_lastUpdataTime() {
            return s_lastUpdataTime;
        }

        public String getS_majorName() {
            return s_majorName;
        }

        public String getS_showName() {
            return s_showName;
        }

        public void setI_createId(int i_createId) {
            this.i_createId = i_createId;
        }

        public void setI_id(int i_id) {
            this.i_id = i_id;
        }

        public void setI_majorId(int i_majorId) {
            this.i_majorId = i_majorId;
        }

        public void setI_manageId(int i_manageId) {
            this.i_manageId = i_manageId;
        }

        public void setI_state(int i_state) {
            this.i_state = i_state;
        }

        public void setS_categoryName(String s_categoryName) {
            this.s_categoryName = s_categoryName;
        }

        public void setS_createName(String s_createName) {
            this.s_createName = s_createName;
        }

        public void setS_createTime(String s_createTime) {
            this.s_createTime = s_createTime;
        }

        public void setS_description(String s_description) {
            this.s_description = s_description;
        }

        public void setS_lastUpdataName(String s_lastUpdataName) {
            this.s_lastUpdataName = s_lastUpdataName;
        }

        public void setS_lastUpdataTime(String s_lastUpdataTime) {
            this.s_lastUpdataTime = s_lastUpdataTime;
        }

        public void setS_majorName(String s_majorName) {
            this.s_majorName = s_majorName;
        }

        public void setS_showName(String s_showName) {
            this.s_showName = s_showName;
        }

        @Override
        public String toString() {
            // Writes a JSON-like line with ints bare and Strings quoted, an unset String showing
            // as null inside the quotes; a fresh entry starts {"DataBean": {"i_id":0,
            // "i_majorId":0, "s_majorName": "null".
            return "{\"DataBean\": {" +
                    "\"i_id\":" + i_id +
                    ", \"i_majorId\":" + i_majorId +
                    ", \"s_majorName\": \"" + s_majorName + "\"" +
                    ", \"s_description\": \"" + s_description + "\"" +
                    ", \"s_categoryName\": \"" + s_categoryName + "\"" +
                    ", \"i_manageId\":" + i_manageId +
                    ", \"i_state\":" + i_state +
                    ", \"s_createTime\": \"" + s_createTime + "\"" +
                    ", \"i_createId\":" + i_createId +
                    ", \"s_createName\": \"" + s_createName + "\"" +
                    ", \"s_lastUpdataTime\": \"" + s_lastUpdataTime + "\"" +
                    ", \"s_lastUpdataName\": \"" + s_lastUpdataName + "\"" +
                    ", \"s_showName\": \"" + s_showName + "\"" +
                    "}" +
                    "}";
        }
    }
}
