// Stand-in for the Alipay SDK's PayTask, which no registry serves: no payment is made. payV2 answers as
// Alipay does when the user leaves the payment without paying (resultStatus "6001"), in a map with the
// keys of Alipay's result map (resultStatus, result, memo). Only a test may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile Map<String, String> testResult;

    public PayTask(Activity activity) {
    }

    /** Runs the payment for orderInfo (here: none) and returns Alipay's result map. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Returns at once; Alipay's payV2 blocks until the user finishes paying.
        if (testResult != null) {
            return new HashMap<>(testResult);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }

    /** For tests only: the map payV2 returns from now on; null restores the unpaid answer. */
    public static void setResultForTest(Map<String, String> result) {
        testResult = result == null ? null : new HashMap<>(result);
    }
}
