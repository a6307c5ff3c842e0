/*
 * Holds a settings response made of Code, Msg, Detail and a DataBean of per-customer options,
 * mostly int switches named Is..., plus CustomerNo, PayModel, ReceiptType and TrainMode. Unlike
 * LoginInfo and MajorEntity, the outer status here is a String Code with Msg and Detail rather
 * than an int StatusCode with Info. The @HttpResponse annotation makes xUtils build it from a
 * response with JsonResponseParser. Both classes hold no logic beyond accessors and toString; each
 * setter only stores its value, and DataBean keeps its initial values until a setter runs.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class MajorValuesBean {

    /**
     * A String, so compare it with equals rather than ==; an unset Code is null.
     */
    private String Code;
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

    public void setCode(String Code) {
        this.Code = Code;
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

    @Override
    public String toString() {
        // Prints Data through DataBean.toString; a fresh object gives MajorValuesBean{Code='null',
        // Msg='null', Detail='null', Data=null}.
        return "MajorValuesBean{" +
                "Code='" + Code + '\'' +
                ", Msg='" + Msg + '\'' +
                ", Detail='" + Detail + '\'' +
                ", Data=" + Data +
                '}';
    }

    /**
     * Static nested; each int reads 0 unless its initializer or a setter sets another value, so an
     * unset option and a stored 0 look the same.
     */
    public static class DataBean {

        private String CustomerNo;
        private int IsMajor;
        private int IsSMS;
        /**
         * This field, PayModel, IsShowItemGroup, IsUpdateMajorgrade, IsMultipleWindows,
         * ReceiptType and IsTrainGroup start at an explicit 0, equal to the int default; the other
         * ints start at 0 implicitly.
         */
        private int IsMajorGrade=0;
        private int PayModel=0;
        private int IsHeadSculpture;
        private int IsDepartment;
        private int IsSocialCreditCode;
        private int IsUnitNature;
        private int IsWorkplace;
        private int IsSenior;
        /**
         * The one field here with an i_ prefix; its accessors are getI_openComments and
         * setI_openComments.
         */
        private int i_openComments;
        private int IsExameCourse;
        private int IsShowItemGroup=0;
        private int IsUpdateMajorgrade=0;
        private int IsMultipleWindows=0;
        private int ReceiptType=0;
        private int IsTrainGroup=0;
        /**
         * The only field starting at a non-zero value: getTrainMode returns 1 until setTrainMode
         * stores something else.
         */
        private int TrainMode=1;

        public String getCustomerNo() {
            return CustomerNo;
        }

        public int getI_openComments() {
            return i_openComments;
        }

        public int getIsDepartment() {
            return IsDepartment;
        }

        public int getIsExameCourse() {
            return IsExameCourse;
        }

        public int getIsHeadSculpture() {
            return IsHeadSculpture;
        }

        public int getIsMajor() {
            return IsMajor;
        }

        public int getIsMajorGrade() {
            return IsMajorGrade;
        }

        public int getIsMultipleWindows() {
            return IsMultipleWindows;
        }

        public int getIsSMS() {
            return IsSMS;
        }

        public int getIsSenior() {
            return IsSenior;
        }

        public int getIsShowItemGroup() {
            return IsShowItemGroup;
        }

        public int getIsSocialCreditCode() {
            return IsSocialCreditCode;
        }

        public int getIsTrainGroup() {
            return IsTrainGroup;
        }

        public int getIsUnitNature() {
            return IsUnitNature;
        }

        public int getIsUpdateMajorgrade() {
            return IsUpdateMajorgrade;
        }

        public int getIsWorkplace() {
            return IsWorkplace;
        }

        public int getPayModel() {
            return PayModel;
        }

        public int getReceiptType() {
            return ReceiptType;
        }

        public int getTrainMode() {
            return TrainMode;
        }

        public void setCustomerNo(String CustomerNo) {
            this.CustomerNo = CustomerNo;
        }

        public void setI_openComments(int i_openComments) {
            this.i_openComments = i_openComments;
        }

        public void setIsDepartment(int IsDepartment) {
            this.IsDepartment = IsDepartment;
        }

        public void setIsExameCourse(int IsExameCourse) {
            this.IsExameCourse = IsExameCourse;
        }

        public void setIsHeadSculpture(int IsHeadSculpture) {
            this.IsHeadSculpture = IsHeadSculpture;
        }

        public void setIsMajor(int IsMajor) {
            this.IsMajor = IsMajor;
        }

        public void setIsMajorGrade(int IsMajorGrade) {
            this.IsMajorGrade = IsMajorGrade;
        }

        public void setIsMultipleWindows(int IsMultipleWindows) {
            this.IsMultipleWindows = IsMultipleWindows;
        }

        public void setIsSMS(int IsSMS) {
            this.IsSMS = IsSMS;
        }

        public void setIsSenior(int IsSenior) {
            this.IsSenior = IsSenior;
        }

        public void setIsShowItemGroup(int IsShowItemGroup) {
            this.IsShowItemGroup = IsShowItemGroup;
        }

        public void setIsSocialCreditCode(int IsSocialCreditCode) {
            this.IsSocialCreditCode = IsSocialCreditCode;
        }

        /**
         * The parameter differs from the field only by case, so the bare assignment writes the
         * field without this.; setReceiptType and setTrainMode work the same way.
         */
        public void setIsTrainGroup(int isTrainGroup) {
            IsTrainGroup = isTrainGroup;
        }

        public void setIsUnitNature(int IsUnitNature) {
            this.IsUnitNature = IsUnitNature;
        }

        public void setIsUpdateMajorgrade(int IsUpdateMajorgrade) {
            this.IsUpdateMajorgrade = IsUpdateMajorgrade;
        }

        public void setIsWorkplace(int IsWorkplace) {
            this.IsWorkplace = IsWorkplace;
        }

        public void setPayModel(int PayModel) {
            this.PayModel = PayModel;
        }

        public void setReceiptType(int receiptType) {
            ReceiptType = receiptType;
        }

        public void setTrainMode(int trainMode) {
            TrainMode = trainMode;
        }

        @Override
        public String toString() {
            // Writes name=value pairs in declaration order, quoting only CustomerNo; a fresh
            // DataBean starts DataBean{CustomerNo='null', IsMajor=0, IsSMS=0.
            return "DataBean{" +
                    "CustomerNo='" + CustomerNo + '\'' +
                    ", IsMajor=" + IsMajor +
                    ", IsSMS=" + IsSMS +
                    ", IsMajorGrade=" + IsMajorGrade +
                    ", PayModel=" + PayModel +
                    ", IsHeadSculpture=" + IsHeadSculpture +
                    ", IsDepartment=" + IsDepartment +
                    ", IsSocialCreditCode=" + IsSocialCreditCode +
                    ", IsUnitNature=" + IsUnitNature +
                    ", IsWorkplace=" + IsWorkplace +
                    ", IsSenior=" + IsSenior +
                    ", i_openComments=" + i_openComments +
                    ", IsExameCourse=" + IsExameCourse +
                    ", IsShowItemGroup=" + IsShowItemGroup +
                    ", IsUpdateMajorgrade=" + IsUpdateMajorgrade +
                    ", IsMultipleWindows=" + IsMultipleWindows +
                    '}';
        }
    }
}
