/*
 * Wraps a single userId string that is set by the constructor.
 */
package com.pelvalin.http.model.wallet.request;

public class MainRequest {
    private String userId;

    public MainRequest(String userId) {
        this.userId = userId;
    }
}
