/*
 * Holds a Code, Msg and Detail envelope whose DataBean carries a boolean IsAvailable and an hours
 * value kept as text. It has no @HttpResponse annotation. Nothing here ties IsAvailable to the
 * hours string, since each is set on its own.
 */
package com.example.administrator.yiluxue.ui.entity;

public class CheckCereffectiveInfo {

    private String Code;
    private DataBean Data;
    private String Detail;
    private String Msg;

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public static class DataBean {

        private boolean IsAvailable;
        private String UserAvailableClassHours;

        /**
         * The bean "is" prefix is added to a field that already starts with Is, which gives
         * isIsAvailable. It returns false when the field was never set.
         */
        public boolean isIsAvailable() {
            return IsAvailable;
        }

        public void setIsAvailable(boolean IsAvailable) {
            this.IsAvailable = IsAvailable;
        }

        public String getUserAvailableClassHours() {
            return UserAvailableClassHours;
        }

        public void setUserAvailableClassHours(String UserAvailableClassHours) {
            this.UserAvailableClassHours = UserAvailableClassHours;
        }
    }
}
