/*
 * Pairs an orderNo with a userId, both strings set at construction.
 */
package com.pelvalin.http.model.wallet.request;

public class PayTypeRequest {
    private String orderNo;
    private String userId;

    public PayTypeRequest(String orderNo, String userId) {
        this.orderNo = orderNo;
        this.userId = userId;
    }
}
