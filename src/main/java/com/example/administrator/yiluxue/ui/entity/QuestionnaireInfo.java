/*
 * Models a questionnaire together with its questions and their options. The xUtils @HttpResponse
 * annotation routes responses for this type through JsonResponseParser. The top object holds
 * identifying and descriptive strings, two status strings, a message and the question list. Each
 * QuestionListBean holds the question text, a userOption string and an option list, and each
 * OptionListBean holds option text and a selection flag. All of it is plain mutable state with no
 * checks, and getters return the stored references directly.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 问卷调查列表
 */
@HttpResponse(parser = JsonResponseParser.class)
public class QuestionnaireInfo {

    private String wjid;
    private String lastupdatetime;
    private String lastupdatecreate;
    private String ctime;
    private String creater;
    private String wjtitle;
    private String wjremark;
    /**
     * status and Status are two separate fields that differ only in case. getstatus/setstatus work
     * on the lowercase one and getStatus/setStatus on the capitalised one, so writing through one
     * pair leaves the other unchanged.
     */
    private String status;
    private String Status;
    /**
     * QuestionList is declared as ArrayList rather than List, so setQuestionList accepts only an
     * ArrayList or a subclass of it, while the nested optionList accepts any List.
     */
    private ArrayList<QuestionListBean> QuestionList;
    private String mes;

    public String getWjid() {
        return wjid;
    }

    public void setWjid(String wjid) {
        this.wjid = wjid;
    }

    public String getLastupdatetime() {
        return lastupdatetime;
    }

    public void setLastupdatetime(String lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public String getLastupdatecreate() {
        return lastupdatecreate;
    }

    public void setLastupdatecreate(String lastupdatecreate) {
        this.lastupdatecreate = lastupdatecreate;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getWjtitle() {
        return wjtitle;
    }

    public void setWjtitle(String wjtitle) {
        this.wjtitle = wjtitle;
    }

    public String getWjremark() {
        return wjremark;
    }

    public void setWjremark(String wjremark) {
        this.wjremark = wjremark;
    }

    public String getstatus() {
        return status;
    }

    public void setstatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public ArrayList<QuestionListBean> getQuestionList() {
        return QuestionList;
    }

    public void setQuestionList(ArrayList<QuestionListBean> QuestionList) {
        this.QuestionList = QuestionList;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public static class QuestionListBean {

        private String id;
        private String wjid;
        private String wjQuestion;
        /**
         * userOption is one String kept on the question, separate from the isSelect flags on its
         * options; nothing here keeps the two in step.
         */
        private String userOption;
        private List<OptionListBean> optionList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWjid() {
            return wjid;
        }

        public void setWjid(String wjid) {
            this.wjid = wjid;
        }

        public String getWjQuestion() {
            return wjQuestion;
        }

        public void setWjQuestion(String wjQuestion) {
            this.wjQuestion = wjQuestion;
        }

        public String getUserOption() {
            return userOption;
        }

        public void setUserOption(String userOption) {
            this.userOption = userOption;
        }

        public List<OptionListBean> getOptionList() {
            return optionList;
        }

        public void setOptionList(List<OptionListBean> optionList) {
            this.optionList = optionList;
        }

        public static class OptionListBean {

            private String id;
            private String woption;
            /**
             * isSelect is a primitive boolean that starts false, so a new option reads unselected
             * and the flag can never be null.
             */
            private boolean isSelect = false;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getWoption() {
                return woption;
            }

            public void setWoption(String woption) {
                this.woption = woption;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                this.isSelect = select;
            }
        }
    }
}
