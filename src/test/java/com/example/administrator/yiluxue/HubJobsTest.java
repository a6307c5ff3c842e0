/*
 * Checks the remote kick-out path. Once the platform setting has answered with IsMultipleWindows
 * 1, home connects to the hub and must send a SendLogin invocation that carries the stored uid
 * "7". A LoginUser message pushed from the hub must then make home start the login screen with the
 * loginOutTip flag set and finish itself. The login screen is started from that same intent to
 * read the tip dialog it shows.
 */
package com.example.administrator.yiluxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.administrator.yiluxue.ui.LogInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/** A4's kick-out: home connects the SignalR hub, announces the uid; a LoginUser message logs the user out. */
@RunWith(RobolectricTestRunner.class)
public class HubJobsTest {

    @Before
    public void setUp() {
        StubServer.reset();
    }

    @Test
    public void hubAnnouncesTheUidAndLoginUserLogsOutWithTheTip() {
        StubServer.reply("https://api.account.learning.example/Metadata/GetPlatformSetting",
                "{\"Code\":\"200\",\"Data\":{\"IsMultipleWindows\":1}}");
        final Activity home = AppDriver.home();
        // 连接后向 hub 报上 uid
        AppDriver.waitFor(() -> StubServer.hubMessages().contains("{\"type\":1,\"target\":\"SendLogin\",\"arguments\":[\"7\"]}"));

        // hub 推送 LoginUser：退出到登录页并提示
        StubServer.hubSend("LoginUser", "signed in elsewhere");
        // The hub push is handled asynchronously, so the test waits until home has started an
        // activity before it takes the intent.
        AppDriver.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = AppDriver.nextIntent(home);
        assertEquals(LogInActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("loginOutTip", false));
        assertTrue(home.isFinishing());
        // The tip is checked on a login screen built from the exact intent that home produced, so
        // the loginOutTip extra is what leads to the dialog text.
        AppDriver.start(intent);
        assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("您的账号已在其他设备登录"));
    }
}
