/*
 * Pairs a userId with an orderId, the same shape as JuanRequest and OrderDetaisRequest.
 */
package com.pelvalin.http.model.wallet.request;

public class DinnerRequest {
    private String userId;
    private String orderId;

    public DinnerRequest(String userId, String orderId) {
        this.userId = userId;
        this.orderId = orderId;
    }
}
