/*
 * Holds the older exam paper response, passed to JsonResponseParser through xUtils' @HttpResponse.
 * Questions arrive in three separate lists: listSingle, checkSingle and judgeSingle. Each question
 * is a ListBean that carries its own list of AnswerListBean options. The check flag sits on those
 * same option objects, so any code holding a reference to an option sees the same selection.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 考试试题（旧版）：单选、多选、判断三组。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TestListInfo {

    /**
     * Info and StatusCode keep the capitalized spelling of the response; their getters and setters
     * follow that spelling as it stands.
     */
    private String Info;
    private int StatusCode;
    /**
     * Each group stays null unless the parsed response supplies it, so a paper with no judgement
     * questions may leave judgeSingle null rather than empty; check before iterating.
     */
    private List<ListBean> listSingle;
    private List<ListBean> checkSingle;
    private List<ListBean> judgeSingle;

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

    public List<ListBean> getListSingle() {
        return listSingle;
    }

    public void setListSingle(List<ListBean> listSingle) {
        this.listSingle = listSingle;
    }

    public List<ListBean> getCheckSingle() {
        return checkSingle;
    }

    public void setCheckSingle(List<ListBean> checkSingle) {
        this.checkSingle = checkSingle;
    }

    public List<ListBean> getJudgeSingle() {
        return judgeSingle;
    }

    public void setJudgeSingle(List<ListBean> judgeSingle) {
        this.judgeSingle = judgeSingle;
    }

    /**
     * 一道题；作为 Serializable 放进 TestFragment 的参数。
     */
    public static class ListBean implements Serializable {

        /**
         * Stored exactly as the server sends it; nothing here checks that it is unique within the
         * paper.
         */
        private int i_id;
        // 题型：1 单选，2 多选，3 判断
        private int i_type;
        private String s_title;
        // 本题分值
        private int d_score;
        /**
         * Options in the order the server sends them; null until set.
         */
        private List<AnswerListBean> answerList;

        public int getI_id() {
            return i_id;
        }

        public void setI_id(int i_id) {
            this.i_id = i_id;
        }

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

        public int getD_score() {
            return d_score;
        }

        public void setD_score(int d_score) {
            this.d_score = d_score;
        }

        public List<AnswerListBean> getAnswerList() {
            return answerList;
        }

        public void setAnswerList(List<AnswerListBean> answerList) {
            this.answerList = answerList;
        }

        /**
         * Must be Serializable as well: writing a Serializable ListBean also writes its answerList
         * elements, and a non-serializable option would make that fail with
         * NotSerializableException.
         */
        public static class AnswerListBean implements Serializable {

            private int i_id;
            private String s_answers;
            // 加密的答案标记，解密后取 "_" 前的数字作为 i_iscorrect
            private String s_correct;
            /**
             * Unless the response or a caller sets it, it stays at the int default 0, so reading
             * it before the derivation from s_correct tells nothing about the option.
             */
            private int i_iscorrect;
            // 本地选中状态，不来自服务器
            private boolean check;

            public int getI_id() {
                return i_id;
            }

            public void setI_id(int i_id) {
                this.i_id = i_id;
            }

            public String getS_answers() {
                return s_answers;
            }

            public void setS_answers(String s_answers) {
                this.s_answers = s_answers;
            }

            public String getS_correct() {
                return s_correct;
            }

            public void setS_correct(String s_correct) {
                this.s_correct = s_correct;
            }

            public int getI_iscorrect() {
                return i_iscorrect;
            }

            public void setI_iscorrect(int i_iscorrect) {
                this.i_iscorrect = i_iscorrect;
            }

            /**
             * Defaults to false for every parsed option; as a plain field it is written along with
             * the option when the object is serialized.
             */
            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
