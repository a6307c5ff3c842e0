/*
 * Runs a camera face check: preview frames from the camera view are throttled, then turned on a
 * background thread into a rotated, mirrored bitmap and checked for a face inside a central
 * circle, while prompts in the hint view are set through the UI thread. When a face is centred, no
 * request is pending and a token is known, the frame is scaled, Base64-encoded and sent to the
 * endpoint chosen by the faceTag extra: a quality check for collection, or a comparison that, for
 * study or exam capture, is followed by a monitor-record upload. The shared requestInProgress flag
 * gates uploads; posting a request sets it, and the response callbacks or the retry dialog clear
 * it. The face token comes from prefs or the token endpoint, is sent Base64-encoded as a header,
 * and a 401 status fetches a new one. Each flow ends by setting an OK result whose extras depend
 * on faceTag.
 */
package com.example.administrator.yiluxue.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.camera.CameraView;
import com.example.administrator.yiluxue.camera.FaceDetector;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.entity.FaceDetectionInfo;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.utils.AlertDialogBuilder;
import com.example.administrator.yiluxue.utils.Base64Utils;
import com.example.administrator.yiluxue.utils.ImageUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.utils.permission.PermissionCallback;
import com.example.administrator.yiluxue.view.CheckFaceView;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class CameraActivity extends BaseActivity2 {

    private LinearLayout titleLayout;
    /**
     * faceTag picks the flow in both the frame processor and the response handler; a value outside
     * the listed cases means no face request is ever sent, because neither switch has a default.
     */
    private String encodedWebUrl = "", faceTag = "", title = "";
    /**
     * Default text for the failed-comparison dialog, replaced by the "faceFailed" extra; on the
     * last allowed failure a suffix is appended to it.
     */
    private String faceFailedMessage = "验证失败，请本人进行此项操作";
    /**
     * tid, cid and classId default to "0" and are only sent in the capture request body.
     */
    private String faceToken = "", learningSite = "", customerNo = "", tid = "0", cid = "0", classId = "0";
    private CheckFaceView checkFaceView;
    private int userId;
    private LoginInfo.DataBean loginData;
    /**
     * Stays null until a token is known; frames never trigger a face request while it is empty.
     */
    private String tokenBase64;
    private CameraView cameraView;
    private Handler backgroundHandler;
    /**
     * Time the last frame was handed to the background thread, used for the 200 ms throttle below.
     */
    long lastFrameTime;
    /**
     * cameraOpen follows the listener callbacks; reopenCamera carries that state from onPause to
     * onResume.
     */
    private boolean cameraOpen, reopenCamera;
    private String encodedUserId, encodedCustomerNo;
    /**
     * Comparison failures allowed: 3 becomes 2 and 1 with a retry button, and the third failure
     * reaches 0 and ends the flow.
     */
    private int remainingAttempts = 3;
    private CameraView.CameraListener cameraListener = new CameraView.CameraListener() {
        @Override
        public void onCameraOpened(CameraView camera) {
            LogUtils2.log("onCameraOpened");
            cameraOpen = true;
        }

        @Override
        public void onCameraClosed(CameraView camera) {
            LogUtils2.log("onCameraClosed");
            cameraOpen = false;
        }

        @Override
        public void onPreviewFrame(CameraView camera, byte[] yuv, Camera saveCamera) {
            // Frames arriving within 200 ms of the last posted one are dropped; at 30 fps (about
            // 33 ms apart) only about every seventh frame gets through. Empty frames are skipped
            // without resetting the timer.
            if (System.currentTimeMillis() - lastFrameTime > 200) {
                if (yuv != null && yuv.length != 0) {
                    LogUtils2.log("onPreviewFrame " + (yuv == null ? null : yuv.length));
                    // Each accepted frame gets its own FrameProcessor on the single background
                    // looper, so frames are handled one at a time in order, and frames can queue
                    // behind one that is sleeping.
                    getBackgroundHandler().post(new FrameProcessor(yuv, saveCamera));
                    lastFrameTime = System.currentTimeMillis();
                }
            }
        }
    };
    /**
     * Alternates the blink and mouth prompts; it is only read and changed inside UI-thread
     * runnables.
     */
    int previewCount = 0;
    /**
     * True from the moment a request is posted until a callback or the retry dialog clears it;
     * frames read it to avoid overlapping uploads.
     */
    boolean requestInProgress = false;
    /**
     * Saved by requestFaceCompare so that a successful comparison can send the same image in the
     * capture request.
     */
    private String faceImageBase64 = "";

    /**
     * Lazily creates one HandlerThread and its Handler; onDestroy quits the looper and nulls the
     * field, so a later call would start a new thread.
     */
    private Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    /**
     * Converts one NV21/YUY2 preview frame into a bitmap, finds faces, updates prompts and may
     * start a face request; runs on the background looper.
     */
    private class FrameProcessor implements Runnable {

        private byte[] frameData;
        private ByteArrayOutputStream jpegStream;
        private Matrix transformMatrix;
        private Camera camera;

        /**
         * The matrix is built here, on the caller's thread, from the display orientation current
         * at that time.
         */
        public FrameProcessor(byte[] frameData, Camera camera) {
            this.frameData = frameData;
            jpegStream = new ByteArrayOutputStream();
            transformMatrix = new Matrix();
            // Rotates by the negative display orientation and then, since postScale follows
            // postRotate, mirrors the rotated image horizontally; with orientation 90 the frame is
            // turned -90 degrees and then flipped left to right.
            transformMatrix.postRotate(
                    cameraView.getCameraDisplayOrientation() * -1);
            transformMatrix.postScale(-1, 1);
            this.camera = camera;
        }

        @Override
        public void run() {
            Bitmap previewBitmap = null;
            Bitmap outputBitmap = null;
            try {
                LogUtils2.log("run: mCamera:" + camera);
                // Size and format are read from the camera when the task runs, not when the frame
                // was captured, so they must still match the byte array.
                Camera.Parameters parameters = camera.getParameters();
                int w = parameters.getPreviewSize().width;
                int h = parameters.getPreviewSize().height;
                int imageFormat = parameters.getPreviewFormat();
                // YuvImage only accepts NV21 and YUY2, so any other reported format is treated as
                // NV21.
                if (imageFormat != ImageFormat.NV21 && imageFormat != ImageFormat.YUY2) {
                    imageFormat = ImageFormat.NV21;
                }
                LogUtils2.log("run: previewFormat:" + imageFormat);
                YuvImage yuv = new YuvImage(this.frameData, imageFormat,
                        w, h, null);

                // Drops the task's reference to the raw frame once YuvImage wraps it.
                this.frameData = null;
                // Compresses the whole frame at quality 100; this JPEG round trip is how the YUV
                // data becomes a decodable Bitmap.
                yuv.compressToJpeg(new Rect(0, 0, w, h), 100, jpegStream);
                byte[] jpegArray = jpegStream.toByteArray();
                BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
                // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving the bitmap's
                // memory.
                bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                previewBitmap = BitmapFactory.decodeByteArray(
                        jpegArray, 0, jpegArray.length,
                        bitmapFactoryOptions);
                jpegStream.reset();
                // Applies the rotate-and-mirror matrix; after a 90-degree turn width and height
                // swap, so a 640x480 preview gives a 480x640 bitmap.
                outputBitmap = Bitmap.createBitmap(previewBitmap, 0, 0,
                        previewBitmap.getWidth(),
                        previewBitmap.getHeight(), transformMatrix, false);
                // Face rectangles are taken in outputBitmap's coordinates for the distance checks
                // below, while the camera view's size is passed as extra arguments.
                List<Rect> detections = FaceDetector.detect(outputBitmap, cameraView.getWidth(), cameraView.getHeight());
                // Centre and radius come from integer division before widening to float: a 480x640
                // bitmap gives centre (240, 320) and radius 160.
                float cDotsX = outputBitmap.getWidth() / 2;
                float cDotsY = outputBitmap.getHeight() / 2;
                float radius = outputBitmap.getWidth() / 3;
                LogUtils2.log("  cDotsX：" + cDotsX + "  cDotsY：" + cDotsY + "  \n" +
                        "checkView.getWidth()：" + checkFaceView.getWidth() + "  checkView.getHeight()：" + checkFaceView.getHeight() +
                        "  mCameraView.getWidth()：" + cameraView.getWidth() + "  mCameraView.getHeight()：" + cameraView.getHeight());
                if (detections != null && detections.size() != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkFaceView.setText("识别中...");
                        }
                    });
                    String faceInfo = "检测到有" + detections.size() + "人脸";
                    for (int i = 0; i < detections.size(); i++) {
                        float lt_x = detections.get(i).left;
                        float lt_y = detections.get(i).top;
                        float rb_x = detections.get(i).right;
                        float rb_y = detections.get(i).bottom;
                        // Distances of the face rectangle's corners from the centre of the bitmap
                        double lt = Math.pow(Math.abs(lt_x - cDotsX), 2) + Math.pow(Math.abs(lt_y - cDotsY), 2);
                        // Euclidean distance of the top-left corner; for a corner at (100, 200)
                        // and centre (240, 320), dx 140 and dy 120 give sqrt(34000), about 184.4,
                        // which exceeds radius 160 and triggers the move-into-circle prompt.
                        double ltR = Math.pow(lt, 0.5);
                        double rt = Math.pow(Math.abs(rb_x - cDotsX), 2) + Math.pow(Math.abs(lt_y - cDotsY), 2);
                        double rtR = Math.pow(rt, 0.5);
                        double lb = Math.pow(Math.abs(lt_x - cDotsX), 2) + Math.pow(Math.abs(rb_y - cDotsY), 2);
                        double lbR = Math.pow(lb, 0.5);
                        LogUtils2.log("run:lbR: " + lb + "\t" + "run:lbRPow: " + lbR + "\t" + "radius: " + radius);
                        double rb = Math.pow(Math.abs(rb_x - cDotsX), 2) + Math.pow(Math.abs(rb_y - cDotsY), 2);
                        double rbR = Math.pow(rb, 0.5);
                        // A 300x300 copy is made for every detected face and recycled at the end
                        // of that loop pass, whether or not it is uploaded.
                        Bitmap result = ImageUtils.scale(outputBitmap, 300, 300, ImageUtils.ScalingLogic.FIT);
                        // The face counts as inside the circle only when the top-left, top-right
                        // and bottom-left corner distances are all within the radius.
                        if (ltR > radius || rtR > radius || lbR > radius) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkFaceView.setText("请把脸移入圈内");
                                }
                            });
                        } else {
                            // When no request is pending, one of the two action prompts is shown
                            // and the background thread sleeps 2 s, holding up every queued frame.
                            if (!requestInProgress) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (previewCount % 2 == 0) {
                                            checkFaceView.setText("请眨眨眼");
                                        } else {
                                            checkFaceView.setText("请张张嘴");
                                        }
                                        previewCount++;
                                    }
                                });
                                // An InterruptedException here is caught by the outer handler,
                                // which drops the frame.
                                Thread.sleep(2000);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkFaceView.setText("识别中，请保持当前姿势");
                                }
                            });
                            // requestInProgress is checked again after the sleep, so a request
                            // started meanwhile is not duplicated; with no token the frame only
                            // updates the prompt.
                            if (!requestInProgress && !TextUtils.isEmpty(tokenBase64)) {
                                byte[] byteArray = ImageUtils.toBytes(result);
                                String imageBase64 = Base64Utils.encode(byteArray);
                                // Collection only checks the face; verification and both capture
                                // tags go through the comparison first.
                                switch (faceTag) {
                                    case "face_collection":
                                        requestFaceQualify(imageBase64);
                                        break;
                                    case "face_verification":
                                    case "face_capture_study":
                                    case "face_capture_exam":
                                        requestFaceCompare(imageBase64);
                                        break;
                                }
                            }
                        }
                        ImageUtils.recycle(result);
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkFaceView.setText("没有检测到人脸");
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure, such as a closed camera or a null decode, only logs and drops this
                // frame; finally still frees the bitmaps.
                e.printStackTrace();
                LogUtils2.log("run: exception:" + e.getMessage());
            } finally {
                // Bitmaps are recycled and the stream closed even when the frame was dropped;
                // detection must be done with outputBitmap before this point.
                transformMatrix = null;
                if (previewBitmap != null) previewBitmap.recycle();
                if (outputBitmap != null) outputBitmap.recycle();

                if (jpegStream != null) {
                    try {
                        jpegStream.close();
                        jpegStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().init(this, titleLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initView() {
        titleLayout = findViewById(R.id.include_title_layout_camera);
        Intent intent = getIntent();
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
        }
        if (intent.hasExtra("faceFailed")) {
            faceFailedMessage = intent.getStringExtra("faceFailed");
        }
        if (intent.hasExtra("faceTag")) {
            faceTag = intent.getStringExtra("faceTag");
        }
        LogUtils2.log("faceTag:" + faceTag + "\t FACE_COLLECTION:face_collection");
        if (intent.hasExtra("tid")) {
            tid = intent.getStringExtra("tid");
        }
        if (intent.hasExtra("cid")) {
            cid = intent.getStringExtra("cid");
        }
        if (intent.hasExtra("classId")) {
            classId = intent.getStringExtra("classId");
        }
        LogUtils2.log("mTid:" + tid + "\t mCid:" + cid + "\t mClassId:" + classId);
        setTitleText(title);
        // The back button is only set up when GlobalState.isRefreshing is false.
        if (!GlobalState.isRefreshing) setupBackButton(this, "");
        LogUtils2.log("onCreate: " + "\n" + "widthPixels:" + this.getResources().getDisplayMetrics().widthPixels + "\n" + "heightPixels:" + this.getResources().getDisplayMetrics().heightPixels);
        cameraView = findViewById(R.id.camera);
        if (cameraView != null) cameraView.setCameraListener(cameraListener);
        checkFaceView = findViewById(R.id.checkView);
        // The camera is not opened here; it opens only once the permission callback reports it
        // granted.
        requestCameraPermission();
    }

    /**
     * Granted opens the camera; denied shows a non-cancelable dialog whose buttons both finish the
     * activity.
     */
    private void requestCameraPermission() {
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .request(new PermissionCallback(this) {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        cameraView.open();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ConfirmationDialogFragment f = ConfirmationDialogFragment
                                .newInstance("获取相机权限失败", new String[]{Manifest.permission.CAMERA},
                                        1, "没有相机权限，app不能为您进行脸部检测");
                        f.setCancelable(false);
                        f.show(getSupportFragmentManager(), "");
                    }
                });
    }

    /**
     * Reads title and messages from its arguments Bundle so they survive fragment recreation; the
     * "message" key holds the title.
     */
    public static class ConfirmationDialogFragment extends DialogFragment {
        public static ConfirmationDialogFragment newInstance(String title, String[] permissions,
                                                             int requestCode, String notGrantedMessage) {
            ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
            Bundle args = new Bundle();
            args.putString("message", title);
            args.putStringArray("permissions", permissions);
            args.putInt("request_code", requestCode);
            args.putString("not_granted_message", notGrantedMessage);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Bundle args = getArguments();
            final Activity activity = getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setTitle(args.getString("message"));
            builder.setMessage(args.getString("not_granted_message"));
            // Opens this app's system settings page, where the permission can be granted, and
            // finishes the activity.
            builder.setPositiveButton(R.string.common_permission_goto, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
            // Repeats the not-granted message as a toast before finishing.
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ToastUtils2.showLong(activity, args.getString("not_granted_message"));
                    activity.finish();
                }
            });

            return builder.create();
        }
    }

    @Override
    protected void initData() {
        // Without saved login data, userId stays 0 and learningSite and customerNo stay empty.
        // These defaults are then sent in every request.
        String loginJson = prefs.getString("loginStr", "");
        // If the saved JSON is empty or does not parse into a DataBean, loginData stays null and
        // the defaults below apply.
        loginData = JsonUtils.fromJson(loginJson, LoginInfo.DataBean.class);
        if (loginData != null) {
            userId = loginData.getI_id();
            learningSite = loginData.getS_learningsite();
            customerNo = loginData.getS_customerno();
        }
        faceToken = prefs.getString("face_token", "");
        LogUtils2.log("mLearningSite:" + learningSite + "\n" +
                "mCustomerNo:" + customerNo + "\n" +
                "mUId:" + userId);
        // A blank cached token, including whitespace only, forces a fetch; otherwise the cached
        // token is used without checking it with the server.
        if (TextUtils.isEmpty(faceToken.trim())) {
            requestToken();
        } else {
            tokenBase64 = Base64Utils.encode(faceToken);
        }
    }

    /**
     * Posts CustomerNo and usersId as they are and the learning site Base64-encoded. Setting
     * requestInProgress blocks face uploads until a token callback clears it.
     */
    private void requestToken() {
        RequestParams params = new RequestParams("https://faceapi.example/api/GetToken");
        HashMap<String, Object> map = new HashMap<>();
        encodedWebUrl = Base64Utils.encode(learningSite);
        map.put("CustomerNo", customerNo);
        map.put("usersId", userId);
        map.put("weburl", encodedWebUrl);
        String paramsJson = JsonUtils.toJson(map);
        params.setAsJsonContent(true);
        params.setBodyContent(paramsJson);
        requestInProgress = true;
        LogUtils2.log("获取 Token  url : " + params + "\n paramsJson:" + paramsJson);
        new HttpRequest(this).postTokenRequest(this, "https://faceapi.example/api/GetToken", params);
    }

    @Override
    public void onRequestSuccess(String url, Object object) {
        // Dispatches on the URL the request was posted to; each case casts the result to
        // FaceDetectionInfo.
        switch (url) {
            case "https://faceapi.example/api/GetToken":
                FaceDetectionInfo faceDetectionInfo = (FaceDetectionInfo) object;
                LogUtils2.log("faceToken object: " + object.toString());
                // The token is stored in prefs even when empty, while tokenBase64 keeps its
                // previous value in that case.
                faceToken = faceDetectionInfo.getToken();
                if (!TextUtils.isEmpty(faceToken)) {
                    tokenBase64 = Base64Utils.encode(faceToken);
                }
                prefs.putString("face_token", faceToken);
                requestInProgress = false;
                break;
            case "https://faceapi.example/api/faceValidateIsQualified":
                LogUtils2.log("registerFace object : " + object.toString());
                FaceDetectionInfo qualifyInfo = (FaceDetectionInfo) object;
                String qualifyStatus = qualifyInfo.getStatusCode();
                LogUtils2.log("statusCode:" + qualifyStatus);
                LogUtils2.log("faceDetectionInfo:" + qualifyInfo.toString());
                // On 401 a new token is fetched; requestInProgress stays set until it arrives,
                // after which the next centred frame retries.
                if ("401".equals(qualifyStatus)) {
                    requestToken();
                } else {
                    // Any status other than 401 shows the server's info text and ends the
                    // collection flow with a new face id.
                    ToastUtils2.show(this, qualifyInfo.getInfo());
                    finishWithFaceId();
                }
                break;
            case "https://faceapi.example/api/FaceCompare":
                LogUtils2.log("人脸验证 object : " + object.toString());
                FaceDetectionInfo compareInfo = (FaceDetectionInfo) object;
                String compareStatus = compareInfo.getStatusCode();
                LogUtils2.log("statusCode:" + compareStatus);
                LogUtils2.log("faceDetectionInfo:" + compareInfo.toString());
                if ("401".equals(compareStatus)) {
                    requestToken();
                } else {
                    String similarity = compareInfo.getSimilarity();
                    LogUtils2.log("人脸验证,相似度:" + similarity);
                    // A null similarity becomes -1 and counts as a failure; "84" fails and "85"
                    // passes the threshold.
                    int per = Integer.parseInt(similarity == null ? "-1" : similarity);
                    if (per < 85) {
                        // requestInProgress stays true while the dialog is shown, so no frames are
                        // uploaded until its button is pressed.
                        remainingAttempts--;
                        LogUtils2.log("faceFailed：" + faceFailedMessage);
                        final AlertDialogBuilder builder = new AlertDialogBuilder(this);
                        String confirm = "确定";
                        if (remainingAttempts > 0) {
                            confirm = "重新认证";
                        } else {
                            faceFailedMessage += "\t即将退出";
                        }
                        builder.setTitle("");
                        builder.setMessage(faceFailedMessage);
                        builder.setPositiveButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                                // With attempts left the flag is cleared and checking resumes;
                                // with none, verification returns the failing similarity and
                                // capture returns false with code 419.
                                switch (faceTag) {
                                    case "face_verification":
                                        if (remainingAttempts <= 0) {
                                            LogUtils2.log("人脸验证，相似度:" + similarity);
                                            finishWithSimilarity(similarity);
                                            return;
                                        }
                                        break;
                                    case "face_capture_study":
                                    case "face_capture_exam":
                                        if (remainingAttempts <= 0) {
                                            finishWithCaptureResult(false);
                                            return;
                                        }
                                        break;
                                }
                                requestInProgress = false;
                            }
                        });
                        builder.create().show();
                        builder.setButtonText(confirm);
                        builder.setCancelable(false);
                        // Leaves the outer switch so the success handling below is skipped.
                        break;
                    }
                    // Capture flows send the image saved by requestFaceCompare, with type 1 for
                    // study and 2 for exam; requestInProgress stays set into that request.
                    switch (faceTag) {
                        case "face_verification":
                            LogUtils2.log("人脸验证，验证通过,相似度:" + similarity);
                            finishWithSimilarity(similarity);
                            break;
                        case "face_capture_study":
                            requestCapture(faceImageBase64, 1);
                            break;
                        case "face_capture_exam":
                            requestCapture(faceImageBase64, 2);
                            break;
                    }
                }
                break;
            case "https://faceapi.example/api/ValidateFaceAndMonitorRecord":
                // After a 401 the new token leads to a fresh comparison on a later frame, since
                // faceTag is unchanged.
                String captureStatus = ((FaceDetectionInfo) object).getStatusCode();
                if ("401".equals(captureStatus)) {
                    requestToken();
                } else {
                    finishWithCaptureResult(true);
                }
                break;
        }
    }

    @Override
    public void onRequestDone(String url, Object object) {
        switch (url) {
            case "https://faceapi.example/api/GetToken":
                ToastUtils2.show(this, object.toString());
                requestInProgress = false;
                LogUtils2.log("getTokenError object : " + object.toString());
                break;
            case "https://faceapi.example/api/faceValidateIsQualified":
                ToastUtils2.show(this, object.toString());
                requestInProgress = false;
                LogUtils2.log("registerFaceError object : " + object.toString());
                break;
            case "https://faceapi.example/api/FaceCompare":
                ToastUtils2.show(this, object.toString());
                requestInProgress = false;
                LogUtils2.log("verificationFaceError object : " + object.toString());
                break;
            case "https://faceapi.example/api/ValidateFaceAndMonitorRecord":
                ToastUtils2.show(this, object.toString());
                requestInProgress = false;
                LogUtils2.log("captureFaceError object : " + object.toString());
                break;
        }
    }

    @Override
    protected void onPause() {
        // Remembers whether the camera was open so onResume reopens it only in that case.
        reopenCamera = cameraOpen;
        cameraView.close();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        XXPermissions.isGranted(this, Manifest.permission.CAMERA);
        XXPermissions.isDoNotAskAgainPermissions(this, Manifest.permission.CAMERA);
        // The first open comes from the permission callback, so reopenCamera is false on the
        // initial resume.
        if (reopenCamera) cameraView.open();
        reopenCamera = false;
    }

    /**
     * Uses "0" for tid, cid and classId, which only matter for the capture flows.
     */
    public static void start(Activity activity, int requestCode, String titleName, String faceFailed, String faceTag) {
        start(activity, requestCode, titleName, faceFailed, faceTag, "0", "0", "0");
    }

    /**
     * Starts the activity for a result; the extras put here are the ones initView reads.
     */
    public static void start(Activity activity, int requestCode, String titleName, String faceFailed, String faceTag, String tid, String cid, String classId) {
        LogUtils2.log("activity:" + activity.toString() + "\n" + "titleName:" + titleName);
        Intent intent = new Intent();
        intent.putExtra("title", titleName);
        intent.putExtra("faceFailed", faceFailed);
        intent.putExtra("faceTag", faceTag);
        intent.putExtra("tid", tid);
        intent.putExtra("cid", cid);
        intent.putExtra("classId", classId);
        intent.setClass(activity, CameraActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Headers carry the Base64 token, customer number, learning site and user id; the body sends
     * the image as image_b64 along with the encoded user id.
     */
    private void requestFaceQualify(String imageBase64) {
        RequestParams params = new RequestParams("https://faceapi.example/api/faceValidateIsQualified".trim());
        encodedUserId = Base64Utils.encode(Integer.toString(userId));
        encodedCustomerNo = Base64Utils.encode(customerNo);
        encodedWebUrl = Base64Utils.encode(learningSite);
        params.addHeader("ylxtoken", tokenBase64);
        params.addHeader("CustomerNo", encodedCustomerNo);
        params.addHeader("weburl", encodedWebUrl);
        params.addHeader("usersid", encodedUserId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("image_b64", imageBase64);
        map.put("usersid", encodedUserId);
        String paramsJson = JsonUtils.toJson(map);
        params.setAsJsonContent(true);
        params.setBodyContent(paramsJson);
        String headers = params.getHeaders().toString();
        LogUtils2.log("人脸注册  url : " + params + "\n headers:" + headers + "\n paramsJson:" + paramsJson);
        requestInProgress = true;
        new HttpRequest(this).postFaceQualify(this, "https://faceapi.example/api/faceValidateIsQualified", params);
    }

    /**
     * The image is saved first because a successful comparison in a capture flow reuses it.
     */
    private void requestFaceCompare(String imageBase64) {
        faceImageBase64 = imageBase64;
        RequestParams params = new RequestParams("https://faceapi.example/api/FaceCompare".trim());
        encodedUserId = Base64Utils.encode(Integer.toString(userId));
        encodedCustomerNo = Base64Utils.encode(customerNo);
        encodedWebUrl = Base64Utils.encode(learningSite);
        params.addHeader("ylxtoken", tokenBase64);
        params.addHeader("CustomerNo", encodedCustomerNo);
        params.addHeader("weburl", encodedWebUrl);
        params.addHeader("usersid", encodedUserId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("data_uri_b", imageBase64);
        map.put("usersid", encodedUserId);
        String paramsJson = JsonUtils.toJson(map);
        params.setAsJsonContent(true);
        params.setBodyContent(paramsJson);
        LogUtils2.log("人脸对比  url : " + params + "\n paramsJson:" + paramsJson);
        requestInProgress = true;
        new HttpRequest(this).postFaceCompare(this, "https://faceapi.example/api/FaceCompare", params);
    }

    /**
     * Adds the ids from the intent, the type (1 study, 2 exam) and a fixed device value to the
     * comparison fields.
     */
    private void requestCapture(String imageBase64, int type) {
        RequestParams params = new RequestParams("https://faceapi.example/api/ValidateFaceAndMonitorRecord".trim());
        encodedUserId = Base64Utils.encode(Integer.toString(userId));
        encodedCustomerNo = Base64Utils.encode(customerNo);
        encodedWebUrl = Base64Utils.encode(learningSite);
        params.addHeader("ylxtoken", tokenBase64);
        params.addHeader("CustomerNo", encodedCustomerNo);
        params.addHeader("weburl", encodedWebUrl);
        params.addHeader("usersid", encodedUserId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("data_uri_b", imageBase64);
        map.put("usersid", encodedUserId);
        map.put("tid", tid);
        map.put("type", type);
        map.put("cid", cid);
        map.put("classesId", classId);
        map.put("s_recordDevice", "android");
        String paramsJson = JsonUtils.toJson(map);
        params.setAsJsonContent(true);
        params.setBodyContent(paramsJson);
        LogUtils2.log("人脸抓拍 url : " + params + "\n paramsJson:" + paramsJson);
        requestInProgress = true;
        new HttpRequest(this).postCaptureRequest(this, "https://faceapi.example/api/ValidateFaceAndMonitorRecord", params);
    }

    /**
     * Success carries only captureResult true; failure also carries captureResultCode 419.
     */
    private void finishWithCaptureResult(boolean isCatchFace) {
        Intent intent = new Intent();
        intent.putExtra("captureResult", isCatchFace);
        if (!isCatchFace) {
            intent.putExtra("captureResultCode", 419);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The id is a fixed prefix plus the current time in milliseconds; it is returned and also
     * written into the saved login JSON so later reads of loginStr see it.
     */
    private void finishWithFaceId() {
        Intent intent = new Intent();
        long timeMillis = System.currentTimeMillis();
        LogUtils2.log("timeMillis:" + timeMillis);
        String faceId = "ylx_users_success" + timeMillis;
        intent.putExtra("faceId", faceId);
        setResult(Activity.RESULT_OK, intent);
        loginData.setS_face_attribute_id(faceId);
        String loginStr = JsonUtils.toJson(loginData);
        prefs.putString("loginStr", loginStr);
        finish();
    }

    /**
     * Returns the similarity string exactly as the server gave it, including on the last failed
     * attempt.
     */
    private void finishWithSimilarity(String similarity) {
        Intent intent = new Intent();
        intent.putExtra("similarity", similarity);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backgroundHandler != null) {
            // quitSafely (API 18+) lets messages already due finish, while quit drops all pending
            // ones; either way queued frames stop.
            if (Build.VERSION.SDK_INT >= 18) backgroundHandler.getLooper().quitSafely();
            else backgroundHandler.getLooper().quit();
            backgroundHandler = null;
        }
    }
}
