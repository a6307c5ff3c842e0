package com.example.administrator.yiluxue.ui.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 视频下载任务，存在 xUtils 数据库里；MyService 按 videoId 更新 state（下载进度，100 为完成）和 isDownload。
 */
@Table(name = "tasklist")
public class TaskList {
    /**
     * The database generates the id on save. Lookups and updates go by videoId instead.
     */
    @Column(autoGen = true, isId = true, name = "id")
    public int id;
    // 视频地址，也是查询和更新任务的键
    @Column(name = "videoId")
    public String videoId;
    @Column(name = "classesid")
    public String classesid;
    // 课程名
    @Column(name = "name")
    public String name;
    // 课时名
    @Column(name = "subName")
    public String subName;
    // 授课专家
    @Column(name = "author")
    public String author;
    // 下载进度 0-100
    @Column(name = "state")
    public int state;
    // 是否正在下载
    @Column(name = "isDownload")
    public boolean isDownload;
    // 加密后的用户 id，区分不同用户的任务
    @Column(name = "idTag")
    public String idTag;

    // 下载管理里勾选删除的状态，只在内存里
    public boolean delete;
}
