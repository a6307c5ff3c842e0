/*
 * Holds the older wrong-question record, passed to JsonResponseParser through xUtils'
 * @HttpResponse. Data lists one DataBean per question, with i_type, s_title, s_answers and an
 * answerList of AnswerListBean, each holding only its own s_answers text. No field here marks a
 * correct option; WrongSubjectInfoNew adds i_iscorrect and s_correctanswer for that.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 错题记录（旧版）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class WrongSubjectInfo {

    /**
     * Stays null if the response omits Data, so iterate only after a null check.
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

        /**
         * Stored as the int received; nothing here limits its range.
         */
        private int i_type;
        private String s_title;
        private String s_answers;
        private List<AnswerListBean> answerList;

        public int getI_type() {
            return i_type;
        }

        public void setI_type(int i_type) {
            this.i_type = i_type;
        }

        public String getS_title() {
            return s_title;
        }

        public void setS_title(String s_title) {
            this.s_title = s_title;
        }

        public String getS_answers() {
            return s_answers;
        }

        public void setS_answers(String s_answers) {
            this.s_answers = s_answers;
        }

        public List<AnswerListBean> getAnswerList() {
            return answerList;
        }

        public void setAnswerList(List<AnswerListBean> answerList) {
            this.answerList = answerList;
        }

        /**
         * Neither this class nor DataBean is Serializable, unlike the exam question beans, so
         * these records cannot go into a Bundle through putSerializable.
         */
        public static class AnswerListBean {

            private String s_answers;

            public String getS_answers() {
                return s_answers;
            }

            public void setS_answers(String s_answers) {
                this.s_answers = s_answers;
            }
        }
    }
}
