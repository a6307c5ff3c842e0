/*
 * Drives the exam screens end to end under Robolectric. Each test queues JSON replies on
 * StubServer for the endpoint constants, then walks the app with AppDriver from home or from a
 * started intent. It then checks both the request bodies StubServer recorded and the text the
 * screens render. The helpers build on one another: examCentre reaches the course list, window
 * opens a course's exam window from it, and exam starts the paper from that window. A reply must
 * be queued before the tap that sends its request.
 */
package com.example.administrator.yiluxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.yiluxue.ui.CameraActivity;
import com.example.administrator.yiluxue.ui.ClassOfExamActivityNew;
import com.example.administrator.yiluxue.ui.ExaminationRecordActivity;
import com.example.administrator.yiluxue.ui.SelectExamPayActivity;
import com.example.administrator.yiluxue.ui.TestResultActivity;
import com.example.administrator.yiluxue.ui.WrongSubjectActivityNew;
import com.example.administrator.yiluxue.utils.EncryptUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** D1–D8: the exam centre from the study centre, taking an exam, the result, records, wrong answers, the exam fee. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

    /**
     * Keys passed to StubServer.reply, lastBody and requests; each names an endpoint the exam,
     * record and payment screens call.
     */
    static final String STUDY = "https://newapi.studyportal.example/api/Trainclass/GetUsersTrainClassByPage_App";
    static final String SETTING = "https://examinationapi.learning-site.example/api/TrainClass/GetExamSettingByAPP";
    static final String COURSES = "https://examinationapi.learning-site.example/api/TrainingPlatform/GetChildMajorType";
    static final String QUESTIONS = "https://examapi.example/api/TrainingPlatform/GetQuestions";
    static final String TOKEN = "https://learn.example/api/Examination/Token";
    static final String SAVE = "https://learn.example/api/Examination/Save";
    static final String ORDER = "https://newapi.learning.example/api/Orders/ExamOrdersAdd";
    static final String PAY = "https://payment.learning.example/api/OnlinePay/PayDo";

    @Before
    public void setUp() {
        // Clears StubServer before each test, since assertions such as requests(TOKEN).get(0)
        // count on seeing only this test's traffic.
        StubServer.reset();
    }

    @After
    public void tearDown() {
        // Closes every activity AppDriver opened, so screens and dialogs from one test are gone
        // before the next starts.
        AppDriver.closeAll();
    }

    /** JSON written with ' for ". */
    static String j(String text) {
        // Lets fixtures use single quotes inside Java strings, so fixture text cannot hold a
        // literal apostrophe; for example j("{'a':1}") gives {"a":1}.
        return text.replace('\'', '"');
    }

    /** Home, the study centre tile, then the class row's exam centre button: the exam centre with its course. */
    static Activity examCentre(int capture, int attemptsLeft, int price) {
        // capture fills i_isExamingVerification: d3 passes 1 and then expects a face capture
        // before the time-up submission, while the other tests pass 0.
        StubServer.reply(STUDY, j("{'Data':[{'i_id':9,'s_name':'2024 继续教育','s_stime':'1700000000','s_etime':'30',"
                + "'i_selClassNum':2,'i_examSettings':1,'i_isExamVerification':0,'i_isExamingVerification':" + capture
                + "}],'StatusCode':200}"));
        // attemptsLeft and price fill i_surplusCount and d_examPrice, and d8 passes 0 and 20 to
        // reach payment. The paper has one single choice worth 4 and one multiple choice worth 6,
        // with full marks 10 and pass mark 6. i_examMinute 30 sets the limit that d3 runs out.
        StubServer.reply(SETTING, j("{'Data':{'i_tid':9,'s_showName':'2024 继续教育考试','s_userName':'张三',"
                + "'s_examStime':'1700000000000','s_examEtime':'1800000000000','i_examMinute':30,'i_surplusCount':"
                + attemptsLeft + ",'d_examPrice':" + price + ",'f_qualifiedScore':6,'f_examfullmarks':10,"
                + "'i_single_choice_question_num':1,'f_single_choice_question_score':4,'i_check_question_num':1,"
                + "'f_check_question_score':6},'StatusCode':200}"));
        // One course, with Id 5, MajorId 3 and code C-01; the questions request in d3 and the
        // records request in d6 are checked for these values.
        StubServer.reply(COURSES, j("{'Code':'200','Data':[{'Id':5,'MajorId':3,'CourseCode':'C-01','ChildName':'安全生产',"
                + "'IsQualified':0,'ExamScore':'40','IsCourseExamCompleted':1}]}"));
        Activity home = AppDriver.home();
        AppDriver.tap(home, R.id.studyCenter_layout);
        Activity study = AppDriver.next(home);
        final ListView rows = study.findViewById(R.id.my_listview);
        // The list is filled only after the STUDY reply is handled, so the test polls for an
        // adapter before building row 0.
        AppDriver.waitFor(() -> rows.getAdapter() != null);
        // Taps the exam centre button on a row view built from the adapter, not on a row attached
        // to the list.
        AppDriver.tap(row(rows, 0).findViewById(R.id.btn_testCenter));
        Activity centre = AppDriver.next(study);
        final ListView courses = centre.findViewById(R.id.listview);
        AppDriver.waitFor(() -> courses.getAdapter() != null);
        return centre;
    }

    /** From the exam centre's course: "开始考试", the exam window, then its "开始考试". */
    static Activity exam(Activity centre, String questions) {
        // questions is a JSON array in the same single-quote form, queued before the exam screen
        // opens and asks for it.
        StubServer.reply(QUESTIONS, j("{'Code':'200','Data':" + questions + "}"));
        Activity window = window(centre);
        AppDriver.tap(window, R.id.btn_start_exam);
        Activity exam = AppDriver.next(window);
        // Lets the question request finish and the pages be built before the caller reads or taps
        // them.
        AppDriver.settle();
        return exam;
    }

    static Activity window(Activity centre) {
        AppDriver.tap(row(centre.findViewById(R.id.listview), 0).findViewById(R.id.text_enter));
        return AppDriver.next(centre);
    }

    /** Turns to the question page and taps the options at those positions. */
    static void answer(Activity exam, int page, int... options) {
        ViewPager pager = exam.findViewById(R.id.viewPager);
        // Switching pages and then settling gives that page's fragment its view, which the next
        // line reads.
        pager.setCurrentItem(page);
        AppDriver.settle();
        // Reaches the answer list through the adapter's fragment for this page, so it relies on
        // getItem returning the fragment that is on screen.
        ListView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.answers_list);
        for (int option : options) {
            try {
                Thread.sleep(310);// xUtils' click guard
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Clicks by position: 0 is A, 1 is B and 2 is C, so answer(exam, 1, 0, 2) picks A and
            // C on the second page.
            list.performItemClick(null, option, option);
        }
    }

    /** A time as the screens show it (the machine's time zone). */
    static String time(long millis) {
        // Uses the default time zone, so expected strings match how the screens format the same
        // milliseconds on whichever machine runs the test.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
    }

    static String dialogText() {
        // Returns "" when no dialog is open, so waitFor conditions built on contains stay false
        // instead of failing on null.
        return AppDriver.dialog() == null ? "" : AppDriver.texts(AppDriver.dialog().getWindow().getDecorView());
    }

    static View row(ListView list, int position) {
        // Asks the adapter for a new view of that position with nothing to reuse; the view is
        // never attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void d1ExamCentreShowsTheClassSettingAndItsCourses() {
        Activity centre = examCentre(0, 2, 0);
        assertTrue(centre instanceof ClassOfExamActivityNew);
        // tid 9 is the class row's i_id, passed on from the study centre row.
        assertEquals(j("{'uid':'7','tid':'9'}"), StubServer.lastBody(SETTING));
        assertTrue(StubServer.lastBody(COURSES).contains(j("'platformId':1")));
        String texts = AppDriver.texts(centre);
        // The course shows 不合格 because IsQualified is 0, and ExamScore '40' appears as 40 分.
        assertTrue(texts, texts.contains("2024 继续教育考试\n考试时间：" + time(1700000000000L) + "-" + time(1800000000000L) + "\n"
                + "考试剩余次数：2\n考试人员：张三\n安全生产\n不合格\n考试分数：40 分\n查看记录\n开始考试"));
    }

    @Test
    public void d3TakesAnExamSubmitsItAndD5ShowsTheResult() {
        Activity exam = exam(examCentre(0, 2, 0), "[{'Code':'Q2','Type':2,'Title':'安全帽的作用',"
                + "'Options':['防砸','防晒','防触电'],'Answer':'AC'},{'Code':'Q1','Type':1,'Title':'高处作业须系安全带',"
                + "'Options':['对','错'],'Answer':'A'}]");
        String asked = StubServer.lastBody(QUESTIONS);
        assertTrue(asked, asked.contains(j("'CourseCode':'C-01'")) && asked.contains(j("'SingleChoiceQuestionNum':1"))
                && asked.contains(j("'CheckQuestionNum':1")) && asked.contains(j("'IsRandomCode':1")));
        // The reply lists Q2 (Type 2) before Q1 (Type 1), yet the paper shows the single choice
        // first, so the screen orders questions by type.
        assertTrue(AppDriver.texts(exam).contains("一、单选题（本题分值4分）\n1、高处作业须系安全带\n○\nA、对\n○\nB、错\n"
                + "二、多选题（本题分值6分）\n2、安全帽的作用\n○\nA、防砸"));
        // On the first question "previous" only toasts, and likewise "next" on the last question
        // after both are answered.
        AppDriver.tap(exam, R.id.btn_last);
        assertEquals("已经是第一题！", ShadowToast.getTextOfLatestToast());
        // Picks B for Q1, whose key is A, so it scores 0; then picks A and C for Q2, matching AC
        // and worth 6.
        answer(exam, 0, 1);
        answer(exam, 1, 0, 2);
        AppDriver.tap(exam, R.id.btn_next);
        assertEquals("已经是最后一题！请确认后提交！", ShadowToast.getTextOfLatestToast());

        StubServer.reply(TOKEN, j("{'Code':'200','Data':'req-1'}"));
        StubServer.reply(SAVE, j("{'Code':'200','Data':'保存成功'}"));
        AppDriver.tap(exam, R.id.btn_commit);
        AppDriver.waitFor(() -> StubServer.lastBody(SAVE) != null);
        // The token is fetched with GET first, and its Data comes back in the saved body as
        // RequestNo.
        assertEquals("GET", StubServer.requests(TOKEN).get(0).method);
        // 单选答错，多选答对：6 分，及格；Sign = md5(md5(uid + tid + 得分 * tid))
        String sign = EncryptUtils.encrypt(EncryptUtils.encrypt(String.valueOf(7 + 9 + 6 * 9)));
        // Worked: uid 7 + tid 9 + score 6 * tid 9 = 16 + 54 = 70, so Sign hashes "70" twice.
        // ExamScore 6 meets f_qualifiedScore 6, so IsQualified is 1. Answers are listed by
        // question code.
        assertEquals(j("{'RequestNo':'req-1','OperateDevice':'android','Sign':'" + sign + "','Uid':'7','Tid':'9',"
                + "'CourseCode':'C-01','IsMockExamination':0,'ExamScore':6,'IsQualified':1,'Answers':["
                + "{'Code':'Q1','Answers':'B','IsCorrect':0},{'Code':'Q2','Answers':'AC','IsCorrect':1}]}"),
                StubServer.lastBody(SAVE));
        AppDriver.waitFor(() -> dialogText().contains("考试完成，将在3秒后跳转！"));
        // The result screen opens 3 seconds after the dialog, so the clock is moved by exactly
        // that delay.
        AppDriver.advance(3000);
        Activity result = AppDriver.next(exam);
        assertTrue(result instanceof TestResultActivity);
        // A score of 6 reaches the pass mark but not full marks, so the pass message shows.
        assertTrue(AppDriver.texts(result), AppDriver.texts(result).contains("6\n恭喜您，考试通过！"));
    }

    @Test
    public void d3NoQuestionsExitsAndTimeUpSubmitsAfterTheFaceCapture() {
        Activity centre = examCentre(1, 2, 0);
        // An empty question array brings up a dialog, and confirming it finishes the exam screen.
        Activity empty = exam(centre, "[]");
        assertTrue(dialogText().contains("暂无考试题目，请稍后重试！"));
        AppDriver.tap(AppDriver.dialog().findViewById(R.id.v_confirm_ok));
        assertTrue(empty.isFinishing());

        Activity exam = exam(centre, "[{'Code':'Q1','Type':1,'Title':'高处作业须系安全带','Options':['对','错'],'Answer':'A'}]");
        AppDriver.advance(30 * 60 * 1000 + 1000);// 考试时间到，自动交卷：先抓拍
        // Because capture was 1, time-up first starts CameraActivity with the exam capture tag,
        // and the save is sent only after its result.
        Intent capture = AppDriver.nextIntent(exam);
        assertEquals(CameraActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals("face_capture_exam", capture.getStringExtra("faceTag"));
        StubServer.reply(TOKEN, j("{'Code':'200','Data':'req-2'}"));
        StubServer.reply(SAVE, j("{'Code':'200','Data':'保存成功'}"));
        // Returns RESULT_OK with captureResult true, which lets the submission go ahead; nothing
        // was answered, so the score is 0 and below the pass mark.
        shadowOf(exam).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("captureResult", true));
        AppDriver.waitFor(() -> StubServer.lastBody(SAVE) != null);
        assertTrue(StubServer.lastBody(SAVE).contains(j("'ExamScore':0,'IsQualified':0")));
        // 答复在本测试内处理完，不落到下一个测试
        AppDriver.waitFor(() -> dialogText().contains("考试完成，将在3秒后跳转！"));
    }

    @Test
    public void d5ResultTellsFullMarksOrFail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestResultActivity.class);
        Activity full = AppDriver.start(intent.putExtra("score", 10).putExtra("markScore", 6).putExtra("sumScore", 10));
        assertTrue(AppDriver.texts(full).contains("10\n恭喜您！满分10分！"));
        // Reuses the intent, so score becomes 4 while markScore 6 and sumScore 10 carry over: 10
        // of 10 shows full marks, and 4 below 6 shows a fail.
        Activity fail = AppDriver.start(intent.putExtra("score", 4));
        assertTrue(AppDriver.texts(fail).contains("4\n很遗憾，考试未通过！"));
    }

    @Test
    public void d6ExamRecordsLeadD7ToTheWrongAnswers() {
        Activity centre = examCentre(0, 2, 0);
        String records = "https://newapi.elearning.example/api/StuExamRecord/GetTrainExamRecordList";
        StubServer.reply(records, j("{'Data':[{'i_id':31,'f_exam_score':40,'i_isqualified':0,"
                + "'s_createTime':'1700000000'}],'StatusCode':200}"));
        // The course row's line_view opens the exam records for that course.
        AppDriver.tap(row(centre.findViewById(R.id.listview), 0).findViewById(R.id.line_view));
        Activity record = AppDriver.next(centre);
        assertTrue(record instanceof ExaminationRecordActivity);
        final ListView list = record.findViewById(R.id.my_listview);
        AppDriver.waitFor(() -> list.getAdapter() != null);
        String asked = StubServer.lastBody(records);
        // tid, cid and majorId come from the class i_id 9 and the course's Id 5 and MajorId 3.
        assertTrue(asked, asked.contains(j("'tid':9")) && asked.contains(j("'cid':5")) && asked.contains(j("'majorId':3")));
        View first = row(list, 0);
        // f_exam_score 40 is shown as 40.0分, and the first record is numbered 第1次.
        assertTrue(AppDriver.texts(first), AppDriver.texts(first).startsWith("第1次考试\n" + time(1700000000000L) + "\n40.0分"));

        String wrong = "https://newapi.elearning.example/api/StuExamRecord/GetWrongQuestionList";
        // Answers arrive in lower case (b, a) and are shown in upper case; i_type 1 is shown as
        // 单选.
        StubServer.reply(wrong, j("{'Data':[{'i_type':1,'s_title':'高处作业须系安全带','s_answers':'b','i_iscorrect':0,"
                + "'s_correctanswer':'a','answerList':[{'s_answers':'对'},{'s_answers':'错'}]}],'StatusCode':200}"));
        AppDriver.tap(first.findViewById(R.id.wrong_record_tv));
        Activity wrongs = AppDriver.next(record);
        assertTrue(wrongs instanceof WrongSubjectActivityNew);
        final ListView questions = wrongs.findViewById(R.id.my_listview);
        AppDriver.waitFor(() -> questions.getAdapter() != null);
        // rid is the record's i_id 31 from the list reply.
        assertTrue(StubServer.lastBody(wrong).contains(j("'rid':31")));
        assertTrue(AppDriver.texts(row(questions, 0)).contains("1、(单选) 高处作业须系安全带"));
        assertTrue(AppDriver.texts(row(questions, 0)).contains("您的答案是：B\n正确答案是：A"));
    }

    @Test
    public void d8NoAttemptsLeftOpensTheExamPayment() {
        // Zero attempts left and a price of 20: starting the exam toasts and then opens the
        // payment screen.
        Activity window = window(examCentre(0, 0, 20));
        AppDriver.tap(window, R.id.btn_start_exam);
        assertEquals("您的考试次数已用完！", ShadowToast.getTextOfLatestToast());
        Activity pay = AppDriver.next(window);
        assertTrue(pay instanceof SelectExamPayActivity);
        // Confirming with no payment method chosen only toasts.
        AppDriver.tap(pay, R.id.btn_sure);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        StubServer.reply(ORDER, j("{'Data':'E2024001','Info':'','StatusCode':200}"));
        StubServer.reply(PAY, j("{'IsSuccess':true,'Data':'alipay-order-info'}"));
        AppDriver.tap(pay, R.id.zhifubao_layout);
        AppDriver.tap(pay, R.id.btn_sure);
        // The first method ends in the 支付失败 toast after both the order and pay requests were sent.
        // The order carries price 20.0 and tid 9, and the pay request carries the returned order
        // code.
        AppDriver.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        String order = StubServer.lastBody(ORDER);
        assertTrue(order, order.contains(j("'price':'20.0'")) && order.contains(j("'tid':'9'")));
        assertTrue(StubServer.lastBody(PAY).contains(j("'orderCode':'E2024001'")));
        assertFalse(pay.isFinishing());

        AppDriver.tap(pay, R.id.weixin_layout);
        AppDriver.tap(pay, R.id.btn_sure);
        // The second method places a second order, with price and tid in its query string, and a
        // second pay request naming PayOrders_APP.
        AppDriver.waitFor(() -> StubServer.requests(PAY).size() == 2);
        assertTrue(StubServer.requests(ORDER).get(1).url.contains("price=20.0&tid=9"));
        assertTrue(StubServer.lastBody(PAY).contains("PayOrders_APP"));
    }
}
