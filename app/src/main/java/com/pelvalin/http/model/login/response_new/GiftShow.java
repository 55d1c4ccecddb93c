package com.pelvalin.http.model.login.response_new;

/*礼包展示*/
public class GiftShow {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
