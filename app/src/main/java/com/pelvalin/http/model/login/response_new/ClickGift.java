package com.pelvalin.http.model.login.response_new;

/*点击领取礼包*/
public class ClickGift {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
