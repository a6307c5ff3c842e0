package com.example.administrator.yiluxue.ui.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "media")
public class MediarList implements Serializable{
    @Column(autoGen = true,isId = true,name = "id")
    public int id;
    @Column(name = "classesid")
    public String classesid;
    @Column(name = "cid")
    public String cid;
    @Column(name = "lasttime")
    public long lasttime;
    /**
     * The column is named isupdate while the field is isUpdate; the name in the annotation decides
     * the column.
     */
    @Column(name = "isupdate")
    public  int isUpdate;
    @Column(name = "tid")
    public String tid;
    @Column(name = "isComplete")
    public  int isComplete;
    @Column(name = "idTag")
    public  String idTag;

    @Column(name = "createTime")
    public String createTime;

    @Override
    public String toString() {
        return "{" +
                "\"id\":" +id +
                ", \"classesid\": \"" + classesid + "\"" +
                ", \"cid\": \"" + cid + "\"" +
                ", \"lasttime\":" + lasttime +
                ", \"isUpdate\":" + isUpdate +
                ", \"tid\": \"" + tid + "\"" +
                ", \"isComplete\":" + isComplete +
                ", \"idTag\": \"" + idTag + "\"" +
                ", \"createTime\": \"" + createTime + "\"" +
                '}';
    }
}
