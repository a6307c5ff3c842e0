/*
 * Sends a synchronous xUtils POST with a JSON body to a URL with a registered StubServer reply,
 * checks the fields of the MyBalanceInfo it is parsed into, then checks that StubServer recorded
 * that same body and the POST method.
 */
package com.example.administrator.yiluxue.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.administrator.yiluxue.ui.entity.MyBalanceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.http.RequestParams;
import org.xutils.x;

import stub.StubServer;

/** A reply of the server stand-in, fetched with xUtils and parsed by JsonResponseParser into an entity. */
@RunWith(RobolectricTestRunner.class)
public class ServerStandInTest {

    @Test
    public void replyReachesTheEntityAndTheRequestIsRecorded() throws Throwable {
        String url = "https://api.study.example/api/Trade/GetBalance_APP";
        StubServer.reply(url, "{\"Data\":\"128.50\",\"Info\":\"ok\",\"StatusCode\":1}");

        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        params.setBodyContent("{\"uid\":\"7\"}");
        // postSync blocks until the reply is parsed, so, unlike the asynchronous calls, no looper
        // needs to be idled.
        MyBalanceInfo info = x.http().postSync(params, MyBalanceInfo.class);

        assertEquals("128.50", info.getData());
        // StatusCode 1 in the reply is read back as the integer 1.
        assertEquals(1, info.getStatusCode());
        assertEquals("{\"uid\":\"7\"}", StubServer.lastBody(url));
        assertTrue(StubServer.requests(url).get(0).method.equals("POST"));
    }
}
