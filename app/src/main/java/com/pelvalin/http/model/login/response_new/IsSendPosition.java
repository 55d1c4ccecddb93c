package com.pelvalin.http.model.login.response_new;

/*能否发布职位*/
public class IsSendPosition {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
