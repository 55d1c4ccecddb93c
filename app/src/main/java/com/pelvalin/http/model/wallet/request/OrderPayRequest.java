/*
 * Pairs an orderId with a userId; the constructor takes orderId first, unlike DinnerRequest.
 */
package com.pelvalin.http.model.wallet.request;

public class OrderPayRequest {
    private String orderId;
    private String userId;

    public OrderPayRequest(String orderId, String userId) {
        this.orderId = orderId;
        this.userId = userId;
    }
}
