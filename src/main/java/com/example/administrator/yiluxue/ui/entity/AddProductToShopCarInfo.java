/*
 * A response shape with Code, Msg and Detail strings and a nested DataBean. The DataBean holds a
 * cart item count and one ShoppingCartItemBean describing a course entry. Unlike the annotated
 * response classes, it carries no HttpResponse parser. Every value except IsDeleted is a string,
 * including numeric-looking ones such as price, class hours and the count, so callers must parse
 * them.
 */
package com.example.administrator.yiluxue.ui.entity;

public class AddProductToShopCarInfo {

    private String Code;
    /**
     * Stays null unless set, so a caller reading getData().getCartItemsCount() needs a DataBean to
     * be present.
     */
    private DataBean Data;
    private String Detail;
    private String Msg;

    public String getCode() {
        return Code;
    }

    public DataBean getData() {
        return Data;
    }

    public String getDetail() {
        return Detail;
    }

    public String getMsg() {
        return Msg;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public static class DataBean {

        /**
         * Starts as the string "0", so a DataBean whose count is never set reports zero rather
         * than null. The count is text, so a value such as "3" must be parsed before any
         * arithmetic.
         */
        private String CartItemsCount = "0";
        /**
         * Stays null until set; unlike the count, it has no default.
         */
        private ShoppingCartItemBean ShoppingCartItem;

        public String getCartItemsCount() {
            return CartItemsCount;
        }

        public ShoppingCartItemBean getShoppingCartItem() {
            return ShoppingCartItem;
        }

        public void setCartItemsCount(String CartItemsCount) {
            this.CartItemsCount = CartItemsCount;
        }

        public void setShoppingCartItem(ShoppingCartItemBean ShoppingCartItem) {
            this.ShoppingCartItem = ShoppingCartItem;
        }

        /**
         * A course entry with codes, names, a type, expert details, PC and phone image addresses,
         * a price and owner ids. None of its fields has a default, so each string reads null and
         * IsDeleted reads false until set.
         */
        public static class ShoppingCartItemBean {

            private String ClassHours;
            private String ClassNum;
            private String CourseCode;
            private String CourseName;
            private String CourseType;
            /**
             * Kept as raw text, with no date parsing here.
             */
            private String CreateTime;
            private String CustomerNo;
            private String ExpertId;
            private String ExpertName;
            private String Id;
            /**
             * The only boolean field here. Its getter is named isIsDeleted because it joins the
             * bean prefix "is" to the capitalized field name.
             */
            private boolean IsDeleted;
            private String PcImgUrl;
            private String PhoneImgUrl;
            /**
             * Kept as text, so a value such as "19.90" must be parsed by the caller; no currency
             * or format is enforced here.
             */
            private String Price;
            private String UserId;

            public String getClassHours() {
                return ClassHours;
            }

            public String getClassNum() {
                return ClassNum;
            }

            public String getCourseCode() {
                return CourseCode;
            }

            public String getCourseName() {
                return CourseName;
            }

            public String getCourseType() {
                return CourseType;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public String getCustomerNo() {
                return CustomerNo;
            }

            public String getExpertId() {
                return ExpertId;
            }

            public String getExpertName() {
                return ExpertName;
            }

            public String getId() {
                return Id;
            }

            public String getPcImgUrl() {
                return PcImgUrl;
            }

            public String getPhoneImgUrl() {
                return PhoneImgUrl;
            }

            public String getPrice() {
                return Price;
            }

            public String getUserId() {
                return UserId;
            }

            public boolean isIsDeleted() {
                return IsDeleted;
            }

            public void setClassHours(String ClassHours) {
                this.ClassHours = ClassHours;
            }

            public void setClassNum(String ClassNum) {
                this.ClassNum = ClassNum;
            }

            public void setCourseCode(String CourseCode) {
                this.CourseCode = CourseCode;
            }

            public void setCourseName(String CourseName) {
                this.CourseName = CourseName;
            }

            public void setCourseType(String CourseType) {
                this.CourseType = CourseType;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public void setCustomerNo(String CustomerNo) {
                this.CustomerNo = CustomerNo;
            }

            public void setExpertId(String ExpertId) {
                this.ExpertId = ExpertId;
            }

            public void setExpertName(String ExpertName) {
                this.ExpertName = ExpertName;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public void setIsDeleted(boolean IsDeleted) {
                this.IsDeleted = IsDeleted;
            }

            public void setPcImgUrl(String PcImgUrl) {
                this.PcImgUrl = PcImgUrl;
            }

            public void setPhoneImgUrl(String PhoneImgUrl) {
                this.PhoneImgUrl = PhoneImgUrl;
            }

            public void setPrice(String Price) {
                this.Price = Price;
            }

            public void setUserId(String UserId) {
                this.UserId = UserId;
            }
        }
    }
}
