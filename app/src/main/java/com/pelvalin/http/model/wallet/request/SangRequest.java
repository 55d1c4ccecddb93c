/*
 * Holds amount, orderId and userId as strings, set by the constructor.
 */
package com.pelvalin.http.model.wallet.request;

public class SangRequest {

    /**
     * The amount is text, so no numeric or sign check happens here.
     */
    private String amount;
    private String orderId;
    private String userId;

    public SangRequest(String amount, String orderId, String userId) {
        this.amount = amount;
        this.orderId = orderId;
        this.userId = userId;
    }
}
