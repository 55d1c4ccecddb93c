/*
 * Wraps a single userId string that is set once by the constructor.
 */
package com.pelvalin.http.model.wallet.request;

public class BankListRequest {

    private String userId;

    public BankListRequest(String userId) {
        this.userId = userId;
    }
}
