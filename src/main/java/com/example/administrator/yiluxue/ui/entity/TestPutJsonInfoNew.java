/*
 * Plain Serializable holder for one answered question of the newer exam. Unlike TestPutJsonInfo,
 * the correctness flag is an int, so comparisons use 1 and 0 rather than "1" and "0".
 */
package com.example.administrator.yiluxue.ui.entity;

import java.io.Serializable;

/**
 * 新版考试一道题的作答（提交时写成 Code / Answers / IsCorrect）。
 */
public class TestPutJsonInfoNew implements Serializable {

    private String code;
    private String answers;
    // 1 答对，0 答错
    private int isCorrect;
    /**
     * Stored whatever isCorrect says; 0 when never set.
     */
    private int score;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
