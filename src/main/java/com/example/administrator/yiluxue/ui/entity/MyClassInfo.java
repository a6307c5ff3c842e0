/*
 * Holds one parsed response for a class list: a string status and message at the top, and a list
 * of DataBean items, each a flat record of ids, names, picture paths, a price and two counters.
 * The @HttpResponse annotation names JsonResponseParser as the parser xUtils uses to build this
 * type from a request result, so the fields here must match what that parser produces. Nothing is
 * computed; every accessor only reads or writes its own field.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class MyClassInfo {

    private String status;
    private String mes;

    /**
     * Stays null until setData is called, so callers must check it before iterating; a missing
     * list and an empty list are different states here.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMes() {
        return mes;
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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int here, unlike the String status on the outer response, so the two cannot be
         * compared directly.
         */
        private int status;
        private int id;
        private String name;
        private String pic;
        private String apppic;
        private double price;
        private int classescount;
        private int collectcount;
        private int uid;

        public int getStatus() {
            return status;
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

        public String getApppic() {
            return apppic;
        }

        public double getPrice() {
            return price;
        }

        public int getClassescount() {
            return classescount;
        }

        public int getCollectcount() {
            return collectcount;
        }

        public int getUid() {
            return uid;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public void setApppic(String apppic) {
            this.apppic = apppic;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setClassescount(int classescount) {
            this.classescount = classescount;
        }

        public void setCollectcount(int collectcount) {
            this.collectcount = collectcount;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
