/*
 * Wraps a single orderId string that is set by the constructor.
 */
package com.pelvalin.http.model.wallet.request;

public class PayRequest {
    private String orderId;

    public PayRequest(String orderId) {
        this.orderId = orderId;
    }
}
