/*
 * Holds a userId with pageSize and pageNum as ints; the constructor takes pageSize before pageNum.
 */
package com.pelvalin.http.model.wallet.request;

public class MsgListRequest {

    private String userId;
    private int pageSize;
    private int pageNum;

    public MsgListRequest(String userId, int pageSize, int pageNum) {
        this.userId = userId;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }
}
