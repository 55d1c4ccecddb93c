/*
 * Response saying whether a position can be posted. The answer is the numeric data value, not a
 * list or an object.
 */
package com.pelvalin.http.model.login.response_new;

/*能否发布职位*/
public class IsSendPosition {
    private int code;
    private String msg;
    /* 1 需先企业认证，2 可以发布职位，3 需先完善公司主页 */
    private long data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getData() {
        return data;
    }
}
