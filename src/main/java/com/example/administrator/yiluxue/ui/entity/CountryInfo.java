/*
 * A bare name-and-code pair with no status envelope, so each element of the server's array maps
 * straight onto one instance.
 */
package com.example.administrator.yiluxue.ui.entity;

/**
 * 区县，Gson 直接解析成 List。
 */
public class CountryInfo {

    private String s_areaName;
    /**
     * An int code loses any leading zero and cannot hold a value above Integer.MAX_VALUE.
     */
    private int i_areaCode;

    public String getS_areaName() {
        return s_areaName;
    }

    public void setS_areaName(String s_areaName) {
        this.s_areaName = s_areaName;
    }

    public int getI_areaCode() {
        return i_areaCode;
    }

    public void setI_areaCode(int i_areaCode) {
        this.i_areaCode = i_areaCode;
    }
}
