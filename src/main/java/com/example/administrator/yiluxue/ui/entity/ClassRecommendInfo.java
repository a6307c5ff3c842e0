/*
 * Models the response of the home-page recommendation call: a StatusCode and Info envelope around
 * a list of courses. Each course carries an id, a name, an image address, a price, a description
 * and an expert name. The xUtils parser named in @HttpResponse fills it, and callers only read it
 * back through the getters.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 首页推荐课程（Course/GetCenterList）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ClassRecommendInfo {

    /**
     * Null when the response has no Data key; an empty list and a missing list must be handled
     * separately.
     */
    private List<DataBean> Data;
    private String Info;
    private int StatusCode;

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

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    public static class DataBean {

        private int i_id;
        private String s_courseName;
        /**
         * The address is kept exactly as received; nothing here checks it, completes it or loads
         * the image.
         */
        private String s_phoneImg;
        /**
         * A double price reads 0.0 both when the course is free and when the key is absent. For
         * display, format it to two places: String.format("%.2f", 19.9) gives "19.90".
         */
        private double d_price;
        private String s_description;
        private String s_expertName;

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

        public String getS_phoneImg() {
            return s_phoneImg;
        }

        public void setS_phoneImg(String s_phoneImg) {
            this.s_phoneImg = s_phoneImg;
        }

        public double getD_price() {
            return d_price;
        }

        public void setD_price(double d_price) {
            this.d_price = d_price;
        }

        public String getS_description() {
            return s_description;
        }

        public void setS_description(String s_description) {
            this.s_description = s_description;
        }

        public String getS_expertName() {
            return s_expertName;
        }

        public void setS_expertName(String s_expertName) {
            this.s_expertName = s_expertName;
        }
    }
}
