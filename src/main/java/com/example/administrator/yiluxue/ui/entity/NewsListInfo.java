/*
 * Holds one page of a news list: an info message, a status code, record and page counts, and a
 * list of DataBean articles with titles, images, descriptions and creator data. xUtils produces it
 * through the JsonResponseParser named in @HttpResponse, and callers then read the counts and
 * iterate getData. Only the items are Serializable, so a single article can be written with Java
 * serialization but the whole response cannot. The items also override toString to give a short
 * text form.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class NewsListInfo {

    private String Info;
    private int StatusCode;
    /**
     * recount and pagecount are 0 when unset and are not derived from each other or from the size
     * of Data.
     */
    private int recount;
    private int pagecount;

    private List<DataBean> Data;

    public String getInfo() {
        return Info;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public int getRecount() {
        return recount;
    }

    public int getPagecount() {
        return pagecount;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    public void setRecount(int recount) {
        this.recount = recount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
     * removing a field changes it, and items serialized before the change then fail to read back
     * with InvalidClassException.
     */
    public static class DataBean implements Serializable {

        private String s_remark;
        private int i_state;
        private int i_id;
        private String s_createName;
        private String s_title;
        /**
         * s_pcImg and s_phoneImg are separate image fields, and nothing here picks one of them or
         * falls back from one to the other.
         */
        private String s_pcImg;
        private String s_description;
        private int i_type;
        private int i_createId;
        private String s_introls;
        private String s_createTime;
        private String s_phoneImg;

        public String getS_remark() {
            return s_remark;
        }

        public int getI_state() {
            return i_state;
        }

        public int getI_id() {
            return i_id;
        }

        public String getS_createName() {
            return s_createName;
        }

        public String getS_title() {
            return s_title;
        }

        public String getS_pcImg() {
            return s_pcImg;
        }

        public String getS_description() {
            return s_description;
        }

        public int getI_type() {
            return i_type;
        }

        public int getI_createId() {
            return i_createId;
        }

        public String getS_introls() {
            return s_introls;
        }

        public String getS_createTime() {
            return s_createTime;
        }

        public String getS_phoneImg() {
            return s_phoneImg;
        }

        public void setS_remark(String s_remark) {
            this.s_remark = s_remark;
        }

        public void setI_state(int i_state) {
            this.i_state = i_state;
        }

        public void setI_id(int i_id) {
            this.i_id = i_id;
        }

        public void setS_createName(String s_createName) {
            this.s_createName = s_createName;
        }

        public void setS_title(String s_title) {
            this.s_title = s_title;
        }

        public void setS_pcImg(String s_pcImg) {
            this.s_pcImg = s_pcImg;
        }

        public void setS_description(String s_description) {
            this.s_description = s_description;
        }

        public void setI_type(int i_type) {
            this.i_type = i_type;
        }

        public void setI_createId(int i_createId) {
            this.i_createId = i_createId;
        }

        public void setS_introls(String s_introls) {
            this.s_introls = s_introls;
        }

        public void setS_createTime(String s_createTime) {
            this.s_createTime = s_createTime;
        }

        public void setS_phoneImg(String s_phoneImg) {
            this.s_phoneImg = s_phoneImg;
        }

        /**
         * Builds the text from i_type and five string fields only, leaving out id, state, remark,
         * description, pcImg and createId. A null string prints as the word null inside the
         * quotes, so an item with title "A" and no phone image gives s_title='A' and
         * s_phoneImg='null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    ", i_type=" + i_type +
                    ", s_createName='" + s_createName + '\'' +
                    ", s_createTime='" + s_createTime + '\'' +
                    ", s_introls='" + s_introls + '\'' +
                    ", s_phoneImg='" + s_phoneImg + '\'' +
                    ", s_title='" + s_title + '\'' +
                    '}';
        }
    }
}
