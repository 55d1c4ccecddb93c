/*
 * Wraps a single userId string that is set by the constructor.
 */
package com.pelvalin.http.model.wallet.request;

public class MineRequest {

    private String userId;

    public MineRequest(String userId) {
        this.userId = userId;
    }

}
