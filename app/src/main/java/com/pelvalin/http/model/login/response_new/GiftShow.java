/*
 * Response deciding whether to show the gift pack and with what amount.
 */
package com.pelvalin.http.model.login.response_new;

/*礼包展示*/
public class GiftShow {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * show defaults to false and money to 0.0 when absent, so a response without these keys reads
     * as not shown.
     */
    public static class DataBean {
        private boolean show;
        private double money;

        public boolean isShow() {
            return show;
        }

        public double getMoney() {
            return money;
        }
    }
}
