/*
 * Drives the wallet screens reached from the home drawer's account row under Robolectric, with
 * StubServer replies registered per URL before the tap that sends each request. Most tests begin
 * with account(), which stubs the balance reply and opens the account screen. They then step into
 * a sub-screen with open() and check toasts, view visibility, the bodies or query strings
 * StubServer recorded, and the intent extras passed on to the next screen. setUp clears StubServer
 * before each test so no reply or record carries over, and tearDown closes the activities
 * AppDriver started.
 */
package com.example.administrator.yiluxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.ui.ApplyDaiFuActivity;
import com.example.administrator.yiluxue.ui.DaiFuActivity;
import com.example.administrator.yiluxue.ui.MyAccountActivity;
import com.example.administrator.yiluxue.ui.RecordTixianActivity;
import com.example.administrator.yiluxue.ui.SelectPayActivity;
import com.example.administrator.yiluxue.ui.TixianBankActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** G13–G17, E9 from the drawer's account entry (E7's password screen and E8 stay unreachable: see the report; E8 is started after login). */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Shared by account(), which stubs this URL, and g13, which checks the body sent to it.
     */
    private static final String BALANCE = "https://api.study.example/api/Trade/GetBalance_APP";

    @Before
    public void setUp() {
        StubServer.reset();
    }

    @After
    public void tearDown() {
        AppDriver.closeAll();
    }

    /** Home, the drawer's account row, the balance shown. */
    private static Activity account() {
        // The reply has to be registered before the account row is tapped, since the account
        // screen asks for its balance as it opens.
        StubServer.reply(BALANCE, "{\"Data\":\"100\",\"Info\":null,\"StatusCode\":200}");
        Activity home = AppDriver.home();
        AppDriver.tap(home, R.id.tv_menu_my_account);
        Activity account = AppDriver.next(home);
        // The balance reply's Data "100" shows as "100.00". Returning only after that text appears
        // means later steps can rely on the loaded balance, for instance g16 rejecting a 120
        // withdrawal.
        AppDriver.waitFor(() -> "100.00".equals(text(account, R.id.tv_account)));
        return account;
    }

    /**
     * Taps the view with this id on the given screen and returns the activity that the tap
     * started.
     */
    private static Activity open(Activity from, int id) {
        AppDriver.tap(from, id);
        return AppDriver.next(from);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Assertions that read this right after a tap rely on the toast being raised during the
        // tap itself; toasts that follow a network reply go through waitForToast instead.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitForToast(String text) {
        AppDriver.waitFor(() -> text.equals(toast()));
    }

    /** An ID number typed into the search field and Enter pressed (Robolectric keeps the activity's focus apart). */
    private static void enter(Activity activity, String idNumber) {
        // The view with id search_layout is the text field that the ID number is typed into.
        TextView field = activity.findViewById(R.id.search_layout);
        field.setText(idNumber);
        field.requestFocus();
        org.robolectric.Shadows.shadowOf(activity).setCurrentFocus(field);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void g13BalanceIsShownAndTheUnfinishedRowsSaySo() {
        Activity account = account();
        assertTrue(account instanceof MyAccountActivity);
        // The balance request is sent as a JSON body that holds only the user id.
        assertEquals("{\"uid\":\"7\"}", StubServer.lastBody(BALANCE));
        assertEquals("我的账户", text(account, R.id.tv_title));
        // These two rows give slightly different toasts, one with "!" and one without, so each
        // assertion matches its own text exactly.
        AppDriver.tap(account, R.id.tv_xiugaizhifumima);
        assertEquals("敬请期待!", toast());
        AppDriver.tap(account, R.id.tv_fapiaoguanli);
        assertEquals("敬请期待", toast());
    }

    @Test
    public void g14TopUpCreatesAnOrderAndOpensPaymentOfType4() {
        Activity recharge = open(account(), R.id.tv_chongzhi);
        // With the amount still empty, the tap only raises the prompt toast, and no order reply is
        // needed yet.
        AppDriver.tap(recharge, R.id.btn_select);
        assertEquals("请输入充值金额", toast());

        String url = "https://api.edu-portal.example/api/Orders/CZOrdersAdd_APP";
        // Data becomes the order code that the payment screen shows further down.
        StubServer.reply(url, "{\"Data\":\"CZ20240001\",\"Info\":\"\",\"StatusCode\":200}");
        AppDriver.type(recharge, R.id.et_account, "50");
        AppDriver.tap(recharge, R.id.btn_select);
        // The order request completes asynchronously, so the body is read only once the next
        // activity start is pending.
        AppDriver.waitFor(() -> org.robolectric.Shadows.shadowOf(recharge).peekNextStartedActivity() != null);
        String body = StubServer.lastBody(url);
        // The amount travels as the typed string "50", not formatted to decimals; the body is the
        // failure message if the check fails.
        assertTrue(body, body.contains("\"totalPrice\":\"50\"") && body.contains("\"uid\":\"7\""));
        Intent intent = AppDriver.nextIntent(recharge);
        // A top-up of one's own account passes type "4", while topping up another user in g15
        // passes "3".
        assertEquals("4", intent.getStringExtra("type"));
        Activity pay = AppDriver.start(intent);
        assertTrue(pay instanceof SelectPayActivity);
        assertEquals("CZ20240001", text(pay, R.id.tv_order_code));
        // The price is shown as the typed amount followed by 元: "50" gives "50元".
        assertEquals("50元", text(pay, R.id.tv_price));
        // 只有微信、支付宝两行；余额、代付分支的标志无处设置
        AppDriver.tap(pay, R.id.btn_sure);
        assertEquals("请选择支付方式", toast());
    }

    @Test
    public void g15TopUpAnotherUserFindsThemChecksTheAmountAndOpensPaymentOfType3() {
        Activity other = open(account(), R.id.tv_daichong);
        String users = "https://api.learning-site.example/api/usersService.aspx";
        // "123456" fails the local ID-number check, so the toast is already there without waiting.
        enter(other, "123456");
        assertEquals("请输入正确的身份证号！", toast());

        enter(other, "11010519491231002X");
        // This toast appears only after the lookup request has failed, so the test waits for it.
        waitForToast("没有此用户，请重新输入");// 无应答（404）

        StubServer.reply(users, "{\"status\":\"1\",\"mes\":\"\",\"data\":[{\"id\":9,\"name\":\"李小明\","
                + "\"idnumber\":\"11010519491231002X\",\"mobile\":\"13912345678\"}]}");
        enter(other, "11010519491231002X");
        // The found user's details layout becomes visible only when the lookup returns a user.
        AppDriver.waitFor(() -> other.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        // The index is 1 because the earlier unanswered lookup to the same URL is recorded as
        // request 0.
        assertTrue(StubServer.requests(users).get(1).url.contains("action=findallusers"));
        // The name keeps its first and last characters: "李小明" gives "李*明". The ID number keeps 2
        // leading and 4 trailing characters with 12 stars between (2 + 12 + 4 = 18), and the phone
        // keeps 3 + 4 digits.
        assertEquals("姓    名：李*明", text(other, R.id.tv_daifuName));
        assertEquals("身份证：11************002X", text(other, R.id.tv_card));
        assertEquals("手机号：139****5678", text(other, R.id.tv_phone));

        AppDriver.tap(other, R.id.btn_select);
        assertEquals("请输入充值金额", toast());
        AppDriver.type(other, R.id.et_money, "150");
        AppDriver.tap(other, R.id.btn_select);
        // 150 exceeds the balance of 100 loaded through account(), so the screen refuses before
        // sending any order request.
        assertEquals("您的账户余额不足！", toast());

        String orders = "https://api.learning-site.example/api/Orders/AddCourseOrders";
        StubServer.reply(orders, "{\"status\":\"1\",\"mes\":\"\",\"data\":\"DC20240002\"}");
        // 60 fits within the 100 balance, so this time the order request is sent.
        AppDriver.type(other, R.id.et_money, "60");
        AppDriver.tap(other, R.id.btn_select);
        AppDriver.waitFor(() -> org.robolectric.Shadows.shadowOf(other).peekNextStartedActivity() != null);
        String sent = StubServer.requests(orders).get(0).url;
        // The order goes out as query parameters; toUserId=9 is the id from the lookup reply.
        assertTrue(sent, sent.contains("action=ordersadd") && sent.contains("type=3") && sent.contains("total=60")
                && sent.contains("toUserId=9"));
        Intent intent = AppDriver.nextIntent(other);
        assertEquals(SelectPayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("type"));
        assertEquals("DC20240002", intent.getStringExtra("order"));
        // The payment screen receives the order code from the reply's data and the total as typed.
        assertEquals("60", intent.getStringExtra("total"));
    }

    @Test
    public void g16WithdrawToABankCardChecksTheFormAndReturnsToTheAccount() {
        Activity account = account();
        Activity withdraw = open(account, R.id.tv_tixian);
        // The withdraw screen loads the same balance of 100 and shows it as "100.00".
        AppDriver.waitFor(() -> text(withdraw, R.id.tv_balance).contains("100.00"));
        // 120 is more than the 100 balance, so "next" only raises the insufficient-balance toast.
        AppDriver.type(withdraw, R.id.et_money, "120");
        AppDriver.tap(withdraw, R.id.btn_next);
        assertEquals("您的账户余额不足！", toast());
        AppDriver.type(withdraw, R.id.et_money, "30");
        // 30 passes the balance check, so "next" opens the bank-card screen.
        Activity bank = open(withdraw, R.id.btn_next);
        assertTrue(bank instanceof TixianBankActivity);

        AppDriver.type(bank, R.id.et_name, "张三");
        AppDriver.tap(bank, R.id.btn_commit);
        // With only the name filled in, the form is reported incomplete.
        assertEquals("请输入完整信息！", toast());
        AppDriver.type(bank, R.id.et_bank, "工商银行");
        AppDriver.type(bank, R.id.et_branch, "海淀支行");
        AppDriver.type(bank, R.id.et_account, "6222000011112222");
        // The confirmation differs from the account in its last four digits, which triggers the
        // mismatch toast.
        AppDriver.type(bank, R.id.et_reAccount, "6222000011113333");
        AppDriver.tap(bank, R.id.btn_commit);
        assertEquals("两次输入得账号不同，请重新输入", toast());

        String url = "https://newapi.training.example/api/withdrawService.aspx";
        // The reply's mes is what the success toast shows.
        StubServer.reply(url, "{\"status\":\"1\",\"mes\":\"提现申请已提交\"}");
        AppDriver.type(bank, R.id.et_reAccount, "6222000011112222");
        AppDriver.tap(bank, R.id.btn_commit);
        waitForToast("提现申请已提交");
        String sent = StubServer.requests(url).get(0).url;
        // The typed "30" is sent as cash=30.00 with fee=0.00, and baccount carries the confirmed
        // card number.
        assertTrue(sent, sent.contains("action=withdrawadd") && sent.contains("cash=30.00") && sent.contains("fee=0.00")
                && sent.contains("way=3") && sent.contains("baccount=6222000011112222"));
        // A successful request finishes both the bank and withdraw screens, which leaves the
        // account screen open below.
        assertTrue(bank.isFinishing() && withdraw.isFinishing());
        assertTrue(!account.isFinishing());
    }

    @Test
    public void g17WithdrawalRecordsAreListed() {
        String url = "https://api.edu-portal.example/api/withdrawService.aspx";
        // Two records are returned, so the list should hold two rows.
        StubServer.reply(url, "{\"status\":\"1\",\"mes\":\"\",\"totalPage\":1,\"data\":["
                + "{\"cash\":\"30\",\"atime\":\"2024-05-01\",\"status\":\"未受理\"},"
                + "{\"cash\":\"20\",\"atime\":\"2024-04-01\",\"status\":\"已完成\"}]}");
        Activity records = open(account(), R.id.tv_tixianjilu);
        assertTrue(records instanceof RecordTixianActivity);
        ListView list = records.findViewById(R.id.my_listview);
        // The adapter's count reaches 2 only after the withdrawal list reply has been bound.
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(StubServer.requests(url).get(0).url.contains("action=withdrawlist"));
        // Renders the first record's row and gathers its texts so the cash, status and time can be
        // checked.
        String row = AppDriver.texts(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("2024-05-01") && row.contains("未受理") && row.contains("30"));
    }

    @Test
    public void e9ProxyPaymentRequestsAreListedOrSaidToBeNone() {
        String url = "https://newapi.learning.example/api/ordersService.aspx";
        // One request with a username, which makes up the row's text.
        StubServer.reply(url, "{\"status\":\"1\",\"mes\":\"\",\"data\":[{\"username\":\"王五\"}]}");
        Activity account = account();
        Activity daifu = open(account, R.id.tv_daifu);
        assertTrue(daifu instanceof DaiFuActivity);
        ListView list = daifu.findViewById(R.id.my_listView);
        AppDriver.waitFor(() -> list.getAdapter() != null);
        assertTrue(StubServer.requests(url).get(0).url.contains("action=findpayment"));
        // The row's text is the username followed by a fixed phrase and a trailing newline.
        assertEquals("王五向你申请代付\n", AppDriver.texts(list.getAdapter().getView(0, null, list)));

        // Replacing the reply with an empty data array, then opening the screen again from the
        // same account screen, exercises the empty case.
        StubServer.reply(url, "{\"status\":\"1\",\"mes\":\"\",\"data\":[]}");
        Activity empty = open(account, R.id.tv_daifu);
        // An empty list shows the no-requests message view.
        AppDriver.waitFor(() -> empty.findViewById(R.id.tv_daifu_not_msg).getVisibility() == View.VISIBLE);
    }

    /** Nothing opens E8's screen (SelectPayActivity's proxy branch has no flag set): started after login with its extras. */
    @Test
    public void e8ARefusedLookupAndAFailedProxyPaymentRequestShowTheirMessages() {
        Activity home = AppDriver.home();
        // The screen is opened directly with the order code and total extras it needs.
        Activity apply = AppDriver.start(new Intent(home, ApplyDaiFuActivity.class).putExtra("code", "DD1").putExtra("total", "20"));
        // A lookup reply with status "0" gets the same not-found toast as a missing reply. This
        // host differs from the one g15 looks users up on.
        StubServer.reply("https://newapi.learning.example/api/usersService.aspx", "{\"status\":\"0\",\"mes\":\"用户不存在\",\"data\":[]}");
        enter(apply, "11010519491231002X");
        waitForToast("没有此用户，请重新输入");
        // After a refused lookup the user details layout stays hidden.
        assertTrue(apply.findViewById(R.id.layout).getVisibility() != View.VISIBLE);

        StubServer.reply("https://newapi.learning.example/api/usersService.aspx", "{\"status\":\"1\",\"mes\":\"\",\"data\":"
                + "[{\"id\":9,\"name\":\"李小明\",\"idnumber\":\"11010519491231002X\",\"mobile\":\"13912345678\"}]}");
        enter(apply, "11010519491231002X");
        // The commit button becomes visible only once a user has been found.
        AppDriver.waitFor(() -> apply.findViewById(R.id.btn_commit).getVisibility() == View.VISIBLE);

        String url = "https://newapi.learning.example/api/ordersService.aspx";
        // Status "0" makes the screen show the reply's mes as a toast.
        StubServer.reply(url, "{\"status\":\"0\",\"mes\":\"该订单已申请代付\"}");
        AppDriver.tap(apply, R.id.btn_commit);
        waitForToast("该订单已申请代付");
        String sent = StubServer.requests(url).get(0).url;
        // payer=9 comes from the found user's id, and ordercode=DD1 comes from the "code" extra.
        assertTrue(sent, sent.contains("action=applypayment") && sent.contains("payer=9") && sent.contains("ordercode=DD1"));
        // A failed request leaves the apply screen open so the user can see the message.
        assertTrue(!apply.isFinishing());
    }
}
