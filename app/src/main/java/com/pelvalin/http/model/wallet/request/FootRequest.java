/*
 * Wraps one userId string that is set by the constructor.
 */
package com.pelvalin.http.model.wallet.request;

public class FootRequest {

    private String userId;

    public FootRequest(String userId) {
        this.userId = userId;
    }


}
