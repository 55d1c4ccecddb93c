/*
 * Bare result with only a code and a message, for calls that return no data.
 */
package com.pelvalin.http.model.login.response_new;

/*操作结果*/
public class StatusBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
