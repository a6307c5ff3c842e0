/*
 * Models a two-part reply: Item1 is a list of course entries and Item2 is a single int, both read
 * through plain getters. The xUtils @HttpResponse annotation routes responses for this type
 * through JsonResponseParser. Each Item1Bean is a flat record of course, type, expert, image,
 * scheduling and pricing strings. Three of those fields start as empty strings and the rest start
 * as null, which changes what callers must guard against. There is no logic beyond storing and
 * returning values.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class ShopCarResourceContentInfo {

    /**
     * Item2 is a bare int that is not derived from Item1's size, so the two can disagree, and it
     * reads 0 when it was never set.
     */
    private int Item2;
    private List<Item1Bean> Item1;

    public int getItem2() {
        return Item2;
    }

    public void setItem2(int Item2) {
        this.Item2 = Item2;
    }

    public List<Item1Bean> getItem1() {
        return Item1;
    }

    public void setItem1(List<Item1Bean> Item1) {
        this.Item1 = Item1;
    }

    public static class Item1Bean {

        private String CourseId;
        private String CourseCode;
        private String CourseName;
        private String FirstTypeName;
        private String FirstTypeId;
        private String TypeId;
        private String Expertid;
        private String ExpertName;
        private String PcImg;
        private String PhoneImg;
        private String PlanType;
        private String IsTop;
        private String CreateTime;
        private String CreateTimeShow;
        private String ClassesNum;
        /**
         * LearningHours is a separate String from ClassHours; setting one does not touch the
         * other.
         */
        private String LearningHours;
        private String ProfessionalLevel;
        /**
         * Price, ClassHours and YlxCourseId start as "", so a fresh Item1Bean returns non-null
         * strings for them until a setter stores null. Every other String field starts as null.
         */
        private String Price = "";
        private String ClassHours = "";
        private String YlxCourseId="";

        /**
         * This pair is spelled getClasshours/setClasshours with a lowercase h but reads and writes
         * the ClassHours field. Under JavaBean naming the property is therefore classhours, not
         * classHours.
         */
        public String getClasshours() {
            return ClassHours;
        }

        public void setClasshours(String classHours) {
            ClassHours = classHours;
        }

        public String getYlxCourseId() {
            return YlxCourseId;
        }

        public void setYlxCourseId(String ylxCourseId) {
            YlxCourseId = ylxCourseId;
        }

        public String getCourseId() {
            return CourseId;
        }

        public void setCourseId(String CourseId) {
            this.CourseId = CourseId;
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

        public String getFirstTypeName() {
            return FirstTypeName;
        }

        public void setFirstTypeName(String FirstTypeName) {
            this.FirstTypeName = FirstTypeName;
        }

        public String getFirstTypeId() {
            return FirstTypeId;
        }

        public void setFirstTypeId(String FirstTypeId) {
            this.FirstTypeId = FirstTypeId;
        }

        public String getTypeId() {
            return TypeId;
        }

        public void setTypeId(String TypeId) {
            this.TypeId = TypeId;
        }

        public String getExpertid() {
            return Expertid;
        }

        public void setExpertid(String Expertid) {
            this.Expertid = Expertid;
        }

        public String getExpertName() {
            return ExpertName;
        }

        public void setExpertName(String ExpertName) {
            this.ExpertName = ExpertName;
        }

        public String getPcImg() {
            return PcImg;
        }

        public void setPcImg(String PcImg) {
            this.PcImg = PcImg;
        }

        public String getPhoneImg() {
            return PhoneImg;
        }

        public void setPhoneImg(String PhoneImg) {
            this.PhoneImg = PhoneImg;
        }

        public String getPlanType() {
            return PlanType;
        }

        public void setPlanType(String PlanType) {
            this.PlanType = PlanType;
        }

        public String getIsTop() {
            return IsTop;
        }

        public void setIsTop(String IsTop) {
            this.IsTop = IsTop;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getCreateTimeShow() {
            return CreateTimeShow;
        }

        public void setCreateTimeShow(String CreateTimeShow) {
            this.CreateTimeShow = CreateTimeShow;
        }

        public String getClassesNum() {
            return ClassesNum;
        }

        public void setClassesNum(String ClassesNum) {
            this.ClassesNum = ClassesNum;
        }

        public String getLearningHours() {
            return LearningHours;
        }

        public void setLearningHours(String LearningHours) {
            this.LearningHours = LearningHours;
        }

        public String getProfessionalLevel() {
            return ProfessionalLevel;
        }

        public void setProfessionalLevel(String ProfessionalLevel) {
            this.ProfessionalLevel = ProfessionalLevel;
        }

        public String getPrice() {
            return Price;
        }

        /**
         * setPrice stores its argument as given, so passing null replaces the "" default with
         * null.
         */
        public void setPrice(String price) {
            Price = price;
        }

    }
}
