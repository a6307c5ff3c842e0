/*
 * Drives the app under Robolectric through the drawer's profile editors, the login and payment
 * password screens and the delivery-address list. Each test checks a screen's input toasts, the
 * request it sends, what it stores in PreferenceUtils and what the drawer shows afterwards. A test
 * starts from AppDriver.home(), sets StubServer replies for the URLs it expects, then taps through
 * the screen. Screens opened for a result go through openRow, and giveBack must follow with the
 * same edit activity, so that home receives the result and refreshes its drawer row. The fields
 * home, opened and shownPopup carry that state between the helpers within one test.
 */
package com.example.administrator.yiluxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.yiluxue.ui.AddAddressActivity;
import com.example.administrator.yiluxue.ui.AddressActivity;
import com.example.administrator.yiluxue.ui.BookOrderActivity;
import com.example.administrator.yiluxue.ui.ChangeLoginPswActivity;
import com.example.administrator.yiluxue.ui.ChangePayPassWordActivity;
import com.example.administrator.yiluxue.ui.EditMajorGradActivity;
import com.example.administrator.yiluxue.ui.EditNameActivity;
import com.example.administrator.yiluxue.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** G1–G12 (and B2's way into G8): the drawer's profile rows, the passwords, the delivery addresses. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * The name, phone and title-grade screens post here, gender and region go under SERVICE, and
     * unit, major and certificate go under EDU, so each test sets its reply under the base its
     * screen calls.
     */
    private static final String MODIFY = "https://api.study-platform.example/api/UsersInfo/ModificationUser";
    private static final String SERVICE = "https://api.service.example/api/";
    private static final String EDU = "https://newapi.edu-platform.example/api/";
    /**
     * A StatusCode 200 reply with null Data; in g4 the phone check reads this same reply as
     * "number already bound".
     */
    private static final String OK = "{\"StatusCode\":200,\"Info\":\"\",\"Data\":null}";
    /**
     * Two delivery addresses with ids 31 and 32. Later tests delete the first row and pick the
     * second, so the order of the entries matters.
     */
    private static final String ADDRESSES = "{\"status\":\"1\",\"data\":[{\"id\":31,\"name\":\"王五\",\"phoneNum\":\"p1\","
            + "\"address\":\"a1\"},{\"id\":32,\"name\":\"赵六\",\"phoneNum\":\"p2\",\"address\":\"a2\"}]}";

    /**
     * Home activity of the current test. drawer, row, openRow, giveBack and prefs all read it, so
     * each test assigns it before calling them.
     */
    private Activity home;
    /**
     * Intent of the screen last opened by openRow, kept so giveBack can answer that same request.
     */
    private Intent opened;
    /**
     * Popup handled by the previous pick call; pick waits for a different one, so consecutive
     * pickers are not confused.
     */
    private PopupWindow shownPopup;

    @Before
    public void setUp() {
        // Resets StubServer before each test, so request lists read with get(0), get(1) and get(2)
        // start from this test's first call.
        StubServer.reset();
    }

    @After
    public void tearDown() {
        // Closes the activities AppDriver opened, so the next test starts from a new home.
        AppDriver.closeAll();
    }

    @Test
    public void g1NameIsCheckedSavedAndShownInTheDrawer() {
        home = AppDriver.home();
        Activity edit = openRow(R.id.row_edit_name);
        assertTrue(edit instanceof EditNameActivity);
        // Empty input, then a Latin name, then Chinese. The first two are refused on the screen;
        // the third sends a request that gets no reply.
        AppDriver.tap(edit, R.id.btn_makesure);
        assertEquals("请输入信息！", toast());
        AppDriver.type(edit, R.id.et_name, "Li Si");
        AppDriver.tap(edit, R.id.btn_makesure);
        assertEquals("请输入中文！", toast());
        AppDriver.type(edit, R.id.et_name, "李四");
        AppDriver.tap(edit, R.id.btn_makesure);// 没有答复（404）
        AppDriver.waitFor(() -> "修改失败".equals(toast()));

        // Once the reply is set, the same tap succeeds: the screen finishes, the body carries
        // s_realname, and loginStr in the preferences holds the new name.
        StubServer.reply(MODIFY, OK);
        AppDriver.tap(edit, R.id.btn_makesure);
        AppDriver.waitFor(edit::isFinishing);
        assertTrue(StubServer.lastBody(MODIFY).contains("\"s_realname\":\"李四\""));
        assertTrue(prefs().getString("loginStr", "").contains("李四"));
        giveBack(edit);
        // Both the profile row and the drawer header are read only after giveBack has delivered
        // the result to home.
        assertEquals("李四", row(R.id.tv_edit_name));
        assertEquals("李四", row(R.id.tv_drawer_name));
    }

    @Test
    public void g2GenderIsSentWithTheIdNumberAndShownInTheDrawer() {
        home = AppDriver.home();
        // The starting user shows as male. Choosing female must send i_gender "1" together with
        // the unchanged ID number.
        assertEquals("男", row(R.id.tv_edit_gender));
        Activity edit = openRow(R.id.row_edit_gender);
        StubServer.reply(SERVICE + "UsersInfo/ModificationUser", OK);
        AppDriver.tap(edit, R.id.btn_female);
        AppDriver.tap(edit, R.id.btn_makesure);
        AppDriver.waitFor(edit::isFinishing);
        String body = StubServer.lastBody(SERVICE + "UsersInfo/ModificationUser");
        assertTrue(body, body.contains("\"i_gender\":\"1\"") && body.contains("\"s_idnumber\":\"11010519491231002X\""));
        // The gender is stored as "1" under this key, spelled with its leading space, while
        // loginStr gets i_gender as the number 1.
        assertEquals("1", prefs().getString(" sexe", ""));
        assertTrue(prefs().getString("loginStr", "").contains("\"i_gender\":1"));
        giveBack(edit);
        assertEquals("女", row(R.id.tv_edit_gender));
    }

    @Test
    public void g3IdCardNumberIsCheckedSentInUpperCaseAndShownInTheDrawer() {
        home = AppDriver.home();
        Activity edit = openRow(R.id.row_edit_card);
        AppDriver.type(edit, R.id.et_card, "未保存");// 不保存就返回：侧边栏不变
        AppDriver.tap(edit, R.id.btn_left);
        giveBack(edit);
        // Backing out with btn_left leaves the row at the ID number from the login data.
        assertEquals("11010519491231002X", row(R.id.tv_edit_card));
        edit = openRow(R.id.row_edit_card);
        // Empty input, then 10 digits against the 18-character rule, then a valid number ending in
        // a lowercase x.
        AppDriver.tap(edit, R.id.btn_makesure);
        assertEquals("请输入信息！", toast());
        AppDriver.type(edit, R.id.et_card, "1101051949");
        AppDriver.tap(edit, R.id.btn_makesure);
        assertEquals("请输入18位由字母或者数字组成的账号", toast());

        String url = SERVICE + "usersService.aspx";
        StubServer.reply(url, "{\"status\":\"1\",\"mes\":\"ok\"}");
        AppDriver.type(edit, R.id.et_card, "11010519491231003x");
        AppDriver.tap(edit, R.id.btn_makesure);
        AppDriver.waitFor(edit::isFinishing);
        String sent = StubServer.requests(url).get(0).url;
        // The number travels in the query of usersService.aspx with action=updateusers and an
        // upper-case X, while the userCard preference and the drawer keep the x as typed.
        assertTrue(sent, sent.contains("action=updateusers") && sent.contains("idnumber=11010519491231003X"));
        assertEquals("11010519491231003x", prefs().getString("userCard", ""));
        giveBack(edit);
        assertEquals("11010519491231003x", row(R.id.tv_edit_card));
        Activity splash = AppDriver.launch();// 再次打开：重建的侧边栏仍显示保存的号码
        // Advancing 1600 ms passes the splash delay, and the next screen is a new home whose
        // drawer is built from the saved preferences.
        AppDriver.advance(1600);
        home = AppDriver.next(splash);
        assertEquals("11010519491231003x", row(R.id.tv_edit_card));
    }

    @Test
    public void g4PhoneNeedsAnUnboundNumberAndTheSmsCode() {
        home = AppDriver.home();
        Activity edit = openRow(R.id.row_edit_phone);
        // A 7-digit number fails the local format check.
        AppDriver.type(edit, R.id.et_phoneNumber, "1391234");
        AppDriver.tap(edit, R.id.btn_sendCode);
        assertEquals("请输入正确的手机号", toast());

        String check = "https://api.study-platform.example/api/UsersInfo/checkMobile";
        String send = "https://api.study-platform.example/api/SendMobile/SendMobileCode";
        AppDriver.type(edit, R.id.et_phoneNumber, "13912345678");
        // A 200 reply from checkMobile means the number is taken, so no code is sent.
        StubServer.reply(check, OK);// 已被绑定
        slowTap(edit, R.id.btn_sendCode);
        AppDriver.waitFor(() -> "手机号已经被绑定".equals(toast()));
        // A 500 reply means the number is free. The send reply's Data, 2468, is the code the
        // screen later compares the input against.
        StubServer.reply(check, "{\"StatusCode\":500,\"Info\":\"未绑定\"}");
        StubServer.reply(send, "{\"StatusCode\":200,\"Data\":\"2468\"}");
        slowTap(edit, R.id.btn_sendCode);
        AppDriver.waitFor(() -> "发送成功".equals(toast()));
        assertTrue(StubServer.lastBody(send).contains("\"s_type\":\"reg\""));

        // An empty code, then a code other than 2468; both are refused on the screen.
        AppDriver.tap(edit, R.id.btn_makesure);
        assertEquals("验证码不能为空", toast());
        AppDriver.type(edit, R.id.et_code, "1111");
        AppDriver.tap(edit, R.id.btn_makesure);
        assertEquals("输入的验证码有误！", toast());
        // 验证码只认发送时的号码
        AppDriver.type(edit, R.id.et_phoneNumber, "13987654321");
        AppDriver.type(edit, R.id.et_code, "2468");
        // Clears earlier toasts, so the next assertion cannot pass on the identical toast already
        // shown above.
        ShadowToast.reset();
        AppDriver.tap(edit, R.id.btn_makesure);
        assertEquals("输入的验证码有误！", toast());
        // With the number the code was sent to restored, the same code 2468 passes and the modify
        // request goes out.
        AppDriver.type(edit, R.id.et_phoneNumber, "13912345678");
        StubServer.reply(MODIFY, OK);
        AppDriver.tap(edit, R.id.btn_makesure);
        AppDriver.waitFor(edit::isFinishing);
        assertTrue(prefs().getString("loginStr", "").contains("13912345678"));
        giveBack(edit);
        assertEquals("13912345678", row(R.id.tv_edit_phone));
        assertEquals("13912345678", row(R.id.tv_drawer_phone));
    }

    @Test
    public void g5RegionIsPickedProvinceCityDistrictAndShownInTheDrawer() {
        home = AppDriver.home();
        Activity edit = openRow(R.id.row_edit_address);
        // One province, one city and one district reply, so each picker has a single real entry.
        StubServer.reply(SERVICE + "Province/AppGetListByWhere",
                "{\"StatusCode\":200,\"Data\":[{\"s_provinceName\":\"河北省\",\"i_provinceCode\":13}]}");
        StubServer.reply(SERVICE + "City/AppGetListByWhere",
                "{\"StatusCode\":200,\"Data\":[{\"s_cityName\":\"石家庄市\",\"i_cityCode\":1301}]}");
        StubServer.reply(SERVICE + "area/AppGetListByWhere",
                "{\"StatusCode\":200,\"Data\":[{\"s_areaName\":\"长安区\",\"i_areaCode\":130102}]}");
        AppDriver.tap(edit, R.id.et_province);
        // pick(0) takes the only province. pick returns the first row of the popup it handles, so
        // the next call returns the city popup's leading special row while position 1 selects the
        // real city with code 1301.
        pick(0);
        assertEquals("省属单位点击此项", pick(1));
        // The city list is requested with the chosen province's code, 13.
        assertTrue(StubServer.lastBody(SERVICE + "City/AppGetListByWhere").contains("\"i_provinceCode\":13"));
        // The district popup also starts with its own special row, so position 1 selects district
        // 130102, and the field then joins the three names.
        assertEquals("市直属单位选择此项", pick(1));
        assertEquals("河北省石家庄市长安区", ((TextView) edit.findViewById(R.id.et_province)).getText().toString());
        AppDriver.tap(edit, R.id.btn_makesure);// 没有答复（404）
        AppDriver.waitFor(() -> "修改失败".equals(toast()));
        // The save failed, yet the body that was sent already held city 1301 and district 130102.
        String body = StubServer.lastBody(SERVICE + "UsersInfo/ModificationUser");
        assertTrue(body, body.contains("\"i_cityCode\":1301") && body.contains("\"i_areaCode\":130102"));

        // 重选省份后选“省属单位”：之前的市、县不再发送
        AppDriver.tap(edit, R.id.et_province);
        // Province again, then position 0 of the city popup, which is the province-level special
        // row.
        pick(0);
        pick(0);
        StubServer.reply(SERVICE + "UsersInfo/ModificationUser", OK);
        AppDriver.tap(edit, R.id.btn_makesure);
        AppDriver.waitFor(edit::isFinishing);
        body = StubServer.lastBody(SERVICE + "UsersInfo/ModificationUser");
        // City and district fall back to 0, and the stored login JSON keeps the province but no
        // longer holds the earlier district.
        assertTrue(body, body.contains("\"i_provinceCode\":13") && body.contains("\"i_cityCode\":0")
                && body.contains("\"i_areaCode\":0"));
        String saved = prefs().getString("loginStr", "");
        assertTrue(saved, saved.contains("河北省") && !saved.contains("长安区"));
        giveBack(edit);
        assertEquals("河北省", row(R.id.tv_edit_address));
    }

    @Test
    public void g6WorkUnitIsPickedFromTheListOrTypedWithChecks() {
        home = AppDriver.home();
        Activity edit = openRow(R.id.row_edit_unit);
        // Confirming before any unit is chosen is refused.
        AppDriver.tap(edit, R.id.btn_makesure);
        assertEquals("请选择单位！", toast());
        StubServer.reply(EDU + "Department/GetListByWhere_APP",
                "{\"StatusCode\":200,\"Data\":[{\"id\":5,\"name\":\"石家庄市卫生健康委员会\"}]}");
        AppDriver.tap(edit, R.id.et_unity);
        // The department list loads into a dialog; typed entries are checked in that dialog's
        // input box.
        AppDriver.waitFor(() -> AppDriver.dialog() != null && AppDriver.dialog().isShowing());
        Dialog dialog = AppDriver.dialog();
        // Each pair is typed text and expected toast: empty; 62 characters ("单位" repeated 31
        // times) against the 60 limit; 7 letters or digits with only 2 Chinese characters.
        String[][] typed = {{"", "请选择或者输入单位"},
                {"单位".repeat(31), "输入的单位名称长度过长(不可大于60个字符)"},
                {"ab12345单位", "请输入最少4个中文且字母或数字不能超过5个"}};
        for (String[] t : typed) {
            ((TextView) dialog.findViewById(R.id.v_select_input)).setText(t[0]);
            AppDriver.tap(dialog.findViewById(R.id.v_select_input_confirm));
            assertEquals(t[1], toast());
        }
        ListView list = (ListView) dialog.findViewById(R.id.v_select_list);
        // Row 0 is department id 5, which is later sent as i_unitsid together with its name.
        list.performItemClick(null, 0, 0);

        StubServer.reply(EDU + "UsersInfo/ModificationUser", OK);
        AppDriver.tap(edit, R.id.btn_makesure);
        AppDriver.waitFor(edit::isFinishing);
        String body = StubServer.lastBody(EDU + "UsersInfo/ModificationUser");
        assertTrue(body, body.contains("\"i_unitsid\":5") && body.contains("石家庄市卫生健康委员会"));
        giveBack(edit);
        assertEquals("石家庄市卫生健康委员会", row(R.id.tv_edit_unit));
    }

    @Test
    public void g7MajorIsPickedWarnedAndShownInTheDrawer() {
        home = AppDriver.home();
        Activity edit = openRow(R.id.row_edit_major);
        // Confirming with no major chosen is refused.
        slowTap(edit, R.id.btn_makesure);
        assertEquals("请选择您的专业！", toast());
        String majors = EDU + "CustomerMajor/GetListBycustomerNo";
        // An empty major list gives a toast instead of a popup, and the request carries the
        // customer number cust0000001.
        StubServer.reply(majors, "{\"StatusCode\":200,\"Data\":[]}");
        AppDriver.tap(edit, R.id.et_profession);
        AppDriver.waitFor(() -> "所选城市没有专业".equals(toast()));
        assertTrue(StubServer.lastBody(majors).contains("cust0000001"));

        StubServer.reply(majors, "{\"StatusCode\":200,\"Data\":[{\"i_majorId\":8,\"s_showName\":\"\"},"
                + "{\"i_majorId\":9,\"s_showName\":\"临床医学\"}]}");// 名称为空的专业不在列表里
        AppDriver.tap(edit, R.id.et_profession);
        // Position 0 is id 9, the only entry with a name, and picking it opens a warning dialog.
        pick(0);
        assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("温馨提示"));
        AppDriver.tap(AppDriver.dialog().findViewById(R.id.btn_alert_builder_negative));// “重新选择”：保留所选

        StubServer.reply(EDU + "UsersInfo/ResetMajorId_APP", "{\"StatusCode\":200,\"Info\":\"专业修改成功\"}");
        slowTap(edit, R.id.btn_makesure);
        AppDriver.waitFor(edit::isFinishing);
        // The success toast is the reply's Info text, shown as the screen finishes.
        assertEquals("专业修改成功", toast());
        assertTrue(StubServer.lastBody(EDU + "UsersInfo/ResetMajorId_APP").contains("\"i_majorId\":9"));
        giveBack(edit);
        assertEquals("临床医学", row(R.id.tv_edit_major));
    }

    @Test
    public void g8TitleGradeFromTheDrawerIsPickedAndShown() {
        home = AppDriver.home();
        // The starting user's grade is 初级, shown both in the drawer row and in the editor's field.
        assertEquals("初级", row(R.id.tv_edit_grade));
        Activity edit = openRow(R.id.row_edit_grade);
        assertEquals("初级", ((TextView) edit.findViewById(R.id.et_unity1)).getText().toString());
        AppDriver.tap(edit, R.id.et_unity1);
        // The option is found by its text in the dialog. Choosing 高级 sends i_majorgrade 3, and
        // loginStr stores the same value.
        AppDriver.tap(viewWithText(AppDriver.dialog().getWindow().getDecorView(), "高级"));
        StubServer.reply(MODIFY, OK);
        AppDriver.tap(edit, R.id.btn_makesure);
        AppDriver.waitFor(edit::isFinishing);
        assertTrue(StubServer.lastBody(MODIFY).contains("\"i_majorgrade\":3"));
        assertTrue(prefs().getString("loginStr", "").contains("\"i_majorgrade\":3"));
        giveBack(edit);
        assertEquals("高级", row(R.id.tv_edit_grade));
    }

    @Test
    public void b2HomePromptsForAMissingTitleGradeAndG8ChecksIt() {
        // IsMajorGrade 1 in the platform setting, together with the user's i_majorgrade changed to
        // 0, makes home prompt for the missing grade.
        StubServer.reply("https://api.account.studyportal.example/Metadata/GetPlatformSetting",
                "{\"Code\":\"200\",\"Data\":{\"IsMajorGrade\":1,\"TrainMode\":1}}");
        home = AppDriver.home(AppDriver.USER.replace("\"i_majorgrade\":1", "\"i_majorgrade\":0"));
        AppDriver.waitFor(() -> AppDriver.dialog() != null && AppDriver.dialog().isShowing());
        Dialog prompt = AppDriver.dialog();
        assertTrue(AppDriver.texts(prompt.getWindow().getDecorView()).contains("缺少职称级别"));
        // Confirming the prompt opens the grade editor straight from home rather than through
        // openRow, so nothing is handed back.
        AppDriver.tap(prompt.findViewById(R.id.text_confirm));
        Activity edit = AppDriver.next(home);
        assertTrue(edit instanceof EditMajorGradActivity);
        AppDriver.tap(edit, R.id.btn_makesure);
        assertEquals("请先选择职称等级！", toast());
        // The editor refuses an empty choice on the screen, and no modify request is made.
        assertTrue(StubServer.requests(MODIFY).isEmpty());
    }

    @Test
    public void g9CertificateNumberIsCheckedAndShownInTheDrawer() {
        home = AppDriver.home();
        Activity edit = openRow(R.id.row_edit_zfcode);
        // Ten characters is below the 11–15 range; the second value has 13 characters but includes
        // a hyphen.
        for (String wrong : new String[]{"1234567890", "1234567890-12"}) {
            AppDriver.type(edit, R.id.zf_number, wrong);
            AppDriver.tap(edit, R.id.btn_makesure);
            assertEquals("执法证书编号有误（11-15位字母或数字组合）", toast());
        }
        StubServer.reply(EDU + "UsersInfo/ModificationUser", OK);
        // "HB130100123" has 11 letters and digits, so it passes and is sent as s_enforcementNo.
        AppDriver.type(edit, R.id.zf_number, "HB130100123");
        AppDriver.tap(edit, R.id.btn_makesure);
        AppDriver.waitFor(edit::isFinishing);
        assertTrue(StubServer.lastBody(EDU + "UsersInfo/ModificationUser").contains("\"s_enforcementNo\":\"HB130100123\""));
        assertTrue(prefs().getString("loginStr", "").contains("HB130100123"));
        giveBack(edit);
        assertEquals("HB130100123", row(R.id.tv_edit_zfcode));
    }

    @Test
    public void g10LoginPasswordIsCheckedAndChanged() {
        home = AppDriver.home();
        // The password screens open from drawer menu entries, not from profile rows, so no result
        // is handed back.
        AppDriver.tap(drawer(R.id.tv_menu_change_password));
        Activity edit = AppDriver.next(home);
        assertTrue(edit instanceof ChangeLoginPswActivity);
        // Each row is old password, new password, repeat and expected toast: a wrong old password;
        // the last six characters of the user's ID number with a lowercase x; 3 characters; a
        // mismatch; and the old password reused.
        String[][] cases = {{"zzz999", "xyz789", "xyz789", "请输入正确的旧密码！"},
                {"abc123", "31002x", "31002x", "不可使用身份证号后六位作为密码"},
                {"abc123", "abc", "abc", "密码长度为6-20位"},
                {"abc123", "xyz789", "xyz788", "两次密码不同，请重新输入！"},
                {"abc123", "abc123", "abc123", "新密码不能和旧密码一致！"}};
        for (String[] c : cases) {
            password(edit, c[0], c[1], c[2]);
            assertEquals(c[3], toast());
        }
        String url = "https://newapi.learnplatform.example/api/UsersInfo/ResetPassWord_APP";
        StubServer.reply(url, "{\"StatusCode\":200,\"Info\":\"密码修改成功\"}");
        password(edit, "abc123", "xyz789", "xyz789");
        AppDriver.waitFor(edit::isFinishing);
        assertEquals("密码修改成功", toast());
        String body = StubServer.lastBody(url);
        // The body has s_loginpwd but never the new password in plain text.
        assertTrue(body, body.contains("\"s_loginpwd\":\"") && !body.contains("xyz789"));
        // 只存摘要，不存明文
        assertEquals(com.example.administrator.yiluxue.utils.EncryptUtils.encrypt("xyz789"), prefs().getString("passWord", ""));
    }

    @Test
    public void g11PaymentPasswordNeedsTheOwnPhoneTheSmsCodeAndTheLoginPassword() {
        home = AppDriver.home();
        AppDriver.tap(drawer(R.id.tv_menu_change_pay_password));
        Activity edit = AppDriver.next(home);
        assertTrue(edit instanceof ChangePayPassWordActivity);
        // The phone is checked for being empty, then for being a number other than the user's own,
        // before any request.
        AppDriver.tap(edit, R.id.changepaypass_btn_sendCode);
        assertEquals("手机号不可为空", toast());
        AppDriver.type(edit, R.id.changepaypass_phone, "13912345678");// 不是本人的手机号
        AppDriver.tap(edit, R.id.changepaypass_btn_sendCode);
        assertEquals("请输入正确的手机号", toast());
        String site = "https://newapi.learning-site.example/api/";
        // checkMobile answering 500 lets the code go out; 1357 is the code the later cases compare
        // with.
        StubServer.reply(site + "UsersInfo/checkMobile", "{\"StatusCode\":500,\"Info\":\"未绑定\"}");
        StubServer.reply(site + "SendMobile/SendMobileCode", "{\"StatusCode\":200,\"Data\":\"1357\"}");
        AppDriver.type(edit, R.id.changepaypass_phone, "13812345678");
        AppDriver.tap(edit, R.id.changepaypass_btn_sendCode);
        AppDriver.waitFor(() -> "发送成功".equals(toast()));
        assertTrue(StubServer.lastBody(site + "SendMobile/SendMobileCode").contains("updatepaypwd"));

        // Each row is login password, pay password, repeat, SMS code and expected toast.
        String[][] cases = {{"zzz999", "246810", "246810", "1357", "请输入正确的登录密码！"},
                {"abc123", "246810", "246811", "1357", "两次密码不同，请重新输入！"},
                {"abc123", "246810", "246810", "", "请输入验证码"},
                {"abc123", "246810", "246810", "9999", "输入的验证码有误！"}};
        for (String[] c : cases) {
            payPassword(edit, c);
            assertEquals(c[4], toast());
        }
        StubServer.reply(site + "usersService.aspx", "{\"status\":\"1\",\"mes\":\"ok\"}");
        payPassword(edit, new String[]{"abc123", "246810", "246810", "1357"});
        AppDriver.waitFor(edit::isFinishing);
        assertEquals("设置支付密码成功", toast());
        // The change goes to usersService.aspx with action=updatepaypassword.
        assertTrue(StubServer.requests(site + "usersService.aspx").get(0).url.contains("action=updatepaypassword"));
        String saved = prefs().getString("paypassword", "");// 加密后保存
        assertFalse(saved.isEmpty() || saved.equals("246810"));

        // 余额支付时输入刚设的支付密码：与保存的一致，发出支付请求
        String yePay = "https://api.study-portal.example/api/Orders/YePayOrders_APP";
        StubServer.reply(yePay, "{\"StatusCode\":200,\"Info\":\"\",\"Data\":\"ok\"}");
        // Opens the payment screen for order O-1 with type 1, then taps each digit key by its tag.
        Activity pay = AppDriver.start(new android.content.Intent(edit, com.example.administrator.yiluxue.ui.PayPassWordActivity.class)
                .putExtra("code", "O-1").putExtra("type", "1"));
        for (char key : "246810".toCharArray()) {
            AppDriver.tap(pay.findViewById(R.id.v_pwd_keyboard).findViewWithTag(String.valueOf(key)));
        }
        // Entering the six digits just stored leads to the balance payment request, which carries
        // orderCode O-1.
        AppDriver.waitFor(() -> "支付成功！".equals(toast()));
        assertTrue(StubServer.lastBody(yePay).contains("\"orderCode\":\"O-1\""));
    }

    @Test
    public void g12AddressesFromTheDrawerAreListedDeletedAndAdded() {
        home = AppDriver.home();
        String url = SERVICE + "usersService.aspx";
        // The list, delete and add requests all use this one URL, so requests(url) indexes 0, 1
        // and 2 are those three calls in that order.
        StubServer.reply(url, ADDRESSES);
        AppDriver.tap(drawer(R.id.tv_menu_address));
        Activity list = AppDriver.next(home);
        assertTrue(list instanceof AddressActivity);
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("赵六"));
        assertTrue(StubServer.requests(url).get(0).url.contains("action=getdeliverylist"));
        AppDriver.tap(list, R.id.txt_right);// 编辑：每行显示删除
        AppDriver.settle();
        // findViewById returns the first delete button, so the first address, id 31, is the one
        // removed.
        AppDriver.tap(list.findViewById(R.id.v_address_delete));
        AppDriver.waitFor(() -> "删除成功".equals(toast()));
        assertTrue(StubServer.requests(url).get(1).url.contains("action=deliverydelete"));
        assertFalse(AppDriver.texts(list).contains("王五"));

        AppDriver.tap(list, R.id.btn_add);
        Activity add = AppDriver.next(list);
        assertTrue(add instanceof AddAddressActivity);
        // Each row is name, phone, address and expected toast; the checks run in that field order
        // when the title-bar save is tapped.
        String[][] cases = {{"", "", "", "请输入收货人姓名"}, {"孙七", "", "", "请输入收货人手机号"},
                {"孙七", "12345", "", "请输入正确的手机号"}, {"孙七", "13700001111", "", "请输入收货人地址"}};
        for (String[] c : cases) {
            AppDriver.type(add, R.id.et_name, c[0]);
            AppDriver.type(add, R.id.et_phone, c[1]);
            AppDriver.type(add, R.id.et_address, c[2]);
            AppDriver.tap(add, R.id.txt_right);
            assertEquals(c[3], toast());
        }
        // Only the address is typed now; name and phone keep the values from the last case.
        AppDriver.type(add, R.id.et_address, "石家庄市长安区1号");
        AppDriver.tap(add, R.id.txt_right);
        AppDriver.waitFor(add::isFinishing);
        assertEquals("添加地址成功", toast());
        String sent = StubServer.requests(url).get(2).url;
        // The add request uses action=deliveryadd and does not carry the phone number verbatim.
        assertTrue(sent, sent.contains("action=deliveryadd") && !sent.contains("13700001111"));
    }

    @Test
    public void g12BookOrderTakesTheAddressChosenInTheList() {
        home = AppDriver.home();
        StubServer.reply("https://newapi.learning.example/api/booksService.aspx", "{\"status\":\"1\",\"data\":"
                + "[{\"t_id\":4,\"t_Name\":\"行政法\",\"t_price\":30.0}]}");
        // The address reply is set under both bases, so whichever one the picker's list calls
        // finds the two entries.
        StubServer.reply("https://newapi.learning.example/api/usersService.aspx", ADDRESSES);
        StubServer.reply(SERVICE + "usersService.aspx", ADDRESSES);
        AppDriver.tap(home, R.id.books_layout);
        Activity books = AppDriver.next(home);
        // Waits for the book list to show its checkbox, selects the single book and goes on to the
        // order screen.
        AppDriver.waitFor(() -> books.findViewById(R.id.cb_select) != null);
        AppDriver.tap(books, R.id.cb_select);
        AppDriver.tap(books, R.id.btn_balance);
        Activity order = AppDriver.next(books);
        assertTrue(order instanceof BookOrderActivity);
        AppDriver.settle();

        AppDriver.tap(order, R.id.btn_select);
        // Robolectric only records the start, so the test launches the address list itself and
        // later passes its result back with receiveResult.
        Intent pickIntent = shadowOf(order).getNextStartedActivityForResult().intent;
        Activity list = AppDriver.start(pickIntent);
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("赵六"));
        ListView rows = (ListView) list.findViewById(R.id.list_address);
        AppDriver.settle();// 跨过 xUtils 的 300 ms 连击限制
        // Row 1 is the second address, id 32, which the order must carry as shipAdress.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // Back finishes the list; its result code and intent are then delivered to the order
        // screen.
        list.onBackPressed();
        assertTrue(list.isFinishing());
        shadowOf(order).receiveResult(pickIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        String orders = "https://newapi.learning.example/api/Orders/AddCourseOrders";
        AppDriver.tap(order, R.id.btn_commit);
        AppDriver.waitFor(() -> !StubServer.requests(orders).isEmpty());
        assertTrue(StubServer.requests(orders).get(0).url, StubServer.requests(orders).get(0).url.contains("shipAdress=32"));
    }

    // ---------------------------------------------------------------- 帮助

    private View drawer(int id) {
        // Looks the view up inside home's fragment_slide fragment, so home must be a
        // FragmentActivity showing that fragment.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment_slide)
                .getView().findViewById(id);
    }

    /** Taps a profile row of home's drawer and opens the screen it started for a result. */
    private Activity openRow(int id) {
        AppDriver.tap(drawer(id));
        // Keeps the intent in opened, which giveBack needs for receiveResult.
        opened = shadowOf(home).getNextStartedActivityForResult().intent;
        return AppDriver.start(opened);
    }

    /** Hands the closed screen's result back to home, whose drawer asked for it. */
    private void giveBack(Activity edit) {
        // Must follow openRow for the same screen; otherwise opened belongs to a different
        // request.
        shadowOf(home).receiveResult(opened, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    private String row(int id) {
        // Only valid for drawer ids that are TextViews.
        return ((TextView) drawer(id)).getText().toString();
    }

    /** Waits for a new picker popup, taps the row at that position; returns the popup's first row. */
    private String pick(int position) {
        // Comparing with shownPopup stops a popup still showing from the previous pick being taken
        // for the new one.
        AppDriver.waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p != shownPopup && p.isShowing();
        });
        shownPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) shownPopup.getContentView();
        // Row 0 is read before the click, so the returned value does not depend on the position
        // chosen.
        String first = list.getAdapter().getItem(0).toString();
        list.performItemClick(null, position, position);
        return first;
    }

    private static View viewWithText(View root, String text) {
        // Depth-first search in child order; returns the first TextView whose whole text equals
        // the given text, or null when none matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Fills the old, new and repeat fields and confirms through slowTap, so consecutive cases
     * clear the repeat guard.
     */
    private static void password(Activity edit, String old, String first, String again) {
        AppDriver.type(edit, R.id.et_password, old);
        AppDriver.type(edit, R.id.et_login_password, first);
        AppDriver.type(edit, R.id.et_reLogin_password, again);
        slowTap(edit, R.id.btn_makesure);
    }

    /**
     * Array order is login password, pay password, its repeat and SMS code; confirms with a plain
     * tap.
     */
    private static void payPassword(Activity edit, String[] c) {
        AppDriver.type(edit, R.id.et_password, c[0]);
        AppDriver.type(edit, R.id.et_paypassword, c[1]);
        AppDriver.type(edit, R.id.et_rePaypassword, c[2]);
        AppDriver.type(edit, R.id.changepaypass_etCode, c[3]);
        AppDriver.tap(edit, R.id.btn_makesure);
    }

    /** A tap past MoneyUtils' one-second guard against repeated taps. */
    private static void slowTap(Activity activity, int id) {
        try {
            // Sleeps a full second of real time. An interrupt becomes an AssertionError, so the
            // test fails instead of tapping early.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        AppDriver.tap(activity, id);
    }

    private PreferenceUtils prefs() {
        // Reads the preferences through home, so home must be assigned first.
        return PreferenceUtils.getInstance(home);
    }

    private static String toast() {
        // Returns the latest toast even when it is older than the last tap, so an unchanged toast
        // can satisfy an assertion; g4 resets toasts for that reason.
        return ShadowToast.getTextOfLatestToast();
    }
}
