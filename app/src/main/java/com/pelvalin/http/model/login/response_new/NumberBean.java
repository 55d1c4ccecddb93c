/*
 * Response whose data is a single value kept as text rather than as a number.
 */
package com.pelvalin.http.model.login.response_new;

/*编号*/
public class NumberBean {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
