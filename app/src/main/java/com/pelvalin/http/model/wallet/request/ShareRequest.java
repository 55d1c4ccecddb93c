/*
 * Wraps a single userId string that is set by the constructor.
 */
package com.pelvalin.http.model.wallet.request;

public class ShareRequest {
    private String userId;

    public ShareRequest(String userId) {
        this.userId = userId;
    }
}
