/*
 * Holds a userId, a nicknameOrGlubId string, and pageSize then pageNum as ints, in that
 * constructor order.
 */
package com.pelvalin.http.model.wallet.request;

public class SearchRequest {
    private String userId;
    private String nicknameOrGlubId;
    private int pageSize;
    private int pageNum;

    public SearchRequest(String userId, String nicknameOrGlubId, int pageSize, int pageNum) {
        this.userId = userId;
        this.nicknameOrGlubId = nicknameOrGlubId;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }
}
