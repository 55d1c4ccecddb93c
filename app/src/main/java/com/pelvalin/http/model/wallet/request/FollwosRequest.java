/*
 * Pairs two user ids, aUserId and bUserId, kept in the order passed.
 */
package com.pelvalin.http.model.wallet.request;

public class FollwosRequest {

    private String aUserId;
    private String bUserId;

    public FollwosRequest(String aUserId, String bUserId) {
        this.aUserId = aUserId;
        this.bUserId = bUserId;
    }
}
