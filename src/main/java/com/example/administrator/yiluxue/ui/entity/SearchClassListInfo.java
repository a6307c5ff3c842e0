/*
 * Holds one page of course search results: paging counts, a status code and info message, and a
 * list of course entries. Each entry carries ids, names, descriptions, a price, counts, a
 * duration, an image and expert details. The xUtils @HttpResponse annotation routes responses for
 * this type through JsonResponseParser. Callers read the paging figures from the top bean and walk
 * getData() for the entries. Nothing here computes the figures or checks them against each other.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class SearchClassListInfo {

    /**
     * recount and pagecount are independent ints. The bean derives neither from the other nor from
     * the size of Data, so the length of the list need not match them.
     */
    private int recount;
    private int pagecount;
    private String Info;
    private int StatusCode;
    /**
     * Data is null until setData is called, and getData returns the held list itself, so edits
     * made to the returned list change this bean.
     */
    private List<DataBean> Data;

    public int getRecount() {
        return recount;
    }

    public void setRecount(int recount) {
        this.recount = recount;
    }

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private int i_id;
        private String s_courseName;
        private String s_description;
        private String s_edescription;
        /**
         * d_price is a double, so summing several prices can pick up binary rounding error (0.1 +
         * 0.2 gives 0.30000000000000004); round or format the result before showing it.
         */
        private double d_price;
        private int i_collectionCount;
        private int i_SalesNum;
        /**
         * i_timelength and the count fields are primitive ints, so a missing value and a real 0
         * read the same.
         */
        private int i_timelength;
        private int i_expertId;
        private String s_phoneImg;
        private String s_expertName;
        private String s_secondTypeName;

        public int getI_id() {
            return i_id;
        }

        public void setI_id(int i_id) {
            this.i_id = i_id;
        }

        public String getS_courseName() {
            return s_courseName;
        }

        public void setS_courseName(String s_courseName) {
            this.s_courseName = s_courseName;
        }

        public String getS_description() {
            return s_description;
        }

        public void setS_description(String s_description) {
            this.s_description = s_description;
        }

        public String getS_edescription() {
            return s_edescription;
        }

        public void setS_edescription(String s_edescription) {
            this.s_edescription = s_edescription;
        }

        public double getD_price() {
            return d_price;
        }

        public void setD_price(double d_price) {
            this.d_price = d_price;
        }

        public int getI_collectionCount() {
            return i_collectionCount;
        }

        public void setI_collectionCount(int i_collectionCount) {
            this.i_collectionCount = i_collectionCount;
        }

        public int getI_SalesNum() {
            return i_SalesNum;
        }

        public void setI_SalesNum(int i_SalesNum) {
            this.i_SalesNum = i_SalesNum;
        }

        public int getI_timelength() {
            return i_timelength;
        }

        public void setI_timelength(int i_timelength) {
            this.i_timelength = i_timelength;
        }

        public int getI_expertId() {
            return i_expertId;
        }

        public void setI_expertId(int i_expertId) {
            this.i_expertId = i_expertId;
        }

        public String getS_phoneImg() {
            return s_phoneImg;
        }

        public void setS_phoneImg(String s_phoneImg) {
            this.s_phoneImg = s_phoneImg;
        }

        public String getS_expertName() {
            return s_expertName;
        }

        public void setS_expertName(String s_expertName) {
            this.s_expertName = s_expertName;
        }

        public String getS_secondTypeName() {
            return s_secondTypeName;
        }

        public void setS_secondTypeName(String s_secondTypeName) {
            this.s_secondTypeName = s_secondTypeName;
        }
    }
}
