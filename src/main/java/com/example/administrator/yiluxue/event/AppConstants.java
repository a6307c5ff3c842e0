package com.example.administrator.yiluxue.event;

/**
 * 应用常量。
 */
public class AppConstants {

    /**
     * 旧版视频缓存目录（相对外部存储根目录）。其上级目录 "yiluxue" 是旧的存储文件夹，
     * BaseActivity2 会把其中的文件迁移到应用自己的存储路径后删除。
     */
    public static final String STORAGE_PATH = "yiluxue/video";
}
