/*
 * Wraps one userId string that is set by the constructor.
 */
package com.pelvalin.http.model.wallet.request;

public class GetInfoRequest {
    private String userId;

    public GetInfoRequest(String userId) {
        this.userId = userId;
    }
}
