/*
 * Holds one page of comment records, with the records under Data and Info, StatusCode, pagecount
 * and recount beside them, the same envelope as ClassResourceListInfo. It carries no xUtils
 * @HttpResponse annotation and declares no toString. Each DataBean is flat: five ints and five
 * Strings, with no nested objects.
 */
package com.example.administrator.yiluxue.ui.entity;

import java.util.List;

public class CourseCommentInfo {

    private String Info;
    private int StatusCode;
    /**
     * pagecount and recount are ints that default to 0, so a missing value reads the same as zero.
     */
    private int pagecount;
    private int recount;
    /**
     * Null until setData runs; callers that iterate it should treat an empty list and a null one
     * as different states.
     */
    private List<DataBean> Data;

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

    public int getRecount() {
        return recount;
    }

    public void setRecount(int recount) {
        this.recount = recount;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * All i_ fields are primitive ints that read 0 when unset, so 0 cannot be told from a
         * missing value.
         */
        private int i_cid;
        private int i_id;
        private int i_state;
        private int i_tid;
        private int i_uid;
        private String s_content;
        private String s_courseName;
        /**
         * s_createTime is kept as raw text; sorting or comparing by time needs parsing into a
         * date, since string order matches time order only when every value uses the same
         * fixed-width format.
         */
        private String s_createTime;
        private String s_realName;
        private String s_userHeads;

        public int getI_cid() {
            return i_cid;
        }

        public void setI_cid(int i_cid) {
            this.i_cid = i_cid;
        }

        public int getI_id() {
            return i_id;
        }

        public void setI_id(int i_id) {
            this.i_id = i_id;
        }

        public int getI_state() {
            return i_state;
        }

        public void setI_state(int i_state) {
            this.i_state = i_state;
        }

        public int getI_tid() {
            return i_tid;
        }

        public void setI_tid(int i_tid) {
            this.i_tid = i_tid;
        }

        public int getI_uid() {
            return i_uid;
        }

        public void setI_uid(int i_uid) {
            this.i_uid = i_uid;
        }

        public String getS_content() {
            return s_content;
        }

        public void setS_content(String s_content) {
            this.s_content = s_content;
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

        public String getS_realName() {
            return s_realName;
        }

        public void setS_realName(String s_realName) {
            this.s_realName = s_realName;
        }

        public String getS_userHeads() {
            return s_userHeads;
        }

        public void setS_userHeads(String s_userHeads) {
            this.s_userHeads = s_userHeads;
        }
    }
}
