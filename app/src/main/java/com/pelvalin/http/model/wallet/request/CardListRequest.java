/*
 * Pairs a userId with an int status, which, unlike an Integer, can't be null.
 */
package com.pelvalin.http.model.wallet.request;

public class CardListRequest {

    private String userId;
    private int status;

    public CardListRequest(String userId, int status) {
        this.userId = userId;
        this.status = status;
    }
}
