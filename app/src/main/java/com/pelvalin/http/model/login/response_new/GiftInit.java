/*
 * Gift pack initial state response: the amount on offer and whether it was claimed.
 */
package com.pelvalin.http.model.login.response_new;

/*礼包初始化*/
public class GiftInit {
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
     * A missing status key leaves status at 0, which the field comment reads as unclaimed.
     */
    public static class DataBean {
        private double money;
        private int status; // 0 未领取，1 已领取

        public double getMoney() {
            return money;
        }

        public int getStatus() {
            return status;
        }
    }
}
