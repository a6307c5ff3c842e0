/*
 * Holds a paged cart listing: a status string, record and page counts, the current page and page
 * size, a message, and a list of cart rows. The xUtils @HttpResponse annotation routes responses
 * for this type through JsonResponseParser. Each DataBean row carries ids, two prices, names,
 * pictures, two flags and a total. Nothing here computes the total, checks the paging figures or
 * changes a row except through its setters, so the flags and total are whatever was last set.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ShoppingCarInfo {

    private String status;
    /**
     * recordCount, totalPage, currentPage and pageSize are independent ints. totalPage is not
     * derived from the others: 25 records at 10 per page need 3 pages, but that 3 must be set
     * separately.
     */
    private int recordCount;
    private int totalPage;
    private int currentPage;
    private int pageSize;
    private String mes;
    /**
     * data is null until setData runs, and getData returns the held list itself rather than a
     * copy.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private int uid;
        private int eid;
        private double eprice;
        /**
         * ename, epic and appepic are typed Object, unlike the String fields cname, cpic and
         * appcpic. Reading them as text needs a type check, or a null check followed by
         * toString().
         */
        private Object ename;
        private Object epic;
        private Object appepic;
        private int cid;
        private double cprice;
        private String cname;
        private String cpic;
        private String appcpic;
        /**
         * isCount and isDelete are primitive booleans that start false. Their getters are
         * isCount() and isDelete(), and their setters are setCount and setDelete.
         */
        private boolean isCount;
        private boolean isDelete;
        /**
         * total is a stored double and is not derived from eprice or cprice here. A caller that
         * wants it to reflect the prices must compute and set it, and double addition can round
         * (0.1 + 0.2 is 0.30000000000000004).
         */
        private double total;

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getEid() {
            return eid;
        }

        public void setEid(int eid) {
            this.eid = eid;
        }

        public double getEprice() {
            return eprice;
        }

        public void setEprice(double eprice) {
            this.eprice = eprice;
        }

        public Object getEname() {
            return ename;
        }

        public void setEname(Object ename) {
            this.ename = ename;
        }

        public Object getEpic() {
            return epic;
        }

        public void setEpic(Object epic) {
            this.epic = epic;
        }

        public Object getAppepic() {
            return appepic;
        }

        public void setAppepic(Object appepic) {
            this.appepic = appepic;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public double getCprice() {
            return cprice;
        }

        public void setCprice(double cprice) {
            this.cprice = cprice;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getCpic() {
            return cpic;
        }

        public void setCpic(String cpic) {
            this.cpic = cpic;
        }

        public String getAppcpic() {
            return appcpic;
        }

        public void setAppcpic(String appcpic) {
            this.appcpic = appcpic;
        }

        public boolean isCount() {
            return isCount;
        }

        public void setCount(boolean count) {
            isCount = count;
        }

        public boolean isDelete() {
            return isDelete;
        }

        public void setDelete(boolean delete) {
            isDelete = delete;
        }
    }
}
