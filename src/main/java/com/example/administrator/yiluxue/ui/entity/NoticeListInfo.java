/*
 * Holds one page of a notice list with the same outer shape as the news list: an info message, a
 * status code, record and page counts, and a list of DataBean notices. Each notice carries
 * content, flags for where it is shown, a hot marker, a source, customer data, an end time and an
 * attachment. xUtils builds it through the JsonResponseParser named in @HttpResponse, and callers
 * iterate getData after checking it for null. Only the notice items implement Serializable.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class NoticeListInfo {

    private String Info;
    private int StatusCode;
    /**
     * Both counts are plain ints, 0 when never set, and are never checked against the list size.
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
     * No serialVersionUID is declared, so the computed default changes whenever the fields change,
     * and notices serialized before the change no longer deserialize.
     */
    public static class DataBean implements Serializable {
        private String s_content;
        /**
         * The display flags and i_hot are ints rather than booleans, so the class accepts any
         * value and the reader decides what non-zero means.
         */
        private int i_isShowCenter;
        private int i_isShowIndex;
        private int i_id;
        private int i_state;
        private int i_hot;
        private String s_title;
        private int i_createId;
        private int i_type;
        private String s_createTime;
        private String s_source;
        /**
         * s_customerNo is text while i_customerId is an int; the class keeps the two separately
         * and does not check that they refer to the same customer.
         */
        private String s_customerNo;
        private int i_customerId;
        /**
         * s_etime and s_createTime are kept as raw text; nothing here parses or compares the two.
         */
        private String s_etime;
        private String s_customerName;
        /**
         * Typed as Object, so its runtime type depends on whoever sets it. Because DataBean is
         * Serializable, writing a notice with Java serialization throws NotSerializableException
         * unless this value is null or itself Serializable, such as a String.
         */
        private Object s_attachment;

        public String getS_content() {
            return s_content;
        }

        public int getI_isShowCenter() {
            return i_isShowCenter;
        }

        public int getI_isShowIndex() {
            return i_isShowIndex;
        }

        public int getI_id() {
            return i_id;
        }

        public int getI_state() {
            return i_state;
        }

        public int getI_hot() {
            return i_hot;
        }

        public String getS_title() {
            return s_title;
        }

        public int getI_createId() {
            return i_createId;
        }

        public int getI_type() {
            return i_type;
        }

        public String getS_createTime() {
            return s_createTime;
        }

        public String getS_source() {
            return s_source;
        }

        public String getS_customerNo() {
            return s_customerNo;
        }

        public int getI_customerId() {
            return i_customerId;
        }

        public String getS_etime() {
            return s_etime;
        }

        public String getS_customerName() {
            return s_customerName;
        }

        public Object getS_attachment() {
            return s_attachment;
        }

        public void setS_content(String s_content) {
            this.s_content = s_content;
        }

        public void setI_isShowCenter(int i_isShowCenter) {
            this.i_isShowCenter = i_isShowCenter;
        }

        public void setI_isShowIndex(int i_isShowIndex) {
            this.i_isShowIndex = i_isShowIndex;
        }

        public void setI_id(int i_id) {
            this.i_id = i_id;
        }

        public void setI_state(int i_state) {
            this.i_state = i_state;
        }

        public void setI_hot(int i_hot) {
            this.i_hot = i_hot;
        }

        public void setS_title(String s_title) {
            this.s_title = s_title;
        }

        public void setI_createId(int i_createId) {
            this.i_createId = i_createId;
        }

        public void setI_type(int i_type) {
            this.i_type = i_type;
        }

        public void setS_createTime(String s_createTime) {
            this.s_createTime = s_createTime;
        }

        public void setS_source(String s_source) {
            this.s_source = s_source;
        }

        public void setS_customerNo(String s_customerNo) {
            this.s_customerNo = s_customerNo;
        }

        public void setI_customerId(int i_customerId) {
            this.i_customerId = i_customerId;
        }

        public void setS_etime(String s_etime) {
            this.s_etime = s_etime;
        }

        public void setS_customerName(String s_customerName) {
            this.s_customerName = s_customerName;
        }

        public void setS_attachment(Object s_attachment) {
            this.s_attachment = s_attachment;
        }
    }
}
