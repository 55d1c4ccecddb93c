/*
 * Pairs a client category code with the current version string; both are fixed by the constructor
 * and have no getters.
 */
package com.pelvalin.http.model.wallet.request;

public class VersionRequest {
    private int clientCategory; //客户端类型（1安卓 2IOS )
    private String currentVersionNumber;//当前版本号
    public VersionRequest(int clientCategory, String currentVersionNumber) {
        this.clientCategory = clientCategory;
        this.currentVersionNumber = currentVersionNumber;
    }
}
