/*
 * Models a forum post list with lowercase status, mes and data keys. Each post carries text
 * fields, author details, counters as strings and a list of picture entries. Posts and their
 * picture entries implement Serializable, so a whole post, pictures included, can be written out
 * as one object.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 论坛帖子列表（postService.aspx）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ForumListInfo {

    private String status;
    private String mes;
    /**
     * Null when absent; check it before binding the list to a view.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个帖子；作为 Serializable 传给帖子详情页。
     */
    public static class DataBean implements Serializable {

        /**
         * No serialVersionUID is declared, so the runtime derives one from the class structure,
         * and the writing and reading sides must use the same class definition.
         */
        private String id;
        private String name;
        private String content;
        private String username;
        private String headpic;
        private String ctime;
        /**
         * The counters are Strings, so convert them with Integer.parseInt for arithmetic: "12"
         * gives 12, while null or "" throws NumberFormatException. The same applies to
         * commentcount.
         */
        private String pageview;
        private String commentcount;
        /**
         * Serialization succeeds only if the List instance itself is serializable, as ArrayList
         * is, and every element is a PicListBean.
         */
        private List<PicListBean> picList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getPageview() {
            return pageview;
        }

        public void setPageview(String pageview) {
            this.pageview = pageview;
        }

        public String getCommentcount() {
            return commentcount;
        }

        public void setCommentcount(String commentcount) {
            this.commentcount = commentcount;
        }

        public List<PicListBean> getPicList() {
            return picList;
        }

        public void setPicList(List<PicListBean> picList) {
            this.picList = picList;
        }

        /**
         * Must implement Serializable because it is reachable from DataBean's picList; without it,
         * writing a post throws NotSerializableException.
         */
        public static class PicListBean implements Serializable {

            private String pic;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }
}
