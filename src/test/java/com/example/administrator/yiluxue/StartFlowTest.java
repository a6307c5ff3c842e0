package com.example.administrator.yiluxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.administrator.yiluxue.ui.GuiderActivity;
import com.example.administrator.yiluxue.ui.HomeActivity;
import com.example.administrator.yiluxue.ui.LogInActivity;
import com.example.administrator.yiluxue.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/** A1 and A3: the first start shows the guide, then the login, whose reply is stored; home follows. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Before
    public void setUp() {
        StubServer.reset();
    }

    @Test
    public void firstStartShowsTheGuideThenLogsInAndReachesHome() {
        Activity splash = AppDriver.launch();
        AppDriver.advance(1600);
        Activity guide = AppDriver.next(splash);
        assertTrue(guide instanceof GuiderActivity);
        AppDriver.tap(guide, R.id.btn_skip);
        final Activity login = AppDriver.next(guide);
        assertTrue(login instanceof LogInActivity);

        String url = "https://newapi.learning.example/api/UsersInfo/GetLoginAPP";
        StubServer.reply(url, "{\"Data\":" + AppDriver.USER + ",\"Info\":\"\",\"StatusCode\":200}");
        AppDriver.type(login, R.id.et_login_name, "zhangsan");
        AppDriver.type(login, R.id.et_login_password, "abc123");
        AppDriver.tap(login, R.id.cb_agreement);
        AppDriver.tap(login, R.id.btn_login);
        AppDriver.waitFor(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null);

        assertTrue(StubServer.requests(url).get(0).url.contains("action=login&loginName=zhangsan"));
        PreferenceUtils prefs = PreferenceUtils.getInstance(login);
        assertEquals("7", prefs.getString("uid", ""));
        assertEquals("g-1", prefs.getString("dlGuid", ""));
        assertTrue(prefs.getString("loginStr", "").contains("张三"));
        assertTrue(AppDriver.next(login) instanceof HomeActivity);
    }
}
