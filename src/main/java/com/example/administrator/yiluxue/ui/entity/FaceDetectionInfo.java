/*
 * One response shape shared by several face-related calls, so each call reads only the fields it
 * needs and any field a reply leaves out stays null. Every field is a String, including StatusCode
 * and the similarity. The xUtils HTTP layer builds it through JsonResponseParser.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 人脸接口（GetToken / FaceCompare / faceValidateIsQualified / ValidateFaceAndMonitorRecord）的返回。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class FaceDetectionInfo {

    // "401" 表示 token 失效
    private String StatusCode;
    private String Info;
    private String Token;
    // 人脸比对相似度（0-100）
    private String Similarity;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getSimilarity() {
        return Similarity;
    }

    public void setSimilarity(String Similarity) {
        this.Similarity = Similarity;
    }
}
