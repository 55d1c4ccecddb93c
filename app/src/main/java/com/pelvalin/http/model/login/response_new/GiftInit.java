package com.pelvalin.http.model.login.response_new;

/*礼包初始化*/
public class GiftInit {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
