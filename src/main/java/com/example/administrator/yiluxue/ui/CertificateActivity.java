/*
 * Shows a certificate image fetched from the server and lets the user save it. initData posts the
 * stored uid and the "id" intent extra as JSON under the tag "watch_certificate". onRequestSuccess
 * decodes the returned string into a Bitmap on a background thread, then signals ImageHandler,
 * which sets the image on the handler's thread. Touches on the image go to ImageZoomHelper. The
 * save button writes the shared bitmap to a file once all-files storage permission is granted.
 */
package com.example.administrator.yiluxue.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.entity.CertificateInfo;
import com.example.administrator.yiluxue.utils.FileUtils;
import com.example.administrator.yiluxue.utils.ImageUtils;
import com.example.administrator.yiluxue.utils.ImageZoomHelper;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.hjq.permissions.XXPermissions;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Proxy;
import java.util.HashMap;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 证书查看
 */
@ContentView(R.layout.activity_cerficate)
public class CertificateActivity extends BaseActivity2 implements View.OnTouchListener {

    @ViewInject(R.id.incluede_cerficate_view)
    private LinearLayout includeView;// 状态栏
    @ViewInject(R.id.tv_title)
    private TextView tv_title;// 标题
    @ViewInject(R.id.txt_right)
    private TextView tv_save;// 保存按钮
    @ViewInject(R.id.img_cerfiticate)
    private ImageView img_certificate;// 证书

    /**
     * Built in initView around the certificate view; onTouch hands it every touch on that view.
     */
    private ImageZoomHelper imageZoomHelper;
    /**
     * Written by the decoding thread in onRequestSuccess; read by ImageHandler for display and by
     * the save button for writing.
     */
    private Bitmap certificateBitmap;

    /**
     * Created in initView, so a success callback that arrives before initView has run would find
     * it null.
     */
    private ImageHandler imageHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cerficate;
    }

    /**
     * xUtils binds clicks on the back and save buttons to this method through the annotation.
     */
    @Event({R.id.btn_left, R.id.txt_right})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:// 返回
                finish();
                break;

            case R.id.txt_right:// 保存
                // Without the all-files permission, the button only requests it; the user must tap
                // save again after granting it.
                final boolean allow = XXPermissions.isGranted(CertificateActivity.this, "android.permission.MANAGE_EXTERNAL_STORAGE");
                LogUtils2.log("打印证书-保存-所有文件存储权限：" + allow);
                if (!allow) {
                    MoneyUtils.requestStoragePermission(this);
                } else {
                    try {
                        // Prefixes the current time in milliseconds, e.g. 123456789cerf.jpg, so
                        // saves made in different milliseconds get different names.
                        String fileName = System.currentTimeMillis() + "cerf.jpg";
                        FileUtils.saveBitmap(certificateBitmap, fileName, "", CertificateActivity.this);
                        ToastUtils2.show(CertificateActivity.this, "保存成功！");
                    } catch (IOException e) {
                        e.printStackTrace();
                        LogUtils2.log("保存图片IO异常：" + e.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils2.log("保存图片异常信息：" + e.toString());
                    }
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // The "id" extra is sent as "tid"; a missing uid in preferences is sent as an empty
        // string.
        String ygid = getIntent().getStringExtra("id");
        RequestParams params = new RequestParams("https://newapi.learnplatform.example/api/ExamSetting/CreateCert_App");
        HashMap<String, String> received = new HashMap<>();
        received.put("uid", prefs.getString("uid", ""));
        received.put("tid", ygid);
        String json = JsonUtils.toJson(received);
        // The map is sent as a JSON request body, and the request bypasses any system proxy.
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("打印证书 params：" + params + " , json ： " + json);
        // The tag "watch_certificate" is the value both result callbacks compare against.
        new HttpRequest(this).createCertificate(this, "watch_certificate", params);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().applyStatusBar(this, includeView);
    }

    @Override
    protected void initView() {
        // Injection must run first; the views used on the next lines are null until it does.
        x.view().inject(this);
        tv_title.setText("证书");
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setText("保存");
        imageZoomHelper = new ImageZoomHelper(img_certificate);
        img_certificate.setOnTouchListener(this);
        imageHandler = new ImageHandler(this);// 图片设置到证书的控件

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The helper's return value decides whether the touch is consumed.
        return imageZoomHelper.handleTouch(v, event);
    }

    @Override
    public void onRequestSuccess(String what, Object result) {
        super.onRequestSuccess(what, result);
        if (what.equals("watch_certificate")) {
            final CertificateInfo certificateInfo = (CertificateInfo) result;
            // Decoding a possibly large string runs off the calling thread; message 0 then moves
            // display to the handler's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 将字符串转换成Bitmap类型
                    certificateBitmap = ImageUtils.stringToBitmap(certificateInfo.getData());
                    imageHandler.sendEmptyMessage(0);
                }
            }).start();
        }
    }

    @Override
    public void onRequestDone(String what, Object result) {
        super.onRequestDone(what, result);
        if (what.equals("watch_certificate")) {
            // Hides the save button whenever this callback fires for the certificate request.
            tv_save.setVisibility(View.GONE);
            // Shows the callback's result text, or a generic retry-later message when it is null
            // or blank.
            if (result != null && result.toString().trim().length() > 0) ToastUtils2.show(this, result.toString());
            else ToastUtils2.show(this, "操作失败，请稍后重试！");
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity
     * strongly reachable.
     */
    private static class ImageHandler extends Handler {

        private final WeakReference<CertificateActivity> activityRef;

        ImageHandler(CertificateActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CertificateActivity activity = activityRef.get();
            // Only message 0, sent after decoding, updates the image.
            if (msg.what == 0) {
                activity.img_certificate.setImageBitmap(activity.certificateBitmap);
            }
        }
    }
}
