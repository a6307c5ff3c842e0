/*
 * Models a post-detail response: status and mes strings, and a data list whose entries each hold a
 * list of comments. Each comment carries a name, content and a time string. Reach the comments
 * through getData().get(0).getCommentList(), checking each level for null or emptiness first.
 */
package com.example.administrator.yiluxue.ui.entity;

import com.example.administrator.yiluxue.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 帖子详情（postService.aspx, action=postdetail）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ForumDetailInfo {

    private String status;
    private String mes;
    /**
     * A list even though it describes one post, so an empty list means there is nothing to show,
     * not a parse failure.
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

    public static class DataBean {

        /**
         * Null when the key is absent and possibly empty when it is present; treat both as having
         * no comments.
         */
        private List<CommentListBean> commentList;

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentListBean> commentList) {
            this.commentList = commentList;
        }

        public static class CommentListBean {

            private String name;
            private String content;
            /**
             * Kept as received; nothing here parses or formats the time.
             */
            private String ctime;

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

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }
        }
    }
}
