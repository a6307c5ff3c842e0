/*
 * Holds a video address response, passed to JsonResponseParser through xUtils' @HttpResponse. Data
 * holds one DataBean with materialName and a playInfo list, and each PlayInfoBean carries just a
 * url. Reaching a playable address means going from Data to playInfo to url, and any of these may
 * be null when the response leaves it out.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 众安课程视频地址（ZhongAn/GetVideo）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ZhongAnVideoInfo {

    private DataBean Data;
    private String Info;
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

        private String materialName;
        /**
         * Being a list, it can hold several play entries; when it is empty, get(0) throws
         * IndexOutOfBoundsException, so check its size before picking one.
         */
        private List<PlayInfoBean> playInfo;

        public String getMaterialName() {
            return materialName;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public List<PlayInfoBean> getPlayInfo() {
            return playInfo;
        }

        public void setPlayInfo(List<PlayInfoBean> playInfo) {
            this.playInfo = playInfo;
        }

        public static class PlayInfoBean {

            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
