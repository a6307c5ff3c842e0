package com.example.administrator.yiluxue.ui.entity;

import java.io.Serializable;

import org.xutils.d.e.a;
import org.xutils.d.e.b;

/**
 * The class is Serializable. Every field is public and is listed with its own column name in the
 * annotation above it.
 */
@b(name = "media")
public class MediarList implements Serializable{
    /**
     * This is the only field marked with autoGen and isId.
     */
    @a(autoGen = true,isId = true,name = "id")
    public int id;
    @a(name = "classesid")
    public String classesid;
    @a(name = "cid")
    public String cid;
    @a(name = "lasttime")
    public long lasttime;
    /**
     * The field is named isUpdate, but the column name is written isupdate, in lower case. Keep
     * the annotation string as it is when renaming the field.
     */
    @a(name = "isupdate")
    public  int isUpdate;
    @a(name = "tid")
    public String tid;
    @a(name = "isComplete")
    public  int isComplete;
    @a(name = "idTag")
    public  String idTag;

    @a(name = "createTime")
    public String createTime;

    @Override
    public String toString() {
        // Strings are pasted in unescaped. A null field appears as the quoted word "null".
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
