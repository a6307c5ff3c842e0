/*
 * Holds the newer exam question response, passed to JsonResponseParser through xUtils'
 * @HttpResponse. Unlike TestListInfo, all questions come in one Data list. Each DataBean gives its
 * options as plain strings and marks the correct choice with letters in Answer, instead of a flag
 * on each option.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 考试试题（TrainingPlatform/GetQuestions）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class TestListInfoNew {

    /**
     * Code is a String here, while the older responses use an int StatusCode, so a success check
     * compares text rather than numbers.
     */
    private String Code;
    private String Msg;
    private String Detail;
    /**
     * Stays null unless the response supplies it.
     */
    private List<DataBean> Data;

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * 一道题；随 TestFragmentNew 的参数传递。
     */
    public static class DataBean implements Serializable {

        /**
         * Kept as the server sends it; no format is checked here.
         */
        private String Code;
        // 题型：1 单选，2 多选，3 判断
        private int Type;
        // 本题分值，按考试设置写入
        private int Score;
        // 题干
        private String Title;
        // 选项内容，依次为 A、B、C……
        private List<String> Options;
        // 正确答案的选项序号，如 "A"、"AC"
        private String Answer;

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public int getScore() {
            return Score;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public List<String> getOptions() {
            return Options;
        }

        public void setOptions(List<String> Options) {
            this.Options = Options;
        }

        /**
         * Each letter maps to an index in Options as letter minus 'A'; for example, Answer "AC"
         * marks index 0 and index 2 ('C' - 'A' = 2), the first and third options.
         */
        public String getAnswer() {
            return Answer;
        }

        public void setAnswer(String Answer) {
            this.Answer = Answer;
        }
    }
}
