/*
 * Holds one page of a class list for xUtils to build through JsonResponseParser: StatusCode and
 * Info, the pagecount and recount counters, and a list of DataBean rows. Each row also carries a
 * boolean isCheck that starts false and changes only through setCheck, so it is kept alongside the
 * response fields on the same object. A row's toString prints every field in a fixed order.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class CheckClassListInfo {

    /**
     * The list passes in and out as the same reference and stays null until setData runs.
     */
    private List<DataBean> Data;
    private String Info;
    private int StatusCode;
    /**
     * pagecount and recount default to 0, and nothing here checks them against the size of Data.
     */
    private int pagecount;
    private int recount;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String Info) {
        this.Info = Info;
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

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    public static class DataBean {
        /**
         * Under JavaBean naming, the pair isCheck() and setCheck() exposes this as a property
         * named check, not isCheck. This matters to any tool that maps values by property name.
         */
        private boolean isCheck;
        private double d_price;
        private int i_cid;
        private int i_classesNum;
        private int i_ctype;
        private int i_id;
        private String s_courseName;
        private String s_createName;
        private String s_createTime;
        /**
         * Typed as Object, unlike the String s_phoneImg, so toString prints its value without
         * quotes.
         */
        private Object s_pcImg;
        private String s_phoneImg;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public double getD_price() {
            return d_price;
        }

        public void setD_price(double d_price) {
            this.d_price = d_price;
        }

        public int getI_cid() {
            return i_cid;
        }

        public void setI_cid(int i_cid) {
            this.i_cid = i_cid;
        }

        public int getI_classesNum() {
            return i_classesNum;
        }

        public void setI_classesNum(int i_classesNum) {
            this.i_classesNum = i_classesNum;
        }

        public int getI_ctype() {
            return i_ctype;
        }

        public void setI_ctype(int i_ctype) {
            this.i_ctype = i_ctype;
        }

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

        public String getS_createName() {
            return s_createName;
        }

        public void setS_createName(String s_createName) {
            this.s_createName = s_createName;
        }

        public String getS_createTime() {
            return s_createTime;
        }

        public void setS_createTime(String s_createTime) {
            this.s_createTime = s_createTime;
        }

        public Object getS_pcImg() {
            return s_pcImg;
        }

        public void setS_pcImg(Object s_pcImg) {
            this.s_pcImg = s_pcImg;
        }

        public String getS_phoneImg() {
            return s_phoneImg;
        }

        public void setS_phoneImg(String s_phoneImg) {
            this.s_phoneImg = s_phoneImg;
        }

        /**
         * Moves isCheck to the end and wraps String fields in single quotes, so a null string
         * prints as 'null'. For d_price 9.5, i_id 3, s_courseName "Java" and everything else
         * unset, the output starts DataBean{d_price=9.5, i_cid=0, includes s_courseName='Java',
         * s_pcImg=null, and ends , isCheck=false}.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "d_price=" + d_price +
                    ", i_cid=" + i_cid +
                    ", i_classesNum=" + i_classesNum +
                    ", i_ctype=" + i_ctype +
                    ", i_id=" + i_id +
                    ", s_courseName='" + s_courseName + '\'' +
                    ", s_createName='" + s_createName + '\'' +
                    ", s_createTime='" + s_createTime + '\'' +
                    ", s_pcImg=" + s_pcImg +
                    ", s_phoneImg='" + s_phoneImg + '\'' +
                    ", isCheck=" + isCheck +
                    '}';
        }
    }

}
