/*
 * Bundles a user id, an mtId and a proCode, each assigned once in the constructor; no field has a
 * getter or a setter.
 */
package com.pelvalin.http.model.wallet.request;

public class VipRequest {

    /**
     * userId : 用户id
     * mtId : 额度ID
     * proCode : 卡密proCode
     */
    private String userId;
    private String mtId;
    private String proCode;

    public VipRequest(String userId, String mtId, String proCode) {
        this.userId = userId;
        this.mtId = mtId;
        this.proCode = proCode;
    }
}
