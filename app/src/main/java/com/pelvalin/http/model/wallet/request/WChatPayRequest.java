package com.pelvalin.http.model.wallet.request;

/**
 * Desc : 创建微信预订单请求
 */

public class WChatPayRequest {

    /**
     * userId : 用户id
     * mtId : 额度id
     * proCode : 产品proCode
     */
    private String userId;
    private String mtId;
    private String proCode;

    /**
     * Fields match VipRequest; none of the three is checked, so nulls pass through as is.
     */
    public WChatPayRequest(String userId, String mtId, String proCode) {
        this.userId = userId;
        this.mtId = mtId;
        this.proCode = proCode;
    }
}
