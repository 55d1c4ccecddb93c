/*
 * Holds userName, password, jtoken and proCode as private strings, set only through the
 * constructor and with no getters.
 */
package com.pelvalin.http.model.wallet.request;

public class RegisterRequest {

    private String userName;
    private String password;
    private String jtoken;
    private String proCode;

    public RegisterRequest(String userName, String password, String jtoken, String proCode) {
        this.userName = userName;
        this.password = password;
        this.jtoken = jtoken;
        this.proCode = proCode;
    }
}
