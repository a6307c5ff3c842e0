package com.example.administrator.yiluxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.yiluxue.ui.OrderActivity;
import com.example.administrator.yiluxue.ui.adapter.MyFragmentViewPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** E4–E6, E10–E13: payment screen, single-course order, old cart, my orders, e-textbooks, order details. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    private static final String ORDERS = "https://newapi.study.example/api/Orders/GetListByPageApp";

    @Before
    public void setUp() {
        StubServer.reset();
    }

    /** The order list's row of the tab at that index (every tab gets the same stand-in reply). */
    private static View row(Activity orders, int tab, int position) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.myViewPager);
        final ListView list = (ListView) ((MyFragmentViewPagerAdapter) pager.getAdapter()).getItem(tab).getView()
                .findViewById(R.id.my_listView);
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void myOrdersFromTheDrawerShowTabsCancelAndRefund() {
        StubServer.reply(ORDERS, "{\"StatusCode\":200,\"Info\":\"\",\"pagecount\":1,\"Data\":[{\"s_code\":\"OD1\","
                + "\"i_ordertype\":\"1\",\"i_state\":\"0\",\"s_payTime\":\"1500000000\",\"d_total\":\"20\","
                + "\"i_isAppliInvoice\":1,\"orderCourse\":[{\"s_courseName\":\"课程甲\",\"d_classHours\":\"2\"}]}]}");
        Activity home = AppDriver.home();
        AppDriver.tap(home, R.id.tv_menu_order);
        Activity orders = AppDriver.next(home);
        assertTrue(orders instanceof OrderActivity);
        String texts = AppDriver.texts(orders);
        assertTrue(texts, texts.contains("订单管理") && texts.contains("未完成") && texts.contains("已退款"));

        View unpaid = row(orders, 0, 0);
        assertTrue(AppDriver.texts(unpaid).contains("课程甲"));
        String cancel = "https://newapi.study.example/api/Orders/CancelsOrderByToken";
        StubServer.reply(cancel, "{\"StatusCode\":200,\"Data\":\"\"}");
        int before = StubServer.requests(ORDERS).size();
        AppDriver.tap(unpaid.findViewById(R.id.btn_cancle));
        AppDriver.waitFor(() -> StubServer.requests(ORDERS).size() > before);
        assertTrue(StubServer.lastBody(cancel).contains("\"code\":\"OD1\""));

        View paid = row(orders, 1, 0);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.btn_refund).getVisibility());
        String byCode = "https://newapi.study.example/api/Orders/GetOrdersByCode";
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
        AppDriver.waitFor(() -> "已提交退款申请".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StubServer.lastBody(refund).contains("\"oid\":\"5\""));
    }
}
