/*
 * Holds a response with Code, Msg and Detail strings and a Data object carrying a list of deleted
 * course codes. Unlike ClassResourceInfo or CodeEntity, it carries no xUtils @HttpResponse
 * annotation, so xUtils gets no parser for it from the class.
 */
package com.example.administrator.yiluxue.ui.entity;

import java.util.List;

public class ClearShopCarInfo {

    private String Code;
    private String Msg;
    private String Detail;
    private DataBean Data;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Codes are held as Strings; the list is null until set, and an empty list is a different
         * state from null, so callers should check both.
         */
        private List<String> DeletedCourseCodes;

        public List<String> getDeletedCourseCodes() {
            return DeletedCourseCodes;
        }

        public void setDeletedCourseCodes(List<String> DeletedCourseCodes) {
            this.DeletedCourseCodes = DeletedCourseCodes;
        }
    }
}
