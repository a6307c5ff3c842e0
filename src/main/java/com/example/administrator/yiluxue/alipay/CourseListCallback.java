/*
 * Listener interface with three methods, each taking a list of CheckClassListInfo.DataBean
 * entries; which one is called, and when, is up to the caller.
 */
package com.example.administrator.yiluxue.alipay;

import com.example.administrator.yiluxue.ui.entity.CheckClassListInfo;

import java.util.ArrayList;

public interface CourseListCallback {
    void onDataLoaded(ArrayList<CheckClassListInfo.DataBean> courses);
    void onDataRefreshed(ArrayList<CheckClassListInfo.DataBean> courses);
    void onDataAppended(ArrayList<CheckClassListInfo.DataBean> courses);
}
