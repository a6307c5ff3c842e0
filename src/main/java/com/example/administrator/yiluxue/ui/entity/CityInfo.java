/*
 * Holds one city's name and numeric code; Gson fills fields by their names, so renaming a field
 * changes which JSON key fills it.
 */
package com.example.administrator.yiluxue.ui.entity;

/**
 * 城市，Gson 直接解析成 List。
 */
public class CityInfo {

    private String s_cityName;
    private int i_cityCode;

    public String getS_cityName() {
        return s_cityName;
    }

    public void setS_cityName(String s_cityName) {
        this.s_cityName = s_cityName;
    }

    public int getI_cityCode() {
        return i_cityCode;
    }

    public void setI_cityCode(int i_cityCode) {
        this.i_cityCode = i_cityCode;
    }
}
