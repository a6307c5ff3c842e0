package com.example.administrator.yiluxue.ui.entity;

/**
 * 省份，Gson 直接解析成 List。
 */
public class ProviceInfo {

    private String s_provinceName;
    private int i_provinceCode;

    public String getS_provinceName() {
        return s_provinceName;
    }

    public void setS_provinceName(String s_provinceName) {
        this.s_provinceName = s_provinceName;
    }

    public int getI_provinceCode() {
        return i_provinceCode;
    }

    public void setI_provinceCode(int i_provinceCode) {
        this.i_provinceCode = i_provinceCode;
    }
}
