/*
 * Plain holder for one selectable item with a code and a display name; there is no getId or
 * setCode, so the code is written through setId.
 */
package com.example.administrator.yiluxue.model;

/**
 * 选择列表的一项（名称 + 编码），如职称等级：setId("1") / setName("初级")。
 * id 与 code 是同一个值：setId 写入，getCode 读出。
 */
public class AddressInfo2 {

    private String code;
    private String name;

    public AddressInfo2() {
    }

    public void setId(String id) {
        this.code = id;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
