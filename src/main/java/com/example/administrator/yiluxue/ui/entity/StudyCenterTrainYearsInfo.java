package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 培训年份（CustomerManage/GetTrainYearsByNo）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class StudyCenterTrainYearsInfo {

    /**
     * Field names act as the JSON keys, so the leading capitals must stay as they are.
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

    /**
     * One string can hold several years. For example, "2018,2019" must be split on the comma to
     * give two years.
     */
    public static class DataBean {

        // 逗号分隔的年份
        private String train_years;

        public String getTrain_years() {
            return train_years;
        }

        public void setTrain_years(String train_years) {
            this.train_years = train_years;
        }
    }
}
