/*
 * Robolectric tests that drive the ordering and payment screens from end to end. Each test
 * registers canned JSON replies with StubServer for the endpoints a screen will call, then walks
 * the UI with AppDriver taps and waits. It checks what the screen shows and the URLs or bodies the
 * app sent. Shared helpers build the paths: bookOrder reaches the payment screen through the books
 * flow, cart opens the course cart directly, and orders opens the order list from the drawer.
 * Replies are registered before the tap that triggers the call, and the waits poll for the call or
 * its visible effect.
 */
package com.example.administrator.yiluxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.yiluxue.ui.BookOrderActivity;
import com.example.administrator.yiluxue.ui.BooksActivity;
import com.example.administrator.yiluxue.ui.ConfirmOrderActivity;
import com.example.administrator.yiluxue.ui.ConfirmOrderActivity2;
import com.example.administrator.yiluxue.ui.OrderActivity;
import com.example.administrator.yiluxue.ui.ShoppingCarActivity;
import com.example.administrator.yiluxue.ui.SelectPayActivity;
import com.example.administrator.yiluxue.ui.adapter.MyFragmentViewPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** E4–E6, E10–E13: payment screen, single-course order, old cart, my orders, e-textbooks, order details. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * The requests(...) and lastBody(...) lookups use these same strings, so each one must match
     * the endpoint the screen calls.
     */
    private static final String ADDRESSES = "https://newapi.learning.example/api/usersService.aspx";
    private static final String ADD_ORDER = "https://newapi.learning.example/api/Orders/AddCourseOrders";
    private static final String PAY = "https://payment.eduportal.example/api/OnlinePay/PayDo";
    private static final String CART = "https://api.course-site.example/api/myshopcartService.aspx";
    private static final String COURSE_ORDER = "https://newapi.course.example/api/Orders/AddCourseOrders";
    private static final String BILL = "https://newapi.course.example/api/billService.aspx";
    private static final String DETAILS = "https://api.courses.example/api/ordersService.aspx";
    private static final String ORDERS = "https://newapi.study.example/api/Orders/GetListByPageApp";

    @Before
    public void setUp() {
        // Tests count recorded calls, as in size() == 2 and get(1), so the stub starts each test
        // with nothing recorded and no replies.
        StubServer.reset();
    }

    /** A list's row at that position, once the list has it. */
    private static View row(final ListView list, int position) {
        // Adapters fill in only after the stubbed reply is applied, so the wait is for an adapter
        // that holds more than position rows. A null convertView then asks the adapter for a new
        // row view.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }

    /** The list with that id in the pager's page at that index. */
    private static ListView page(Activity activity, int pagerId, int index, int listId) {
        ViewPager pager = (ViewPager) activity.findViewById(pagerId);
        // getItem(index) gives the fragment behind that tab, and its view must already be created
        // before the list can be found inside it.
        return (ListView) ((MyFragmentViewPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(listId);
    }

    /**
     * E12's path: the home tile, one book ticked on the first tab, "结算", the default address, the order; returns
     * the books screen, the order screen and the payment screen it opens.
     */
    private static Activity[] bookOrder() {
        // One book priced 30 and one address with id 4. The order reply's Data "BK1" becomes the
        // order code that the payment screen shows.
        StubServer.reply("https://newapi.learning.example/api/booksService.aspx", "{\"status\":\"1\",\"mes\":\"\","
                + "\"data\":[{\"t_id\":8,\"t_Name\":\"行政法\",\"t_author\":\"王五\",\"t_price\":30}]}");
        StubServer.reply(ADDRESSES, "{\"status\":\"1\",\"mes\":\"\",\"data\":[{\"id\":4,\"name\":\"李四\","
                + "\"phoneNum\":\"x\",\"address\":\"y\"}]}");
        StubServer.reply(ADD_ORDER, "{\"StatusCode\":200,\"Info\":\"\",\"Data\":\"BK1\"}");
        Activity home = AppDriver.home();
        AppDriver.tap(home, R.id.books_layout);
        Activity books = AppDriver.next(home);
        // Checkout with nothing ticked must only show the toast and open nothing.
        AppDriver.tap(books, R.id.btn_balance);
        assertEquals("您还没有选择购买的书籍！", ShadowToast.getTextOfLatestToast());
        View book = row(page(books, R.id.books_viewPager, 0, R.id.books_listview), 0);
        assertTrue(AppDriver.texts(book).contains("《行政法》"));
        AppDriver.tap(book.findViewById(R.id.cb_select));
        AppDriver.tap(books, R.id.btn_balance);
        Activity order = AppDriver.next(books);
        // The order screen loads the default address when it opens. The wait and settle let that
        // reply be applied before commit, so the later shipAdress check sees id 4.
        AppDriver.waitFor(() -> StubServer.requests(ADDRESSES).size() > 0);
        AppDriver.settle();
        AppDriver.tap(order, R.id.btn_commit);
        // The payment screen opens only after the order reply, so the wait is for a started
        // activity rather than a fixed delay.
        AppDriver.waitFor(() -> org.robolectric.Shadows.shadowOf(order).peekNextStartedActivity() != null);
        // Index 0 is the books screen, 1 is the order screen and 2 is the payment screen opened
        // from the last started intent.
        return new Activity[] {books, order, AppDriver.next(order)};
    }

    @Test
    public void eTextbooksAreOrderedToTheDefaultAddressAndGoToPayment() {
        Activity[] path = bookOrder();
        assertTrue(path[0] instanceof BooksActivity && path[1] instanceof BookOrderActivity);
        String sent = StubServer.requests(ADD_ORDER).get(0).url;
        // The book costs 30 but the sent total is 42.0. shipAdress carries the id 4 from the
        // address reply, and the payment screen repeats the same total with the code BK1.
        assertTrue(sent, sent.contains("action=ordersadd") && sent.contains("total=42.0") && sent.contains("type=6")
                && sent.contains("shipAdress=4"));
        assertTrue(path[2] instanceof SelectPayActivity);
        String texts = AppDriver.texts(path[2]);
        assertTrue(texts, texts.contains("BK1") && texts.contains("42.0元"));
    }

    /** "确认支付" tapped past the screen's own 1 s guard against fast clicks. */
    private static void sure(Activity pay) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        AppDriver.tap(pay, R.id.btn_sure);
    }

    @Test
    public void onlinePaymentAsksForAMethodAndShowsAnUnpaidAnswer() {
        Activity pay = bookOrder()[2];
        // With no method chosen, confirm stops at a toast and the payment endpoint gets no call.
        AppDriver.tap(pay, R.id.btn_sure);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.requests(PAY).isEmpty());

        // A successful reply whose Data is an order string. Under the test runner the screen still
        // ends on the failure toast and stays open, and the body names AliPayAPP and BK1.
        StubServer.reply(PAY, "{\"IsSuccess\":true,\"ErrorMessage\":\"\",\"Data\":\"app_id=1&biz_content=x\"}");
        AppDriver.tap(pay, R.id.zhifubao_layout);
        // The sleep inside sure is needed because the earlier confirm tap happened less than a
        // second ago.
        sure(pay);
        AppDriver.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StubServer.lastBody(PAY).contains("AliPayAPP") && StubServer.lastBody(PAY).contains("BK1"));
        assertTrue(!pay.isFinishing());

        // The WeChat reply carries WxData instead of Data. The count of 2 includes the Alipay
        // call, and the second body names PayOrders_APP.
        StubServer.reply(PAY, "{\"IsSuccess\":true,\"ErrorMessage\":\"\",\"WxData\":{\"appid\":\"wx1\","
                + "\"partnerid\":\"p\",\"prepayid\":\"pp\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}");
        AppDriver.tap(pay, R.id.weixin_layout);
        sure(pay);
        AppDriver.waitFor(() -> StubServer.requests(PAY).size() == 2);
        AppDriver.settle();
        assertTrue(StubServer.lastBody(PAY).contains("PayOrders_APP"));
        assertTrue(!pay.isFinishing());
    }

    /** Nothing in the files opens the old cart: it is started here, after the login, as the screen it is. */
    private static Activity cart() {
        // One cart row: delete sends its id 11, the course order sends its cid 21, and its cprice
        // 50 becomes the total.
        StubServer.reply(CART, "{\"status\":\"1\",\"mes\":\"\",\"data\":[{\"id\":11,\"cid\":21,\"cprice\":50,"
                + "\"cname\":\"课程乙\",\"appcpic\":\"a.png\"}]}");
        Activity home = AppDriver.home();
        return AppDriver.start(new Intent(home, ShoppingCarActivity.class));
    }

    @Test
    public void oldCartChecksOutTheTickedCoursesAndDeletes() {
        Activity cart = cart();
        ListView list = (ListView) cart.findViewById(R.id.my_listview);
        View item = row(list, 0);
        assertTrue(AppDriver.texts(item).contains("课程乙"));
        // Checkout with nothing ticked shows only a toast.
        AppDriver.tap(cart, R.id.tv_number);
        assertEquals("您还没有选择商品！", ShadowToast.getTextOfLatestToast());
        AppDriver.tap(item.findViewById(R.id.v_car_check));
        // Ticking the single row priced 50 makes the shown total 50.0.
        assertTrue(AppDriver.texts(cart).contains("合计：50.0元"));
        AppDriver.tap(cart, R.id.tv_number);
        // Only the target class name is checked here; the confirm screen itself is walked in the
        // next test.
        assertTrue(AppDriver.nextIntent(cart).getComponent().getClassName().endsWith("ConfirmOrderActivity"));

        AppDriver.tap(cart, R.id.txt_right);
        // The row is fetched anew after txt_right and ticked again before delete.
        AppDriver.tap(row(list, 0).findViewById(R.id.v_car_check));
        AppDriver.tap(cart, R.id.btn_delete);
        // Call 0 was the list load, so call 1 is the delete. It carries the cart row id 11, not
        // the course id 21.
        AppDriver.waitFor(() -> StubServer.requests(CART).size() == 2);
        String sent = StubServer.requests(CART).get(1).url;
        assertTrue(sent, sent.contains("action=myshopcartdelete") && sent.contains("id=11"));
    }

    @Test
    public void aCourseIsOrderedWithAnOptionalInvoiceAndGoesToPayment() {
        Activity cart = cart();
        AppDriver.tap(row((ListView) cart.findViewById(R.id.my_listview), 0).findViewById(R.id.v_car_check));
        AppDriver.tap(cart, R.id.tv_number);
        Activity confirm = AppDriver.next(cart);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        assertTrue(AppDriver.texts(confirm).contains("课程乙"));
        StubServer.reply(COURSE_ORDER, "{\"StatusCode\":200,\"Info\":\"\",\"Data\":\"CO1\"}");
        // Turning the invoice on raises the shown total from 50.0 to 60.0.
        AppDriver.tap(confirm, R.id.switch_invoice);
        assertTrue(AppDriver.texts(confirm).contains("总价：60.0元"));
        AppDriver.tap(confirm, R.id.btn_commit);
        // With the invoice on and its fields empty, commit stops at the toast and no order is
        // created.
        AppDriver.waitFor(() -> "请完善发票信息后提交".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StubServer.requests(COURSE_ORDER).isEmpty());

        AppDriver.type(confirm, R.id.et_invoiceInfo, "某单位");
        AppDriver.type(confirm, R.id.et_address, "某地");
        AppDriver.tap(confirm, R.id.btn_invoiceType);
        // The invoice type list opens as a popup whose content view is the ListView; row 0 is
        // chosen.
        ListView types = (ListView) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        types.performItemClick(null, 0, 0);
        StubServer.reply(BILL, "{\"status\":\"1\",\"mes\":\"\",\"data\":\"\"}");
        AppDriver.tap(confirm, R.id.btn_commit);
        AppDriver.waitFor(() -> org.robolectric.Shadows.shadowOf(confirm).peekNextStartedActivity() != null);
        // Exactly one order call is recorded, because the refused commit earlier sent none.
        assertEquals(1, StubServer.requests(COURSE_ORDER).size());
        // cid goes out as the string "21", though the cart reply held it as a number.
        assertTrue(StubServer.lastBody(COURSE_ORDER).contains("\"cid\":\"21\""));
        // The invoice call follows the order and carries the code CO1 from the order reply's Data,
        // along with the chosen type URL-encoded.
        String bill = StubServer.requests(BILL).get(0).url;
        assertTrue(bill, bill.contains("ordercode=CO1") && bill.contains("type=%E7%94%B5%E5%AD%90%E5%8F%91%E7%A5%A8"));
        Activity preview = AppDriver.next(confirm);
        assertTrue(preview instanceof ConfirmOrderActivity2);
        assertTrue(AppDriver.texts(preview).contains("CO1"));
        // txt_right on the preview builds the pay intent with type "1" and order CO1. The test
        // starts that intent itself to check that it lands on SelectPayActivity.
        AppDriver.tap(preview, R.id.txt_right);
        Intent pay = AppDriver.nextIntent(preview);
        assertEquals("1", pay.getStringExtra("type"));
        assertEquals("CO1", pay.getStringExtra("order"));
        assertTrue(AppDriver.start(pay) instanceof SelectPayActivity);
    }

    @Test
    public void anOrderRowOpensItsDetails() {
        Activity orders = orders();
        // The list of tab 1 in the order pager.
        ListView list = page(orders, R.id.myViewPager, 1, R.id.my_listView);
        // row waits until the list is filled, since performItemClick needs the row at position 0.
        row(list, 0);
        list.performItemClick(null, 0, 0);
        // The details reply is registered after the click and before AppDriver.next brings up the
        // details screen.
        StubServer.reply(DETAILS, "{\"status\":\"1\",\"mes\":\"\",\"data\":{\"proInfo\":[{\"tname\":\"行政法\","
                + "\"t_count\":\"2\",\"t_price\":\"30\"}]}}");
        Activity details = AppDriver.next(orders);
        AppDriver.waitFor(() -> AppDriver.texts(details).contains("《行政法》"));
        String texts = AppDriver.texts(details);
        // OD1 and ￥20 match the list row's s_code and d_total; the details reply itself carries
        // only the product rows.
        assertTrue(texts, texts.contains("订单详情") && texts.contains("OD1") && texts.contains("￥20"));
        String sent = StubServer.requests(DETAILS).get(0).url;
        assertTrue(sent, sent.contains("action=ordersdetail") && sent.contains("code=OD1"));
    }

    /** The order list's row of the tab at that index. */
    static View row(Activity orders, int tab, int position) {
        // The pager page and list are looked up again on every call, so a reloaded tab yields its
        // current rows.
        return row(page(orders, R.id.myViewPager, tab, R.id.my_listView), position);
    }

    /** My orders, from the drawer's row; every tab gets the same stand-in reply: one course order. */
    private static Activity orders() {
        // Every list call gets this reply: one unpaid course order OD1 with a total of 20 and the
        // invoice flag set.
        StubServer.reply(ORDERS, "{\"StatusCode\":200,\"Info\":\"\",\"pagecount\":1,\"Data\":[{\"s_code\":\"OD1\","
                + "\"i_ordertype\":\"1\",\"i_state\":\"0\",\"s_payTime\":\"1500000000\",\"d_total\":\"20\","
                + "\"i_isAppliInvoice\":1,\"orderCourse\":[{\"s_courseName\":\"课程甲\",\"d_classHours\":\"2\"}]}]}");
        // 培训班模式：取消走 CancelsOrderByToken
        StubServer.reply("https://api.account.studyportal.example/Metadata/GetPlatformSetting",
                "{\"Code\":\"200\",\"Data\":{\"TrainMode\":1},\"Msg\":\"\"}");
        Activity home = AppDriver.home();
        // The order screen opens from the drawer's menu row.
        AppDriver.tap(home, R.id.tv_menu_order);
        return AppDriver.next(home);
    }

    @Test
    public void myOrdersFromTheDrawerShowTabsCancelAndRefund() {
        Activity orders = orders();
        assertTrue(orders instanceof OrderActivity);
        String texts = AppDriver.texts(orders);
        assertTrue(texts, texts.contains("订单管理") && texts.contains("未完成") && texts.contains("已退款"));

        View unpaid = row(orders, 0, 0);
        assertTrue(AppDriver.texts(unpaid).contains("课程甲"));
        String cancel = "https://newapi.study.example/api/Orders/CancelsOrderByToken";
        StubServer.reply(cancel, "{\"StatusCode\":200,\"Data\":\"\"}");
        // Cancelling reloads the list, so the wait is for the count of list calls to pass the
        // count taken before the tap. The cancel body must name OD1.
        int before = StubServer.requests(ORDERS).size();
        AppDriver.tap(unpaid.findViewById(R.id.btn_cancle));
        AppDriver.waitFor(() -> StubServer.requests(ORDERS).size() > before);
        assertTrue(StubServer.lastBody(cancel).contains("\"code\":\"OD1\""));

        View paid = row(orders, 1, 0);
        // Tab 1 gets the same OD1 reply, and its row shows the refund button.
        assertEquals(View.VISIBLE, paid.findViewById(R.id.btn_refund).getVisibility());
        String byCode = "https://newapi.study.example/api/Orders/GetOrdersByCode";
        // The refund dialog is filled from the by-code reply: its i_id 5 becomes oid in the refund
        // body, and d_total 20 shows as 20元.
        StubServer.reply(byCode, "{\"StatusCode\":0,\"Info\":\"\",\"Data\":{\"i_id\":\"5\",\"s_code\":\"OD1\","
                + "\"i_ordertype\":\"1\",\"s_payTime\":\"1500000000\",\"i_payway\":\"1\",\"d_total\":\"20\"}}");
        AppDriver.tap(paid.findViewById(R.id.btn_refund));
        AppDriver.waitFor(() -> AppDriver.dialog() != null && AppDriver.dialog().isShowing());
        Dialog dialog = AppDriver.dialog();
        String shown = AppDriver.texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("申请退款") && shown.contains("OD1") && shown.contains("20元"));
        String refund = "https://api.courses.example/api/Orders/ApplyRefundOrder";
        StubServer.reply(refund, "{\"StatusCode\":0,\"Info\":\"\",\"Data\":\"已提交退款申请\"}");
        AppDriver.tap(dialog.findViewById(R.id.text_confirm));
        // The toast repeats the refund reply's Data text.
        AppDriver.waitFor(() -> "已提交退款申请".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StubServer.lastBody(refund).contains("\"oid\":\"5\""));

        // 未付款的订单没有付款时间
        StubServer.reply(ORDERS, "{\"StatusCode\":200,\"Info\":\"\",\"pagecount\":1,\"Data\":[{\"s_code\":\"OD2\","
                + "\"i_ordertype\":\"1\",\"i_state\":\"0\",\"s_payTime\":\"\",\"d_total\":\"20\","
                + "\"orderCourse\":[{\"s_courseName\":\"课程丙\",\"d_classHours\":\"2\"}]}]}");
        // Cancelling again reloads tab 0 with the new reply. The wait passes once the row shows
        // the OD2 course, whose payment time is empty.
        AppDriver.tap(row(orders, 0, 0).findViewById(R.id.btn_cancle));
        AppDriver.waitFor(() -> AppDriver.texts(row(orders, 0, 0)).contains("课程丙"));
    }
}
