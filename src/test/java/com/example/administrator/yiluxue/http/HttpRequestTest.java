/*
 * Checks how HttpRequest routes replies to ResultCallback. Each test registers a StubServer reply,
 * makes one HttpRequest call, spins the main looper in await() until the callback has written into
 * answer, then compares the result. onRequestSuccess and onRequestDone write different prefixes,
 * so every assertion also shows which path was taken.
 */
package com.example.administrator.yiluxue.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.administrator.yiluxue.alipay.ResultCallback;
import com.example.administrator.yiluxue.ui.entity.MyBalanceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.RequestParams;

import stub.StubServer;

/** HttpRequest's success and failure paths, through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    /**
     * Slot 0 records which callback ran together with its tag, and slot 1 records the result. A
     * null in slot 0 means no callback has run yet.
     */
    private final String[] answer = new String[2];

    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onRequestSuccess(String tag, Object result) {
            answer[0] = "success:" + tag;
            // An entity result is reduced to its Data field, and any other result to its string
            // form.
            answer[1] = result instanceof MyBalanceInfo ? ((MyBalanceInfo) result).getData() : String.valueOf(result);
        }

        @Override
        public void onRequestDone(String tag, Object result) {
            answer[0] = "done:" + tag;
            answer[1] = String.valueOf(result);
        }
    };

    @Before
    public void setUp() {
        StubServer.reset();
    }

    /** Idles the main looper, where xUtils delivers, until the callback ran. */
    private void await() throws InterruptedException {
        // The 10-second cap stops a callback that never comes from hanging the test; answer[0]
        // then stays null and the assertions fail.
        long deadline = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < deadline) {
            // idle() runs the main-thread tasks queued so far, and the sleep gives the background
            // request time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void entityReplyReachesOnRequestSuccess() throws Exception {
        String url = "https://api.study.example/api/Trade/GetBalance_APP";
        StubServer.reply(url, "{\"Data\":\"56.00\",\"Info\":\"\",\"StatusCode\":200}");
        // getBalance delivers a MyBalanceInfo, so answer[1] is its Data, "56.00".
        new HttpRequest(RuntimeEnvironment.getApplication()).getBalance(callback, "balance", new RequestParams(url));
        await();
        assertEquals("success:balance", answer[0]);
        assertEquals("56.00", answer[1]);
    }

    @Test
    public void dataOfAnEnvelopeIsTheStringResult() throws Exception {
        String url = "https://api.edu-portal.example/api/Orders/CZOrdersAdd_APP";
        StubServer.reply(url, "{\"Data\":\"CZ2026121400001\",\"Info\":\"成功\",\"StatusCode\":200}");
        new HttpRequest(RuntimeEnvironment.getApplication()).createOrder(HttpRequest.POST, callback, "order", new RequestParams(url));
        await();
        assertEquals("success:order", answer[0]);
        // createOrder delivers the Data string itself rather than the entity.
        assertEquals("CZ2026121400001", answer[1]);
    }

    @Test
    public void failedStatusAndMissingReplyReachOnRequestDone() throws Exception {
        String url = "https://api.edu-portal.example/api/Orders/CZOrdersAdd_APP";
        // A StatusCode of 500 sends the reply to onRequestDone with Info as the result.
        StubServer.reply(url, "{\"Data\":null,\"Info\":\"余额不足\",\"StatusCode\":500}");
        new HttpRequest(RuntimeEnvironment.getApplication()).createOrder(HttpRequest.POST, callback, "order", new RequestParams(url));
        await();
        assertEquals("done:order", answer[0]);
        assertEquals("余额不足", answer[1]);

        // Clearing the slot makes await() wait for the second call instead of returning on the
        // first answer.
        answer[0] = null;
        new HttpRequest(RuntimeEnvironment.getApplication()).createOrder(HttpRequest.POST, callback, "order",
                new RequestParams("https://api.edu-portal.example/api/Orders/Unknown"));
        await();
        assertEquals("done:order", answer[0]);
    }
}
