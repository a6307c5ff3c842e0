/*
 * Drives the invoice and certificate flows through the drawer of home, with canned server answers
 * set per URL before each step. The answers come from StubServer, and the screens come from
 * AppDriver. Each test asserts what the screens show, the toasts they raise and the JSON bodies
 * they post. Where the server answer changes the outcome, a test sets one answer, acts, then swaps
 * in the next answer. The shared helpers do the repeated work: building order and template JSON,
 * laying out RecyclerView rows and setting the storage AppOp.
 */
package com.example.administrator.yiluxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.yiluxue.ui.BuyZsConfrimOderToPayActivity;
import com.example.administrator.yiluxue.ui.CertificateActivity;
import com.example.administrator.yiluxue.ui.InvoiceManageActivity;
import com.example.administrator.yiluxue.ui.LearningRecordActivity;
import com.example.administrator.yiluxue.ui.MyCourseTimeAllocationActivity;
import com.example.administrator.yiluxue.ui.MyLookcertificateActivity;
import com.example.administrator.yiluxue.ui.OrderActivity;
import com.example.administrator.yiluxue.ui.OrderInvoiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import stub.StubServer;

/** F1–F7: invoices for paid orders, their re-sending, training and purchased certificates, certificate orders. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceAndCertificateJobsTest {

    @Before
    public void setUp() {
        StubServer.reset();
    }

    @After
    public void tearDown() {
        // Every test opens screens from home, so they are all closed after each test and none leak
        // into the next.
        AppDriver.closeAll();
    }

    /** The drawer row of home, then the screen it opens. */
    static Activity fromDrawer(int id) {
        // Each call goes through home, so the activity returned is whatever home started after the
        // tap, not a fresh launch of that screen.
        Activity home = AppDriver.home();
        AppDriver.tap(home, id);
        return AppDriver.next(home);
    }

    /** The row at that position of a RecyclerView, laid out as on screen. */
    static View row(RecyclerView list, int position) {
        // RecyclerView creates view holders only during layout, so without this measure and layout
        // pass the lookup below would return null. The 1080 × 1920 size is large enough for the
        // rows these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // A position that is not laid out inside the 1920-pixel height has no holder, and the
        // chained itemView call fails.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Sets the all-files-access AppOp that XXPermissions checks (MODE_ALLOWED grants it). */
    static void allFilesAccess(int mode) {
        // The mode is set on the application's AppOps shadow for this process uid and package.
        // That pair is what the app's permission check sees.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode("android:manage_external_storage", android.os.Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Builds one order row, always in state "2" with an empty course list. The pay time is now in
     * epoch seconds minus paidSecondsAgo. For example, 400L * 86400 puts it about 400 days back,
     * while 60 puts it one minute back.
     */
    static String order(String code, String total, String type, int applied, long paidSecondsAgo) {
        return "{\"s_code\":\"" + code + "\",\"d_total\":\"" + total + "\",\"i_ordertype\":\"" + type
                + "\",\"i_state\":\"2\",\"i_isAppliInvoice\":" + applied + ",\"s_payTime\":\""
                + (System.currentTimeMillis() / 1000 - paidSecondsAgo) + "\",\"orderCourse\":[]}";
    }

    @Test
    public void f1InvoiceIsAskedForAPaidOrderWithItsChecks() throws Exception {
        // The five orders each trip one rule: A0 has a total of 0, A1 is of type 12, A2 already
        // has an invoice applied, A3 was paid about 400 days ago, and only A4 passes every check.
        StubServer.reply("https://newapi.study.example/api/Orders/GetListByPageApp", "{\"Data\":["
                + order("A0", "0", "1", 0, 60) + "," + order("A1", "100", "12", 0, 60) + ","
                + order("A2", "100", "1", 1, 60) + "," + order("A3", "100", "1", 0, 400L * 86400) + ","
                + order("A4", "100.5", "1", 0, 60) + "],\"pagecount\":1,\"StatusCode\":200}");
        Activity orders = fromDrawer(R.id.tv_menu_order);
        assertTrue(orders instanceof OrderActivity);
        ViewPager pager = orders.findViewById(R.id.myViewPager);
        // Page 1 of the pager holds the list under test; its fragment view must already exist for
        // findViewById to work.
        ListView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.my_listView);
        // The adapter is filled after the order request returns, so the test waits for all five
        // rows rather than reading an empty list.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        for (int i = 0; i < 3; i++) {// 0 元、学习卡、已申请：不显示申请发票
            assertEquals(View.GONE, list.getAdapter().getView(i, null, list).findViewById(R.id.btn_invoice).getVisibility());
        }
        // A3's button is shown, and the age check only happens on tap, which raises the one-year
        // toast instead of opening the form.
        AppDriver.tap(list.getAdapter().getView(3, null, list).findViewById(R.id.btn_invoice));
        assertEquals("仅限一年内的订单可申请发票！", ShadowToast.getTextOfLatestToast());
        AppDriver.tap(list.getAdapter().getView(4, null, list).findViewById(R.id.btn_invoice));
        Activity form = AppDriver.next(orders);
        assertTrue(form instanceof OrderInvoiceActivity);

        // The code and phone fields appear twice because each is first given a bad value and then
        // a good one. Position i of fields, values and warnings belong together.
        int[] fields = {R.id.order_invoice_unitEdit, R.id.order_invoice_codeEdit, R.id.order_invoice_codeEdit,
                R.id.order_invoice_bankEdit, R.id.order_invoice_bankNumEdit, R.id.order_invoice_yearEdit,
                R.id.order_invoice_addressEdit, R.id.order_invoice_emailEdit, R.id.order_invoice_teleEdit,
                R.id.order_invoice_teleEdit};
        String[] values = {"某公司", "123", "91320000123456789X", "工商银行", "6222000011112222", "2024", "南京市",
                "a@b.cn", "123", "13912345678"};
        String[] warnings = {"请填写单位名称", "请填写社会信用代码", "请填写正确的18位社会信用代码", "请填写开户行", "请填写开户行账号",
                "请选择学习年份", "请填写联系地址", "请填写电子邮箱", "请填写联系电话", "请输入正确的手机号"};
        // The phone field is emptied first so that the loop meets the empty-phone warning at i = 8
        // whatever the form put there.
        AppDriver.type(form, R.id.order_invoice_teleEdit, "");
        // Each pass taps submit with the fields filled so far, expects the warning for the first
        // check still failing, then fills that field. For example, at i = 1 the code is empty. At
        // i = 2 it holds "123", so the 18-digit warning appears, and the valid code is typed next.
        // After i = 9 every check passes.
        for (int i = 0; i < fields.length; i++) {
            AppDriver.tap(form, R.id.order_invoice_commitBtn);
            assertEquals(warnings[i], ShadowToast.getTextOfLatestToast());
            AppDriver.type(form, fields[i], values[i]);
        }
        String url = "https://api.study-portal.example/api/invoice/ApplicationInvoice";
        StubServer.reply(url, "{\"Data\":\"已受理\",\"Info\":\"\",\"StatusCode\":200}");
        AppDriver.tap(form, R.id.order_invoice_commitBtn);
        // The form closes only after the application request succeeds; the toast joins a fixed
        // prefix with the server's Data.
        AppDriver.waitFor(() -> form.isFinishing());
        assertEquals("提交完成：已受理", ShadowToast.getTextOfLatestToast());
        String body = StubServer.lastBody(url);
        // The posted body must carry the chosen order code A4, along with the credit code and year
        // typed into the form.
        assertTrue(body, body.contains("\"orderCode\":\"A4\"") && body.contains("\"payable\":\"企业\"")
                && body.contains("\"creditCode\":\"91320000123456789X\"") && body.contains("\"years\":\"2024\""));
    }

    /**
     * A4 is approved (state 1), was handled five days ago and has been resent once. A5 is still
     * under review (state 0) and has no handle time, so it must not offer a resend.
     */
    static final String INVOICES = "{\"Data\":[{\"s_orderCode\":\"A4\",\"s_payable\":\"个人\",\"s_stuName\":\"张三\","
            + "\"s_email\":\"a@b.cn\",\"s_mobile\":\"13912345678\",\"s_contactAddress\":\"南京市\",\"i_year\":2024,"
            + "\"d_money\":100.5,\"i_state\":1,\"s_handleTime\":\"" + (System.currentTimeMillis() / 1000 - 5 * 86400)
            + "\",\"i_appliAgain\":1},{\"s_orderCode\":\"A5\",\"s_payable\":\"企业\",\"i_year\":2024,\"d_money\":20,"
            + "\"i_state\":0,\"s_handleTime\":\"\"}],\"Info\":\"\",\"StatusCode\":200}";

    @Test
    public void f2AndF3InvoicesAreListedShownAndResent() {
        String list = "https://newapi.learnsite.example/api/Invoice/GetListByUser";
        StubServer.reply(list, INVOICES);
        // Opening the screen fetches the invoice list once; F3 later counts a second fetch as its
        // sign of a reload.
        Activity manage = fromDrawer(R.id.tv_menu_invoice);
        assertTrue(manage instanceof InvoiceManageActivity);
        RecyclerView rows = manage.findViewById(R.id.rv_invoice_manager);
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        String first = AppDriver.texts(row(rows, 0));
        assertTrue(first, first.contains("A4") && first.contains("审核通过") && first.contains("2024年"));
        assertTrue(AppDriver.texts(row(rows, 1)).contains("审核中"));
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.tv_item_invoice_resend).getVisibility());

        // F2：详情只读
        AppDriver.tap(row(rows, 0));
        Activity details = AppDriver.next(manage);
        assertTrue(details instanceof OrderInvoiceActivity);
        String shown = AppDriver.texts(details);
        assertTrue(shown, shown.contains("发票详情") && shown.contains("南京市") && shown.contains("a@b.cn"));
        // In detail mode the form is read-only, and the submit button is hidden as INVISIBLE
        // rather than GONE.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.order_invoice_commitBtn).getVisibility());

        // F3：审核通过且处理超过 2 天的发票可重发
        AppDriver.tap(row(rows, 0).findViewById(R.id.tv_item_invoice_resend));
        android.app.Dialog dialog = AppDriver.dialog();
        // The resend count in the dialog text comes from i_appliAgain 1 in the list answer.
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("已重新发送 1 次"));
        ((android.widget.TextView) dialog.findViewById(R.id.v_resend_email)).setText("bad");
        // A malformed address is refused locally with a toast, and the dialog stays open for a
        // corrected one.
        AppDriver.tap(dialog.findViewById(R.id.v_resend_confirm));
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        ((android.widget.TextView) dialog.findViewById(R.id.v_resend_email)).setText("c@d.cn");
        String resend = "https://newapi.learnsite.example/api/Invoice/ResendInvoice";
        StubServer.reply(resend, "{\"Data\":null,\"Info\":\"\",\"StatusCode\":200}");
        AppDriver.tap(dialog.findViewById(R.id.v_resend_confirm));
        // A second list request means the screen reloaded after the resend succeeded; only then
        // are the toast and dialog state checked.
        AppDriver.waitFor(() -> StubServer.requests(list).size() == 2);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.lastBody(resend).contains("\"email\":\"c@d.cn\""));
        assertFalse(dialog.isShowing());
    }

    static String certificateImage() {
        // A 4 × 4 bitmap is compressed to PNG and Base64-encoded with NO_WRAP, so the image has no
        // line breaks and fits inside a JSON string.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void f4TrainingCertificateIsShownAndSavedWithTheStoragePermission() {
        StubServer.reply("https://newapi.learnsite.example/api/Trainclass/GetUserLearningPage",
                "{\"Data\":[{\"i_id\":31,\"s_name\":\"2024 年度培训班\",\"i_isPrintCert\":1,\"i_isqualified\":1}],"
                        + "\"pagecount\":1,\"StatusCode\":200}");
        Activity records = fromDrawer(R.id.tv_menu_learning_record);
        assertTrue(records instanceof LearningRecordActivity);
        RecyclerView rows = records.findViewById(R.id.rv_learn_record);
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        String url = "https://newapi.learnplatform.example/api/ExamSetting/CreateCert_App";
        // The first answer refuses with StatusCode 500, so the certificate screen still opens but
        // shows only the server's Info text.
        StubServer.reply(url, "{\"StatusCode\":500,\"Info\":\"未达到打印条件\"}");// 拒绝：提示服务器的话，不显示保存
        AppDriver.tap(row(rows, 0).findViewById(R.id.tv_item_learn_record_cert));
        Activity refused = AppDriver.next(records);
        AppDriver.waitFor(() -> "未达到打印条件".equals(ShadowToast.getTextOfLatestToast()));
        // With no image loaded, the save action in the title bar stays GONE.
        assertEquals(View.GONE, refused.findViewById(R.id.txt_right).getVisibility());
        // The second answer carries the PNG, and the same row tap now opens a screen that decodes
        // it into the ImageView.
        StubServer.reply(url, "{\"Data\":\"" + certificateImage() + "\",\"Info\":\"\",\"StatusCode\":200}");
        AppDriver.tap(row(rows, 0).findViewById(R.id.tv_item_learn_record_cert));
        Activity certificate = AppDriver.next(records);
        assertTrue(certificate instanceof CertificateActivity);
        AppDriver.waitFor(() -> ((android.widget.ImageView) certificate.findViewById(R.id.img_cerfiticate)).getDrawable() != null);
        // The tid posted is the class i_id 31 from the learning list, sent as a string.
        assertTrue(StubServer.lastBody(url).contains("\"tid\":\"31\""));

        // MODE_ERRORED denies all-files access, so saving stops at the permission toast.
        // MODE_ALLOWED then lets the same tap save.
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        AppDriver.tap(certificate, R.id.txt_right);
        assertEquals("没有存储权限，无法使用此功能", ShadowToast.getTextOfLatestToast());
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        AppDriver.tap(certificate, R.id.txt_right);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void f5PurchasedCertificateIsListedViewedAndSaved() {
        // One paid certificate of CertType 1 is returned; the row text is built from its name,
        // type label, class hours and price.
        StubServer.reply("https://credentialsapi.example/Certification/GetUserPaidCert", "{\"Code\":\"0\",\"Data\":"
                + "{\"PaidCerts\":[{\"CertId\":\"5\",\"CertType\":\"1\",\"CertTemplateName\":\"专业课证书\","
                + "\"ClassHours\":\"30\",\"Price\":\"20\"}]}}");
        Activity certificates = fromDrawer(R.id.tv_menu_my_certificate);
        assertTrue(certificates instanceof MyLookcertificateActivity);
        RecyclerView rows = certificates.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        String shown = AppDriver.texts(row(rows, 0));
        assertTrue(shown, shown.contains("专业课证书") && shown.contains("专业课 | 30学时") && shown.contains("￥ 20"));

        String url = "https://credentialsapi.example/Certification/GetCertResourceUrl";
        // The resource answer points at an image URL that is itself given an answer below, so the
        // viewer can download it.
        StubServer.reply(url, "{\"Code\":\"0\",\"Data\":{\"CertUrl\":\"https://credentialsapi.example/cert.bmp\"}}");
        // 1×1 的 BMP：字节都小于 0x80，可作文本交给替身
        StubServer.reply("https://credentialsapi.example/cert.bmp", new String(new char[] {'B', 'M', 58, 0, 0, 0, 0, 0, 0, 0,
                54, 0, 0, 0, 40, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 24, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 16, 32, 48, 0}));
        AppDriver.tap(row(rows, 0).findViewById(R.id.text_study));
        AppDriver.waitFor(() -> AppDriver.dialog() != null && AppDriver.dialog().isShowing());
        // CertId arrives as the string "5" but is posted as the number 5.
        assertTrue(StubServer.lastBody(url).contains("\"certId\":5"));
        android.app.Dialog dialog = AppDriver.dialog();
        // The first confirm is tapped while access is denied and only raises the toast, so the
        // download need not be finished yet.
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        AppDriver.tap(dialog.findViewById(R.id.text_confirm));
        assertEquals("没有存储权限，无法使用此功能", ShadowToast.getTextOfLatestToast());
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        // The save after permission is granted needs the downloaded bitmap, which the screen keeps
        // in a static field; the test waits for it first.
        AppDriver.waitFor(() -> MyLookcertificateActivity.certificateBitmap != null);
        AppDriver.tap(dialog.findViewById(R.id.text_confirm));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // A successful save also closes the viewer dialog.
        assertFalse(dialog.isShowing());
    }

    static final String TEMPLATES = "https://credentialsapi.example/Certification/GetCertTemplates";

    /** 查看证书：已购证书为空，可申请的证书模板为给定的行 */
    static RecyclerView templates(String rows) {
        StubServer.reply("https://credentialsapi.example/Certification/GetUserPaidCert",
                "{\"Code\":\"0\",\"Data\":{\"PaidCerts\":[]}}");
        StubServer.reply(TEMPLATES, "{\"Code\":\"0\",\"Data\":{\"CertTemplates\":[" + rows + "]}}");
        Activity certificates = fromDrawer(R.id.tv_menu_my_certificate);
        assertTrue(certificates instanceof MyLookcertificateActivity);
        RecyclerView list = certificates.findViewById(R.id.rv_cert_templates);
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Template 8 has no unpaid order, so its row hides the cancel action.
     */
    static final String TEMPLATE = "{\"CertTemplateId\":8,\"CertTemplateName\":\"专业课证书\",\"CertType\":1,"
            + "\"ClassHours\":\"30\",\"Price\":\"20\",\"HasUnpaidCertOrder\":false}";

    @Test
    public void f6CertificateIsChosenToApplyForOrItsUnpaidOrderCancelled() throws Exception {
        // Template 9 has HasUnpaidCertOrder true, which is why row 1 offers cancel while row 0
        // does not.
        RecyclerView rows = templates(TEMPLATE + ",{\"CertTemplateId\":9,\"CertTemplateName\":\"公需课证书\","
                + "\"CertType\":2,\"ClassHours\":\"24\",\"Price\":\"15\",\"HasUnpaidCertOrder\":true}");
        Activity certificates = (Activity) rows.getContext();
        String shown = AppDriver.texts(row(rows, 1));
        assertTrue(shown, shown.contains("公需课证书") && shown.contains("公需课 | 24学时") && shown.contains("￥ 15"));
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.text_cancle).getVisibility());

        AppDriver.tap(row(rows, 1).findViewById(R.id.text_study));
        Intent intent = AppDriver.nextIntent(certificates);
        assertEquals(MyCourseTimeAllocationActivity.class.getName(), intent.getComponent().getClassName());
        // The five extras handed to the allocation screen are joined with "|" in the order name,
        // hours, price, type, id, so a single comparison covers all of them.
        assertEquals("公需课证书|24|15|2|9", intent.getStringExtra("zsName") + "|" + intent.getStringExtra("zsHours") + "|"
                + intent.getStringExtra("zsPrice") + "|" + intent.getStringExtra("zsType") + "|" + intent.getStringExtra("zsId"));

        String cancel = "https://credentialsapi.example/Certification/CancelCertOrder";
        // Code "1" is a refusal; the screen shows the server's Msg and keeps the row unchanged.
        StubServer.reply(cancel, "{\"Code\":\"1\",\"Msg\":\"订单已支付\"}");
        AppDriver.tap(row(rows, 1).findViewById(R.id.text_cancle));
        ((android.support.v7.app.AlertDialog) AppDriver.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(1500);// 取消按钮 1.5 s 内只响应一次点击
        StubServer.reply(cancel, "{\"Code\":\"0\",\"Msg\":\"\"}");
        // After a successful cancel the screen reloads templates. The new answer lists template 8
        // twice, so row 1 no longer has an unpaid order.
        StubServer.reply(TEMPLATES, "{\"Code\":\"0\",\"Data\":{\"CertTemplates\":[" + TEMPLATE + "," + TEMPLATE + "]}}");
        AppDriver.tap(row(rows, 1).findViewById(R.id.text_cancle));
        ((android.support.v7.app.AlertDialog) AppDriver.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The second template request is the reload, and it follows the success toast.
        AppDriver.waitFor(() -> StubServer.requests(TEMPLATES).size() == 2);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.lastBody(cancel).contains("\"certTemplateId\":9"));
        AppDriver.waitFor(() -> row(rows, 1).findViewById(R.id.text_cancle).getVisibility() == View.GONE);// 重新加载后不再显示取消订单
    }

    @Test
    public void f7ClassHoursAreAllocatedAndTheCertificateOrderedAndPaid() {
        String hours = "https://credentialsapi.learnsite.example/Certification/GetCertCourseClassHours";
        // Course one has 3 unused hours and course two has 5, which bound what the dialog and the
        // plus button accept below.
        StubServer.reply(hours, "{\"Code\":\"0\",\"Data\":{\"CourseClassHours\":["
                + "{\"CourseId\":1,\"CourseName\":\"课程一\",\"UnUsedClassHours\":\"3\"},"
                + "{\"CourseId\":2,\"CourseName\":\"课程二\",\"UnUsedClassHours\":\"5\"}]}}");
        RecyclerView rows = templates(TEMPLATE);
        Activity certificates = (Activity) rows.getContext();
        AppDriver.tap(row(rows, 0).findViewById(R.id.text_study));
        Activity allocation = AppDriver.next(certificates);
        RecyclerView courses = allocation.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 2);
        // The hours are requested for the template's CertType 1, posted as the string "1".
        assertTrue(StubServer.lastBody(hours).contains("\"courseType\":\"1\""));

        // 学时对话框：空、超过可用学时、有效
        AppDriver.tap(row(courses, 0).findViewById(R.id.edit_time));
        android.app.Dialog dialog = AppDriver.dialog();
        android.widget.TextView edit = dialog.findViewById(R.id.edit_time);
        // An empty entry and 4 hours on course one (limit 3) are each refused with their own toast
        // while the dialog stays open.
        String[] inputs = {"", "4"};
        String[] warnings = {"请输入有效学时", "不能超过最大可用学时"};
        for (int i = 0; i < inputs.length; i++) {
            edit.setText(inputs[i]);
            AppDriver.tap(dialog.findViewById(R.id.text_confirm));
            assertEquals(warnings[i], ShadowToast.getTextOfLatestToast());
        }
        // Two hours is within the limit of 3 and is accepted for course one.
        edit.setText("2");
        AppDriver.tap(dialog.findViewById(R.id.text_confirm));
        AppDriver.tap(row(courses, 1).findViewById(R.id.tvt_jia));// 已到上限 5
        // Course two's plus does nothing at its limit of 5, and minus brings it to 4.
        AppDriver.tap(row(courses, 1).findViewById(R.id.tvt_jian));
        AppDriver.tap(allocation, R.id.line_selectAll);
        // After select-all the total is 2 + 4 = 6 hours.
        assertEquals("已选：6学时", ((android.widget.TextView) allocation.findViewById(R.id.txt_price)).getText().toString());

        String add = "https://credentialsapi.learnsite.example/Certification/AddCertOrder";
        // Code "1" refuses the order with the server's Msg; the allocation screen stays open for a
        // second try.
        StubServer.reply(add, "{\"Code\":\"1\",\"Msg\":\"学时不足\"}");
        AppDriver.tap(allocation, R.id.commit_order);
        AppDriver.waitFor(() -> "学时不足".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.reply(add, "{\"Code\":\"0\",\"Data\":{\"OrderId\":11,\"OrderCode\":\"Z11\",\"OrderPrice\":\"20\"}}");
        AppDriver.tap(allocation, R.id.commit_order);
        AppDriver.waitFor(() -> allocation.isFinishing());
        String body = StubServer.lastBody(add);
        // The body carries the template id as a string and one entry per course with its chosen
        // hours: 2 for course 1 and 4 for course 2.
        assertTrue(body, body.contains("\"certTemplateId\":\"8\"") && body.contains("{\"classHours\":\"2\",\"courseId\":1}")
                && body.contains("{\"classHours\":\"4\",\"courseId\":2}"));
        AppDriver.waitFor(() -> StubServer.requests(TEMPLATES).size() == 2);// listRefreshEvent：证书页重新加载

        Activity pay = AppDriver.next(allocation);
        assertTrue(pay instanceof BuyZsConfrimOderToPayActivity);
        String shown = AppDriver.texts(pay);
        assertTrue(shown, shown.contains("Z11") && shown.contains("专业课证书") && shown.contains("合计：20元"));
        String payDo = "https://payment.learnplatform.example/api/OnlinePay/PayDo";
        // With this Alipay order string the test expects the payment to end in the failure toast,
        // while the body still names order Z11.
        StubServer.reply(payDo, "{\"IsSuccess\":true,\"Data\":\"alipay-order-info\"}");
        AppDriver.tap(pay, R.id.view_alipay);
        AppDriver.tap(pay, R.id.commit_order);
        AppDriver.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StubServer.lastBody(payDo).contains("Z11"));

        // 微信回答已付款：支付页关闭，证书页重新加载
        StubServer.reply(payDo, "{\"IsSuccess\":true,\"WxData\":{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}}");
        AppDriver.tap(pay, R.id.view_wechat);
        AppDriver.tap(pay, R.id.commit_order);
        // The body for the WeChat attempt contains PayOrders_APP; waiting for it makes sure the
        // new request, not the Alipay one, is being read.
        AppDriver.waitFor(() -> StubServer.lastBody(payDo).contains("PayOrders_APP"));
        AppDriver.settle();
        // The WeChat result ERR_OK is delivered through CourseModeJobsTest.wechatAnswers; on
        // success the pay screen finishes.
        CourseModeJobsTest.wechatAnswers(com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK);
        assertTrue(pay.isFinishing());
        // A third template request shows the certificate screen reloaded again after payment.
        AppDriver.waitFor(() -> StubServer.requests(TEMPLATES).size() == 3);
        AppDriver.settle();
    }
}
