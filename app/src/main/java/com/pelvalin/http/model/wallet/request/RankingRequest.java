/*
 * Pairs a userId with an int type whose values aren't defined here.
 */
package com.pelvalin.http.model.wallet.request;

public class RankingRequest {
    private String userId;
    private int type;

    public RankingRequest(String userId, int type) {
        this.userId = userId;
        this.type = type;
    }
}
