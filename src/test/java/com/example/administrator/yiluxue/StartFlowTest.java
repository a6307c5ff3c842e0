/*
 * Runs the first start under Robolectric from splash through guide and login to home, then covers
 * the login screen's input checks, a failed login reply and the signed-in-elsewhere notice. Both
 * tests reset StubServer and clear the preferences first. The second test then marks the guide as
 * shown, so the splash leads straight to login.
 */
package com.example.administrator.yiluxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.example.administrator.yiluxue.ui.GuiderActivity;
import com.example.administrator.yiluxue.ui.HomeActivity;
import com.example.administrator.yiluxue.ui.LogInActivity;
import com.example.administrator.yiluxue.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** A1 and A3: the first start shows the guide, then the login, whose reply is stored; home follows. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Before
    public void setUp() {
        StubServer.reset();
        // Clearing the preferences makes the launch a first start, which is why the guide appears
        // next.
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @Test
    public void firstStartShowsTheGuideThenLogsInAndReachesHome() {
        Activity splash = AppDriver.launch();
        // Advancing 1600 ms passes the splash delay so the next screen is started.
        AppDriver.advance(1600);
        Activity guide = AppDriver.next(splash);
        assertTrue(guide instanceof GuiderActivity);
        AppDriver.tap(guide, R.id.btn_skip);
        final Activity login = AppDriver.next(guide);
        assertTrue(login instanceof LogInActivity);

        String url = "https://newapi.learning.example/api/UsersInfo/GetLoginAPP";
        // The reply wraps AppDriver.USER as Data; uid 7, dlGuid g-1 and the name asserted below
        // come from it.
        StubServer.reply(url, "{\"Data\":" + AppDriver.USER + ",\"Info\":\"\",\"StatusCode\":200}");
        AppDriver.type(login, R.id.et_login_name, "zhangsan");
        AppDriver.type(login, R.id.et_login_password, "abc123");
        AppDriver.tap(login, R.id.cb_agreement);
        AppDriver.tap(login, R.id.btn_login);
        // Waits until the login screen has started its next activity, then checks the request and
        // the stored values.
        AppDriver.waitFor(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null);

        // The login request carries action=login and the typed account name in its URL.
        assertTrue(StubServer.requests(url).get(0).url.contains("action=login&loginName=zhangsan"));
        PreferenceUtils prefs = PreferenceUtils.getInstance(login);
        assertEquals("7", prefs.getString("uid", ""));
        assertEquals("g-1", prefs.getString("dlGuid", ""));
        assertTrue(prefs.getString("loginStr", "").contains("张三"));
        // 密码只存摘要，不存明文
        assertEquals(com.example.administrator.yiluxue.utils.EncryptUtils.encrypt("abc123"), prefs.getString("passWord", ""));
        assertTrue(AppDriver.next(login) instanceof HomeActivity);
    }

    @Test
    public void loginChecksItsInputsAndTellsOfASignInElsewhere() throws Exception {
        // Setting guiderShown in privacy_config skips the guide, so the splash leads straight to
        // login.
        RuntimeEnvironment.getApplication().getSharedPreferences("privacy_config", 0).edit()
                .putBoolean("guiderShown", true).commit();
        Activity splash = AppDriver.launch();
        AppDriver.advance(1600);
        Activity login = AppDriver.next(splash);
        // Each step is account, password and expected toast: empty account, empty password, then
        // an unchecked agreement; each is refused before any request.
        String[][] steps = {{"", "", "请输入账号"}, {"zhangsan", "", "请输入密码"}, {"zhangsan", "abc123", "请阅读并同意《用户协议》"}};
        for (String[] step : steps) {
            AppDriver.type(login, R.id.et_login_name, step[0]);
            AppDriver.type(login, R.id.et_login_password, step[1]);
            Thread.sleep(1000);// 登录按钮 1 秒内的连续点击无效
            AppDriver.tap(login, R.id.btn_login);
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        String url = "https://newapi.learning.example/api/UsersInfo/GetLoginAPP";
        // A 400 reply's Info becomes the toast, and no next screen is started.
        StubServer.reply(url, "{\"Data\":null,\"Info\":\"账号或密码错误\",\"StatusCode\":400}");
        AppDriver.tap(login, R.id.cb_agreement);
        Thread.sleep(1000);
        AppDriver.tap(login, R.id.btn_login);
        AppDriver.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppDriver.nextIntent(login));

        // 被挤下线后打开的登录页
        Intent intent = new Intent(login, LogInActivity.class).putExtra("loginOutTip", true);
        AppDriver.start(intent);
        assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("您的账号已在其他设备登录"));
    }
}
