/*
 * Wraps a single userId string that is set once by the constructor.
 */
package com.pelvalin.http.model.wallet.request;

public class BJTeacherRequest {

    private String userId;

    public BJTeacherRequest(String userId) {
        this.userId = userId;
    }
}
