/*
 * Holds one page of a collection list response: status and message strings, four paging counters,
 * and a list of DataBean records, one per collected item. xUtils builds it through the
 * JsonResponseParser named in @HttpResponse. Callers then read the counters to decide on further
 * pages and walk getData for the items. The class keeps no rule linking its counters to each other
 * or to the list size; each value is stored exactly as set.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class MyCollectionInfo {

    private String status;
    private String mes;
    /**
     * The four int paging fields are 0 when never set, and none is derived from another: with
     * recordCount 25 and pageSize 10, totalPage is whatever was stored, not a computed 3.
     */
    private int currentPage;
    private int pageSize;
    private int totalPage;
    private int recordCount;

    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMes() {
        return mes;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The accessors isDelete() and setDelete(boolean) follow the JavaBeans boolean pattern, so
         * bean introspection sees a property named delete while the field is named isDelete; a
         * mapping that works by accessor names rather than field names will use the name delete.
         */
        private boolean isDelete;
        /**
         * isbuy is an int, not a boolean, so any value other than 0 and 1 is kept unchanged and
         * the reader decides what it means.
         */
        private int isbuy;
        private int cid;
        private String type;
        private String coursetype;
        private double price;
        private int id;
        private String name;
        private String pic;
        private int collectcount;
        private int uid;

        public boolean isDelete() {
            return isDelete;
        }

        public int getIsbuy() {
            return isbuy;
        }

        public int getCid() {
            return cid;
        }

        public String getType() {
            return type;
        }

        public String getCoursetype() {
            return coursetype;
        }

        public double getPrice() {
            return price;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public int getCollectcount() {
            return collectcount;
        }

        public int getUid() {
            return uid;
        }

        public void setDelete(boolean delete) {
            isDelete = delete;
        }

        public void setIsbuy(int isbuy) {
            this.isbuy = isbuy;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCoursetype(String coursetype) {
            this.coursetype = coursetype;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setCollectcount(int collectcount) {
            this.collectcount = collectcount;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
