// Stand-in for Alipay's PayTask (Alipay SDK, not served by any registry).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Billing stand-in: there is no Alipay here, so every payment answers unpaid (6001, cancelled).
 * Nothing here changes that; only test code may, by setting the field below through reflection.
 */
public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {}

    /** Runs on a worker thread; answers the SDK's map {resultStatus, result, memo}. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(resultStatus) ? "用户取消" : "");
        return result;
    }
}
