/*
 * Custom view that owns one android.hardware.Camera. open picks a camera (front-facing first),
 * sets the preview size and focus mode, sets the display rotation and forwards every preview frame
 * to the CameraListener. The preview starts on whichever of two events comes last: open() when the
 * TextureCameraView surface is already ready, or the surface callback when the camera is already
 * open. The previewing flag stops it from starting twice. close undoes open and frees the camera
 * for other apps; cameraInfo is shared state filled by findCameraId and read by
 * getCameraDisplayOrientation.
 */
package com.example.administrator.yiluxue.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.example.administrator.yiluxue.utils.LogUtils2;

import java.io.IOException;
import java.util.List;

/**
 * 相机控件: 打开前置摄像头 (没有则用第一个), 预览显示在 TextureCameraView 上,
 * 每一帧预览数据通过 CameraListener.onPreviewFrame 交给界面处理.
 */
public class CameraView extends FrameLayout {

    /**
     * 相机事件回调 (在主线程)
     */
    public interface CameraListener {
        void onCameraOpened(CameraView cameraView);

        void onCameraClosed(CameraView cameraView);

        /**
         * data is the raw frame in the camera's current preview format and size.
         */
        void onPreviewFrame(CameraView cameraView, byte[] data, Camera camera);
    }

    /**
     * 预览尺寸的长边上限, 帧要转 JPEG 和 Bitmap, 太大会拖慢逐帧处理
     */
    private static final int MAX_PREVIEW_LONG_SIDE = 1280;

    /**
     * Created in the constructor; it supplies the SurfaceTexture and reports when the surface
     * becomes usable.
     */
    private final CameraPreview preview;
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    /**
     * Stays -1 until findCameraId succeeds; getCameraDisplayOrientation treats a negative id as
     * not yet resolved.
     */
    private int cameraId = -1;
    private Camera camera;
    /**
     * Set only after startCameraPreview succeeds and cleared in close, so the surface callback
     * does not start the preview a second time.
     */
    private boolean previewing;
    private CameraListener cameraListener;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preview = new TextureCameraView(context, this);
        preview.setCallback(new CameraPreview.Callback() {
            @Override
            public void onSurfaceChanged() {
                // 预览面晚于相机就绪时, 在这里开始预览
                if (camera != null && !previewing) {
                    startCameraPreview();
                }
            }
        });
    }

    public void setCameraListener(CameraListener listener) {
        cameraListener = listener;
    }

    /**
     * 打开相机并开始预览 (已打开时什么也不做)
     */
    public void open() {
        if (camera != null) {
            return;
        }
        // Also fills cameraInfo, which getCameraDisplayOrientation reads below.
        cameraId = findCameraId();
        if (cameraId < 0) {
            LogUtils2.log("CameraView: 没有可用的摄像头");
            return;
        }
        try {
            // Camera.open throws RuntimeException when the camera is in use or unavailable; the
            // view then stays closed.
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            LogUtils2.log("CameraView: 打开相机失败 " + e.getMessage());
            camera = null;
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // The size is matched to this view's aspect ratio; before layout the view is 0x0, so a 4:3
        // target is used instead.
        Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous video focus is set only when supported; otherwise the default focus mode
        // stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        try {
            // A failed setParameters is logged and the camera keeps its defaults, so opening
            // continues.
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            LogUtils2.log("CameraView: 设置相机参数失败 " + e.getMessage());
        }
        // The rotation is computed once at open; a later screen rotation is picked up only when
        // the camera is reopened.
        camera.setDisplayOrientation(getCameraDisplayOrientation());
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera frameCamera) {
                if (cameraListener != null) {
                    cameraListener.onPreviewFrame(CameraView.this, data, frameCamera);
                }
            }
        });
        if (cameraListener != null) {
            cameraListener.onCameraOpened(this);
        }
        // If the surface is not ready yet, the preview callback starts the preview later.
        if (preview.isSurfaceReady()) {
            startCameraPreview();
        }
    }

    /**
     * 停止预览并释放相机, 让其他应用可以使用
     */
    public void close() {
        if (camera == null) {
            return;
        }
        // The frame callback is detached first so no frame reaches the listener after release.
        camera.setPreviewCallback(null);
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        // Releasing frees the device for other apps; camera is set to null so open() can open it
        // again.
        camera.release();
        camera = null;
        if (cameraListener != null) {
            cameraListener.onCameraClosed(this);
        }
    }

    public void startPreview() {
        open();
    }

    public void stopPreview() {
        close();
    }

    /**
     * 预览画面需要顺时针旋转的角度 (按当前屏幕方向和摄像头安装方向计算, 前置摄像头已考虑镜像)
     */
    public int getCameraDisplayOrientation() {
        // 相机未打开时先查出要用的摄像头 (同时填好 cameraInfo)
        if (cameraId < 0 && findCameraId() < 0) {
            return 0;
        }
        int degrees = 0;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
                    break;
            }
        }
        // Front cameras mirror the image, so the angles are added and the sum is negated:
        // orientation 270 with rotation 90 gives (270+90)%360=0, then (360-0)%360=0.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int result = (cameraInfo.orientation + degrees) % 360;
            return (360 - result) % 360;
        }
        // Back camera: orientation 90 with rotation 0 gives 90, and with rotation 90 gives 0.
        return (cameraInfo.orientation - degrees + 360) % 360;
    }

    /**
     * 前置摄像头的 id, 没有前置时取第一个摄像头; 同时填好 cameraInfo
     */
    private int findCameraId() {
        // Scans every camera and returns at the first front-facing one, leaving cameraInfo holding
        // that camera's info.
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        // No front camera was found, so camera 0 is read again because cameraInfo still holds the
        // last camera scanned.
        if (count > 0) {
            Camera.getCameraInfo(0, cameraInfo);
            return 0;
        }
        return -1;
    }

    /**
     * 在不超过长边上限的预览尺寸中, 选宽高比最接近控件的, 比例相同取较大的
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // Ratios use long side over short side so portrait and landscape compare alike; a
        // 1080x1920 view gives a target of about 1.78.
        int longSide = Math.max(getWidth(), getHeight());
        int shortSide = Math.min(getWidth(), getHeight());
        float target = shortSide > 0 ? (float) longSide / shortSide : 4f / 3f;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int sizeLong = Math.max(size.width, size.height);
            int sizeShort = Math.min(size.width, size.height);
            // Sizes longer than 1280 on the long side, or with a zero side, are skipped.
            if (sizeLong > MAX_PREVIEW_LONG_SIDE || sizeShort == 0) {
                continue;
            }
            float diff = Math.abs((float) sizeLong / sizeShort - target);
            // A size wins if its ratio is more than 0.01 closer, or within 0.01 of the best and
            // larger in area: with target 1.78, 1280x720 beats 640x480 (1.33) on ratio and beats
            // 960x540 on area.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        // If every size exceeded the cap, the first supported size is used.
        return best != null ? best : sizes.get(0);
    }

    private void startCameraPreview() {
        try {
            // Callers ensure camera is non-null; on failure previewing stays false, so a later
            // surface callback tries again.
            camera.setPreviewTexture(preview.getSurfaceTexture());
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            LogUtils2.log("CameraView: 开始预览失败 " + e.getMessage());
        }
    }
}
