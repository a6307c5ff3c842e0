/*
 * Models the shopping-cart list reply. The envelope has Data, Detail, Code and Msg, and Data wraps
 * one list of cart entries. A cart is read by calling getData(), then getCourseShoppingCart(),
 * then each CourseShoppingCartBean's getters. Nearly every entry field is a String, including
 * Price and CourseYear, so arithmetic or numeric comparison needs parsing first; only IsDeleted is
 * a boolean. The beans hold mutable state with no validation, and getters return the stored
 * references directly.
 */
package com.example.administrator.yiluxue.ui.entity;

import java.util.List;

/**
 * 购物车列表
 */
public class ShopCarListInfo {

    private DataBean Data;
    private String Detail;
    /**
     * Code is a String rather than an int. Comparisons against a status value must use equals
     * rather than ==, and a null Code must be guarded before equals is called on it.
     */
    private String Code;
    private String Msg;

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

    /**
     * DataBean only wraps the CourseShoppingCart list. A null Data and a null list both leave no
     * entries to read, so callers must check each level.
     */
    public static class DataBean {
        private List<CourseShoppingCartBean> CourseShoppingCart;

        public List<CourseShoppingCartBean> getCourseShoppingCart() {
            return CourseShoppingCart;
        }

        public void setCourseShoppingCart(List<CourseShoppingCartBean> CourseShoppingCart) {
            this.CourseShoppingCart = CourseShoppingCart;
        }

        public static class CourseShoppingCartBean {

            private String Id;
            private String CourseCode;
            private String CourseName;
            private String ExpertId;
            private String CourseYear;
            private String ClassNum;
            private String ClassHours;
            private String PhoneImgUrl;
            private String PcImgUrl;
            private String ExpertName;
            private String CourseType;
            /**
             * Price is kept as text, so a caller totalling a cart must parse it (new
             * BigDecimal("12.50") gives 12.50); a null value or non-numeric text makes that parse
             * throw.
             */
            private String Price;
            private String UserId;
            private String CustomerNo;
            /**
             * IsDeleted is a primitive boolean defaulting to false, read through isIsDeleted().
             * Entries holding true stay in the list unless a caller filters them out.
             */
            private boolean IsDeleted;
            private String CreateTime;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getCourseCode() {
                return CourseCode;
            }

            public void setCourseCode(String CourseCode) {
                this.CourseCode = CourseCode;
            }

            public String getCourseName() {
                return CourseName;
            }

            public void setCourseName(String CourseName) {
                this.CourseName = CourseName;
            }

            public String getExpertId() {
                return ExpertId;
            }

            public void setExpertId(String ExpertId) {
                this.ExpertId = ExpertId;
            }

            public String getCourseYear() {
                return CourseYear;
            }

            public void setCourseYear(String CourseYear) {
                this.CourseYear = CourseYear;
            }

            public String getClassNum() {
                return ClassNum;
            }

            public void setClassNum(String ClassNum) {
                this.ClassNum = ClassNum;
            }

            public String getClassHours() {
                return ClassHours;
            }

            public void setClassHours(String ClassHours) {
                this.ClassHours = ClassHours;
            }

            public String getPhoneImgUrl() {
                return PhoneImgUrl;
            }

            public void setPhoneImgUrl(String PhoneImgUrl) {
                this.PhoneImgUrl = PhoneImgUrl;
            }

            public String getPcImgUrl() {
                return PcImgUrl;
            }

            public void setPcImgUrl(String PcImgUrl) {
                this.PcImgUrl = PcImgUrl;
            }

            public String getExpertName() {
                return ExpertName;
            }

            public void setExpertName(String ExpertName) {
                this.ExpertName = ExpertName;
            }

            public String getCourseType() {
                return CourseType;
            }

            public void setCourseType(String CourseType) {
                this.CourseType = CourseType;
            }

            public String getPrice() {
                return Price;
            }

            public void setPrice(String Price) {
                this.Price = Price;
            }

            public String getUserId() {
                return UserId;
            }

            public void setUserId(String UserId) {
                this.UserId = UserId;
            }

            public String getCustomerNo() {
                return CustomerNo;
            }

            public void setCustomerNo(String CustomerNo) {
                this.CustomerNo = CustomerNo;
            }

            public boolean isIsDeleted() {
                return IsDeleted;
            }

            public void setIsDeleted(boolean IsDeleted) {
                this.IsDeleted = IsDeleted;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }
        }
    }
}
