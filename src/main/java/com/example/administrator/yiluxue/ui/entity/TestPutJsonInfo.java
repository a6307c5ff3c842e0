/*
 * Holds one answered question of the older exam, with no logic of its own. Each setter stores its
 * argument unchanged, so nothing here checks that i_iscorrect is only "1" or "0".
 */
package com.example.administrator.yiluxue.ui.entity;

import java.io.Serializable;

/**
 * 旧版考试一道题的作答，提交时逐条写入 JSON；随 Bundle 传给 TestFragment。
 */
public class TestPutJsonInfo implements Serializable {

    private String i_qid;
    private String s_answers;
    // "1" 答对，"0" 答错
    private String i_iscorrect;
    // 本题分值，答对时计入总分
    private int score;

    public String getI_qid() {
        return i_qid;
    }

    public void setI_qid(String i_qid) {
        this.i_qid = i_qid;
    }

    public String getS_answers() {
        return s_answers;
    }

    public void setS_answers(String s_answers) {
        this.s_answers = s_answers;
    }

    public String getI_iscorrect() {
        return i_iscorrect;
    }

    public void setI_iscorrect(String i_iscorrect) {
        this.i_iscorrect = i_iscorrect;
    }

    /**
     * The score is kept even for a wrong answer; it defaults to 0 when never set.
     */
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
