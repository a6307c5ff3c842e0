/*
 * Checks what the start and home screens do once a stored login reaches home. The flows covered
 * are the privacy consent dialog and its links, the login poll, the recommended course list and
 * home tiles, platform settings copied into GlobalState, the version check and update dialog, and
 * the drawer's user rows. Several tests relaunch through the splash screen so that home runs its
 * start-up checks again against the canned answers then in place. The stored preferences and
 * StubServer are reset before each test.
 */
package com.example.administrator.yiluxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.ui.*;
import com.example.administrator.yiluxue.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** A2, A4, B1–B4: what the start and home screens do for a user who reaches home. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeJobsTest {

    /**
     * The platform setting, course list, version list and APK download URLs that several tests
     * give answers for.
     */
    private static final String SETTING = "https://api.account.studyportal.example/Metadata/GetPlatformSetting";
    private static final String CENTER_LIST = "https://newapi.learning.example/api/Course/GetCenterList";
    private static final String VERSION = "https://newapi.learning.example/api/APPVersions/GetListByWhere";
    private static final String APK = "https://newapi.learning.example/app/yiluxue.apk";

    @Before
    public void setUp() {
        StubServer.reset();
        // 单例保存的偏好在测试之间保留：每个测试从新安装开始
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /** The launcher again with the login stored: splash, then home. */
    private static Activity relaunch() {
        // The clock is moved 1600 ms forward so the splash screen goes on to home; settle lets
        // home finish its start-up requests before the caller reads it.
        Activity splash = AppDriver.launch();
        AppDriver.advance(1600);
        Activity home = AppDriver.next(splash);
        AppDriver.settle();
        return home;
    }

    private static boolean umengRan() {
        // Umeng start-up is detected only by this message under the "yiluxue" log tag, so the log
        // must be cleared before a check that expects it absent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("yiluxue")) {
            if (item.msg.contains("执行友盟推送")) return true;
        }
        return false;
    }

    /** The screen the activity started last is of that class and declared in the manifest. */
    private static Intent opened(Activity from, Class<?> cls) {
        // The check covers the intent's class name and that the package manager resolves the
        // intent, which means a screen missing from the manifest also fails the test.
        Intent intent = AppDriver.nextIntent(from);
        assertNotNull(cls.getSimpleName() + " not started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertNotNull(cls.getSimpleName() + " not declared",
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return intent;
    }

    private static void tapSpan(TextView view, String text) {
        Spanned spanned = (Spanned) view.getText();
        // The span is found at the first character of the first occurrence of text. If no
        // ClickableSpan covers that character, the [0] index throws.
        int at = spanned.toString().indexOf(text);
        spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
        AppDriver.settle();
    }

    @Test
    public void a2_homeAsksForConsentLinksTheTextsAndUmengWaitsForIt() {
        // Home is reached once to store a login, then only the privacy flag is removed, so the
        // relaunch below asks for consent again with the user still logged in.
        AppDriver.home();
        RuntimeEnvironment.getApplication().getSharedPreferences("privacy_config", 0).edit()
                .remove("privacyAgreed").commit();
        // The log is cleared so umengRan sees only lines written after this point.
        ShadowLog.clear();
        Activity home = relaunch();
        assertTrue(home instanceof HomeActivity);
        assertFalse(umengRan());

        Dialog dialog = AppDriver.dialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_agreement_dialog_content);
        tapSpan(content, "《用户协议》");
        Intent intent = opened(home, PrivacyProtocolActivity.class);
        // The user agreement link passes type 1 and the privacy policy link type 2, and each
        // protocol screen shows the matching title.
        assertEquals(1, intent.getIntExtra("type", 0));
        assertTrue(AppDriver.texts(AppDriver.start(intent)).contains("用户协议"));
        tapSpan(content, "《隐私政策》");
        intent = opened(home, PrivacyProtocolActivity.class);
        assertEquals(2, intent.getIntExtra("type", 0));
        assertTrue(AppDriver.texts(AppDriver.start(intent)).contains("隐私政策"));
        assertFalse(umengRan());

        // 不同意：不保存，下次进首页再问
        AppDriver.tap(dialog.findViewById(R.id.btn_agreement_dialog_disagree));
        assertFalse(dialog.isShowing());
        // Disagreeing saves nothing, so the next visit to home shows the dialog again and Umeng
        // still does not start.
        relaunch();
        dialog = AppDriver.dialog();
        assertTrue(dialog.isShowing());
        assertFalse(umengRan());
        AppDriver.tap(dialog.findViewById(R.id.btn_agreement_dialog_agree));
        assertFalse(dialog.isShowing());
        // After consent is stored, a fresh launch is enough for the Umeng start-up line to appear.
        AppDriver.launch();
        assertTrue(umengRan());
    }

    @Test
    public void a4_theLoginPollAsksForTheStoredUsersGuid() throws Exception {
        Activity home = AppDriver.home();
        // 停在新增地址页：轮询的答复不交给该页（否则提示"添加地址成功"并关闭）
        AppDriver.tap(((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_slide).getView().findViewById(R.id.tv_menu_address));
        Activity list = AppDriver.next(home);
        AppDriver.tap(list, R.id.btn_add);
        Activity add = AppDriver.next(list);
        String url = "https://newapi.learning.example/api/UsersInfo/GetLoginAPP";
        // Requests made while home and the address screens opened are excluded by counting only
        // those after this index.
        int before = StubServer.requests(url).size();
        Thread.sleep(15000);
        // Three polls are expected because the poll runs from home, the address list and the
        // add-address screen, one request each.
        AppDriver.waitFor(() -> StubServer.requests(url).size() >= before + 3);// 首页、地址列表、新增地址页各一次
        String poll = StubServer.requests(url).get(before).url;
        assertTrue(poll, poll.contains("action=getUserGuid") && poll.contains("uid=7"));
        AppDriver.settle();
        // The poll answer must not reach the add-address screen, which would otherwise close it.
        assertFalse(add.isFinishing());
    }

    @Test
    public void b1_homeListsRecommendedCoursesAndItsTilesOpenTheirScreens() {
        StubServer.reply(SETTING, "{\"Code\":\"200\",\"Data\":{\"TrainMode\":1}}");
        Activity home = AppDriver.home();
        // The course list is requested with num 15; no answer has been set for it yet, so the
        // empty text with its retry prompt appears.
        assertEquals("{\"num\":\"15\"}", StubServer.lastBody(CENTER_LIST));
        assertTrue(AppDriver.texts(home).contains("暂无推荐课程，点击重试"));
        StubServer.reply(CENTER_LIST, "{\"StatusCode\":200,\"Info\":\"\",\"Data\":[{\"i_id\":11,\"s_courseName\":\"安全生产\"}]}");
        // Retrying after the list answer is set fills the list with the one course.
        AppDriver.tap(home, R.id.btn_empty);
        AppDriver.settle();
        assertTrue(AppDriver.texts(home).contains("安全生产"));
        ListView list = home.findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent course = opened(home, ClassResourceActivity.class);
        // The course id and the clickSoure marker isClassRecommend are passed to the course screen
        // as string extras.
        assertEquals("11", course.getStringExtra("id"));
        assertEquals("isClassRecommend", course.getStringExtra("clickSoure"));

        // Each entry pairs a view id on home with the screen its tap must start; with TrainMode 1
        // the last two tiles open the study center and class resource screens.
        Object[][] tiles = {{R.id.home_qservice_img, QserviceActivity.class}, {R.id.search_layout, SearchActivity.class},
                {R.id.notify_layout, MessageActivity.class}, {R.id.books_layout, BooksActivity.class},
                {R.id.professional_layout, ProfessionalActivity.class}, {R.id.BBS_layout, ForumActivity.class},
                {R.id.newCenter_layout, NewsActivity.class}, {R.id.notifyCenter_layout, NoticeActivity.class},
                {R.id.studyCenter_layout, StudyCenterActivity.class},
                {R.id.classResource_layout, NewClassResourceActivity.class}};
        for (Object[] tile : tiles) {
            AppDriver.tap(home, (Integer) tile[0]);
            opened(home, (Class<?>) tile[1]);
        }
        assertTrue(AppDriver.texts(home).contains("学习中心"));

        // With TrainMode 2 the same two tiles are relabelled and start the course and
        // shopping-cart screens instead, so a relaunch is needed to pick up the new setting.
        StubServer.reply(SETTING, "{\"Code\":\"200\",\"Data\":{\"TrainMode\":2}}");
        home = relaunch();
        assertTrue(AppDriver.texts(home).contains("我的课程"));
        AppDriver.tap(home, R.id.studyCenter_layout);
        opened(home, MyCourseActivity.class);
        AppDriver.tap(home, R.id.classResource_layout);
        opened(home, NewClassResourceShopCarActivity.class);
    }

    @Test
    public void b2_platformSettingsFillGlobalStateAndAMissingGradeIsAskedFor() {
        StubServer.reply(SETTING, "{\"Code\":\"200\",\"Data\":{\"TrainMode\":2,\"IsMajorGrade\":1,\"PayModel\":1,"
                + "\"ReceiptType\":2,\"IsTrainGroup\":1,\"IsUpdateMajorgrade\":1,\"i_openComments\":1}}");
        String config = "https://newapi.studyportal.example/api/CustomerManage/GetConfigsByCustomerCodeInCourseMode";
        StubServer.reply(config, "{\"StatusCode\":\"200\",\"Info\":\"\",\"Data\":{\"i_id\":\"5\",\"s_customerNo\":\"cust0000001\"}}");
        Activity home = AppDriver.home();
        AppDriver.settle();
        // These GlobalState values are what the test expects home to set from the settings answer
        // above.
        assertEquals(2, GlobalState.currentPage);
        assertEquals(1, GlobalState.pageIndex);
        assertEquals(2, GlobalState.selectedZcIndex);
        assertEquals(1, GlobalState.selectedPxIndex);
        assertEquals(1, GlobalState.selectedYearIndex);
        assertEquals(1, GlobalState.selectedTabIndex);
        // The course-mode config request must carry the customer number, and the id from its
        // answer is stored in GlobalState.courseMode.
        assertTrue(StubServer.requests(config).get(0).url.contains("customerNo=cust0000001"));
        assertEquals("5", GlobalState.courseMode.getData().getI_id());
        // A user whose stored login has a grade gets no CustomDialog asking for one.
        assertFalse(AppDriver.dialog() instanceof com.example.administrator.yiluxue.view.dialog.CustomDialog);

        // 没有职称等级的用户
        PreferenceUtils prefs = PreferenceUtils.getInstance(home);
        // Setting i_majorgrade to 0 in the stored login JSON makes the user look gradeless on the
        // next start without any server change.
        prefs.putString("loginStr", prefs.getString("loginStr", "").replace("\"i_majorgrade\":1", "\"i_majorgrade\":0"));
        home = relaunch();
        Dialog dialog = AppDriver.dialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("您的基本信息中缺少职称级别"));
        AppDriver.tap(dialog.findViewById(R.id.text_confirm));
        // The grade screen is opened with the current grade 0 as the majorGrad extra.
        assertEquals(0, opened(home, EditMajorGradActivity.class).getIntExtra("majorGrad", -1));
    }

    private static String version(String code, String forced) {
        // One version entry with the given code and force flag, always pointing its download at
        // APK.
        return "{\"StatusCode\":200,\"Info\":\"\",\"Data\":[{\"versionCode\":\"" + code + "\",\"versionName\":\"2.0\","
                + "\"downloadUrl\":\"" + APK + "\",\"isForceUpdates\":\"" + forced + "\",\"updateContent\":\"修复问题\"}]}";
    }

    private static String dialogTexts(Dialog dialog) {
        return AppDriver.texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void b3_aNewVersionIsDownloadedAndHandedToTheInstaller() {
        StubServer.reply(VERSION, version("5", "0"));
        StubServer.reply(APK, "apk");
        // The property is set before home is created and cleared in finally, so tests that run
        // later are not affected even when an assertion fails.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            final Activity home = AppDriver.home();
            // The check posts version code "0" and the customer number; version 5 is newer, so the
            // update dialog appears.
            assertEquals("{\"VersionCode\":\"0\",\"CustomerNo\":\"cust0000001\"}", StubServer.lastBody(VERSION));
            final Dialog dialog = AppDriver.dialog();
            assertTrue(dialogTexts(dialog).contains("发 现 更 新\n修复问题"));
            AppDriver.tap(dialog.findViewById(R.id.btn_alert_builder_positive));
            AppDriver.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
            Intent install = AppDriver.nextIntent(home);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.example.administrator.yiluxue.fileprovider", install.getData().getAuthority());
            // The installer intent is only checked after the APK has been fetched with GET, the
            // last request to that URL.
            assertEquals("GET", StubServer.requests(APK).get(StubServer.requests(APK).size() - 1).method);
            assertFalse(dialog.isShowing());
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    @Test
    public void b3_anIgnoredVersionIsKeptAForcedOneCannotBeIgnoredAndOfflineOnlyTells() {
        StubServer.reply(VERSION, version("5", "0"));
        Activity home = AppDriver.home();
        Dialog dialog = AppDriver.dialog();
        // Ignoring stores the offered code "5", and the relaunch then shows no dialog for that
        // same version.
        AppDriver.tap(dialog.findViewById(R.id.btn_alert_builder_negative));
        assertFalse(dialog.isShowing());
        assertEquals("5", PreferenceUtils.getInstance(home).getString(GlobalState.ignoreVersionCodeKey, ""));
        relaunch();
        assertFalse(AppDriver.dialog().isShowing());

        // 强制更新：没有“忽略”；没有存储权限时不下载
        StubServer.reply(VERSION, version("6", "1"));
        // MODE_IGNORED denies all-files access, so confirming only raises the permission toast and
        // the forced dialog stays up.
        shadowOf((AppOpsManager) home.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                "android:manage_external_storage", Process.myUid(), home.getPackageName(), AppOpsManager.MODE_IGNORED);
        relaunch();
        dialog = AppDriver.dialog();
        assertTrue(dialogTexts(dialog).contains("修复问题") && !dialogTexts(dialog).contains("忽略"));
        AppDriver.tap(dialog.findViewById(R.id.btn_alert_builder_positive));
        assertEquals("没有存储权限，无法使用此功能", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // 无网络：只提示
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        relaunch();
        assertTrue(dialogTexts(AppDriver.dialog()).contains("当前为无网络状态，如需更新，请连接网络继续操作。"));
    }

    @Test
    public void b4_theDrawerShowsTheUserAndEachRowOpensItsScreen() {
        Activity home = AppDriver.home();
        AppDriver.tap(home, R.id.img_showdrawer);
        DrawerLayout drawer = home.findViewById(R.id.drawerlayout);
        // 抽屉的滑动靠绘制帧推进（Robolectric 不绘制）
        for (int i = 0; i < 30; i++) {
            AppDriver.advance(20);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The drawer header lists the stored user's name and phone first.
        assertTrue(AppDriver.texts(home.findViewById(R.id.fragment_slide)).startsWith("张三\n13812345678\n"));

        Object[][] rows = {{R.id.row_edit_name, EditNameActivity.class}, {R.id.row_edit_gender, EditGenderActivity.class},
                {R.id.row_edit_card, EditCardActivity.class}, {R.id.row_edit_phone, EditPhoneActivity.class},
                {R.id.row_edit_address, EditAddressActivity.class}, {R.id.row_edit_unit, EditUnityActivity.class},
                {R.id.row_edit_major, EditStudentIdActivity.class}, {R.id.row_edit_grade, EditMajorGradActivity.class},
                {R.id.row_edit_zfcode, EditZfCodeActivity.class}, {R.id.tv_menu_my_account, MyAccountActivity.class},
                {R.id.tv_menu_my_class, MyClassActivity.class}, {R.id.tv_menu_my_collect, MyCollectActivity.class},
                {R.id.tv_menu_history_class, HistoryClassActivity.class},
                {R.id.tv_menu_learning_record, LearningRecordActivity.class},
                {R.id.tv_menu_my_certificate, MyLookcertificateActivity.class}, {R.id.tv_menu_order, OrderActivity.class},
                {R.id.tv_menu_invoice, InvoiceManageActivity.class}, {R.id.tv_menu_address, AddressActivity.class},
                {R.id.tv_menu_change_password, ChangeLoginPswActivity.class}, {R.id.tv_menu_help, HelpActivity.class},
                {R.id.tv_menu_help2, Help2Activity.class}, {R.id.tv_menu_feedback, FeedBackActivity.class},
                {R.id.tv_menu_about_us, AboutUsActivity.class}, {R.id.tv_menu_cooperation, AboutUsActivity.class},
                {R.id.tv_menu_logout, LogInActivity.class}};
        // The logout row is last, so every row before it runs with the user still logged in.
        for (Object[] row : rows) {
            AppDriver.tap(home, (Integer) row[0]);
            opened(home, (Class<?>) row[1]);
        }
        // After logout the stored uid reads back as empty.
        assertEquals("", PreferenceUtils.getInstance(home).getString("uid", ""));
    }
}
