/*
 * Pairs a userId with a coachId, both strings fixed by the constructor.
 */
package com.pelvalin.http.model.wallet.request;

public class GirlDetailsRequest {

    private String userId;
    private String coachId;

    public GirlDetailsRequest(String userId, String coachId) {
        this.userId = userId;
        this.coachId = coachId;
    }
}
