/*
 * Pairs a userId with an oldOrderId, both strings fixed at construction.
 */
package com.pelvalin.http.model.wallet.request;

public class DinnerPayRequest {
    private String userId;
    private String oldOrderId;

    public DinnerPayRequest(String userId, String oldOrderId) {
        this.userId = userId;
        this.oldOrderId = oldOrderId;
    }
}
