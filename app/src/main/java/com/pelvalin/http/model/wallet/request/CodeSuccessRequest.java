/*
 * Pairs a code string with a msgId string, both set by the constructor.
 */
package com.pelvalin.http.model.wallet.request;

public class CodeSuccessRequest {

    private String code;
    private String msgId;

    public CodeSuccessRequest(String code, String msgId) {
        this.code = code;
        this.msgId = msgId;
    }
}
