/*
 * Models a category response whose outcome is reported through string Code, Msg and Detail fields
 * instead of an integer StatusCode. Data is a list of id-and-name pairs. The xUtils HTTP layer
 * builds it through JsonResponseParser.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 单位的课程分类（GetCustomerCategoryByAPP）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CustomerCategoryInfo {

    /**
     * Code is a String, so compare it with equals against the expected value; == only tests
     * whether two references are the same object.
     */
    private String Code;
    private String Msg;
    private String Detail;
    private List<DataBean> Data;

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Reads 0 when the key is absent, so 0 cannot be told apart from a missing id.
         */
        private int CategoryId;
        private String CategoryName;

        public int getCategoryId() {
            return CategoryId;
        }

        public void setCategoryId(int CategoryId) {
            this.CategoryId = CategoryId;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String CategoryName) {
            this.CategoryName = CategoryName;
        }
    }
}
