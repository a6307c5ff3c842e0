/*
 * Holds the version-check response, passed to JsonResponseParser through xUtils' @HttpResponse.
 * Data is a single DataBean rather than a list. Every DataBean field is a String, including
 * versionCode and isForceUpdates, so any comparison with the installed version needs the caller to
 * parse versionCode first.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 版本更新（APPVersions/GetListByWhere）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class VersionUpdateInfo {

    private DataBean Data;
    private String Info;
    /**
     * Numeric status of the response; Info carries the text that goes with it.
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

    public static class DataBean {

        /**
         * Text, not a number: "10".compareTo("9") is negative, so comparing as strings would rank
         * version 10 below version 9.
         */
        private String versionCode;
        private String versionName;
        private String downloadUrl;
        // "1" 强制更新，"0" 不强制
        private String isForceUpdates;
        private String updateContent;

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        /**
         * Returns the raw text, which is null when the response omits it;
         * "1".equals(getIsForceUpdates()) tests the flag without risking a NullPointerException.
         */
        public String getIsForceUpdates() {
            return isForceUpdates;
        }

        public void setIsForceUpdates(String isForceUpdates) {
            this.isForceUpdates = isForceUpdates;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }
    }
}
