/*
 * Pairs a user id with an mtId, both set only in the constructor.
 */
package com.pelvalin.http.model.wallet.request;

public class VipCardRequest {
    private String userId;
    private String mtId;

    public VipCardRequest(String userId, String mtId) {
        this.userId = userId;
        this.mtId = mtId;
    }
}
