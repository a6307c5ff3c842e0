/*
 * Runs a live face check over the camera preview and reports the outcome to the calling screen
 * through setResult. Preview frames are throttled and handed to a single background thread. There,
 * PreviewFrameTask turns each frame into a rotated, mirrored bitmap, detects faces, shows prompts
 * on the UI thread and, once a face sits inside the circle, sends a Base64 image to a remote face
 * service. The request sent depends on faceTag: registration for collection, and comparison for
 * the login, study and exam tags. Responses come back through onRequestSuccess and onRequestDone,
 * which either finish the activity, refresh the token or clear requestInFlight so later frames can
 * try again.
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
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.camera.CameraView;
import com.example.administrator.yiluxue.camera.CameraView.CameraListener;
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
import com.hjq.permissions.XXPermissions;

import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class CourseModeCameraActivity extends BaseActivity2{
    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }
    private CheckFaceView checkFaceView;
    private LinearLayout titleLayout;

    private CameraView cameraView;
    private String encodedSite = "";
    /**
     * Set from the "faceTag" extra. "face_collection" makes a qualifying frame register the face,
     * and the three verification tags make it compare the face. Any other value, including the
     * empty default, means no request is ever sent.
     */
    private String faceTag = "";
    private String title = "";
    /**
     * 人脸验证不通过错误信息
     */
    private String faceFailedMessage = "验证失败，请本人进行此项操作";
    private LoginInfo.DataBean loginBean;
    /**
     * Cached in prefs under "face_token". Its Base64 form, tokenBase64, is sent as the "ylxtoken"
     * header. Frames send nothing while tokenBase64 is empty.
     */
    private String faceToken = "";
    private String tokenBase64;
    private String learningSite= "";
    private String customerNo= "";
    private int userId;
    private String encodedUserId, encodedCustomerNo;

    /**
     * tid, cid and classId keep "0" unless the matching extra is present. They are only sent in
     * the capture upload body.
     */
    private String tid = "0";
    private String cid = "0";
    private String classId= "0";

    /**
     * Decremented once per comparison scoring below 85. After three such failures (3→2→1→0) the
     * dialog's button ends the activity instead of allowing a retry.
     */
    private int remainingAttempts=3;

    private CameraListener cameraListener = new CameraListener() {
        @Override
        public void onCameraOpened(CameraView cameraView) {
            LogUtils2.log("onCameraOpened");
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            LogUtils2.log("onCameraClosed");
        }

        @Override
        public void onPreviewFrame(CameraView cameraView, byte[] frame, Camera mCamera) {
            // Lets at most one frame through every 200 ms. lastFrameTime starts at 0, so the first
            // non-empty frame always passes. Each task is queued on the same background looper, so
            // tasks run one at a time in arrival order.
            if (System.currentTimeMillis() - lastFrameTime > 200 && frame != null && frame.length != 0) {
                LogUtils2.log("onPreviewFrame " + (frame == null ? null : frame.length));
                getBackgroundHandler().post(new PreviewFrameTask(frame, mCamera));
                lastFrameTime = System.currentTimeMillis();
            }
        }
    };
    long lastFrameTime;
    private Handler backgroundHandler;

    int frameCounter = 0;
    /**
     * Gates network traffic. Every request method sets it before sending. It is cleared by a
     * successful token response, by every onRequestDone branch and by the retry dialog button.
     * While it is true, frames skip both the 2 s pause and the send.
     */
    boolean requestInFlight = false;
    /**
     * Set only in onPause, so onResume restarts the preview only after a pause. The first start
     * comes from the permission callback.
     */
    private boolean previewStopped = false;
    /**
     * Holds the image last sent for comparison, so a passing comparison in study or exam mode can
     * upload that same image.
     */
    private String pendingImageData = "";

    /**
     * Creates the background thread lazily on first use. onDestroy quits its looper and nulls the
     * field, so any later call would start a fresh thread.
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
     * 处理一帧相机预览数据
     */
    private class PreviewFrameTask implements Runnable {
        private byte[] data;
        private Matrix matrix;
        private ByteArrayOutputStream outputStream;
        private Camera camera;

        /**
         * Reads the display orientation once per task. It then builds the transform: rotate by the
         * negative orientation, then flip horizontally. For an orientation of 90 the frame is
         * turned −90° and then mirrored on the x axis.
         */
        PreviewFrameTask(byte[] frame, Camera mCamera) {
            data = frame;
            outputStream = new ByteArrayOutputStream();
            matrix = new Matrix();
            int rotationDegrees = cameraView.getCameraDisplayOrientation();
            matrix.postRotate(-rotationDegrees);
            //水平翻转
            matrix.postScale(-1, 1);
            camera = mCamera;
        }

        @Override
        public void run() {

            Bitmap frameBitmap = null, squareBitmap = null;
            try {
                // Preview size and format are read from the camera for every frame, so the byte
                // array is always interpreted with the current preview settings.
                android.hardware.Camera.Parameters parameters = camera.getParameters();
                int width = parameters.getPreviewSize().width;
                int height = parameters.getPreviewSize().height;
                int format = parameters.getPreviewFormat();
                // YuvImage only accepts NV21 and YUY2 and throws for any other format. Forcing
                // NV21 lets construction go ahead, with the bytes read as NV21.
                if (format != ImageFormat.NV21 && format != ImageFormat.YUY2) {
                    //格式不是NV21或YUY2时按NV21处理
                    format = ImageFormat.NV21;
                }
                YuvImage yuvImage = new YuvImage(data, format, width, height, null);
                // Drops the task's reference to the raw frame once YuvImage holds it.
                data = null;

                // The whole frame is compressed to JPEG at quality 100 and decoded back as
                // RGB_565. This is how the YUV data becomes a Bitmap.
                yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, outputStream);
                byte[] imageBytes = outputStream.toByteArray();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                frameBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                outputStream.reset();
                // Applies the rotate-and-mirror matrix. For a 90° orientation, a 640×480 frame
                // becomes a 480×640 bitmap.
                squareBitmap = Bitmap.createBitmap(frameBitmap, 0, 0, frameBitmap.getWidth(),
                        frameBitmap.getHeight(), matrix, false);

                // The detector receives the view's size, while the circle test below uses the
                // bitmap's width.
                List<Rect> faces = FaceDetector.detectFaces(squareBitmap, cameraView.getWidth(), cameraView.getHeight());
                // The circle centre is (width/2, width/2) and the radius is width/3, both from
                // integer division. A width of 480 gives centre 240 and radius 160.0; a width of
                // 479 gives 239 and 159.0.
                int middle = squareBitmap.getWidth() / 2;
                float radius = squareBitmap.getWidth() / 3;
                // With no face found, the tip is updated and the task returns. The finally block
                // still recycles the bitmaps.
                if (faces==null||faces.size()==0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkFaceView.setTip( "没有检测到人脸");
                        }
                    });
                    return;//没有检测到人脸不用继续后面操作
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkFaceView.setTip( "识别中...");
                    }
                });

                // Each detected rectangle is tested on its own. The first one that triggers a send
                // sets requestInFlight inside the request method, so later faces in the same frame
                // skip sending.
                for (int i = 0; i < faces.size(); i++) {
                    float left = faces.get(i).left;
                    float top = faces.get(i).top;
                    float right = faces.get(i).right;
                    float bottom = faces.get(i).bottom;

                    //计算人脸框与圆心的距离的平方
                    double ltR = Math.pow(Math.abs(left-middle),2)+Math.pow(Math.abs(top-middle),2);
                    double ltRPow = Math.pow(ltR, 0.5);
                    LogUtils2.log("run:ltR: " + ltR + "\trun:ltRPow: "+ ltRPow+"\tradius: "+radius);

                    //计算人脸框与圆心的距离的平方
                    double rtR = Math.pow(Math.abs(right-middle),2)+Math.pow(Math.abs(top-middle),2);
                    double rtRPow = Math.pow(rtR, 0.5);
                    LogUtils2.log("run:rtR: " + rtR + "\trun:rtRPow: "+ rtRPow+"\tradius: "+radius);

                    //计算人脸框与圆心的距离的平方
                    double lbR = Math.pow(Math.abs(left-middle),2)+Math.pow(Math.abs(bottom-middle),2);
                    double lbRPow = Math.pow(lbR, 0.5);
                    LogUtils2.log("run:lbR: " + lbR + "\trun:lbRPow: "+ lbRPow+"\tradius: "+radius);

                    //计算人脸框与圆心的距离的平方
                    double rbR = Math.pow(Math.abs(right-middle),2)+Math.pow(Math.abs(bottom-middle),2);
                    double rbRPow = Math.pow(rbR, 0.5);
                    LogUtils2.log("run:rbR: " + rbR + "\trun:rbRPow: "+ rbRPow+"\tradius: "+radius);


                    // A 300×300 copy scaled from the whole rotated frame, not cropped to the
                    // rectangle. It is built before the circle test, so it exists even when the
                    // face is outside.
                    Bitmap face = ImageUtils.createScaledBitmap(squareBitmap, 300, 300, ImageUtils.ScalingLogic.FIT);
                    ImageUtils.processBitmap(face);

                    // The face counts as outside the circle when the top-left, top-right or
                    // bottom-left corner lies farther from the centre than the radius.
                    if (ltRPow>radius||rtRPow>radius||lbRPow>radius){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkFaceView.setTip( "请把脸移入圈内");
                            }
                        });
                    }else {

                        // When no request is pending, the UI alternates prompts by frameCounter
                        // (even, then odd). The background thread then sleeps 2 s, which delays
                        // every frame task queued behind this one.
                        if (!requestInFlight) {
                            //间隔请求，暂时停帧2S
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if ((frameCounter % 2) == 0) {
                                        checkFaceView.setTip( "请眨眨眼");
                                    } else {
                                        checkFaceView.setTip( "请张张嘴");
                                    }
                                    frameCounter++;
                                }
                            });
                            // An interruption here throws InterruptedException, which the catch
                            // below swallows, and this frame is dropped.
                            Thread.sleep(2000);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkFaceView.setTip( "识别中，请保持当前姿势");
                            }
                        });

                        // Checked again after the pause, because a response handled on the UI
                        // thread may have changed requestInFlight or tokenBase64 during the sleep.
                        if (!TextUtils.isEmpty(tokenBase64) && !requestInFlight) {
                            String imageData = Base64Utils.encode(ImageUtils.bitmapToBytes(face));
                            // Only these four tags lead to a request. Every other tag falls
                            // through with nothing sent.
                            switch (faceTag) {
                                case "face_collection"://人脸注册
                                    LogUtils2.log("人脸采集");
                                    registerFace(imageData);
                                    break;
                                case "face_verification"://用户登录人脸验证
                                case "face_capture_study"://学习过程中人脸验证
                                case "face_capture_exam"://考试过程中人脸验证
                                    LogUtils2.log("人脸验证");
                                    compareFace(imageData);
                                    break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                matrix = null;
                if (frameBitmap != null) {
                    frameBitmap.recycle();
                }
                if (squareBitmap != null) {
                    squareBitmap.recycle();
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                        outputStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void initView() {
        titleLayout = (LinearLayout) findViewById(R.id.include_title_layout_camera);

        Intent intent = getIntent();
        if(intent.hasExtra("title"))
        {
            title = intent.getStringExtra("title");
        }

        if(intent.hasExtra("faceFailed"))
        {
            faceFailedMessage = intent.getStringExtra("faceFailed");
        }

        if(intent.hasExtra("faceTag"))
        {
            faceTag = intent.getStringExtra("faceTag");
        }
        if(intent.hasExtra("tid")){
            tid = intent.getStringExtra("tid");
        }
        if(intent.hasExtra("cid")){
            cid = intent.getStringExtra("cid");
        }
        if(intent.hasExtra("classId")){
            classId =  intent.getStringExtra("classId");
        }
        setTitleText(title);
        String message = "";

        // The back button is only set up when no global refresh is in progress.
        if(!GlobalState.isRefreshing) {
            setupBackButton(this,message);
        }
        cameraView = (CameraView) findViewById(R.id.camera);
        if (cameraView != null) {
            cameraView.setCameraListener(cameraListener);
        }
        checkFaceView = (CheckFaceView) findViewById(R.id.checkView);

        // Requests the camera permission and starts the preview once it is granted.
        requestCameraPermission();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backgroundHandler != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                backgroundHandler.getLooper().quitSafely();
            } else {
                backgroundHandler.getLooper().quit();
            }
            backgroundHandler = null;
        }
    }

    /**
     * Preview starts only from onGranted. A denial shows a dialog that cannot be cancelled, and
     * both of its buttons end this activity.
     */
    private void requestCameraPermission() {
        //校验activity权限
        XXPermissions.with(this)
                // 申请单个权限
                .permission(Manifest.permission.CAMERA)
                .request(new PermissionCallback(this) {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        cameraView.startPreview();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(
                                "获取相机权限失败",
                                new String[]{Manifest.permission.CAMERA}, 1,
                                "没有相机权限，app不能为您进行脸部检测");
                        dialog.setCancelable(false);
                        dialog.show(getSupportFragmentManager(), "");
                    }
                });
    }

    /**
     * Shows a dialog about the denied camera permission.
     */
    public static class ConfirmationDialogFragment extends DialogFragment {

        /**
         * Packs the texts into the fragment's arguments Bundle, so the dialog can rebuild them
         * after the fragment is recreated.
         */
        public static ConfirmationDialogFragment newInstance(String message, String[] permissions,
                                                             int requestCode, String notGrantedMessage) {
            ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
            Bundle args = new Bundle();
            args.putString("message", message);
            args.putStringArray("permissions", permissions);
            args.putInt("request_code", requestCode);
            args.putString("not_granted_message", notGrantedMessage);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Bundle args = getArguments();
            final FragmentActivity activity = getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setTitle(args.getString("message"));
            builder.setMessage(args.getString("not_granted_message"));
            builder.setPositiveButton(R.string.common_permission_goto, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //打开应用详情设置页
                    Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    activity.startActivity(intent);
                    activity.finish();

                }
            });

            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ToastUtils2.showText(activity, args.getString("not_granted_message"));
                    activity.finish();
                }
            });
            return builder.create();
        }
    }



    @Override
    protected void onPause() {
        cameraView.stopPreview();
        previewStopped = true;
        super.onPause();
    }

    /**
     * Runs after a face registration returns a non-401 status. It returns a
     * new faceId, stores the same id in the cached login info, and closes the activity.
     */
    private void finishWithFaceId() {
        Intent intent = new Intent();
        // The id is a fixed prefix followed by the current time in milliseconds. The same value is
        // returned to the caller and saved locally.
        String faceId = "ylx_users_success" + System.currentTimeMillis();
        intent.putExtra("faceId", faceId);
        setResult(Activity.RESULT_OK, intent);
        //更新登录信息里的脸部标识
        loginBean.setS_face_attribute_id(faceId);
        String loginStr = JsonUtils.toJson(loginBean);
        // Saved under the same "loginStr" key that initData reads, so later loads see the new face
        // id.
        prefs.put("loginStr", loginStr);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils2.log("onResume: rationale:" + ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                + "\thasPermissions:" + XXPermissions.isGranted(this, Manifest.permission.CAMERA)
                + "\thasAlwaysDeniedPermission:" + XXPermissions.isDoNotAskAgainPermissions(this, Manifest.permission.CAMERA));
        if (previewStopped) {
            previewStopped = false;
            cameraView.startPreview();
        }
    }


    @Override
    public void onBackPressed() {

    }

    /**
     * Used both on a passing comparison and after the last failed attempt. The result code is
     * RESULT_OK either way, so the caller has to judge the similarity value itself.
     */
    private void finishWithSimilarity(String similarity) {
        Intent intent = new Intent();
        intent.putExtra("similarity", similarity);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }



    @Override
    protected void initData() {
        String loginStr = prefs.get("loginStr", "");
        loginBean = JsonUtils.fromJson(loginStr, LoginInfo.DataBean.class);
        if (loginBean!=null){
            userId = loginBean.getI_id();
            learningSite= loginBean.getS_learningsite();
            customerNo = loginBean.getS_customerno();
        }
        //缓存读取用户token, 没有token或者为空提交服务器获取
        faceToken = prefs.get("face_token", "");
        if (TextUtils.isEmpty(faceToken.trim())){
            requestFaceToken();
        }else {
            tokenBase64 = Base64Utils.encode(faceToken);
        }

    }

    /**
     * Requests a new face token. requestInFlight is set to true so that
     * frames send no request until the token result clears it.
     */
    private void requestFaceToken() {
        String checkTokenUrl = "https://faceapi.example/api/GetToken";//获取token
        RequestParams params = new RequestParams(checkTokenUrl);
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The learning site goes out Base64-encoded as "weburl". The customer number and user id
        // are sent as they are.
        encodedSite = Base64Utils.encode(learningSite);
        paramsMap.put("CustomerNo", customerNo);
        paramsMap.put("usersId", userId);
        paramsMap.put("weburl", encodedSite);
        String paramsJson = JsonUtils.toJson(paramsMap);
        params.setAsJsonContent(true);
        params.setBodyContent(paramsJson);
        // Set before sending, so frames stay blocked until onRequestSuccess or onRequestDone
        // answers this request.
        requestInFlight=true;
        LogUtils2.log("获取 Token " + " url : " + params + "\n paramsJson:" + paramsJson);
        new HttpRequest(this).getFaceToken(this, "https://faceapi.example/api/GetToken", params);
    }
    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().apply(this,titleLayout);
    }

    @Override
    public void onRequestSuccess(String url, Object result) {

        switch (url) {
            case "https://faceapi.example/api/GetToken": {//获取token
                FaceDetectionInfo faceTokenInfo = (FaceDetectionInfo) result;
                LogUtils2.log("faceToken object: " + result.toString());
                faceToken = faceTokenInfo.getToken();
                LogUtils2.log("faceToken："+(TextUtils.isEmpty(faceToken) ? "" : "***"));
                // An empty token leaves tokenBase64 at its previous value.
                if (!TextUtils.isEmpty(faceToken)){
                    tokenBase64 = Base64Utils.encode(faceToken);
                }
                LogUtils2.log("tokenBase64："+(TextUtils.isEmpty(tokenBase64) ? "" : "***"));
                // Stored even when empty, so the next initData sees a blank token and asks again.
                prefs.put("face_token",faceToken);//存入缓存
                requestInFlight = false;
                break;
            }
            case "https://faceapi.example/api/FaceCompare": {
                LogUtils2.log("人脸验证 object : " + result.toString());
                FaceDetectionInfo faceComparisonInfo = (FaceDetectionInfo) result;
                LogUtils2.log("人脸比对结果："+JSON.toJSONString(faceComparisonInfo));
                // A 401 refreshes the token. requestInFlight stays true until the token answer
                // arrives. The image is not resent; the next qualifying frame sends a new one.
                if ("401".equals(faceComparisonInfo.getStatusCode())) {
                    //token校验失败或token为空
                    requestFaceToken();
                    break;
                }
                String similarity = faceComparisonInfo.getSimilarity();
                LogUtils2.log("人脸验证,相似度:" + similarity);
                // A null similarity becomes -1 and so always fails. For example, "84" fails and
                // "85" passes.
                int similarityInt = Integer.parseInt(similarity != null ? similarity : "-1");
                if (similarityInt < 85) {
                    remainingAttempts--;
                    LogUtils2.log("faceFailed："+faceFailedMessage);
                    AlertDialogBuilder dialog = new AlertDialogBuilder(CourseModeCameraActivity.this);
                    String buttonText;
                    // With the default of 3, the third failure brings the count to 0, and the
                    // dialog warns that the screen is closing.
                    if (remainingAttempts<=0){
                        faceFailedMessage=faceFailedMessage+"\t即将退出";
                        buttonText = "确定";
                    }else {
                        buttonText = "重新认证";
                    }
                    dialog.setTitle("" );
                    dialog.setMessage(faceFailedMessage);
                    // requestInFlight stays true while the dialog is up, so no frame sends. On a
                    // retry, the button clears it. Once attempts are exhausted, the button
                    // finishes the activity for the verification and capture tags.
                    dialog.setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            LogUtils2.log("verifyFailedMaxNum 0000："+remainingAttempts);
                            switch (faceTag){
                                case "face_verification":
                                    if (remainingAttempts<=0){
                                        LogUtils2.log("人脸验证，相似度:" + similarity);
                                        finishWithSimilarity(similarity);
                                        return;
                                    }
                                    break;
                                case "face_capture_study":
                                case "face_capture_exam":
                                    if (remainingAttempts<=0){
                                        finishWithCaptureResult(false);
                                        return;
                                    }
                                    break;
                            }
                            requestInFlight = false;
                        }
                    });
                    // The button text and the non-cancelable flag are applied after the dialog is
                    // shown, so the user has to press the button to continue.
                    dialog.create().show();
                    dialog.setButtonText(buttonText);
                    dialog.setCancelable(false);
                    break;
                }
                // A passing score either finishes with the similarity, for login, or uploads the
                // compared image as type 1 for study and type 2 for exam. requestInFlight is not
                // cleared here, so the upload runs without competing frames.
                switch (faceTag) {
                    case "face_verification"://用户登录
                        //登录验证成功
                        LogUtils2.log("人脸验证，验证通过,相似度:" + similarity);
                        finishWithSimilarity(similarity);
                        break;
                    case "face_capture_study"://学习过程中上传验证
                        uploadCapturedFace(pendingImageData,1);
                        break;
                    case "face_capture_exam"://考试过程中上传验证
                        uploadCapturedFace(pendingImageData,2);
                        break;
                }
                break;
            }
            case "https://faceapi.example/api/faceValidateIsQualified": {
                LogUtils2.log("registerFace object : " + result.toString());
                FaceDetectionInfo faceTempInfo = (FaceDetectionInfo) result;
                String faceCheckStatusCode = faceTempInfo.getStatusCode();
                LogUtils2.log("statusCode:" + faceCheckStatusCode);
                LogUtils2.log("faceDetectionInfo:" + faceTempInfo.toString());
                // Apart from 401, any status code ends registration: the server's info text is
                // shown as a toast, and the activity finishes with a new face id.
                if ("401".equals(faceCheckStatusCode)) {
                    //token校验失败或token为空
                    requestFaceToken();
                } else {
                    ToastUtils2.show(CourseModeCameraActivity.this, faceTempInfo.getInfo());
                    finishWithFaceId();
                }
                break;
            }
            case "https://faceapi.example/api/ValidateFaceAndMonitorRecord": {//上传采集人脸图片
                FaceDetectionInfo faceDetectionInfo = (FaceDetectionInfo) result;
                String statusCode = faceDetectionInfo.getStatusCode();
                LogUtils2.log("statusCode:" + statusCode);
                LogUtils2.log("faceDetectionInfo:" + faceDetectionInfo.toString());
                // Apart from 401, any status code counts as a completed capture and finishes with
                // a true result.
                if ("401".equals(statusCode)) {//token校验失败或token为空
                    requestFaceToken();
                } else {
                    finishWithCaptureResult(true);
                }
                break;
            }
        }
    }

    @Override
    public void onRequestDone(String url, Object result) {
        switch (url) {
            case "https://faceapi.example/api/GetToken"://获取token
                ToastUtils2.show(this, result.toString());
                requestInFlight = false;
                LogUtils2.log("getTokenError object : " + result.toString());
                break;
            case "https://faceapi.example/api/faceValidateIsQualified":
                ToastUtils2.show(this, result.toString());
                requestInFlight = false;
                LogUtils2.log("registerFaceError object : " + result.toString());
                break;
            case "https://faceapi.example/api/FaceCompare":
                ToastUtils2.show(this, result.toString());
                requestInFlight = false;
                LogUtils2.log("verificationFaceError object : " + result.toString());
                break;
            case "https://faceapi.example/api/ValidateFaceAndMonitorRecord"://上传采集人脸图片
                ToastUtils2.show(this, result.toString());
                requestInFlight = false;
                LogUtils2.log("captureFaceError object : " + result.toString());
                break;
        }
    }

    /**
     * Both outcomes return RESULT_OK. A failed capture is marked by false plus an extra result
     * code of 419.
     */
    private void finishWithCaptureResult( boolean captureResult) {
        Intent intent = new Intent();
        intent.putExtra("captureResult", captureResult);
        if (!captureResult){
            intent.putExtra("captureResultCode", 419);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    /**
     * Sends the same four encoded headers as the other face requests. The body adds the image, the
     * course ids, the type (1 for study, 2 for exam) and the device name.
     */
    private void uploadCapturedFace(String imageData, int type) {
        RequestParams params = new RequestParams("https://faceapi.example/api/ValidateFaceAndMonitorRecord".trim());
        encodedUserId = Base64Utils.encode(Integer.toString(userId));
        encodedCustomerNo = Base64Utils.encode(customerNo);
        encodedSite = Base64Utils.encode(learningSite);
        params.addHeader("ylxtoken", tokenBase64);
        params.addHeader("CustomerNo", encodedCustomerNo);
        params.addHeader("weburl", encodedSite);
        params.addHeader("usersid", encodedUserId);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("data_uri_b", imageData);
        paramsMap.put("usersid", encodedUserId);
        paramsMap.put("tid",tid);
        paramsMap.put("type",type);
        paramsMap.put("cid", cid);
        paramsMap.put("classesId", classId);
        paramsMap.put("s_recordDevice","android");
        String paramsJson = JsonUtils.toJson(paramsMap);
        params.setAsJsonContent(true);
        params.setBodyContent(paramsJson);
        LogUtils2.log("人脸抓拍" + " url : " + params+ "\n paramsJson:" + paramsJson);
        requestInFlight=true;
        new HttpRequest(this).validateFaceAndMonitorRecord(this, "https://faceapi.example/api/ValidateFaceAndMonitorRecord", params);
    }

    /**
     * Keeps the image in pendingImageData before sending, so a passing response can upload the
     * exact image that was compared.
     */
    private void compareFace(String imageData) {
        pendingImageData = imageData;
        RequestParams params = new RequestParams("https://faceapi.example/api/FaceCompare".trim());
        encodedUserId = Base64Utils.encode(Integer.toString(userId));
        encodedCustomerNo = Base64Utils.encode(customerNo);
        encodedSite = Base64Utils.encode(learningSite);
        params.addHeader("ylxtoken", tokenBase64);
        params.addHeader("CustomerNo", encodedCustomerNo);
        params.addHeader("weburl", encodedSite);
        params.addHeader("usersid", encodedUserId);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("data_uri_b", imageData);
        paramsMap.put("usersid", encodedUserId);

        String paramsJson = JsonUtils.toJson(paramsMap);
        params.setAsJsonContent(true);
        params.setBodyContent(paramsJson);
        LogUtils2.log("人脸对比 " + " url : " + params + "\n paramsJson:" + paramsJson);
        requestInFlight=true;
        new HttpRequest(this).faceCompare(this, "https://faceapi.example/api/FaceCompare", params);
    }

    /**
     * Uses the same headers as compareFace, but sends the image under "image_b64" instead of
     * "data_uri_b".
     */
    private void registerFace(String imageData) {
        RequestParams params = new RequestParams("https://faceapi.example/api/faceValidateIsQualified".trim());
        encodedUserId = Base64Utils.encode(Integer.toString(userId));
        encodedCustomerNo = Base64Utils.encode(customerNo);
        encodedSite = Base64Utils.encode(learningSite);
        params.addHeader("ylxtoken", tokenBase64);
        params.addHeader("CustomerNo", encodedCustomerNo);
        params.addHeader("weburl", encodedSite);
        params.addHeader("usersid", encodedUserId);

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("image_b64", imageData);
        paramsMap.put("usersid", encodedUserId);
        String paramsJson = JsonUtils.toJson(paramsMap);
        params.setAsJsonContent(true);
        params.setBodyContent(paramsJson);
        LogUtils2.log("人脸注册 " + " url : " + params+ "\n paramsJson:" + paramsJson);
        requestInFlight=true;
        new HttpRequest(this).faceValidateIsQualified(this, "https://faceapi.example/api/faceValidateIsQualified", params);
    }


}
