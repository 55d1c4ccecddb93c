/*
 * Only the resultStatus entry is kept. A null map, or one without that key, leaves the status
 * null.
 */
package com.pelvalin.http.local;

import java.util.Map;

/**
 * 支付宝支付结果（PayTask.payV2 返回的 Map）。resultStatus：9000 成功，8000 确认中，6001 取消。
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
