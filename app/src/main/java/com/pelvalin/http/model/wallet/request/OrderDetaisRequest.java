/*
 * Pairs a userId with an orderId, both strings set by the constructor.
 */
package com.pelvalin.http.model.wallet.request;

public class OrderDetaisRequest {
    private String userId;
    private String orderId;

    public OrderDetaisRequest(String userId, String orderId) {
        this.userId = userId;
        this.orderId = orderId;
    }
}
