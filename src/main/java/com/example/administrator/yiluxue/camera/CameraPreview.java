package com.example.administrator.yiluxue.camera;

import android.graphics.SurfaceTexture;
import android.view.View;

/**
 * 相机预览面的抽象基类: 子类 (TextureCameraView) 提供显示预览的 View 和 SurfaceTexture,
 * 预览面可用或尺寸变化时调用 onPreviewReady(), CameraView 由 Callback 得知后把相机接上.
 */
abstract class CameraPreview {

    /**
     * 预览面就绪 (或尺寸变化) 的通知
     */
    interface Callback {
        void onSurfaceChanged();
    }

    /**
     * Null until setCallback is called. Readiness reported before that is dropped.
     */
    private Callback callback;

    private int width;

    private int height;

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 预览面的类型, 例如 SurfaceTexture.class
     */
    abstract Class getSurfaceClass();

    abstract View getView();

    abstract boolean isSurfaceReady();

    abstract SurfaceTexture getSurfaceTexture();

    /**
     * 预览面可用时由子类调用
     */
    protected void onPreviewReady() {
        // Notifications are fire-and-forget; CameraView decides whether a preview actually needs
        // starting.
        if (callback != null) {
            callback.onSurfaceChanged();
        }
    }

    /**
     * 记录预览面的尺寸; 0x0 表示预览面已销毁
     */
    void setPreviewSize(int width, int height) {
        // This only stores the size. A subclass must call onPreviewReady itself to notify
        // CameraView.
        this.width = width;
        this.height = height;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
