/*
 * Holds userName, password, msgId and code as strings; since all four share one type, arguments
 * must follow the constructor's order exactly.
 */
package com.pelvalin.http.model.wallet.request;

public class FindPswRequest {

    private String userName;
    private String password;
    private String msgId;
    private String code;

    public FindPswRequest(String userName, String password, String msgId, String code) {
        this.userName = userName;
        this.password = password;
        this.msgId = msgId;
        this.code = code;
    }
}
