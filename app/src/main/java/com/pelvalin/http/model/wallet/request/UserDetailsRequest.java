/*
 * Holds a single user id, set once by the constructor and never exposed through a getter.
 */
package com.pelvalin.http.model.wallet.request;

/**
 * Desc : 显示财富值和红点值请求
 */

public class UserDetailsRequest {
    /**
     * userId : 用户id
     */
    private String userId;

    public UserDetailsRequest(String userId) {
        this.userId = userId;
    }
}
