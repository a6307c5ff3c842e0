/*
 * Maps video addresses to files in one app storage directory and answers whether they are
 * downloaded. It also measures free local space and the size of a remote file, saves bitmaps as
 * JPEG and moves an old directory tree into a new one. storageDir picks the directory and
 * videoFile derives a file name inside it. isFileExists, its wrappers and getLocalPath all go
 * through both, so changing either changes where every download is looked up.
 */
package com.example.administrator.yiluxue.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.example.administrator.yiluxue.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具：下载视频的本地路径、存储空间、图片保存、旧目录迁移。
 * 视频保存在 MyApplication 的存储目录下，文件名取自视频地址。
 */
public class FileUtils {

    /**
     * 外部存储是否可用
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 是否 Android 11（R）及以上
     */
    public static boolean isAndroidR() {
        return Build.VERSION.SDK_INT >= 30;
    }

    /**
     * 应用的存储目录
     */
    static File storageDir(Context context) {
        // The application context is what the MyApplication check is made on, whichever Activity
        // or other context is passed.
        Context app = context.getApplicationContext();
        if (app instanceof MyApplication) {
            String path = ((MyApplication) app).getStoragePath();
            if (!TextUtils.isEmpty(path)) {
                return new File(path);
            }
        }
        // With no path from the application, app-specific external storage is used, then internal
        // files; getExternalFilesDir returns null when external storage is unavailable.
        File dir = app.getExternalFilesDir(null);
        return dir != null ? dir : app.getFilesDir();
    }

    /**
     * 视频地址（或 id）对应的本地文件：取地址最后一段作为文件名
     */
    static File videoFile(Context context, String videoId) {
        // A null id is treated as empty and ends up with the default name.
        String name = videoId == null ? "" : videoId;
        // The query string is cut first, then everything up to the last slash: "v/course/abc?t=1"
        // becomes "abc" and then "abc.mp4", and an address ending in a slash gives "video.mp4".
        int query = name.indexOf('?');
        if (query >= 0) name = name.substring(0, query);
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.isEmpty()) name = "video";
        if (!name.contains(".")) name = name + ".mp4";
        return new File(storageDir(context), name);
    }

    /**
     * 视频是否已下载到本地
     */
    public static boolean isFileExists(Context context, String videoId) {
        if (TextUtils.isEmpty(videoId)) return false;
        File file = videoFile(context, videoId);
        // A zero-length file counts as not downloaded.
        return file.exists() && file.length() > 0;
    }

    public static boolean isVideoExists(Context context, String videoId) {
        return isFileExists(context, videoId);
    }

    public static boolean isDownloaded(Activity activity, String videoId) {
        return isFileExists(activity, videoId);
    }

    /**
     * 已下载视频的本地路径，未下载返回 null
     */
    public static String getLocalPath(Activity activity, String videoId) {
        // Returns null rather than a path when the file is missing or empty.
        if (!isFileExists(activity, videoId)) return null;
        return videoFile(activity, videoId).getAbsolutePath();
    }

    /**
     * 可用存储空间（字节）
     */
    public static long getAvailableSize() {
        File dir = isExternalStorageAvailable() ? Environment.getExternalStorageDirectory()
                : Environment.getDataDirectory();
        StatFs statFs = new StatFs(dir.getPath());
        // Free space is available blocks times block size, both longs. It is measured on shared
        // external storage when mounted, otherwise on the data partition.
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }

    /**
     * 远程文件大小（字节），获取失败返回 -1。需在子线程调用。
     */
    public static long getRemoteFileSize(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // HEAD returns only headers, so the length is read without downloading the body.
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Asking for identity encoding keeps the server from compressing the response, so
            // Content-Length is the size of the file itself.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            String length = conn.getHeaderField("Content-Length");
            // A missing header gives -1 here. A header that is not a number throws
            // NumberFormatException and also ends in -1 through the catch.
            return length == null ? -1 : Long.parseLong(length.trim());
        } catch (Exception e) {
            LogUtils2.log("获取远程文件大小失败：" + e.toString());
            return -1;
        } finally {
            // The connection is released on success and on every failure.
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * 保存图片（JPEG）到相册目录 dirPath（为空时用系统图片目录），并通知媒体库
     */
    public static void saveBitmap(Bitmap bitmap, String fileName, String dirPath, Activity activity) throws IOException {
        File dir = TextUtils.isEmpty(dirPath)
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : new File(dirPath);
        // Fails early with IOException when the directory neither exists nor can be created.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录：" + dir);
        }
        File file = new File(dir, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            // Closed in finally, so a failing compress still releases the file handle.
            out.close();
        }
        // The media scan broadcast lets the gallery list the new file.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * 把旧目录 sourceDir 中的文件（含子目录）移动到 targetPath 下，保持相对路径；已存在的同名文件不覆盖
     */
    public static void moveFiles(Activity activity, String targetPath, File sourceDir) {
        // Does nothing for an empty target, a null source or a source that is not a directory.
        if (TextUtils.isEmpty(targetPath) || sourceDir == null || !sourceDir.isDirectory()) return;
        File[] children = sourceDir.listFiles();
        if (children == null) return;
        File targetDir = new File(targetPath);
        // If the target directory cannot be created, nothing at this level is moved.
        if (!targetDir.exists() && !targetDir.mkdirs()) return;
        for (File child : children) {
            File dest = new File(targetDir, child.getName());
            if (child.isDirectory()) {
                // Subdirectories recurse into a matching target subdirectory, which keeps relative
                // paths; source directories themselves are left in place.
                moveFiles(activity, dest.getAbsolutePath(), child);
            } else if (!dest.exists()) {
                // When renameTo fails, the bytes are copied and the source is then deleted. A copy
                // failure is logged and the source is kept.
                if (!child.renameTo(dest)) {
                    try {
                        copyFile(child, dest);
                        child.delete();
                    } catch (IOException e) {
                        LogUtils2.log("移动文件失败：" + child + "\t" + e.toString());
                    }
                }
            }
        }
    }

    private static void copyFile(File src, File dest) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
