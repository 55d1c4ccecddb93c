/*
 * Pairs a userId with an orderId, both strings set by the constructor.
 */
package com.pelvalin.http.model.wallet.request;

public class JuanRequest {
    private String userId;
    private String orderId;

    public JuanRequest(String userId, String orderId) {
        this.userId = userId;
        this.orderId = orderId;
    }
}
