/*
 * Covers help, about, feedback, the in-app browser, activation-code registration and face
 * collection by driving the real screens under Robolectric. Each test queues replies on StubServer
 * and taps through AppDriver. It then checks the recorded URL or body of each request, along with
 * toasts, titles and WebView content. StubServer is cleared before each test and AppDriver closes
 * every activity after it. The camera test swaps in ShadowFaceDetector, so any frame yields one
 * face.
 */
package com.example.administrator.yiluxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.ui.AboutUsActivity;
import com.example.administrator.yiluxue.ui.BrowserActivity;
import com.example.administrator.yiluxue.ui.CameraActivity;
import com.example.administrator.yiluxue.ui.CompleteMaterialActivity;
import com.example.administrator.yiluxue.ui.CompleteMaterialXieyiActivity;
import com.example.administrator.yiluxue.ui.FeedBackActivity;
import com.example.administrator.yiluxue.ui.HelpActivity;
import com.example.administrator.yiluxue.ui.HelpDetail2Activity;
import com.example.administrator.yiluxue.ui.HelpDetailActivity;
import com.example.administrator.yiluxue.ui.LogInActivity;
import com.example.administrator.yiluxue.ui.RegisterByActivateActivity;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.PreferenceUtils;
import com.hjq.permissions.XXPermissions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.StubServer;

/** H1–H5, A5, A6: help, about, feedback, the in-app browser and agreement, activation-code registration, face collection. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndAccountJobsTest {

    @Before
    public void setUp() {
        StubServer.reset();
    }

    @After
    public void tearDown() {
        AppDriver.closeAll();
    }

    /** The login screen of a returning user (guide seen, privacy agreed). */
    private static Activity loginScreen() {
        // commit writes synchronously, so the guide and privacy flags are stored before the splash
        // starts and reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("privacy_config", 0).edit()
                .putBoolean("guiderShown", true).putBoolean("privacyAgreed", true).commit();
        Activity splash = AppDriver.launch();
        // Moves the clock on so the splash starts its next screen.
        AppDriver.advance(1600);
        return AppDriver.next(splash);
    }

    private static String loadedHtml(Activity activity, int webViewId) {
        // Returns the data of the last loadDataWithBaseURL call on that WebView; it fails with a
        // NullPointerException if no such load happened yet.
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aboutUsAndCooperationLoadTheirPagesFromTheDrawer() {
        String url = "https://api.service.example/api/Aboutus/GetListByWhere_APP";
        // One endpoint serves both pages, told apart by AboutType in the body: "1" for about us
        // and "2" for business cooperation.
        StubServer.reply(url, "{\"Data\":\"<p>一路学简介</p>\",\"Info\":\"\",\"StatusCode\":200}");
        Activity home = AppDriver.home();

        AppDriver.tap(home, R.id.tv_menu_about_us);
        Activity about = AppDriver.next(home);
        assertTrue(about instanceof AboutUsActivity);
        // The HTML is loaded only after the reply is handled, so the test waits for the WebView
        // load before checking.
        AppDriver.waitFor(() -> shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("{\"AboutType\":\"1\"}", StubServer.lastBody(url));
        assertEquals("<p>一路学简介</p>", loadedHtml(about, R.id.webView));

        AppDriver.tap(home, R.id.tv_menu_cooperation);
        Activity cooperation = AppDriver.next(home);
        // Waits for the second request; the one reply queued above answers both calls.
        AppDriver.waitFor(() -> StubServer.requests(url).size() == 2);
        assertEquals("商务合作", ((TextView) cooperation.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("{\"AboutType\":\"2\"}", StubServer.lastBody(url));
    }

    @Test
    public void helpArticlesPageOnScrollAndOpenInDetail() {
        String url = "https://api.study-portal.example/api/helpusService.aspx";
        // currentPage 1 of totalPage 2 tells the list there is one more page to fetch.
        StubServer.reply(url, "{\"status\":\"1\",\"mes\":\"\",\"currentPage\":1,\"totalPage\":2,"
                + "\"data\":[{\"content\":\"<p>如何选课</p>\"},{\"content\":\"<p>如何考试</p>\"}]}");
        Activity home = AppDriver.home();
        AppDriver.tap(home, R.id.tv_menu_help);
        HelpActivity help = (HelpActivity) AppDriver.next(home);
        ListView list = help.findViewById(R.id.my_listview);
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        String first = StubServer.requests(url).get(0).url;
        // The first fetch carries action, uid and currentpage in its URL rather than in a body.
        assertTrue(first, first.contains("action=findhelpusall") && first.contains("uid=7") && first.contains("currentpage=1"));
        assertEquals("如何选课", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.v_text_content)).getText().toString());

        // 滑到底：第 1 页（共 2 页）取第 2 页；最后一页只提示
        StubServer.reply(url, "{\"status\":\"1\",\"currentPage\":2,\"totalPage\":2,\"data\":[{\"content\":\"<p>如何开票</p>\"}]}");
        // Calling the scroll callback with IDLE fetches page 2 and appends its single article, so
        // 2 rows become 3.
        help.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 3);
        assertTrue(StubServer.requests(url).get(1).url.contains("currentpage=2"));
        // At page 2 of 2 the same call only toasts.
        help.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("没有更多数据", toast());
        // 下拉刷新：清空后重取第 1 页
        StubServer.reply(url, "{\"status\":\"1\",\"currentPage\":1,\"totalPage\":2,\"data\":[{\"content\":\"<p>如何选课</p>\"},{\"content\":\"<p>如何考试</p>\"}]}");
        SwipeRefreshLayout swipe = help.findViewById(R.id.swipe_Layout);
        // The refresh listener sits in SwipeRefreshLayout's private field, so it is read by
        // reflection and onRefresh is called as a pull would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        AppDriver.waitFor(() -> StubServer.requests(url).size() == 3);
        AppDriver.settle();
        // Refresh clears the list before fetching page 1 again, so the count is 2, not 5.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(StubServer.requests(url).get(2).url.contains("currentpage=1"));

        // Clicking item 1 opens the detail screen with that article's HTML.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Activity detail = AppDriver.next(help);
        assertTrue(detail instanceof HelpDetailActivity);
        assertEquals("<p>如何考试</p>", loadedHtml(detail, R.id.webView));
    }

    @Test
    public void studyProcessGuideShowsTheBundledImages() {
        Activity home = AppDriver.home();
        AppDriver.tap(home, R.id.tv_menu_help2);
        Activity guide = AppDriver.next(home);
        ListView list = guide.findViewById(R.id.my_listview);
        // No reply is queued and no wait is made: the guide list is ready as soon as the screen
        // opens.
        assertEquals("学习流程", list.getAdapter().getItem(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity detail = AppDriver.next(guide);
        assertTrue(detail instanceof HelpDetail2Activity);
        // The detail holds 8 items, and tapping the right button makes the second left button
        // visible.
        assertEquals(8, ((RecyclerView) detail.findViewById(R.id.rv_help_center_list)).getAdapter().getItemCount());
        AppDriver.tap(detail, R.id.btn_right);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_left2).getVisibility());
    }

    @Test
    public void feedbackNeedsTextAndThenCloses() {
        Activity home = AppDriver.home();
        AppDriver.tap(home, R.id.tv_menu_feedback);
        Activity feedback = AppDriver.next(home);
        assertTrue(feedback instanceof FeedBackActivity);
        // Submitting empty text only toasts and keeps the screen open.
        AppDriver.tap(feedback, R.id.txt_right);
        assertEquals("请输入内容后提交", toast());
        assertFalse(feedback.isFinishing());
        AppDriver.type(feedback, R.id.et_feedback, "视频加载慢");
        // 提交：发给服务器（uid、guid、内容）；失败时提示服务器的话，留在页面
        String url = "https://api.study-portal.example/api/feedbackService.aspx";
        // status "0" is a failure: the server's mes is toasted and the screen stays.
        StubServer.reply(url, "{\"status\":\"0\",\"mes\":\"提交失败\"}");
        AppDriver.tap(feedback, R.id.txt_right);
        AppDriver.waitFor(() -> "提交失败".equals(toast()));
        assertFalse(feedback.isFinishing());
        // status "1" finishes the screen with its own success toast.
        StubServer.reply(url, "{\"status\":\"1\",\"mes\":\"\"}");
        AppDriver.tap(feedback, R.id.txt_right);
        AppDriver.waitFor(feedback::isFinishing);
        assertEquals("提交成功！", toast());
        String sent = StubServer.requests(url).get(1).url;
        assertTrue(sent, sent.contains("action=feedbackadd&guid=g-1&uid=7&content="));
    }

    @Test
    public void userAgreementFromLoginAndTheInAppBrowser() {
        Activity login = loginScreen();
        AppDriver.tap(login, R.id.tv_agreement);
        Activity agreement = AppDriver.next(login);
        assertTrue(agreement instanceof CompleteMaterialXieyiActivity);
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) agreement.findViewById(R.id.tv_xieyi)).getText().toString().startsWith("用户协议"));

        // 应用内浏览器：文件里没有调用方，由它自己的入口打开
        BrowserActivity.startBrowserWithTitle(login, "https://www.example.com/notice.html", "通知");
        Activity browser = AppDriver.next(login);
        WebView web = browser.findViewById(R.id.web_view_browser);
        // startBrowserWithTitle passes the URL and the title, and the browser loads that URL with
        // JavaScript on and caching off.
        assertEquals("https://www.example.com/notice.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("通知", ((TextView) browser.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
        // A load error makes the client load an inline error page in place of the site.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "", "https://www.example.com/notice.html");
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Page not find!"));
        // An empty URL starts no activity.
        BrowserActivity.startBrowser(login, "");
        assertNull(AppDriver.nextIntent(login));
    }

    @Test
    public void registerWithAnActivationCodeThenCompleteTheProfile() {
        Activity login = loginScreen();
        AppDriver.tap(login, R.id.tv_register);
        Activity register = AppDriver.next(login);
        assertTrue(register instanceof RegisterByActivateActivity);
        String url = "https://api.edu-portal.example/api/UsersInfo/GetLoginAPP";
        // An empty code only toasts; requests(url).get(0) below is the activation call, so nothing
        // was sent here.
        AppDriver.tap(register, R.id.btn_activateSend);
        assertEquals("请输入正确的激活码", toast());

        StubServer.reply(url, "{\"StatusCode\":200,\"Info\":\"激活码可用\",\"Data\":null}");
        // The spaces around the code are trimmed: both the request and the saved activateCode use
        // ACT-2024.
        AppDriver.type(register, R.id.et_activate, " ACT-2024 ");
        AppDriver.tap(register, R.id.btn_activateSend);
        // A started activity is the sign that the reply was handled.
        AppDriver.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertTrue(StubServer.requests(url).get(0).url.contains("action=activecode&code=ACT-2024"));
        assertEquals("激活码可用", toast());
        assertEquals("ACT-2024", PreferenceUtils.getInstance(register).getString("activateCode", ""));
        Intent next = AppDriver.nextIntent(register);
        assertEquals("0", next.getStringExtra("flag"));
        Activity material = AppDriver.start(next);
        assertTrue(material instanceof CompleteMaterialActivity);

        // 注册页的用户协议
        AppDriver.tap(material, R.id.tv_xieyi);
        assertTrue(AppDriver.next(material) instanceof CompleteMaterialXieyiActivity);

        // Each row gives name, ID card, phone and password, then the toast expected. Each row
        // fixes the field that failed in the row before. The repeat password stays empty, so the
        // last row fails on the mismatch. The fourth row shows the last six card characters are
        // refused even in lower case.
        String[][] cases = {
                {"", "", "", "", "请输入姓名"},
                {"李四", "110105194912310021", "", "", "请输入正确的身份证号！"},
                {"李四", "11010519491231002X", "1381234567", "", "请输入正确的手机号"},
                {"李四", "11010519491231002X", "13812345678", "31002x", "不可使用身份证号后六位作为密码"},
                {"李四", "11010519491231002X", "13812345678", "abc12345", "两次密码不同，请重新输入！"},
        };
        for (String[] c : cases) {
            AppDriver.type(material, R.id.et_name, c[0]);
            AppDriver.type(material, R.id.et_card, c[1]);
            AppDriver.type(material, R.id.et_phone, c[2]);
            AppDriver.type(material, R.id.et_password, c[3]);
            commit(material);
            assertEquals(c[4], toast());
        }
        StubServer.reply(url, "{\"StatusCode\":200,\"Info\":\"注册成功\",\"Data\":null}");
        // With the repeat password filled and the agreement ticked, submit sends activeregister
        // with the stored code and the phone.
        AppDriver.type(material, R.id.et_rePassword, "abc12345");
        ((android.widget.CheckBox) material.findViewById(R.id.cb_agree)).setChecked(true);
        commit(material);
        AppDriver.waitFor(() -> shadowOf(material).peekNextStartedActivity() != null);
        String sent = StubServer.requests(url).get(1).url;
        assertTrue(sent, sent.contains("action=activeregister&code=ACT-2024") && sent.contains("mobile=13812345678"));
        assertEquals("注册成功，请登录", toast());
        // Success finishes the activation screen too and opens login.
        assertTrue(register.isFinishing());
        assertTrue(AppDriver.next(material) instanceof LogInActivity);
    }

    /** Taps the profile's submit, past MoneyUtils' one-second guard against fast clicks. */
    private static void commit(Activity material) {
        // Zeroing the static lastClickTime makes the guard treat the last click as long past, so
        // each submit in the loop gets through.
        ReflectionHelpers.setStaticField(MoneyUtils.class, "lastClickTime", 0L);
        AppDriver.tap(material, R.id.btn_commit);
    }

    /** The system face detector finds one face in the middle of the frame's circle. */
    @Implements(android.media.FaceDetector.class)
    public static class ShadowFaceDetector {
        @RealObject
        private android.media.FaceDetector real;

        @Implementation
        protected int findFaces(Bitmap bitmap, android.media.FaceDetector.Face[] faces) {
            // Face is an inner class whose constructor takes its detector, which @RealObject
            // supplies.
            android.media.FaceDetector.Face face = ReflectionHelpers.callConstructor(android.media.FaceDetector.Face.class,
                    ReflectionHelpers.ClassParameter.from(android.media.FaceDetector.class, real));
            // Positions come from the width alone: a 320-wide bitmap puts the midpoint at (160,
            // 160) with the eyes 16 apart, at full confidence.
            float w = bitmap.getWidth();
            ReflectionHelpers.setField(face, "mConfidence", 1f);
            ReflectionHelpers.setField(face, "mMidPointX", w / 2);
            ReflectionHelpers.setField(face, "mMidPointY", w / 2);
            ReflectionHelpers.setField(face, "mEyesDist", w / 20);
            // Fills only the first slot and reports one face whatever the bitmap holds.
            faces[0] = face;
            return 1;
        }
    }

    @Test
    @Config(shadows = ShadowFaceDetector.class)
    public void registerMyFaceFromTheDrawer() {
        // Registers one front camera at index 0, rotated 270 degrees, so the camera screen has a
        // device to open.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        String tokenUrl = "https://faceapi.example/api/GetToken";
        String qualifyUrl = "https://faceapi.example/api/faceValidateIsQualified";
        StubServer.reply(tokenUrl, "{\"StatusCode\":\"200\",\"Info\":\"\",\"Token\":\"tok-1\"}");
        StubServer.reply(qualifyUrl, "{\"StatusCode\":\"200\",\"Info\":\"人脸注册成功\"}");
        Activity home = AppDriver.home();

        // 没有相机权限：提示后可去设置或退出
        AppDriver.tap(home, R.id.tv_menu_face);
        Activity denied = AppDriver.next(home);
        // XXPermissions asks through its own fragment; the test finds it and answers the camera
        // request as denied, -1 being PERMISSION_DENIED.
        android.app.Fragment asking = denied.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof XXPermissions.RequestFragment).findFirst().get();
        asking.onRequestPermissionsResult(1024, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        AppDriver.settle();
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) AppDriver.dialog();
        assertTrue(AppDriver.texts(ask.getWindow().getDecorView()).contains("获取相机权限失败"));
        // The negative button leaves the screen: a toast, then finish.
        AppDriver.tap(ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        assertEquals("没有相机权限，app不能为您进行脸部检测", toast());
        assertTrue(denied.isFinishing());

        // Once the permission is granted, the drawer item starts CameraActivity tagged
        // face_collection.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver.tap(home, R.id.tv_menu_face);
        Intent intent = AppDriver.nextIntent(home);
        assertEquals("face_collection", intent.getStringExtra("faceTag"));
        CameraActivity camera = (CameraActivity) AppDriver.start(intent);
        PreferenceUtils prefs = PreferenceUtils.getInstance(camera);
        // On start, the camera screen fetches a face token and stores it under face_token; its
        // request carries the customer number.
        AppDriver.waitFor(() -> "tok-1".equals(prefs.getString("face_token", "")));
        assertTrue(StubServer.lastBody(tokenUrl).contains("\"CustomerNo\":\"cust0000001\""));

        // The opened Camera is private to the camera view, so it is read by reflection in order to
        // feed it a frame.
        Camera opened = ReflectionHelpers.getField(camera.findViewById(R.id.camera), "camera");
        // An all-zero frame of 320 by 240 at 12 bits per pixel is 320*240*3/2 = 115200 bytes; the
        // shadow detector reports a face regardless.
        shadowOf(opened).invokePreviewCallback(new byte[320 * 240 * 3 / 2]);
        AppDriver.waitFor(camera::isFinishing);
        StubServer.Request sent = StubServer.requests(qualifyUrl).get(0);
        assertTrue(sent.body.contains("image_b64"));
        // The qualify request sends the image in its body, and the Ylxtoken header is checked
        // against a fixed value.
        assertEquals("dG9rLTE=", sent.headers.get("Ylxtoken").get(0));
        assertEquals("人脸注册成功", toast());
        // The result intent returns the faceId, which is also written into the saved loginStr.
        String faceId = shadowOf(camera).getResultIntent().getStringExtra("faceId");
        assertTrue(faceId.startsWith("ylx_users_success"));
        assertTrue(prefs.getString("loginStr", "").contains(faceId));
    }
}
