/*
 * Robolectric tests that log in through AppDriver.home, tap a tile on the home screen, and check
 * the screen it opens against replies queued with StubServer.reply. Each test checks the requests
 * the app sent (the decoded URL query or the JSON body), the rows the lists show, the latest
 * toast, and the next screen started. Every test goes through open, which runs a full launch and
 * login, so each one begins from a fresh home screen. Helpers wait on the main looper for list
 * adapters to fill, press Enter in a field, and report a scroll to the end of a list.
 */
package com.example.administrator.yiluxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.ui.ForumActivity;
import com.example.administrator.yiluxue.ui.ForumDetailActivity;
import com.example.administrator.yiluxue.ui.ImageShowActivity;
import com.example.administrator.yiluxue.ui.MessageActivity;
import com.example.administrator.yiluxue.ui.NewsActivity;
import com.example.administrator.yiluxue.ui.NoticeActivity;
import com.example.administrator.yiluxue.ui.NoticesDetailActivity;
import com.example.administrator.yiluxue.ui.PostActivity;
import com.example.administrator.yiluxue.ui.ProfessionalActivity;
import com.example.administrator.yiluxue.ui.QserviceActivity;
import com.example.administrator.yiluxue.ui.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import stub.StubServer;

/** B5–B12: search, messages, news, notices, forum and post, Q service and assessment, each from home's tiles. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /**
     * Notice list endpoint, used by both the search screen and the notices screen.
     */
    private static final String NOTICES = "https://api.notices.example/api/Notice/GetListByPage_APP";
    private static final String NEWS = "https://newapi.learning.example/api/News/GetListByPage_APP";
    private static final String COURSES = "https://newapi.learning.example/api/Course/GetListByPage_APP";
    private static final String MESSAGES = "https://api.study.example/api/messageService.aspx";
    private static final String POSTS = "https://api.study-portal.example/api/postService.aspx";
    /**
     * One news row shared by the search and news tests. s_createTime is a count of seconds that
     * the news list shows as formatted date text.
     */
    private static final String NEWS_ROW = "{\"i_id\":3,\"s_title\":\"新闻甲\",\"s_createName\":\"编辑部\","
            + "\"s_createTime\":\"1500000000\",\"s_description\":\"<p>正文</p>\"}";
    /**
     * A one-page notice reply, with recount 1 and pagecount 1 and a single row, reused by the
     * search and notices tests.
     */
    private static final String NOTICE_REPLY = "{\"StatusCode\":200,\"Info\":\"\",\"recount\":1,\"pagecount\":1,"
            + "\"Data\":[{\"i_id\":9,\"s_title\":\"公告甲\",\"s_createTime\":\"1500000000\",\"s_source\":\"教务处\","
            + "\"s_content\":\"<p>内容</p>\"}]}";

    @Before
    public void setUp() {
        // Runs before every test; each test then queues its own replies, and its query indexes
        // count requests from 0.
        StubServer.reset();
    }

    /** Home's tile with that id opened; the screen it starts. */
    private static Activity open(int tile) {
        // Logs in again on every call, then returns the screen the tile started. AppDriver.next
        // fails the test if the tap started nothing.
        Activity home = AppDriver.home();
        AppDriver.tap(home, tile);
        return AppDriver.next(home);
    }

    private static ListView list(Activity activity, int id) {
        final ListView list = (ListView) activity.findViewById(id);
        // Waits until the adapter exists and has at least one row. A reply that lists nothing
        // therefore ends in AppDriver's 10 s timeout.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** The list scrolled to its end, as the user stops there. */
    private static void scrollToEnd(ListView list) {
        // Measures and lays the list out on a 720 × 1280 area so its visible rows have positions.
        // It then tells the scroll listener the screen installed that scrolling has stopped.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Enter pressed in the field the user typed into (Robolectric keeps the activity's focus apart). */
    private static void enter(Activity activity, int id) {
        EditText field = (EditText) activity.findViewById(id);
        // The field needs view focus and the shadow activity's current focus both set before the
        // Enter key-down is dispatched to it.
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static String query(String url, int index) throws Exception {
        // Decodes the URL of the index-th request recorded for the endpoint, counting from 0, so
        // Chinese and escaped values compare as plain text.
        return URLDecoder.decode(StubServer.requests(url).get(index).url, "UTF-8");
    }

    @Test
    public void searchFindsCoursesNoticesAndNewsAndOpensANotice() throws Exception {
        // Replies are queued before the screen opens, so they are in place when its requests go
        // out.
        StubServer.reply(COURSES, "{\"StatusCode\":200,\"Data\":[{\"i_id\":11,\"s_courseName\":\"课程甲\"}]}");
        StubServer.reply(NOTICES, NOTICE_REPLY);
        StubServer.reply(NEWS, "{\"StatusCode\":200,\"Data\":[" + NEWS_ROW + "]}");
        Activity search = open(R.id.search_layout);
        assertTrue(search instanceof SearchActivity);
        // Opening search sends no notice request; notices are fetched only once a term is entered.
        assertTrue(StubServer.requests(NOTICES).isEmpty());

        // The search term is typed into the view with id search_layout, and Enter is pressed in
        // that same field.
        AppDriver.type(search, R.id.search_layout, "安全");
        enter(search, R.id.search_layout);
        ListView courses = list(search, R.id.lv_search_class);
        ListView notices = list(search, R.id.lv_menu);
        ListView news = list(search, R.id.lv_search_news);
        // The notice body carries both the term and the customer number taken from the login
        // user's s_customerno.
        assertTrue(StubServer.lastBody(NOTICES).contains("\"search\":\"安全\""));
        assertTrue(StubServer.lastBody(NOTICES).contains("\"customerno\":\"cust0000001\""));
        assertTrue(StubServer.lastBody(COURSES).contains("\"search\":\"安全\""));
        // The course and notice adapters return each row's title as its item.
        assertEquals("课程甲", courses.getAdapter().getItem(0));
        assertEquals("公告甲", notices.getAdapter().getItem(0));
        assertEquals(1, news.getAdapter().getCount());

        // Tapping the first notice must open its detail screen showing the same title.
        shadowOf(notices).performItemClick(0);
        Activity detail = AppDriver.next(search);
        assertTrue(detail instanceof NoticesDetailActivity);
        assertTrue(AppDriver.texts(detail).contains("公告甲"));
    }

    @Test
    public void messagesPageShowOneAndClear() throws Exception {
        // totalPage is 2, so one more page may be requested after the first.
        StubServer.reply(MESSAGES, "{\"status\":\"1\",\"mes\":\"\",\"totalPage\":2,\"data\":[{\"description\":\"消息一\"}]}");
        Activity messages = open(R.id.notify_layout);
        assertTrue(messages instanceof MessageActivity);
        ListView list = list(messages, R.id.my_listView);
        // guid and uid come from the login user (g-1 and i_id 7), with a page size of 30 starting
        // at page 1.
        assertTrue(query(MESSAGES, 0).contains("action=findmessage&guid=g-1&uid=7&pagesize=30&currentpage=1"));

        // Tapping a message shows its description as a toast.
        shadowOf(list).performItemClick(0);
        assertEquals("消息一", ShadowToast.getTextOfLatestToast());

        // With no new reply queued, the second page gets the same single row, so the list grows to
        // 2.
        scrollToEnd(list);
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(query(MESSAGES, 1).contains("currentpage=2"));
        // On page 2 of 2, reaching the end again only shows the no-more-data toast.
        scrollToEnd(list);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        // The title bar's right button clears the list. Its request is the third one recorded, and
        // the list empties when the reply's status is "1".
        AppDriver.tap(messages, R.id.txt_right);
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(query(MESSAGES, 2).contains("action=messageclear&guid=g-1&uid=7"));
        assertEquals("清除列表成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsCentreListsNewsAndOpensOne() {
        StubServer.reply(NEWS, "{\"StatusCode\":200,\"Data\":[" + NEWS_ROW + "]}");
        Activity newsCentre = open(R.id.newCenter_layout);
        assertTrue(newsCentre instanceof NewsActivity);
        ListView list = list(newsCentre, R.id.my_listView);
        // The first news request asks for page 1.
        assertTrue(StubServer.lastBody(NEWS).contains("\"pageindex\":1"));
        // The row view is built directly from the adapter, so its texts can be read without laying
        // out the list.
        String row = AppDriver.texts(list.getAdapter().getView(0, null, list));
        // The date check stops before the day's last digit, so the device time zone cannot change
        // the result for this second count.
        assertTrue(row, row.contains("新闻甲") && row.contains("编辑部") && row.contains("2017-07-1"));

        shadowOf(list).performItemClick(0);
        Activity detail = AppDriver.next(newsCentre);
        assertTrue(detail instanceof NoticesDetailActivity);
        // The joined texts show the page heading immediately followed by the news title.
        assertTrue(AppDriver.texts(detail).contains("新闻详情\n新闻甲"));
    }

    @Test
    public void noticesListAndOpenOne() {
        StubServer.reply(NOTICES, NOTICE_REPLY);
        Activity notices = open(R.id.notifyCenter_layout);
        assertTrue(notices instanceof NoticeActivity);
        ListView list = list(notices, R.id.my_listView);
        // The notice row's own view must show the notice title.
        assertTrue(AppDriver.texts(list.getAdapter().getView(0, null, list)).contains("公告甲"));

        shadowOf(list).performItemClick(0);
        Activity detail = AppDriver.next(notices);
        assertTrue(detail instanceof NoticesDetailActivity);
        String texts = AppDriver.texts(detail);
        // The notice detail shows its heading, the title and the s_source value.
        assertTrue(texts, texts.contains("公告详情") && texts.contains("公告甲") && texts.contains("教务处"));
    }

    /** The forum list from home's tile, one post in it. */
    private static Activity forum() {
        // One post with one picture path and commentcount 1. The list reply is queued before the
        // forum opens.
        StubServer.reply(POSTS, "{\"status\":\"1\",\"mes\":\"\",\"data\":[{\"id\":\"5\",\"name\":\"帖子甲\","
                + "\"content\":\"内容甲\",\"username\":\"王五\",\"ctime\":\"2024-01-02\",\"pageview\":\"3\","
                + "\"commentcount\":\"1\",\"picList\":[{\"pic\":\"p/1.png\"}]}]}");
        Activity forum = open(R.id.BBS_layout);
        assertTrue(forum instanceof ForumActivity);
        list(forum, R.id.my_listView);
        // Request 0 for the posts endpoint is the list fetch.
        assertTrue(StubServer.requests(POSTS).get(0).url.contains("action=findpostall"));
        return forum;
    }

    @Test
    public void forumPostShowsCommentsAndTakesAComment() throws Exception {
        Activity forum = forum();
        // Reply for the post detail, carrying one comment.
        StubServer.reply(POSTS, "{\"status\":\"1\",\"data\":[{\"commentList\":[{\"name\":\"李四\","
                + "\"content\":\"好帖\",\"ctime\":\"2024-01-03\"}]}]}");
        shadowOf((ListView) forum.findViewById(R.id.my_listView)).performItemClick(0);
        Activity detail = AppDriver.next(forum);
        assertTrue(detail instanceof ForumDetailActivity);
        ListView comments = list(detail, R.id.my_listview);
        // Request 1 is the detail request for the tapped post, whose id is 5.
        assertTrue(query(POSTS, 1).contains("action=postdetail") && query(POSTS, 1).contains("id=5"));
        // The title is followed by a newline, so it is shown as its own text.
        assertTrue(AppDriver.texts(detail).contains("帖子甲\n"));
        assertTrue(AppDriver.texts(detail).contains("已有1人回复"));
        // Taps the first picture view that the detail screen placed in pic_layout.
        AppDriver.tap(((ViewGroup) detail.findViewById(R.id.pic_layout)).getChildAt(0));
        Intent picture = AppDriver.nextIntent(detail);
        assertEquals(ImageShowActivity.class.getName(), picture.getComponent().getClassName());
        // The picture's relative path from the list reply comes back joined to the media host.
        assertEquals("https://media.study-portal.example/p/1.png", picture.getStringExtra("url"));

        // A success reply for the comment, with status "1".
        StubServer.reply(POSTS, "{\"status\":\"1\",\"mes\":\"ok\"}");
        AppDriver.type(detail, R.id.et_forum, "great");
        enter(detail, R.id.et_forum);
        AppDriver.waitFor(() -> comments.getAdapter().getCount() == 2);
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        // Request 2 carries the typed content, the user's guid and uid, and the post id as pid.
        assertTrue(query(POSTS, 2).contains("action=comment&content=great&guid=g-1&uid=7&pid=5"));
        // The reply count starts at the list's commentcount of 1 and goes to 2.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_number)).getText().toString());
        // 第二条评论从界面上的数字接着数
        AppDriver.type(detail, R.id.et_forum, "again");
        enter(detail, R.id.et_forum);
        AppDriver.waitFor(() -> comments.getAdapter().getCount() == 3);
        assertEquals("3", ((TextView) detail.findViewById(R.id.tv_number)).getText().toString());
        // The view count, 3 in the list reply, reads 5 after the two comments.
        assertEquals("5", ((TextView) detail.findViewById(R.id.tv_watch)).getText().toString());

        // A reply with status "0" must end in the failure toast.
        StubServer.reply(POSTS, "{\"status\":\"0\",\"mes\":\"fail\"}");
        enter(detail, R.id.et_forum);
        AppDriver.waitFor(() -> "评论失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void postNeedsTitleAndContentThenIsPublished() throws Exception {
        Activity forum = forum();
        // The right button in the forum's title bar opens the new-post screen.
        AppDriver.tap(forum, R.id.txt_right);
        Activity post = AppDriver.next(forum);
        assertTrue(post instanceof PostActivity);

        AppDriver.type(post, R.id.et_title, "Hello");
        // Only a title is filled in, so publishing is refused.
        AppDriver.tap(post, R.id.txt_right);
        assertEquals("请输入帖子标题和内容！", ShadowToast.getTextOfLatestToast());
        // Still only the list fetch has been sent, so the check stops before any request.
        assertEquals(1, StubServer.requests(POSTS).size());

        // With a success reply queued and content added, publishing goes through.
        StubServer.reply(POSTS, "{\"status\":\"1\",\"mes\":\"ok\"}");
        AppDriver.type(post, R.id.et_content, "World");
        AppDriver.tap(post, R.id.txt_right);
        // Publishing successfully closes the post screen.
        AppDriver.waitFor(post::isFinishing);
        assertEquals("发布成功，请刷新列表", ShadowToast.getTextOfLatestToast());
        // Request 1 is postadd with the title, plate 1 and the content, following the user's guid
        // and uid.
        assertTrue(query(POSTS, 1).contains("action=postadd&guid=g-1&uid=7&name=Hello&plate=1&content=World"));
    }

    @Test
    public void qServiceTileOpensTheServiceScreen() {
        // This tile sends no request, so no reply is queued.
        Activity service = open(R.id.home_qservice_img);
        assertTrue(service instanceof QserviceActivity);
        // 文件里没有客服联系方式：同未完成的入口，只说“敬请期待”
        assertEquals("Q服务\n敬请期待\n", AppDriver.texts(service));
    }

    @Test
    public void assessmentTileOpensTheAssessmentScreen() {
        Activity assessment = open(R.id.professional_layout);
        assertTrue(assessment instanceof ProfessionalActivity);
        // The assessment screen must show its title among its visible texts.
        assertTrue(AppDriver.texts(assessment).contains("职业测评"));
    }
}
