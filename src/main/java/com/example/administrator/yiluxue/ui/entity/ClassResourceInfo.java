/*
 * Holds one decoded response that pairs a single course record with a list of entries, as plain
 * mutable beans that compute and check nothing. The xUtils annotation on the class names
 * JsonResponseParser as the converter for responses of this type. Data carries one DataBean and
 * List carries ListBean items, with Info and StatusCode beside them at top level. Only DataBean
 * implements Serializable, so it alone can go through Java serialization; the outer object and
 * ListBean cannot.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * xUtils reads this annotation when a request's result type is this class and hands the response
 * to JsonResponseParser; removing it changes which parser xUtils picks for this type.
 */
@HttpResponse(parser = JsonResponseParser.class)

public class ClassResourceInfo {

    /**
     * Holds one object, not a list, and stays null until setData is called, so callers should
     * check it before reading its fields.
     */
    private DataBean Data;
    private String Info;
    /**
     * StatusCode is an int here, while ConfrimOrderInfo keeps it as a String, so code that checks
     * status cannot be shared between the two as is.
     */
    private int StatusCode;
    /**
     * A field may share the simple name List with java.util.List: in type positions such as
     * List<ListBean>, List still means the interface, while in expressions such as return List it
     * means this field.
     */
    private List<ListBean> List;


    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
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

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this object; null until setList runs.
     */
    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Builds a debug string in which Data and each list element print through their own toString,
     * so the text nests DataBean{...} and ListBean{...} parts; a null Data or List prints as null.
     */
    @Override
    public String toString() {
        return "ClassResourceInfo{" +
                "Data=" + Data +
                ", Info='" + Info + '\'' +
                ", StatusCode=" + StatusCode +
                ", List=" + List +
                '}';
    }

    /**
     * Implements Serializable so the record can go through Java serialization; every field is a
     * primitive or a String, so none blocks it. No serialVersionUID is declared, so one is
     * computed from the class shape and changes when fields are added or removed, which leaves
     * copies serialized under the older shape unreadable.
     */
    public static class DataBean implements Serializable {

        /**
         * The only floating-point field; arithmetic on a double can carry binary rounding, e.g.
         * 0.1 + 0.2 gives 0.30000000000000004, so totals need rounding before display.
         */
        private double d_price;
        private int i_SalesNum;
        private int i_classesNum;
        private int i_collectionCount;
        private int i_expertId;
        private int i_id;
        private int i_incenter;
        /**
         * The i_is fields are ints, not booleans, so callers compare them with numbers instead of
         * testing them as true or false.
         */
        private int i_isBuy;
        private int i_isCollection;
        private int i_timelength;
        private String s_courseName;
        private String s_courseCode;
        private String s_description;
        private String s_edescription;
        private String s_expertName;
        private String s_phoneImg;
        private String s_secondTypeName;

        public double getD_price() {
            return d_price;
        }

        public void setD_price(double d_price) {
            this.d_price = d_price;
        }

        public int getI_SalesNum() {
            return i_SalesNum;
        }

        public void setI_SalesNum(int i_SalesNum) {
            this.i_SalesNum = i_SalesNum;
        }

        public int getI_classesNum() {
            return i_classesNum;
        }

        public void setI_classesNum(int i_classesNum) {
            this.i_classesNum = i_classesNum;
        }

        public int getI_collectionCount() {
            return i_collectionCount;
        }

        public void setI_collectionCount(int i_collectionCount) {
            this.i_collectionCount = i_collectionCount;
        }

        public int getI_expertId() {
            return i_expertId;
        }

        public void setI_expertId(int i_expertId) {
            this.i_expertId = i_expertId;
        }

        public int getI_id() {
            return i_id;
        }

        public void setI_id(int i_id) {
            this.i_id = i_id;
        }

        public int getI_incenter() {
            return i_incenter;
        }

        public void setI_incenter(int i_incenter) {
            this.i_incenter = i_incenter;
        }

        public int getI_isBuy() {
            return i_isBuy;
        }

        public void setI_isBuy(int i_isBuy) {
            this.i_isBuy = i_isBuy;
        }

        public int getI_isCollection() {
            return i_isCollection;
        }

        public void setI_isCollection(int i_isCollection) {
            this.i_isCollection = i_isCollection;
        }

        public int getI_timelength() {
            return i_timelength;
        }

        public void setI_timelength(int i_timelength) {
            this.i_timelength = i_timelength;
        }

        public String getS_courseName() {
            return s_courseName;
        }

        public void setS_courseName(String s_courseName) {
            this.s_courseName = s_courseName;
        }


        public String getS_courseCode() {
            return s_courseCode;
        }

        public void setS_courseCode(String s_courseCode) {
            this.s_courseCode = s_courseCode;
        }

        public String getS_description() {
            return s_description;
        }

        public void setS_description(String s_description) {
            this.s_description = s_description;
        }

        public String getS_edescription() {
            return s_edescription;
        }

        public void setS_edescription(String s_edescription) {
            this.s_edescription = s_edescription;
        }

        public String getS_expertName() {
            return s_expertName;
        }

        public void setS_expertName(String s_expertName) {
            this.s_expertName = s_expertName;
        }

        public String getS_phoneImg() {
            return s_phoneImg;
        }

        public void setS_phoneImg(String s_phoneImg) {
            this.s_phoneImg = s_phoneImg;
        }

        public String getS_secondTypeName() {
            return s_secondTypeName;
        }

        public void setS_secondTypeName(String s_secondTypeName) {
            this.s_secondTypeName = s_secondTypeName;
        }

        /**
         * Strings appear in single quotes and numbers bare; a null String prints as 'null' inside
         * the quotes, so it reads like the text null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "d_price=" + d_price +
                    ", i_SalesNum=" + i_SalesNum +
                    ", i_classesNum=" + i_classesNum +
                    ", i_collectionCount=" + i_collectionCount +
                    ", i_expertId=" + i_expertId +
                    ", i_id=" + i_id +
                    ", i_incenter=" + i_incenter +
                    ", i_isBuy=" + i_isBuy +
                    ", i_isCollection=" + i_isCollection +
                    ", i_timelength=" + i_timelength +
                    ", s_courseName='" + s_courseName + '\'' +
                    ", s_courseCode='" + s_courseCode + '\'' +
                    ", s_description='" + s_description + '\'' +
                    ", s_edescription='" + s_edescription + '\'' +
                    ", s_expertName='" + s_expertName + '\'' +
                    ", s_phoneImg='" + s_phoneImg + '\'' +
                    ", s_secondTypeName='" + s_secondTypeName + '\'' +
                    '}';
        }
    }

    /**
     * Unlike DataBean, this class does not implement Serializable, so a ListBean, or a
     * serializable list holding ListBeans, fails Java serialization.
     */
    public static class ListBean {

        private int i_clrId;
        private int i_courseId;
        private int i_id;
        private int i_isfirst;
        private int i_lasttime;
        private int i_numbers;
        /**
         * The explicit 0 equals the int default, so the field reads 0 whenever nothing sets it,
         * the same as for the other int fields.
         */
        private int i_materialId = 0;
        private int i_timelength;
        private String s_author;
        private String s_className;
        /**
         * s_pic and s_size are typed Object, so they hold whatever value is supplied, text, number
         * or null, and callers must check the type and cast before use.
         */
        private Object s_pic;
        private Object s_size;
        private String s_videoPath;

        public int getI_clrId() {
            return i_clrId;
        }

        public void setI_clrId(int i_clrId) {
            this.i_clrId = i_clrId;
        }

        public int getI_courseId() {
            return i_courseId;
        }

        public void setI_courseId(int i_courseId) {
            this.i_courseId = i_courseId;
        }

        public int getI_id() {
            return i_id;
        }

        public void setI_id(int i_id) {
            this.i_id = i_id;
        }

        public int getI_isfirst() {
            return i_isfirst;
        }

        public void setI_isfirst(int i_isfirst) {
            this.i_isfirst = i_isfirst;
        }

        public int getI_lasttime() {
            return i_lasttime;
        }

        public void setI_lasttime(int i_lasttime) {
            this.i_lasttime = i_lasttime;
        }


        public int getI_materialId() {
            return i_materialId;
        }

        public void setI_materialId(int i_materialId) {
            this.i_materialId = i_materialId;
        }

        public int getI_numbers() {
            return i_numbers;
        }

        public void setI_numbers(int i_numbers) {
            this.i_numbers = i_numbers;
        }

        public int getI_timelength() {
            return i_timelength;
        }

        public void setI_timelength(int i_timelength) {
            this.i_timelength = i_timelength;
        }

        public String getS_author() {
            return s_author;
        }

        public void setS_author(String s_author) {
            this.s_author = s_author;
        }

        public String getS_className() {
            return s_className;
        }

        public void setS_className(String s_className) {
            this.s_className = s_className;
        }

        /**
         * Returns the raw Object; String.valueOf on it gives text for any value and turns null
         * into the text null.
         */
        public Object getS_pic() {
            return s_pic;
        }

        public void setS_pic(Object s_pic) {
            this.s_pic = s_pic;
        }

        public Object getS_size() {
            return s_size;
        }

        public void setS_size(Object s_size) {
            this.s_size = s_size;
        }

        public String getS_videoPath() {
            return s_videoPath;
        }

        public void setS_videoPath(String s_videoPath) {
            this.s_videoPath = s_videoPath;
        }

        /**
         * s_pic and s_size are printed without quotes because they are Object, so a string held
         * there looks the same as a number in this output.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "i_clrId=" + i_clrId +
                    ", i_courseId=" + i_courseId +
                    ", i_id=" + i_id +
                    ", i_isfirst=" + i_isfirst +
                    ", i_lasttime=" + i_lasttime +
                    ", i_numbers=" + i_numbers +
                    ", i_materialId=" + i_materialId +
                    ", i_timelength=" + i_timelength +
                    ", s_author='" + s_author + '\'' +
                    ", s_className='" + s_className + '\'' +
                    ", s_pic=" + s_pic +
                    ", s_size=" + s_size +
                    ", s_videoPath='" + s_videoPath + '\'' +
                    '}';
        }
    }
}
