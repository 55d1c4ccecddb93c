/*
 * Holds userName, password and jtoken in public fields, which callers can read or overwrite after
 * construction.
 */
package com.pelvalin.http.model.wallet.request;

public class Login {
    public String userName;
    public String password;
    public String jtoken;
    public Login(String userName, String password, String jtoken) {
        this.userName = userName;
        this.password = password;
        this.jtoken = jtoken;
    }
}
