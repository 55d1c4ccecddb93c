/*
 * Pairs a jtoken with a userId; unlike most requests here, the constructor takes jtoken first.
 */
package com.pelvalin.http.model.wallet.request;

public class LoginAgainRequest {

    private String jtoken;
    private String userId;

    public LoginAgainRequest(String jtoken, String userId) {
        this.jtoken = jtoken;
        this.userId = userId;
    }
}
