/*
 * Response to claiming a gift pack: a code, a message, and data holding an amount, a status and a
 * url.
 */
package com.pelvalin.http.model.login.response_new;

/*点击领取礼包*/
public class ClickGift {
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
     * money is a double, so amounts may carry binary rounding error. status and url read as 0 and
     * null when absent.
     */
    public static class DataBean {
        private double money;
        private int status;
        private String url;

        public double getMoney() {
            return money;
        }

        public int getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }
    }
}
