/*
 * Models a questionnaire reply as three nested levels. The outer envelope carries a status code,
 * an info message and one questionnaire. The questionnaire carries its own id, title, intro text,
 * end time and a list of questions, and each question carries a list of answer options. Callers
 * reach the data by calling getData(), then getS_questionList(), then each question's
 * getAnswerList(). Every class is a mutable bean with no validation or derived values. Each getter
 * returns the stored reference itself, so lists read out are the same instances the bean holds;
 * unset references read as null and unset ints read as 0.
 */
package com.example.administrator.yiluxue.ui.entity;

import java.util.List;

public class QuestionarieListBean {

    /**
     * Data holds a single DataBean rather than a list, so one reply carries one questionnaire. It
     * stays null until setData is called, so callers must check it before chaining into
     * getS_questionList().
     */
    private DataBean Data;
    private String Info;
    /**
     * StatusCode is a primitive int, so it reads 0 both when it was set to 0 and when it was never
     * set; the two cases cannot be told apart from this bean.
     */
    private int StatusCode;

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
     * DataBean is a static nested class, so it can be created without an outer instance, as new
     * QuestionarieListBean.DataBean().
     */
    public static class DataBean {

        private int i_id;
        private String s_naireTitle;
        private String s_naireIntrols;
        private String s_endTime;
        /**
         * The question list is null until setS_questionList runs, and an empty list is a separate
         * state; callers that iterate it must handle both.
         */
        private List<SQuestionListBean> s_questionList;

        public int getI_id() {
            return i_id;
        }

        public void setI_id(int i_id) {
            this.i_id = i_id;
        }

        public String getS_naireTitle() {
            return s_naireTitle;
        }

        public void setS_naireTitle(String s_naireTitle) {
            this.s_naireTitle = s_naireTitle;
        }

        public String getS_naireIntrols() {
            return s_naireIntrols;
        }

        public void setS_naireIntrols(String s_naireIntrols) {
            this.s_naireIntrols = s_naireIntrols;
        }

        public String getS_endTime() {
            return s_endTime;
        }

        public void setS_endTime(String s_endTime) {
            this.s_endTime = s_endTime;
        }

        public List<SQuestionListBean> getS_questionList() {
            return s_questionList;
        }

        public void setS_questionList(List<SQuestionListBean> s_questionList) {
            this.s_questionList = s_questionList;
        }

        public static class SQuestionListBean {

            private int i_id;
            private int i_customerId;
            /**
             * s_customerName is typed Object rather than String, so a caller that wants text must
             * check the runtime type, or null-check it and call toString().
             */
            private Object s_customerName;
            private int i_QuestionType;
            private String content;
            /**
             * d_allScore is stored as an int, so setting it from a double needs an explicit cast,
             * which truncates toward zero (7.9 becomes 7).
             */
            private int d_allScore;
            private String s_QuestionTitle;
            private int i_createId;
            private String s_createName;
            private String s_createTime;
            private int i_userCount;
            private List<AnswerListBean> answerList;

            public int getI_id() {
                return i_id;
            }

            public void setI_id(int i_id) {
                this.i_id = i_id;
            }

            public int getI_customerId() {
                return i_customerId;
            }

            public void setI_customerId(int i_customerId) {
                this.i_customerId = i_customerId;
            }

            public Object getS_customerName() {
                return s_customerName;
            }

            public void setS_customerName(Object s_customerName) {
                this.s_customerName = s_customerName;
            }

            public int getI_QuestionType() {
                return i_QuestionType;
            }

            public void setI_QuestionType(int i_QuestionType) {
                this.i_QuestionType = i_QuestionType;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getD_allScore() {
                return d_allScore;
            }

            public void setD_allScore(int d_allScore) {
                this.d_allScore = d_allScore;
            }

            public String getS_QuestionTitle() {
                return s_QuestionTitle;
            }

            public void setS_QuestionTitle(String s_QuestionTitle) {
                this.s_QuestionTitle = s_QuestionTitle;
            }

            public int getI_createId() {
                return i_createId;
            }

            public void setI_createId(int i_createId) {
                this.i_createId = i_createId;
            }

            public String getS_createName() {
                return s_createName;
            }

            public void setS_createName(String s_createName) {
                this.s_createName = s_createName;
            }

            public String getS_createTime() {
                return s_createTime;
            }

            public void setS_createTime(String s_createTime) {
                this.s_createTime = s_createTime;
            }

            public int getI_userCount() {
                return i_userCount;
            }

            public void setI_userCount(int i_userCount) {
                this.i_userCount = i_userCount;
            }

            public List<AnswerListBean> getAnswerList() {
                return answerList;
            }

            public void setAnswerList(List<AnswerListBean> answerList) {
                this.answerList = answerList;
            }

            /**
             * AnswerListBean is one answer option: ids, answer text and a select count, plus
             * isCheck, a selection flag held on the client.
             */
            public static class AnswerListBean {

                private int i_id;
                private int i_qid;
                private String s_answers;
                private int i_selectCount;
                /**
                 * isCheck is a boxed Boolean initialised to false, so a fresh option reads false.
                 * setCheck(null) stores null, and auto-unboxing getCheck() into a boolean would
                 * then throw NullPointerException.
                 */
                private Boolean isCheck = false;

                public int getI_id() {
                    return i_id;
                }

                public void setI_id(int i_id) {
                    this.i_id = i_id;
                }

                public int getI_qid() {
                    return i_qid;
                }

                public void setI_qid(int i_qid) {
                    this.i_qid = i_qid;
                }

                public String getS_answers() {
                    return s_answers;
                }

                public void setS_answers(String s_answers) {
                    this.s_answers = s_answers;
                }

                public int getI_selectCount() {
                    return i_selectCount;
                }

                public void setI_selectCount(int i_selectCount) {
                    this.i_selectCount = i_selectCount;
                }

                /**
                 * These accessors drop the "is" prefix: getCheck and setCheck read and write
                 * isCheck.
                 */
                public Boolean getCheck() {
                    return isCheck;
                }

                public void setCheck(Boolean check) {
                    isCheck = check;
                }
            }
        }
    }
}
