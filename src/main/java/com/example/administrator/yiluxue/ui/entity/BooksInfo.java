/*
 * Holds one page of a book listing returned by an HTTP call: paging counters, a status and mes
 * pair, and a list of DataBean rows. The @HttpResponse annotation tells xUtils to run
 * JsonResponseParser when a request is declared to return this type. Nothing here checks the
 * counters against the size of the list. getData() returns null until setData has run, so a reader
 * must check it before iterating.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class BooksInfo {

    /**
     * The paging counters are plain ints that read 0 when never set, so by these fields alone an
     * empty response looks the same as page 0 of 0 records.
     */
    private int currentPage;
    private String mes;
    private int pageSize;
    private int recordCount;
    private String status;
    private int totalPage;
    /**
     * setData stores the caller's list reference without copying it, so later changes to that list
     * show through getData.
     */
    private List<DataBean> data;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Because this class is static, a row holds no reference to an enclosing BooksInfo and can be
     * serialized on its own. No serialVersionUID is declared, so the JVM computes one from the
     * class shape, and adding or removing a field makes rows serialized earlier unreadable.
     */
    public static class DataBean implements Serializable {

        private int shopCount = 0;
        private String t_ImgUrl;
        private String t_Name;
        private String t_author;
        private int t_collectnum;
        /**
         * Typed as Object, so it holds whatever value it is given. Serializing a row throws
         * NotSerializableException if that value is not itself Serializable.
         */
        private Object t_discounted;
        private int t_id;
        private String t_press;
        private double t_price;
        private String t_remark;
        private int t_soldcount;
        private String t_time;
        private String t_type;

        public int getShopCount() {
            return shopCount;
        }

        public void setShopCount(int shopCount) {
            this.shopCount = shopCount;
        }

        public String getT_ImgUrl() {
            return t_ImgUrl;
        }

        public void setT_ImgUrl(String t_ImgUrl) {
            this.t_ImgUrl = t_ImgUrl;
        }

        public String getT_Name() {
            return t_Name;
        }

        public void setT_Name(String t_Name) {
            this.t_Name = t_Name;
        }

        public String getT_author() {
            return t_author;
        }

        public void setT_author(String t_author) {
            this.t_author = t_author;
        }

        /**
         * The int field is boxed to an Integer on return, so callers get an Object and must cast
         * or unbox it before doing arithmetic. getT_soldcount works the same way.
         */
        public Object getT_collectnum() {
            return t_collectnum;
        }

        public void setT_collectnum(int t_collectnum) {
            this.t_collectnum = t_collectnum;
        }

        public Object getT_discounted() {
            return t_discounted;
        }

        public void setT_discounted(Object t_discounted) {
            this.t_discounted = t_discounted;
        }

        public int getT_id() {
            return t_id;
        }

        public void setT_id(int t_id) {
            this.t_id = t_id;
        }

        public String getT_press() {
            return t_press;
        }

        public void setT_press(String t_press) {
            this.t_press = t_press;
        }

        public double getT_price() {
            return t_price;
        }

        public void setT_price(double t_price) {
            this.t_price = t_price;
        }

        public String getT_remark() {
            return t_remark;
        }

        public void setT_remark(String t_remark) {
            this.t_remark = t_remark;
        }

        public Object getT_soldcount() {
            return t_soldcount;
        }

        public void setT_soldcount(int t_soldcount) {
            this.t_soldcount = t_soldcount;
        }

        public String getT_time() {
            return t_time;
        }

        public void setT_time(String t_time) {
            this.t_time = t_time;
        }

        public String getT_type() {
            return t_type;
        }

        public void setT_type(String t_type) {
            this.t_type = t_type;
        }


    }
}
