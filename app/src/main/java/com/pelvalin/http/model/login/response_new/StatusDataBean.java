/*
 * Result carrying a code, a message and a single string in data, which is read as sent.
 */
package com.pelvalin.http.model.login.response_new;

/*H5 页面地址*/
public class StatusDataBean {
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
