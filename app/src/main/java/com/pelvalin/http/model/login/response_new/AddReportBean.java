/*
 * Report result. success stays false when the response has no such key.
 */
package com.pelvalin.http.model.login.response_new;

/*举报*/
public class AddReportBean {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
