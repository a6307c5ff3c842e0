/*
 * Wraps the map returned by the payment SDK. The constructor copies the resultStatus, result and
 * memo entries into fields and ignores other keys; callers then compare getResultStatus with the
 * success code.
 */
package com.example.administrator.yiluxue.alipay;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果的封装；resultStatus 为 "9000" 表示支付成功。
 */
public class AliPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null.
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            if ("resultStatus".equals(key)) {
                resultStatus = entry.getValue();
            } else if ("result".equals(key)) {
                result = entry.getValue();
            } else if ("memo".equals(key)) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
