/*
 * Wraps one user id, set by the constructor, with no getter.
 */
package com.pelvalin.http.model.wallet.request;

/**
 * Desc : 获取vip信息
 */

public class VipListRequest {
    private String userId;
    public VipListRequest(String userId) {
        this.userId=userId;
    }
}
