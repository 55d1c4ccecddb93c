/*
 * Wraps a single userName string that is set by the constructor.
 */
package com.pelvalin.http.model.wallet.request;

public class RetrieveRequest {
    private String userName;

    public RetrieveRequest(String userName) {
        this.userName = userName;
    }
}
