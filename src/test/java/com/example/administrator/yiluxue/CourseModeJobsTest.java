/*
 * Robolectric tests that drive the app in course mode through course lists, a course's lessons,
 * the catalogue, the cart and payment. setUp resets StubServer and answers the platform setting
 * with TrainMode 2, plus course config, training years, the course list, categories, the catalogue
 * and the cart count. Each test then overrides only the replies it needs before navigating from
 * home with fromHome. AppDriver taps views, waits on conditions and advances the clock. Assertions
 * read screen text as well as the request bodies StubServer recorded, the latest one through
 * body(). tearDown closes the screens through AppDriver.closeAll so tests don't share open
 * activities.
 */
package com.example.administrator.yiluxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.administrator.yiluxue.ui.ConfrimOderToPayActivity;
import com.example.administrator.yiluxue.ui.CourseModeClassResourceActivity;
import com.example.administrator.yiluxue.ui.MyCourseActivity;
import com.example.administrator.yiluxue.ui.NewClassResourceShopCarActivity;
import com.example.administrator.yiluxue.ui.ShopCarActivity;
import com.example.administrator.yiluxue.ui.fragment.CourseModeClassIntroduceFragment;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stub.StubServer;

/** Course mode (TrainMode 2 in the platform settings): C10-C12 my courses, a course's videos, the catalogue; E1-E3 cart and payment. */
@RunWith(RobolectricTestRunner.class)
public class CourseModeJobsTest {

    /**
     * Requests are looked up by these exact strings, so a reply or count only applies to the URL
     * it names.
     */
    private static final String COURSES = "https://api.learning.example/api/UserTrainCourse/GetUserLearningCoursesInCourseMode";
    private static final String LESSONS = "https://learningapi.edu-platform.example/Course/GetCourseClassVideoInCourseMode";
    private static final String SAVE = "https://learn.edu-platform.example/api/ClassesLearningRecord/SaveUserClassLearningRecordByToken";
    private static final String RESOURCES = "https://api.resources.example/GetBaseResource";
    /**
     * MARKET and CART are prefixes; the cart method name is appended, as in MARKET +
     * "AddCourseToCart".
     */
    private static final String MARKET = "https://apimarketing.coursesite.example/CourseShoppingCart/";
    private static final String CART = "https://marketing.course-site.example/CourseShoppingCart/";
    private static final String ORDER = "https://api.course-site.example/api/Orders/AddTrainOrderInCourseMode";
    private static final String PAY = "https://payment.learning.example/api/OnlinePay/PayDo";

    @Before
    public void setUp() {
        // Clears earlier replies and recorded requests, so request counts such as size() == 2
        // start from zero in each test.
        StubServer.reset();
        // TrainMode 2 puts home in course mode, which fromHome waits for through the "我的课程" tile
        // text.
        StubServer.reply("https://api.account.studyportal.example/Metadata/GetPlatformSetting",
                "{\"Code\":\"0\",\"Data\":{\"TrainMode\":2}}");
        // Tests that check dragging override this: c11 uses hanging "1" and expects a locked seek
        // bar, c11A uses "0" and expects it draggable.
        courseConfig("0", "0");
        // The same years reply is given on both hosts; its "2024,2025" supplies the year chips
        // tapped in c10 and c12.
        StubServer.reply("https://newapi.learnsite.example/api/CustomerManage/GetTrainYearsByNo", YEARS);
        StubServer.reply("https://newapi.coursesite.example/api/CustomerManage/GetTrainYearsByNo", YEARS);
        // One course, i_id "5" and code KC5, with i_learningProgress "45", which c10 expects as
        // "45%" and as a bar progress of 45.
        StubServer.reply(COURSES, "{\"StatusCode\":200,\"Data\":{\"data\":[{\"i_id\":\"5\",\"s_courseCode\":\"KC5\","
                + "\"s_courseName\":\"内科学\",\"s_expertName\":\"李医生\",\"d_classHours\":\"2\",\"i_learningProgress\":\"45\"}]}}");
        StubServer.reply("https://api.resources.example/GetCustomerCategoryByAPP",
                "{\"Code\":\"0\",\"Data\":[{\"CategoryId\":11,\"CategoryName\":\"临床\"},{\"CategoryId\":12,\"CategoryName\":\"护理\"}]}");
        // One catalogue course, KC7 at price 20 with YlxCourseId 7, which the catalogue, cart and
        // preview tests open.
        StubServer.reply(RESOURCES, "{\"Item2\":1,\"Item1\":[{\"CourseCode\":\"KC7\",\"CourseName\":\"急救医学\","
                + "\"ExpertName\":\"王医生\",\"ClassHours\":\"3\",\"Price\":\"20\",\"TypeId\":\"1\",\"YlxCourseId\":\"7\"}]}");
        // A count of "0" gives e1 its starting badge value; catalogueWithCart replaces it with
        // "2".
        StubServer.reply(MARKET + "GetShoppingCartItemsCount", "{\"Code\":\"0\",\"Data\":\"0\"}");
    }

    /** 课程模式的客户配置（首页取）：可否拖动进度、防挂机 */
    private static void courseConfig(String cheat, String hanging) {
        // The flags are spliced into the reply as strings: courseConfig("1", "1") yields
        // i_selIsCheat "1" and i_selIsHanging "1". A call inside a test replaces setUp's reply as
        // long as it runs before navigating.
        StubServer.reply("https://newapi.studyportal.example/api/CustomerManage/GetConfigsByCustomerCodeInCourseMode",
                "{\"StatusCode\":\"200\",\"Data\":{\"i_selIsCheat\":\"" + cheat + "\",\"i_selIsHanging\":\"" + hanging + "\"}}");
    }

    private static final String YEARS = "{\"StatusCode\":200,\"Data\":[{\"train_years\":\"2024,2025\"}]}";

    @After
    public void tearDown() {
        AppDriver.closeAll();
    }

    /** Home, as the last {@link #fromHome} left it. */
    private Activity home;

    /** Home in course mode (its study tile reads "我的课程"), then the tile with that id. */
    private Activity fromHome(int tile) {
        home = AppDriver.home();
        // Waiting for the course-mode tile text makes sure the platform setting reply has been
        // applied before the tile is tapped.
        AppDriver.waitFor(() -> AppDriver.texts(home).contains("我的课程"));
        AppDriver.tap(home, tile);
        return AppDriver.next(home);
    }

    /**
     * Parses the latest request body recorded for that URL.
     */
    private static JSONObject body(String url) {
        return JSON.parseObject(StubServer.lastBody(url));
    }

    /** The first view under the given one that matches. */
    private static View find(View view, Predicate<View> match) {
        // Depth-first search in child order that checks the view itself before its children;
        // returns null when nothing matches.
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView withText(View view, String text) {
        // Exact, whole-text match against the first TextView found under the given view.
        return (TextView) find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Whether the video's progress bar can be dragged. */
    private static boolean canDrag(Activity course) {
        // Reads the enabled state of the first SeekBar inside the player view.
        return find(course.findViewById(R.id.myVideo), v -> v instanceof SeekBar).isEnabled();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void c10MyCoursesListsBothKindsAndOpensACourse() {
        Activity courses = fromHome(R.id.studyCenter_layout);
        assertTrue(courses instanceof MyCourseActivity);
        // My-courses sends one request per list, so two requests are expected: one with classType
        // 1 and one with 2, as checked below.
        AppDriver.waitFor(() -> AppDriver.texts(courses).contains("继续学习") && StubServer.requests(COURSES).size() == 2);
        assertTrue(AppDriver.texts(courses).contains("学习进度：45%"));
        // "i_learningProgress":"45" shows up both as the "45%" label and as a bar progress of 45.
        assertEquals("45%", ((TextView) courses.findViewById(R.id.text_progress_values)).getText().toString());
        assertEquals(45, ((ProgressBar) courses.findViewById(R.id.mProgressBar)).getProgress());
        List<String> kinds = new ArrayList<>();
        for (StubServer.Request r : StubServer.requests(COURSES)) {
            JSONObject sent = JSON.parseObject(r.body);
            kinds.add(sent.getString("classType"));
            assertEquals("cust0000001", sent.getString("customerNo"));
            assertEquals("t-1", sent.getString("token"));
            assertEquals(1, sent.getIntValue("pageindex"));
        }
        assertTrue(kinds.contains("1") && kinds.contains("2"));

        // 选年度只是刷新两个列表，年度不发送
        AppDriver.tap(courses, R.id.view_years);
        AppDriver.tap(withText(courses.findViewById(R.id.flexbox_gridview), "2024"));
        assertEquals("2024", ((TextView) courses.findViewById(R.id.text_years)).getText().toString());
        AppDriver.waitFor(() -> StubServer.requests(COURSES).size() == 4);
        assertTrue(!StubServer.lastBody(COURSES).contains("2024"));

        AppDriver.tap(courses, R.id.line_item);
        // The extras come from the course row in the reply: code KC5, id "5" and the origin
        // "listAdapter".
        Intent intent = AppDriver.nextIntent(courses);
        assertEquals(CourseModeClassResourceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("KC5", intent.getStringExtra("courseCode"));
        assertEquals("5", intent.getStringExtra("id"));
        assertEquals("listAdapter", intent.getStringExtra("from"));

        // 专业课满 10 门时翻页；翻页的回复出错（没有 Data）后页码退回，再翻还是第 2 页
        StringBuilder ten = new StringBuilder("{\"StatusCode\":200,\"Data\":{\"data\":[");
        // Builds ten rows with i_id 1 to 10, a full page, so scrolling to the end asks for the
        // next page.
        for (int i = 1; i <= 10; i++) {
            ten.append(i > 1 ? "," : "").append("{\"i_id\":\"").append(i).append("\",\"s_courseName\":\"课程").append(i).append("\"}");
        }
        StubServer.reply(COURSES, ten.append("]}}").toString());
        android.support.v4.widget.SwipeRefreshLayout swipe = courses.findViewById(R.id.swipe_Layout);
        // Calls the swipe layout's private listener directly, as a pull-to-refresh would, so the
        // ten-row reply is loaded.
        ReflectionHelpers.<android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        android.support.v7.widget.RecyclerView list = swipe.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // This reply has no Data; the paging request that meets it carries pageindex 2, and
        // because the page number is rolled back, the next attempt also sends 2.
        StubServer.reply(COURSES, "{\"StatusCode\":401,\"Info\":\"token 已过期\"}");
        scrollToEnd(list);
        AppDriver.waitFor(() -> StubServer.requests(COURSES).size() == 6);
        assertEquals(2, body(COURSES).getIntValue("pageindex"));
        // Lets the failed page finish before the next reply is installed.
        AppDriver.settle();
        StubServer.reply(COURSES, "{\"StatusCode\":200,\"Data\":{\"data\":[]}}");
        scrollToEnd(list);
        AppDriver.waitFor(() -> StubServer.requests(COURSES).size() == 7);
        assertEquals(2, body(COURSES).getIntValue("pageindex"));
    }

    /** 列表全部摆开，滚动停下：最后一条可见 */
    private static void scrollToEnd(android.support.v7.widget.RecyclerView list) {
        // A 1080 × 20000 pixel layout fits all ten rows, so the last one is visible. Each listener
        // in the private mScrollListeners list is then told the scroll went idle, which is when
        // the list checks for more pages.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (android.support.v7.widget.RecyclerView.OnScrollListener l
                : ReflectionHelpers.<List<android.support.v7.widget.RecyclerView.OnScrollListener>>getField(list, "mScrollListeners")) {
            l.onScrollStateChanged(list, android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    @Test
    public void c11ACourseResumesTheFirstUnfinishedLessonAndSavesProgress() {
        // i_classesNum "3" is what the screen shows as "3 课时"; s_description is checked later in
        // the introduction page.
        StubServer.reply("https://learningapi.edu-platform.example/Course/GetCourseById",
                "{\"Code\":\"0\",\"Data\":{\"s_courseName\":\"内科学\",\"i_classesNum\":\"3\",\"s_description\":\"课程简介\"}}");
        // Lesson 1 is finished (State "1"), lesson 2 stopped at LastTime 30, lesson 3 is new, so
        // playback should resume lesson 2 at 30 s.
        StubServer.reply(LESSONS, "{\"Code\":\"0\",\"Data\":{\"CourseClassInfo\":["
                + lesson("1", "第一课", "1", "0") + "," + lesson("2", "第二课", "0", "30") + "," + lesson("3", "第三课", "0", "0") + "]}}");
        StubServer.reply(SAVE, "{\"Code\":\"0\",\"Msg\":\"\"}");
        courseConfig("1", "1");
        // Only lessons 2 and 3 are played here, so only their videos are registered.
        media(2);
        media(3);
        // 手机有加速度传感器：播放器的旋转监听能开起来
        shadowOf((android.hardware.SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE))
                .addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        Activity courses = fromHome(R.id.studyCenter_layout);
        AppDriver.waitFor(() -> AppDriver.texts(courses).contains("内科学"));
        AppDriver.tap(courses, R.id.line_item);
        Activity course = AppDriver.next(courses);
        // The first save is sent when playback of the resumed lesson starts.
        AppDriver.waitFor(() -> AppDriver.texts(course).contains("3 课时") && StubServer.requests(SAVE).size() == 1);
        assertTrue(course.findViewById(R.id.btn_classperiod_list).isSelected()); // 先开着的是课程资源页
        // 第一课已学完：从第二课的 30 秒处续播，开始时先记一次
        JSONObject saved = body(SAVE);
        assertEquals("c2", saved.getString("classId"));
        assertEquals("0", saved.getString("state"));
        assertEquals("5", saved.getString("courseId"));
        assertEquals("cust0000001", saved.getString("customerNo"));
        assertTrue(AppDriver.texts(course).contains("第一课"));
        assertTrue(!canDrag(course)); // 防挂机时不能拖动

        // 课程介绍页读的是界面的静态字段
        AppDriver.tap(course, R.id.btn_class_des);
        // Only the introduction fragment is checked; its WebView must have been loaded with the
        // course description.
        for (Fragment page : ((FragmentActivity) course).getSupportFragmentManager().getFragments()) {
            if (page instanceof CourseModeClassIntroduceFragment) {
                WebView intro = (WebView) page.getView().findViewById(R.id.web_professional);
                assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("课程简介"));
            }
        }

        // 离开界面时记下播放到的位置
        AppDriver.advance(5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(course);
        AppDriver.waitFor(() -> StubServer.requests(SAVE).size() == 2);
        assertTrue(body(SAVE).getIntValue("lastTime") >= 34000);
        // Resumes the screen so playback and the clicks below continue.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(course);

        // 课时点击经 utils.EventBus 到达界面：第二课没学完不能跳到第三课
        ListView lessons = (ListView) course.findViewById(R.id.listview_classperiod);
        // Position 2 is the third lesson; with lesson 2 unfinished the click only toasts and no
        // save is sent, so the count stays at 2.
        lessons.performItemClick(null, 2, 2);
        assertEquals("请按顺序播放", toast());
        assertEquals(2, StubServer.requests(SAVE).size());

        // 播完记为已学完，之后第三课可以播放
        AppDriver.advance(90000);
        AppDriver.waitFor(() -> StubServer.requests(SAVE).size() == 3);
        assertEquals("1", body(SAVE).getString("state"));
        Object rotation = ReflectionHelpers.getField(course, "orientationUtils");
        assertTrue(ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(rotation, "listener"), "mEnabled"));
        // The same click now plays lesson 3, and its start sends a save for c3.
        lessons.performItemClick(null, 2, 2);
        AppDriver.waitFor(() -> StubServer.requests(SAVE).size() == 4);
        assertEquals("c3", body(SAVE).getString("classId"));
        // 换课时后上一课时的旋转监听已放开，只有新的跟着手机转
        assertTrue(rotation != ReflectionHelpers.getField(course, "orientationUtils"));
        assertFalse(ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(rotation, "listener"), "mEnabled"));
    }

    private static String lesson(String n, String name, String state, String lastTime) {
        // lesson("2", "第二课", "0", "30") gives ClassId "c2" and a VideoPath ending in 2.mp4, the
        // same source media(2) registers.
        return "{\"ClassId\":\"c" + n + "\",\"ClassName\":\"" + name + "\",\"State\":\"" + state + "\",\"LastTime\":\""
                + lastTime + "\",\"VideoPath\":\"https://media.example/" + n + ".mp4\"}";
    }

    /** 播放器（MediaPlayer）能播的两分钟视频 */
    private static void media(int n) {
        // MediaInfo takes the duration, 120000 ms, and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example/" + n + ".mp4"),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
    }

    @Test
    public void c12CatalogueFiltersByCategoryDialogAndSearch() {
        Activity shop = fromHome(R.id.classResource_layout);
        assertTrue(shop instanceof NewClassResourceShopCarActivity);
        // Waits for both the catalogue course and the category "护理" (CategoryId 12) before
        // tapping.
        AppDriver.waitFor(() -> AppDriver.texts(shop).contains("急救医学") && AppDriver.texts(shop).contains("护理"));
        assertTrue(AppDriver.texts(shop).contains("￥ 20"));

        // Choosing a category sends its CategoryId as TypeId.
        AppDriver.tap(withText(shop.findViewById(R.id.rv_professional_type), "护理"));
        AppDriver.waitFor(() -> body(RESOURCES).getIntValue("TypeId") == 12);

        AppDriver.tap(shop, R.id.lineview_select);
        Dialog filter = AppDriver.dialog();
        // The chips map to codes in the request: "岗前培训" to PlanType "1" and "中级" to
        // ProfessionalLevel "2". The hour range and the year are sent along with the category
        // chosen before.
        AppDriver.tap(withText(filter.findViewById(R.id.flexbox_px), "岗前培训"));
        AppDriver.tap(withText(filter.findViewById(R.id.flexbox_zc), "中级"));
        AppDriver.tap(withText(filter.findViewById(R.id.flexbox_gridview), "2024"));
        ((EditText) filter.findViewById(R.id.edit_min)).setText("1");
        ((EditText) filter.findViewById(R.id.edit_max)).setText("5");
        AppDriver.tap(filter.findViewById(R.id.tv_pop_search));
        // The max-hours field only appears in the request the search button sends, so it marks
        // that request.
        AppDriver.waitFor(() -> "5".equals(body(RESOURCES).getString("maxClassHoursLimit")));
        JSONObject sent = body(RESOURCES);
        assertEquals("1", sent.getString("PlanType"));
        assertEquals("2", sent.getString("ProfessionalLevel"));
        assertEquals("1", sent.getString("minClassHoursLimit"));
        assertEquals(12, sent.getIntValue("TypeId"));
        assertEquals("2024", sent.getString("TrainYears"));

        EditText search = (EditText) shop.findViewById(R.id.edit_search);
        // An empty keyword only toasts. With a keyword the request sends CourseName and resets
        // PlanType to "0" and TypeId to 1.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入关键字", toast());
        search.setText("急救");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppDriver.waitFor(() -> "急救".equals(body(RESOURCES).getString("CourseName")));
        assertEquals("0", body(RESOURCES).getString("PlanType"));
        assertEquals(1, body(RESOURCES).getIntValue("TypeId"));

        // 公需课：年度在过滤里发送
        AppDriver.tap(shop, R.id.lineView_common);
        assertEquals("请输入公需课名称", search.getHint().toString());
        AppDriver.tap(shop, R.id.lineview_select);
        AppDriver.tap(withText(AppDriver.dialog().findViewById(R.id.flexbox_gridview), "2024"));
        AppDriver.waitFor(() -> "2024".equals(body(RESOURCES).getString("TrainYears")));
        assertEquals("2", body(RESOURCES).getString("TypeId"));
    }

    @Test
    public void c11ACatalogueCourseOpensAsAPreview() {
        // Lesson 1 is finished here too, yet a catalogue preview still starts at c1.
        StubServer.reply(LESSONS, "{\"Code\":\"0\",\"Data\":{\"CourseClassInfo\":["
                + lesson("1", "第一课", "1", "0") + "," + lesson("2", "第二课", "0", "0") + "]}}");
        media(1);
        // Hanging "0" leaves the seek bar draggable, as checked below.
        courseConfig("1", "0");
        Activity shop = fromHome(R.id.classResource_layout);
        AppDriver.waitFor(() -> AppDriver.texts(shop).contains("急救医学"));
        // Opening from a catalogue row marks the course screen with the origin "contentRight".
        AppDriver.tap(shop, R.id.lineview_item);
        Activity course = AppDriver.next(shop);
        assertEquals("contentRight", course.getIntent().getStringExtra("from"));
        // 试看从第一课开始；记录进度的请求没有回复
        AppDriver.waitFor(() -> "上传进度失败".equals(toast()));
        assertEquals("c1", body(SAVE).getString("classId"));
        assertEquals("KC7", body(LESSONS).getString("courseCode"));
        assertTrue(canDrag(course));
        ((ListView) course.findViewById(R.id.listview_classperiod)).performItemClick(null, 1, 1);
        assertEquals("请先购买课程", toast());
        // 61 s of playback ends the preview with its own toast.
        AppDriver.advance(61000);
        assertEquals("试看结束", toast());
    }

    @Test
    public void e1AddingACourseToTheCartRaisesTheBadge() {
        Activity shop = fromHome(R.id.classResource_layout);
        AppDriver.waitFor(() -> AppDriver.texts(shop).contains("急救医学"));
        TextView badge = (TextView) shop.findViewById(R.id.text_shopcarnumber);
        assertEquals("0", badge.getText().toString());
        // With an empty cart the cart icon only toasts and starts no screen.
        AppDriver.tap(shop, R.id.right_layout);
        assertEquals("请输入课程资源", toast());
        assertNull(AppDriver.nextIntent(shop));

        // A successful add followed by a count of "1" updates the badge. The add request carries
        // the course code, userId "7" and token "t-1".
        StubServer.reply(MARKET + "AddCourseToCart", "{\"Code\":\"0\",\"Msg\":\"\"}");
        StubServer.reply(MARKET + "GetShoppingCartItemsCount", "{\"Code\":\"0\",\"Data\":\"1\"}");
        AppDriver.tap(shop, R.id.view_addcar);
        AppDriver.waitFor(() -> "1".equals(badge.getText().toString()));
        assertEquals("加入成功", toast());
        JSONObject sent = body(MARKET + "AddCourseToCart");
        assertEquals("KC7", sent.getString("courseCode"));
        assertEquals("7", sent.getString("userId"));
        assertEquals("t-1", sent.getString("token"));

        // Code "1" counts as a failure, and the server's Msg is shown as the toast.
        StubServer.reply(MARKET + "AddCourseToCart", "{\"Code\":\"1\",\"Msg\":\"该课程已在购物车中\"}");
        AppDriver.tap(shop, R.id.view_addcar);
        AppDriver.waitFor(() -> "该课程已在购物车中".equals(toast()));
    }

    /** The catalogue with 2 in the cart: a paid course at 20 and a free one (list price given). */
    private Activity catalogueWithCart(String publicPrice) {
        // The cart holds KC7 (a professional course, type 1, price 20, 3 hours) and KC8 (a public
        // course, type 2, 2 hours, priced by the argument). The delete and order endpoints are
        // answered as well, and the order reply gives OrderCode DD1.
        StubServer.reply(MARKET + "GetShoppingCartItemsCount", "{\"Code\":\"0\",\"Data\":\"2\"}");
        StubServer.reply(CART + "GetCurrentUserCourseCart", "{\"Code\":\"0\",\"Data\":{\"CourseShoppingCart\":["
                + "{\"Id\":\"ci1\",\"CourseCode\":\"KC7\",\"CourseName\":\"急救医学\",\"ClassHours\":\"3\",\"Price\":\"20\",\"CourseType\":\"1\"},"
                + "{\"Id\":\"ci2\",\"CourseCode\":\"KC8\",\"CourseName\":\"职业道德\",\"ClassHours\":\"2\",\"Price\":\"" + publicPrice + "\",\"CourseType\":\"2\"}]}}");
        StubServer.reply(CART + "DeleteCourseCartItem", "{\"Code\":\"0\",\"Msg\":\"\"}");
        StubServer.reply(ORDER, "{\"StatusCode\":\"200\",\"Data\":{\"OrderCode\":\"DD1\"}}");
        Activity shop = fromHome(R.id.classResource_layout);
        // A badge of "2" shows the count reply has been applied.
        AppDriver.waitFor(() -> "2".equals(((TextView) shop.findViewById(R.id.text_shopcarnumber)).getText().toString()));
        return shop;
    }

    /** The catalogue's cart icon opens the cart. */
    private Activity cart(Activity shop) {
        AppDriver.tap(shop, R.id.right_layout);
        Activity cart = AppDriver.next(shop);
        assertTrue(cart instanceof ShopCarActivity);
        // "职业道德" is the KC8 row, so its text means the cart list has loaded.
        AppDriver.waitFor(() -> AppDriver.texts(cart).contains("职业道德"));
        return cart;
    }

    /** Deletes the cart row of that list, confirming the dialog. */
    private void delete(Activity cart, int list) {
        // Taps the delete icon of the first row under that list and confirms the dialog.
        AppDriver.tap(cart.findViewById(list).findViewById(R.id.view_delect));
        AppDriver.tap(AppDriver.dialog().findViewById(R.id.text_confirm));
    }

    @Test
    public void e2TheCartRemovesAnItemAndPlacesTheOrder() {
        Activity cart = cart(catalogueWithCart("10"));
        String texts = AppDriver.texts(cart);
        // Hours add up to 3 + 2 = 5.0. The public course is shown as free, so the total stays
        // 20.00 even though its Price is "10".
        assertTrue(texts.contains("选购总学时：5.0"));
        assertTrue(AppDriver.texts(cart.findViewById(R.id.recyclerView_gx)).contains("免费"));
        assertTrue(texts.contains("合计：20.00元"));// 免费课程不计价

        AppDriver.tap(cart.findViewById(R.id.recyclerView_gx).findViewById(R.id.view_delect));
        Dialog confirm = AppDriver.dialog();
        assertTrue(AppDriver.texts(confirm.getWindow().getDecorView()).contains("是否删除该课程"));
        AppDriver.tap(confirm.findViewById(R.id.text_confirm));
        // Removing the public row drops the hours to 3.0 and leaves the total at 20.00; the delete
        // request names cart item ci2.
        AppDriver.waitFor(() -> AppDriver.texts(cart).contains("选购总学时：3.0"));
        assertTrue(AppDriver.texts(cart).contains("合计：20.00元"));
        assertEquals("ci2", body(CART + "DeleteCourseCartItem").getString("cartItemId"));
        assertTrue(!AppDriver.texts(cart).contains("职业道德"));

        AppDriver.tap(cart, R.id.commit_order);
        // The order request answers asynchronously, so the test waits for the next screen to
        // start.
        AppDriver.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        JSONObject sent = body(ORDER);
        // Only KC7 is ordered, and the pay screen receives order DD1 with price "20.0" and hours
        // "3.0".
        assertEquals("[\"KC7\"]", sent.getJSONArray("courseCodeList").toJSONString());
        assertEquals("phone", sent.getString("operateDevice"));
        Intent pay = AppDriver.nextIntent(cart);
        assertEquals(ConfrimOderToPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("shopcar", pay.getStringExtra("from"));
        assertEquals("DD1", pay.getStringExtra("orderValues"));
        assertEquals("20.0", pay.getStringExtra("allprice"));
        assertEquals("3.0", pay.getStringExtra("time"));
    }

    @Test
    public void e2AFreeOrderClearsTheCartAndAnEmptyCartAsksForCourses() {
        // An order holding only the free KC8 clears the cart and closes the cart screen instead of
        // opening payment.
        StubServer.reply(MARKET + "ClearCourseCart", "{\"Code\":\"0\"}");
        Activity shop = catalogueWithCart("0");
        Activity cart = cart(shop);
        delete(cart, R.id.recyclerView_zy);
        AppDriver.waitFor(() -> !AppDriver.texts(cart).contains("急救医学"));
        AppDriver.tap(cart, R.id.commit_order);
        AppDriver.waitFor(() -> !StubServer.requests(MARKET + "ClearCourseCart").isEmpty());
        assertTrue(cart.isFinishing());
        // isFinishing only marks the screen, so it is destroyed by hand.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(cart); // 系统随后销毁它
        assertEquals("[\"KC8\"]", body(ORDER).getJSONArray("courseCodeList").toJSONString());
        assertEquals("7", body(MARKET + "ClearCourseCart").getString("userId"));

        // The cart reply hasn't changed, so the reopened cart lists both courses again; once both
        // are deleted, placing an order only toasts.
        Activity empty = cart(shop);
        delete(empty, R.id.recyclerView_gx);
        delete(empty, R.id.recyclerView_zy);
        AppDriver.waitFor(() -> !AppDriver.texts(empty).contains("急救医学"));
        AppDriver.tap(empty, R.id.commit_order);
        assertEquals("请先选择课程资源", toast());
    }

    @Test
    public void e3PayingByAlipayOrWechatLeavesTheOrderUnpaidUntilWechatAnswersPaid() {
        StubServer.reply(MARKET + "ClearCourseCart", "{\"Code\":\"0\"}");
        Activity shop = catalogueWithCart("10");
        Activity cart = cart(shop);
        AppDriver.tap(cart, R.id.commit_order);
        AppDriver.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Activity pay = AppDriver.next(cart);
        assertTrue(pay instanceof ConfrimOderToPayActivity);
        String texts = AppDriver.texts(pay);
        // The pay screen shows the order code DD1, the user's name and the 20.00 total.
        assertTrue(texts.contains("订单支付") && texts.contains("DD1") && texts.contains("张三") && texts.contains("合计：20.00元"));
        // A new order shows a 30-minute payment window.
        assertTrue(texts.contains("订单有效日期:30:00"));

        // The Alipay path ends in the failure toast and leaves the pay screen open. The request
        // uses Operation AliPayAPP and carries a JSON string in Data that names the order.
        StubServer.reply(PAY, "{\"IsSuccess\":true,\"Data\":\"app_id=1&biz_content=x\"}");
        AppDriver.tap(pay, R.id.view_alipay);
        AppDriver.tap(pay, R.id.commit_order);
        AppDriver.waitFor(() -> "支付失败".equals(toast()));
        JSONObject sent = body(PAY);
        assertEquals("AliPayAPP", sent.getString("Operation"));
        // Data is a JSON string inside the body, so it is parsed a second time.
        assertEquals("DD1", JSON.parseObject(sent.getString("Data")).getString("orderCode"));
        assertTrue(!pay.isFinishing());

        StubServer.reply(PAY, "{\"IsSuccess\":true,\"WxData\":{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}}");
        AppDriver.tap(pay, R.id.view_wechat);
        AppDriver.tap(pay, R.id.commit_order);
        // 微信 SDK 没有微信可调起，界面停在“加载中...”
        AppDriver.waitFor(() -> AppDriver.dialog() != null && AppDriver.dialog().isShowing());
        assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("加载中"));
        sent = body(PAY);
        assertEquals("PayOrders_APP", sent.getString("Operation"));
        assertEquals("7", JSON.parseObject(sent.getString("Data")).getString("uid"));
        assertTrue(!pay.isFinishing());
        // A cancel from WeChat closes the result screen, keeps the pay screen open and shows the
        // failure toast.
        Activity result = wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(result.isFinishing() && !pay.isFinishing());
        assertEquals("支付失败", toast());

        // 订单列表里未付的订单“去支付”，微信回答已付款：支付页关闭，订单列表重新加载
        String orderList = "https://newapi.study.example/api/Orders/GetListByPageApp";
        // The order list holds one unpaid order (i_state "0"), DD2, whose row offers the pay
        // button.
        StubServer.reply(orderList, "{\"StatusCode\":200,\"Info\":\"\",\"pagecount\":1,\"Data\":[{\"s_code\":\"DD2\","
                + "\"i_ordertype\":\"1\",\"i_state\":\"0\",\"d_total\":\"20\",\"orderCourse\":[{\"d_classHours\":\"3\"}]}]}");
        AppDriver.tap(home, R.id.tv_menu_order);
        Activity orders = AppDriver.next(home);
        AppDriver.tap(OrderJobsTest.row(orders, 0, 0).findViewById(R.id.btn_topay));
        Activity again = AppDriver.next(orders);
        assertTrue(AppDriver.texts(again).contains("DD2"));
        AppDriver.tap(again, R.id.view_wechat);
        AppDriver.tap(again, R.id.commit_order);
        // The pay request names DD2, which shows the second pay screen is paying that order.
        AppDriver.waitFor(() -> "DD2".equals(JSON.parseObject(body(PAY).getString("Data")).getString("orderCode")));
        AppDriver.settle();
        // The reload below is detected by a request count above this one.
        int before = StubServer.requests(orderList).size();
        // After payment the cart count becomes 0, which the catalogue badge picks up later.
        StubServer.reply(MARKET + "GetShoppingCartItemsCount", "{\"Code\":\"0\",\"Data\":\"0\"}");
        // A paid answer shows the success toast and closes both pay screens.
        wechatAnswers(BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功", toast());
        assertTrue(again.isFinishing() && pay.isFinishing());
        // The order list reloads only after the clock moves 1.6 s.
        AppDriver.advance(1600);
        AppDriver.waitFor(() -> StubServer.requests(orderList).size() > before);
        // 课程目录仍在下面：清空购物车，角标随后为 0
        AppDriver.waitFor(() -> "0".equals(((TextView) shop.findViewById(R.id.text_shopcarnumber)).getText().toString()));
        // The cart is cleared once, after the paid answer.
        assertEquals(1, StubServer.requests(MARKET + "ClearCourseCart").size());
    }

    /** WeChat's part, played by the test: its answer to the payment, sent to the app's result screen through the SDK's own message channel. */
    static Activity wechatAnswers(int errCode) {
        // The response's fields are written into the bundle the SDK message carries.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        Application app = RuntimeEnvironment.getApplication();
        // The message is addressed to the app's wxapi.WXPayEntryActivity under its own package
        // name.
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // Robolectric records the intent the SDK sends, and AppDriver starts the activity from it,
        // so the caller gets the result screen.
        return AppDriver.start(shadowOf(app).getNextStartedActivity());
    }
}
