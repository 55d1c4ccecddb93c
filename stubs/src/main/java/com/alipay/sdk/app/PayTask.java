// Stand-in for Alipay's PayTask (Alipay SDK, not served by any registry).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Billing stand-in: there is no Alipay here, so every payment answers unpaid (6001, cancelled).
 * Only test code may choose another answer, through setTestResultStatus.
 */
public class PayTask {
    private static volatile String testResultStatus;

    public PayTask(Activity activity) {}

    /** Test code only: the resultStatus that payV2 answers from now on (null: unpaid again). */
    public static void setTestResultStatus(String resultStatus) {
        try {
            Class.forName("org.junit.Test");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("only tests may change the payment answer");
        }
        testResultStatus = resultStatus;
    }

    /** Runs on a worker thread; answers the SDK's map {resultStatus, result, memo}. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = testResultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status == null ? "6001" : status);
        result.put("result", "");
        result.put("memo", status == null ? "用户取消" : "");
        return result;
    }
}
