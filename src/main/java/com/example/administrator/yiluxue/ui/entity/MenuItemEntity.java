package com.example.administrator.yiluxue.ui.entity;

/**
 * 选择对话框的一项（单位列表，Department/GetListByWhere_APP）。
 */
public class MenuItemEntity {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
