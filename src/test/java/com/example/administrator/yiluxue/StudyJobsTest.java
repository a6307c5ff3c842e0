/*
 * Robolectric tests that drive the app's training-class study flows: the study centre list, course
 * choice and payment, make-up lessons, the lesson page, re-upload of learning records, and the
 * side drawer's "my" screens. Each test first registers canned JSON replies with StubServer.reply,
 * then opens screens through AppDriver. It then checks request bodies via lastBody or requests,
 * launched Intents via nextIntent, and toasts. Helpers build on each other: home sets training
 * mode, studyCentre adds the class list and opens it, and selection and coursePage go one screen
 * further. setUp and tearDown keep stub replies and open screens from leaking between tests.
 */
package com.example.administrator.yiluxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.yiluxue.ui.CameraActivity;
import com.example.administrator.yiluxue.ui.CertificateActivity;
import com.example.administrator.yiluxue.ui.ClassOfExamActivityNew;
import com.example.administrator.yiluxue.ui.ClassResourceActivity;
import com.example.administrator.yiluxue.ui.DownloadManagerActivity;
import com.example.administrator.yiluxue.ui.HistoryClassActivity;
import com.example.administrator.yiluxue.ui.LearningRecordActivity;
import com.example.administrator.yiluxue.ui.MyClassActivity;
import com.example.administrator.yiluxue.ui.MyCollectActivity;
import com.example.administrator.yiluxue.ui.MyGsyVideoPlayer;
import com.example.administrator.yiluxue.ui.MyService;
import com.example.administrator.yiluxue.ui.NewClassResourceActivity;
import com.example.administrator.yiluxue.ui.SelectPayActivity;
import com.example.administrator.yiluxue.ui.StudyCenterActivity;
import com.example.administrator.yiluxue.ui.StudyCenterDetails1Activity;
import com.example.administrator.yiluxue.ui.StudyCenterDetails2Activity;
import com.example.administrator.yiluxue.ui.entity.ClassResourceInfo;
import com.example.administrator.yiluxue.ui.entity.MediarList;
import com.example.administrator.yiluxue.ui.entity.TaskList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.StubServer;

/** Training-class study (C1–C9, C13–C18): study centre, course selection, lessons, "my" lists. */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    /**
     * Class-list endpoint shared by the study centre and the history screen; the request body
     * tells them apart (peixunRW 1 in c1, 2 in c16).
     */
    private static final String API = "https://newapi.studyportal.example/api/Trainclass/GetUsersTrainClassByPage_App";
    /**
     * Course list of one class, requested with the class id as tid (checked as "11" in c2).
     */
    private static final String COURSES = "https://newapi.training.example/api/UserTrainCourse/GetUserLearningCourseList_APP";

    /** A training class: bought (3 hours chosen), study and exam, face check before study, 5 days left. */
    private static final String CLASS = "{\"i_id\":11,\"s_name\":\"2024继续教育\",\"s_stime\":\"1700000000\",\"s_etime\":\"5\","
            + "\"i_selClassNum\":3,\"i_examSettings\":1,\"i_isPrintCert\":1,\"i_isLearnVerification\":1,"
            + "\"i_selIsHanging\":1,\"i_setHangningTime\":20,\"i_isLearningVerification\":1,\"i_verificationTime\":10}";

    /**
     * Replies registered by an earlier test would otherwise answer this test's requests, so the
     * stub starts empty each time.
     */
    @Before
    public void setUp() {
        StubServer.reset();
    }

    @After
    public void tearDown() {
        // Closing every activity keeps screens from one test from receiving taps, results or
        // Intents in the next.
        AppDriver.closeAll();
    }

    /**
     * Shorthand for the default logged-in user; tests that need a changed user call the
     * two-argument form.
     */
    private static Activity home() {
        return home(AppDriver.USER);
    }

    /** Home in training mode (TrainMode 1 from the platform settings), logged in as that user. */
    private static Activity home(String user) {
        // One reply is registered on both settings hosts, so whichever of the two the app queries,
        // it reads TrainMode 1.
        String setting = "{\"Code\":\"200\",\"Data\":{\"TrainMode\":1},\"Msg\":\"\"}";
        StubServer.reply("https://api.account.studyportal.example/Metadata/GetPlatformSetting", setting);
        StubServer.reply("https://api.account.learning.example/Metadata/GetPlatformSetting", setting);
        // The settings replies are registered before AppDriver.home opens the screen that reads
        // them.
        return AppDriver.home(user);
    }

    /**
     * Builds the row view from the adapter and clicks it with performItemClick, so the row need
     * not be laid out on screen; position is passed as both position and id.
     */
    private static void tapRow(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        try {
            // Real wall-clock sleep, not Robolectric's clock, so back-to-back row taps (c3 taps
            // rows 0 then 1) are spaced just over 300 ms apart.
            Thread.sleep(310);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test rather than letting the tap go through early.
            throw new AssertionError(e);
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Lets the work queued by the click run before the caller asserts on Intents or toasts.
        AppDriver.settle();
    }

    private static Activity studyCentre(String rows) {
        return studyCentre(rows, AppDriver.USER);
    }

    /**
     * rows is one or more comma-joined JSON objects placed inside the Data array; for example,
     * CLASS plus "," plus a second object gives a two-row list.
     */
    private static Activity studyCentre(String rows, String user) {
        StubServer.reply(API, "{\"Data\":[" + rows + "],\"Info\":\"\",\"StatusCode\":200}");
        Activity home = home(user);
        AppDriver.tap(home, R.id.studyCenter_layout);
        Activity centre = AppDriver.next(home);
        assertTrue(centre instanceof StudyCenterActivity);
        // A non-null adapter means the class-list reply has been parsed and bound, so callers can
        // read rows right away.
        AppDriver.waitFor(() -> ((ListView) centre.findViewById(R.id.my_listview)).getAdapter() != null);
        return centre;
    }

    /**
     * Two rows: CLASS (3 hours chosen, s_etime "5") must read "5天" and "开始学习", while a class with
     * nothing chosen and s_etime "0" must read "已结束" and "开始选课". The row buttons are then checked
     * to open the exam and certificate screens for class 11.
     */
    @Test
    public void c1StudyCentreListsMyTrainingClasses() {
        Activity centre = studyCentre(CLASS + ",{\"i_id\":12,\"s_name\":\"未选课班\",\"s_stime\":\"1700000000\","
                + "\"s_etime\":\"0\",\"i_selClassNum\":0,\"s_signupETime\":\"3\"}");
        // The study centre asks for peixunRW 1; c16 checks the history screen asks for 2 on the
        // same URL.
        assertTrue(StubServer.lastBody(API).contains("\"peixunRW\":1"));
        ListView list = (ListView) centre.findViewById(R.id.my_listview);
        String first = AppDriver.texts(list.getAdapter().getView(0, null, list));
        assertTrue(first, first.contains("2024继续教育") && first.contains("5天") && first.contains("开始学习"));
        String second = AppDriver.texts(list.getAdapter().getView(1, null, list));
        assertTrue(second, second.contains("已结束") && second.contains("开始选课"));

        // 行内按钮：考试中心、证书
        AppDriver.tap(list.getAdapter().getView(0, null, list).findViewById(R.id.btn_testCenter));
        // nextIntent only reads the Intent the centre started; the exam screen itself is not
        // launched.
        Intent exam = AppDriver.nextIntent(centre);
        assertEquals(ClassOfExamActivityNew.class.getName(), exam.getComponent().getClassName());
        // The numeric i_id 11 arrives as the string extra "11".
        assertEquals("11", exam.getStringExtra("id"));
        AppDriver.tap(list.getAdapter().getView(0, null, list).findViewById(R.id.btn_watchCertificate));
        Intent cert = AppDriver.nextIntent(centre);
        assertEquals(CertificateActivity.class.getName(), cert.getComponent().getClassName());
        assertEquals("11", cert.getStringExtra("id"));
    }

    @Test
    public void c1TheSiteThatHidesCertificatesHidesThemOnBoughtClassesToo() {
        // String.replace changes every "}", so this appends s_learningsite to the user JSON only
        // while USER has a single closing brace.
        Activity centre = studyCentre(CLASS, AppDriver.USER.replace("}", ",\"s_learningsite\":\"portal.example\"}"));
        ListView list = (ListView) centre.findViewById(R.id.my_listview);
        View row = list.getAdapter().getView(0, null, list);
        // For that learning site the certificate button is gone even on a bought class, while the
        // exam button stays.
        assertEquals(View.GONE, row.findViewById(R.id.btn_watchCertificate).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_testCenter).getVisibility());
    }

    @Test
    public void c2ClassCoursesNeedTheFaceCheckBeforeStudy() {
        // Course 501 is type 1 at 25% and 502 is type 2 at 100%. The test later finds 501 in the
        // professional list and 502 in the must-study list, so i_ctype decides which list a course
        // lands in.
        StubServer.reply(COURSES, "{\"Data\":[{\"i_id\":501,\"s_courseName\":\"安全生产\",\"i_ctype\":1,\"i_classhournum\":4,"
                + "\"i_learningClassCount\":1,\"i_learningProgress\":25},{\"i_id\":502,\"i_ctype\":2,\"i_classhournum\":2,"
                + "\"i_learningClassCount\":2,\"i_learningProgress\":100}],\"pagecount\":1,\"Info\":\"\",\"StatusCode\":200}");
        Activity centre = studyCentre(CLASS);
        tapRow(centre, R.id.my_listview, 0);
        Activity courses = AppDriver.next(centre);
        assertTrue(courses instanceof StudyCenterDetails2Activity);
        AppDriver.waitFor(() -> ((ListView) courses.findViewById(R.id.class_professionalstudy_list)).getAdapter() != null);
        assertTrue(StubServer.lastBody(COURSES).contains("\"tid\":\"11\""));
        // The expected total of 4 equals i_classhournum of the only type-1 course.
        assertEquals("4", AppDriver.texts(courses.findViewById(R.id.tv_selectZ_totalClassNum_tv)).trim());

        // 未学完的课程先做人脸核验；相似度不足 85 不能学习
        tapRow(courses, R.id.class_professionalstudy_list, 0);
        // The camera opens because CLASS has i_isLearnVerification 1 and course 501 is unfinished;
        // c5 sets that flag to 0 and gets the lesson screen directly.
        Intent camera = AppDriver.nextIntent(courses);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("face_verification", camera.getStringExtra("faceTag"));
        // The same camera Intent is answered twice without a new tap: first with similarity 84,
        // which gives only a toast and no Intent, then with 90.
        shadowOf(courses).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("similarity", "84"));
        assertEquals("非本人学习，本次学习要求本人学习", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppDriver.nextIntent(courses));
        // The second result alone starts the lesson for 501, so the screen still holds the course
        // picked by the first tap.
        shadowOf(courses).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("similarity", "90"));
        Intent lesson = AppDriver.nextIntent(courses);
        assertEquals(ClassResourceActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("501", lesson.getStringExtra("id"));
        assertEquals("11", lesson.getStringExtra("tid"));
        // Class settings pass through as extras: i_setHangningTime 20 as the string "20", and
        // learningCapture as the int 1.
        assertEquals("20", lesson.getStringExtra("setHangningTime"));
        assertEquals(1, lesson.getIntExtra("learningCapture", -1));

        // 已学完的课程直接打开
        tapRow(courses, R.id.class_muststudy_list, 0);
        // Course 502 is at 100% progress, so the tap opens it with no camera step in between.
        assertEquals("502", AppDriver.nextIntent(courses).getStringExtra("id"));
    }

    private static final String CHOOSE = "https://api.training.example/api/TrainCourse/GetCourseChooseList";
    private static final String ADD_ORDER = "https://api.training.example/api/Orders/AddOrders_APP";
    private static final String FREE_PAY = "https://api.training.example/api/Orders/YePayOrders_APP";
    /**
     * The order code "DD2024" in Data is what later reaches SelectPayActivity or the free-pay
     * request.
     */
    private static final String ORDER_OK = "{\"Data\":\"DD2024\",\"Info\":\"\",\"StatusCode\":200}";

    /** Two professional courses of 2 hours each. */
    private static String twoCourses() {
        // Each course carries 2 hours at price 10, so choosing both gives exactly the 4
        // professional hours the class in selection demands.
        return "{\"Data\":[{\"i_cid\":71,\"i_ctype\":1,\"i_classesNum\":2,\"s_courseName\":\"专业一\",\"d_price\":10},"
                + "{\"i_cid\":72,\"i_ctype\":1,\"i_classesNum\":2,\"s_courseName\":\"专业二\",\"d_price\":10}],"
                + "\"pagecount\":1,\"Info\":\"\",\"StatusCode\":200}";
    }

    /** From the study centre, a class not yet chosen opens the course selection. */
    private static Activity selection(String payment) {
        // Registered before the study centre opens, because the selection screen requests the list
        // as soon as it starts.
        StubServer.reply(CHOOSE, twoCourses());
        // With i_selClassNum 0 the row opens StudyCenterDetails1Activity (selection), while CLASS
        // with 3 chosen opens StudyCenterDetails2Activity; payment is spliced in as extra fields.
        Activity centre = studyCentre("{\"i_id\":12,\"s_name\":\"未选课班\",\"s_stime\":\"1700000000\",\"s_etime\":\"9\","
                + "\"i_selClassNum\":0,\"s_signupETime\":\"3\",\"i_proClassesCount\":4," + payment + "}");
        tapRow(centre, R.id.my_listview, 0);
        Activity selection = AppDriver.next(centre);
        assertTrue(selection instanceof StudyCenterDetails1Activity);
        AppDriver.waitFor(() -> ((ListView) selection.findViewById(R.id.select_professionalstudy_list)).getAdapter() != null);
        return selection;
    }

    /** Submits (past the 1 s guard of MoneyUtils.isFastClick). */
    private static void submit(Activity selection) {
        // The sleep is real time, so each submit call, including two in a row, clears the guard
        // anew.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        AppDriver.tap(selection, R.id.tv_select_ks_number);
    }

    /** Answers "是" in the "信息确认" dialog and lets the order come back. */
    private static void confirm() {
        // Checking the "信息确认" title makes sure the open dialog is the order confirmation and not
        // some other prompt.
        android.app.Dialog dialog = AppDriver.dialog();
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("信息确认"));
        AppDriver.tap(dialog.findViewById(R.id.v_confirm_ok));
        // Lets the order reply arrive before the caller looks for the pay Intent or the toast.
        AppDriver.settle();
    }

    @Test
    public void c3ChooseCoursesChecksTheHoursAndPaysByHour() {
        // i_payMethod 1 with d_singlePrice 5: four hours at 5 and two courses at 10 both come to
        // 20.00, so the total here does not tell the two ways of counting apart.
        Activity selection = selection("\"i_payMethod\":1,\"d_singlePrice\":5");
        assertEquals("选课中心", AppDriver.texts(selection.findViewById(R.id.tv_title)).trim());
        assertTrue(StubServer.lastBody(CHOOSE).contains("\"tid\":\"12\""));

        // Nothing chosen yet: 0 of 4 hours gives the hours toast.
        submit(selection);
        assertEquals("您的专业课需选够4课时!", ShadowToast.getTextOfLatestToast());
        // With an empty keyword, search only toasts; the show button toasts until a course is
        // chosen.
        AppDriver.tap(selection, R.id.btn_select_pro_search);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        AppDriver.tap(selection, R.id.btn_select_pro_show);
        assertEquals("请先选择专业课程", ShadowToast.getTextOfLatestToast());
        tapRow(selection, R.id.select_professionalstudy_list, 0);
        // One course is 2 of 4 hours, still short, so the toast repeats.
        submit(selection);
        assertEquals("您的专业课需选够4课时!", ShadowToast.getTextOfLatestToast());

        tapRow(selection, R.id.select_professionalstudy_list, 1);
        assertEquals("合计：20.00元", AppDriver.texts(selection.findViewById(R.id.tv_count_price)).trim());
        StubServer.reply(ADD_ORDER, ORDER_OK);
        submit(selection);
        confirm();
        String order = StubServer.lastBody(ADD_ORDER);
        // The chosen courses travel as a JSON string inside the body, so "cid":72 appears with
        // escaped quotes; orderType 2 marks a course selection.
        assertTrue(order, order.contains("\"orderType\":2") && order.contains("\\\"cid\\\":72"));
        Intent pay = AppDriver.nextIntent(selection);
        assertEquals(SelectPayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets type "2", the same as orderType, plus the order code and the total
        // as strings.
        assertEquals("2", pay.getStringExtra("type"));
        assertEquals("DD2024", pay.getStringExtra("order"));
        assertEquals("20.00", pay.getStringExtra("total"));
    }

    @Test
    public void c3FreeSelectionIsPaidAtOnce() {
        // i_payMethod 2 takes the free path: no pay screen, and the order is paid straight after
        // it is created.
        Activity selection = selection("\"i_payMethod\":2");
        // 试听：课程资源页，不记学时
        ListView list = (ListView) selection.findViewById(R.id.select_professionalstudy_list);
        // The row's try button opens the lesson with course id 71 and the source
        // isCourseSelection, without selecting the row.
        AppDriver.tap(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_try));
        Intent trial = AppDriver.nextIntent(selection);
        assertEquals("71", trial.getStringExtra("id"));
        assertEquals("isCourseSelection", trial.getStringExtra("clickSoure"));

        tapRow(selection, R.id.select_professionalstudy_list, 0);
        tapRow(selection, R.id.select_professionalstudy_list, 1);
        StubServer.reply(ADD_ORDER, ORDER_OK);
        // After AddOrders returns DD2024, the app posts that code to the free-pay endpoint; its
        // success reply leads to the toast and the selection screen finishing.
        StubServer.reply(FREE_PAY, "{\"Data\":null,\"Info\":\"\",\"StatusCode\":200}");
        submit(selection);
        confirm();
        assertTrue(StubServer.lastBody(FREE_PAY).contains("\"orderCode\":\"DD2024\""));
        assertEquals("选课成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(selection.isFinishing());
    }

    @Test
    public void c4MakeUpLessonsFromTheClassCourses() {
        // The sole type-1 course is already at 100%, the case in which make-up is offered here.
        StubServer.reply(COURSES, "{\"Data\":[{\"i_id\":501,\"i_ctype\":1,\"i_classhournum\":4,\"i_learningProgress\":100}],"
                + "\"pagecount\":1,\"Info\":\"\",\"StatusCode\":200}");
        // Appends make-up settings to CLASS, which has a single "}": i_isProSection 1, 4
        // professional hours required with limits 4 to 10, pay method 0 and total price 300.
        Activity centre = studyCentre(CLASS.replace("}", ",\"i_isProSection\":1,\"i_proClassesCount\":4,"
                + "\"i_proClassesCountSlimit\":4,\"i_proClassesCountMlimit\":10,\"i_payMethod\":0,\"d_totalPrice\":300}"));
        tapRow(centre, R.id.my_listview, 0);
        Activity courses = AppDriver.next(centre);
        // Waits on the make-up button rather than on an adapter, since that button only shows once
        // the class data is applied.
        AppDriver.waitFor(() -> courses.findViewById(R.id.tv_study_detail1_pro_make_up).getVisibility() == android.view.View.VISIBLE);

        String catchUp = "https://api.training.example/api/Trainclass/GetCatchCoursePage";
        StubServer.reply(catchUp, twoCourses());
        AppDriver.tap(courses, R.id.tv_study_detail1_pro_make_up);
        Activity makeUp = AppDriver.next(courses);
        assertEquals("补课中心", AppDriver.texts(makeUp.findViewById(R.id.tv_title)).trim());
        AppDriver.waitFor(() -> ((ListView) makeUp.findViewById(R.id.select_professionalstudy_list)).getAdapter() != null);
        // With no course ticked, submit stops at the make-up toast and sends no order.
        submit(makeUp);
        assertEquals("请选择专业课所需补课课程!", ShadowToast.getTextOfLatestToast());

        tapRow(makeUp, R.id.select_professionalstudy_list, 0);
        StubServer.reply(ADD_ORDER, ORDER_OK);
        StubServer.reply(FREE_PAY, "{\"Data\":null,\"Info\":\"\",\"StatusCode\":200}");
        submit(makeUp);
        confirm();
        // Make-up orders carry orderType 7, against 2 for a normal selection in c3.
        assertTrue(StubServer.lastBody(ADD_ORDER).contains("\"orderType\":7"));
        assertEquals("补课成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void c5LessonScreenOpensButTheCourseKeyIsBlank() {
        StubServer.reply(COURSES, "{\"Data\":[{\"i_id\":501,\"i_ctype\":2,\"i_classhournum\":4,\"i_learningProgress\":30}],"
                + "\"pagecount\":1,\"Info\":\"\",\"StatusCode\":200}");
        // Turning verification off lets the unfinished course open the lesson screen with no
        // camera step.
        Activity centre = studyCentre(CLASS.replace("\"i_isLearnVerification\":1", "\"i_isLearnVerification\":0"));
        tapRow(centre, R.id.my_listview, 0);
        Activity courses = AppDriver.next(centre);
        AppDriver.waitFor(() -> ((ListView) courses.findViewById(R.id.class_muststudy_list)).getAdapter() != null);
        tapRow(courses, R.id.class_muststudy_list, 0);
        Intent intent = AppDriver.nextIntent(courses);
        // Unlike nextIntent, AppDriver.start actually launches the Intent, so the lesson screen
        // runs its own start-up.
        Activity lesson = AppDriver.start(intent);
        assertTrue(lesson instanceof ClassResourceActivity);
        AppDriver.settle();
        // 课程 id 的 Intent 键在源码里是空的：不请求课程，页面停在空白
        assertTrue(StubServer.requests("https://newapi.training.example/api/Course/GetEntityById_APP").isEmpty());
        // The title stays empty because no course data ever arrives.
        assertEquals("", ((android.widget.TextView) lesson.findViewById(R.id.class_titleTv)).getText().toString());
        // 试学/购买/购物车一行只在课程加载后由 refreshCourse 决定（始终隐藏），加载前不显示
        assertEquals(android.view.View.GONE, lesson.findViewById(R.id.btn_layout).getVisibility());

        // 返回（结果 8）时课程列表重新加载进度
        int before = StubServer.requests(COURSES).size();
        // 清单里的 portrait，Robolectric 不替页面设上
        lesson.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Leaving the lesson screen sets result code 8.
        lesson.onBackPressed();
        assertEquals(8, shadowOf(lesson).getResultCode());
        // Results between activities are passed by hand here, with the same Intent that started
        // the lesson.
        shadowOf(courses).receiveResult(intent, 8, null);
        AppDriver.settle();
        // Exactly one extra course-list request proves result 8 makes the list reload once.
        assertEquals(before + 1, StubServer.requests(COURSES).size());
    }

    /** 课程页，从侧边栏“我的课程”（C14）的一行打开；课程的键是空的，课程不加载 */
    private static ClassResourceActivity coursePage(Activity home) {
        // The purchased-courses list holds one course, 701, whose row opens the lesson screen.
        StubServer.reply("https://api.study.example/api/ordersService.aspx",
                "{\"status\":\"1\",\"mes\":\"\",\"data\":[{\"id\":701,\"name\":\"安全生产\",\"price\":30}]}");
        AppDriver.tap(home, R.id.img_showdrawer);
        AppDriver.tap(home, R.id.tv_menu_my_class);
        Activity mine = AppDriver.next(home);
        AppDriver.waitFor(() -> ((ListView) mine.findViewById(R.id.listview)).getAdapter() != null);
        tapRow(mine, R.id.listview, 0);
        // The cast holds because that row starts ClassResourceActivity.
        return (ClassResourceActivity) AppDriver.next(mine);
    }

    /** 课程请求会带来的一个课时 */
    private static ClassResourceInfo.ListBean lesson() {
        // fastjson fills a ListBean with id 9001, number 1, title and video path; c18 later reads
        // these back from the download task.
        return com.alibaba.fastjson.JSON.parseObject("{\"i_id\":9001,\"i_numbers\":1,\"s_className\":\"第一课\","
                + "\"s_author\":\"李老师\",\"s_videoPath\":\"https://media.example/v/lesson1.mp4\"}", ClassResourceInfo.ListBean.class);
    }

    @Test
    public void c5AFailedUploadIsKeptForTheRetry() throws Exception {
        ClassResourceActivity page = coursePage(home());
        // Opens the same xUtils database the app writes to, through the application's own
        // DaoConfig.
        org.xutils.DbManager db = org.xutils.x.getDb(((MyApplication) page.getApplication()).getDaoConfig());
        db.delete(MediarList.class); // xUtils 的库在同一 JVM 的各测试间一直开着：清掉别的测试留下的记录
        // 学期 id 只从空键来，课时只从课程请求来：像它们到了那样设上；课时播到 2 分钟
        ReflectionHelpers.setField(page, "termId", "11");
        ReflectionHelpers.setField(page, "periodIndex", 0);
        page.periodList.add(lesson());
        page.classId = "9001";
        ((MyGsyVideoPlayer) page.findViewById(R.id.myVideo)).setSeekOnStart(120000);
        String save = "https://app.learn.training.example/api/ClassesLearningRecord/SaveLearningRecordByToken";
        StubServer.reply("https://learn.training.example/api/ClassesLearningRecord/GetEncryptExtToken",
                "{\"Data\":\"ZW5jcnlwdGVk\",\"Info\":\"\",\"StatusCode\":200}");
        // The token request succeeds but the save answers StatusCode 500, so the upload counts as
        // failed.
        StubServer.reply(save, "{\"Data\":null,\"Info\":\"保存失败\",\"StatusCode\":500}");

        // 离开页面：进度存进本地库并上传；上传失败，这条记录标为待补传（isupdate=2，C9 首页补传）
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
        AppDriver.waitFor(() -> StubServer.requests(save).size() == 1);
        // After the one save request, settle lets the failure handling finish writing the row
        // before it is read.
        AppDriver.settle();
        MediarList row = db.selector(MediarList.class).findFirst();
        assertEquals(120000, row.lasttime);
        // isUpdate 2 is the mark that c9 expects the home screen to pick up.
        assertEquals(2, row.isUpdate);
    }

    @Test
    public void c9HomeUploadsTheStudyRecordsThatFailedBefore() throws Exception {
        // 上次学习时没传上去的记录（isupdate=2），所有文件访问权限已给
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The all-files access op is marked allowed for this process's uid and package through the
        // AppOpsManager shadow.
        shadowOf((android.app.AppOpsManager) app.getSystemService(android.content.Context.APP_OPS_SERVICE))
                .setMode("android:manage_external_storage", android.os.Process.myUid(), app.getPackageName(),
                        android.app.AppOpsManager.MODE_ALLOWED);
        org.xutils.DbManager db = org.xutils.x.getDb(((MyApplication) app).getDaoConfig());
        db.delete(MediarList.class); // xUtils 的库在同一 JVM 的各测试间一直开着：清掉别的测试留下的记录
        // The row's classesid, lasttime and createTime reappear in the save body as classid,
        // lasttime and createTime.
        MediarList row = new MediarList();
        row.tid = "11";
        row.cid = "501";
        row.classesid = "9001";
        row.lasttime = 120000;
        row.isUpdate = 2;
        row.isComplete = 1;
        row.createTime = "1700000000";
        // idTag holds the encrypted user id "7", and the token request is expected to carry UserId
        // "7".
        row.idTag = com.example.administrator.yiluxue.utils.EncryptUtils.encrypt("7");
        db.save(row);
        String token = "https://learn.studyportal.example/api/ClassesLearningRecord/GetEncryptExtToken";
        String save = "https://app.learn.studyportal.example/api/ClassesLearningRecord/SaveLearningRecordByToken";
        StubServer.reply(token, "{\"Data\":\"ZW5jcnlwdGVk\",\"Info\":\"\",\"StatusCode\":200}");
        StubServer.reply(save, "{\"Data\":null,\"Info\":\"\",\"StatusCode\":200}");

        // Only opening home is needed; the upload starts without any further tap.
        home();
        // The flag turning from 2 to 1 shows the upload succeeded and the row was updated.
        AppDriver.waitFor(() -> db.selector(MediarList.class).where("isupdate", "=", 1).count() == 1);
        assertTrue(StubServer.lastBody(token).contains("\"UserId\":\"7\""));
        String body = StubServer.lastBody(save);
        // isFirst 1 is sent alongside the stored fields.
        assertTrue(body, body.contains("\"classid\":\"9001\"") && body.contains("\"lasttime\":120000")
                && body.contains("\"isFirst\":1") && body.contains("\"createTime\":\"1700000000\""));
        // Exactly one save request means the row was uploaded once and not retried.
        assertEquals(1, StubServer.requests(save).size());
    }

    @Test
    public void c13ClassResourcesListCoursesWithoutStudyHours() {
        String url = "https://newapi.training.example/api/Course/GetListByPage_APP";
        StubServer.reply(url, "{\"Data\":[{\"i_id\":601,\"s_courseName\":\"职业道德\",\"i_classesNum\":3}],"
                + "\"pagecount\":1,\"Info\":\"\",\"StatusCode\":200}");
        Activity home = home();
        AppDriver.tap(home, R.id.classResource_layout);
        Activity resources = AppDriver.next(home);
        assertTrue(resources instanceof NewClassResourceActivity);
        AppDriver.waitFor(() -> ((ListView) resources.findViewById(R.id.lv_class_resource)).getAdapter() != null);
        // The course list request carries the customer number from the logged-in user.
        assertTrue(StubServer.lastBody(url).contains("\"customerno\":\"cust0000001\""));
        assertTrue(AppDriver.texts(resources).contains("职业道德"));
        tapRow(resources, R.id.lv_class_resource, 0);
        Intent lesson = AppDriver.nextIntent(resources);
        assertEquals(ClassResourceActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("601", lesson.getStringExtra("id"));
        // The source extra isClassResource marks the class-resource path, against
        // isCourseSelection for a trial in c3.
        assertEquals("isClassResource", lesson.getStringExtra("clickSoure"));
    }

    /** Opens a "my" screen from home's side drawer. */
    private static Activity fromDrawer(int row) {
        // row is the id of a drawer menu entry; the drawer is opened first so that the entry is
        // tapped inside it.
        Activity home = home();
        AppDriver.tap(home, R.id.img_showdrawer);
        AppDriver.tap(home, row);
        return AppDriver.next(home);
    }

    @Test
    public void c14PurchasedCoursesOpenTheirLessons() {
        String url = "https://api.study.example/api/ordersService.aspx";
        StubServer.reply(url, "{\"status\":\"1\",\"mes\":\"\",\"data\":[{\"id\":701,\"name\":\"已购课程\",\"price\":30}]}");
        Activity mine = fromDrawer(R.id.tv_menu_my_class);
        assertTrue(mine instanceof MyClassActivity);
        AppDriver.waitFor(() -> ((ListView) mine.findViewById(R.id.listview)).getAdapter() != null);
        // The purchased courses are asked for with action=purchasecourse in the URL query.
        assertTrue(StubServer.requests(url).get(0).url.contains("action=purchasecourse"));
        assertTrue(AppDriver.texts(mine).contains("已购课程"));
        tapRow(mine, R.id.listview, 0);
        assertEquals("701", AppDriver.nextIntent(mine).getStringExtra("id"));
    }

    @Test
    public void c15CollectionSelectsAndDeletes() {
        String url = "https://api.study.example/api/collectService.aspx";
        StubServer.reply(url, "{\"status\":\"1\",\"mes\":\"\",\"currentPage\":1,\"totalPage\":1,\"data\":["
                + "{\"id\":31,\"cid\":501,\"name\":\"收藏甲\",\"price\":10},{\"id\":32,\"cid\":502,\"name\":\"收藏乙\",\"price\":20}]}");
        Activity collect = fromDrawer(R.id.tv_menu_my_collect);
        assertTrue(collect instanceof MyCollectActivity);
        ListView list = (ListView) collect.findViewById(R.id.listview);
        AppDriver.waitFor(() -> list.getAdapter() != null);
        tapRow(collect, R.id.listview, 1);
        // Row 1 opens id "502", its cid, not its favourite id 32.
        assertEquals("502", AppDriver.nextIntent(collect).getStringExtra("id"));

        // 编辑：勾一条删除，再全选删除余下的
        AppDriver.tap(collect, R.id.txt_right);
        // After the two taps the right button must read "完成" before a row's checkbox is ticked.
        AppDriver.tap(collect, R.id.txt_right);
        assertEquals("完成", AppDriver.texts(collect.findViewById(R.id.txt_right)).trim());
        ((android.widget.CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox)).setChecked(true);
        // The delete goes out as the second request (index 1) with action=collectdelete and the
        // favourite id 31, not the cid 501.
        AppDriver.tap(collect, R.id.btn_delete);
        AppDriver.settle();
        assertTrue(StubServer.requests(url).get(1).url.contains("action=collectdelete"));
        // Matching "id=31&" or a final "id=31" keeps a longer id such as 310 from passing.
        assertTrue(StubServer.requests(url).get(1).url.contains("id=31&") || StubServer.requests(url).get(1).url.endsWith("id=31"));
        assertEquals(1, list.getAdapter().getCount());
        // Select-all then delete removes the remaining favourite, 32, leaving the list empty.
        AppDriver.tap(collect, R.id.select_all);
        AppDriver.tap(collect, R.id.btn_delete);
        AppDriver.settle();
        assertTrue(StubServer.requests(url).get(2).url.contains("id=32"));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void c16PastClassesShowTheirState() {
        StubServer.reply(API, "{\"Data\":[{\"i_id\":9,\"s_name\":\"2022培训班\",\"i_selClassNum\":24,\"i_isqualified\":1}],"
                + "\"Info\":\"\",\"StatusCode\":200}");
        Activity history = fromDrawer(R.id.tv_menu_history_class);
        assertTrue(history instanceof HistoryClassActivity);
        AppDriver.waitFor(() -> ((ListView) history.findViewById(R.id.my_listview)).getAdapter() != null);
        // The history screen asks for peixunRW 2 on the same endpoint the study centre uses with
        // 1.
        assertTrue(StubServer.lastBody(API).contains("\"peixunRW\":2"));
        String row = AppDriver.texts(history);
        assertTrue(row, row.contains("2022培训班") && row.contains("已选课时：24") && row.contains("已合格"));
        // 下拉刷新：重新加载，加载完转圈停下
        android.support.v4.widget.SwipeRefreshLayout swipe = history.findViewById(R.id.swipe_Layout);
        // Starting the spinner first means assertFalse below shows the screen itself stopped it
        // after reloading.
        swipe.setRefreshing(true);
        // The listener is read from the private field mListener, and calling onRefresh stands for
        // the pull-down gesture.
        ReflectionHelpers.<android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Two requests: the first load plus the refresh.
        AppDriver.waitFor(() -> StubServer.requests(API).size() == 2);
        AppDriver.settle();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void c17LearningRecordsLinkToTheCertificate() {
        String url = "https://newapi.learnsite.example/api/Trainclass/GetUserLearningPage";
        // A finished record: 30 of 30 hours, 100% progress, qualified, score 88, certificate
        // printable.
        StubServer.reply(url, "{\"Data\":[{\"i_id\":11,\"s_name\":\"2024继续教育\",\"s_etime\":\"1700000000\","
                + "\"i_trainYears\":2024,\"i_selClassNum\":30,\"i_LearningClassNum\":30,\"f_Learning_Progress\":100,"
                + "\"i_examSettings\":1,\"i_isqualified\":1,\"i_isPrintCert\":1,\"f_exam_score\":88}],"
                + "\"pagecount\":1,\"Info\":\"\",\"StatusCode\":200}");
        Activity records = fromDrawer(R.id.tv_menu_learning_record);
        assertTrue(records instanceof LearningRecordActivity);
        android.support.v7.widget.RecyclerView rv = records.findViewById(R.id.rv_learn_record);
        AppDriver.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // Measure and layout make the RecyclerView create its view holders; without them
        // findViewHolderForAdapterPosition has nothing to return.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        String row = AppDriver.texts(rv);
        assertTrue(row, row.contains("2024继续教育") && row.contains("已完成") && row.contains("合格") && row.contains("88"));
        // The certificate link on the row opens CertificateActivity for class 11.
        AppDriver.tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_learn_record_cert));
        Intent cert = AppDriver.nextIntent(records);
        assertEquals(CertificateActivity.class.getName(), cert.getComponent().getClassName());
        assertEquals("11", cert.getStringExtra("id"));
    }

    @Test
    public void c18DownloadManagerStartsTheServiceThatDownloadsQueuedVideos() throws Exception {
        // 课程页的课时列表：课程加载不了，像课程到了那样放上课时，由宿主的代码建好各页（已购，可下载）
        Activity home = home();
        // The lesson page opened from "my courses" loads no course, so its lessons are filled in
        // by hand next.
        ClassResourceActivity page = coursePage(home);
        page.periodList.add(lesson());
        page.className = "安全生产";
        // isDown true marks the course as downloadable, and the private setupFragments builds the
        // pages from the lessons just added.
        ReflectionHelpers.setField(page, "isDown", true);
        ReflectionHelpers.callInstanceMethod(page, "setupFragments");
        AppDriver.settle();
        ListView periods = page.findViewById(R.id.listview_classperiod);
        // 点课时的下载按钮：成为当前用户的下载任务，下载服务启动
        AppDriver.tap(periods.getAdapter().getView(0, null, periods).findViewById(R.id.img_down));
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        org.xutils.DbManager db = org.xutils.x.getDb(((MyApplication) app).getDaoConfig());
        // The task is looked up by the encrypted id "7", the same user tag used in c9.
        TaskList task = db.selector(TaskList.class)
                .where("idTag", "=", com.example.administrator.yiluxue.utils.EncryptUtils.encrypt("7")).findFirst();
        assertEquals("https://media.example/v/lesson1.mp4", task.videoId);
        // One assert checks the four fields copied from the lesson bean and the page's className
        // together.
        assertEquals("9001 安全生产 第一课 李老师", task.classesid + " " + task.name + " " + task.subName + " " + task.author);
        // getNextStartedService takes the oldest started service off Robolectric's queue, so the
        // later call sees the one started by the download manager.
        assertEquals(MyService.class.getName(), shadowOf((android.app.Application) app).getNextStartedService().getComponent().getClassName());
        // The video URL itself is stubbed, so the download reads these bytes.
        StubServer.reply(task.videoId, "VIDEO-BYTES");

        AppDriver.tap(home, R.id.img_showdrawer);
        AppDriver.tap(home, R.id.tv_menu_download);
        Activity manager = AppDriver.next(home);
        assertTrue(manager instanceof DownloadManagerActivity);
        assertTrue(AppDriver.texts(manager).contains("第一课"));
        // 适配器启动了下载服务；系统创建它
        Intent started = shadowOf((android.app.Application) app).getNextStartedService();
        // The adapter of the download manager screen also started MyService.
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services itself; building and creating MyService with
        // the started Intent is what begins the queued download.
        org.robolectric.Robolectric.buildService(MyService.class, started).create();
        // Waits until the task's state reaches 100 in the database.
        AppDriver.waitFor(() -> db.selector(TaskList.class).findFirst().state == 100);
        // A single fetch of the video URL shows the file was downloaded once.
        assertEquals(1, StubServer.requests(task.videoId).size());
        assertTrue(com.example.administrator.yiluxue.utils.FileUtils.isVideoExists(app, task.videoId));
        // After finishing, the task is no longer flagged isDownload.
        assertFalse(db.selector(TaskList.class).findFirst().isDownload);
    }
}
