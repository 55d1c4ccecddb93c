/*
 * Response listing chat-card packages as a code, a message and a list of package entries. The list
 * is null when the JSON omits it.
 */
package com.pelvalin.http.model.login.response_new;

import java.util.List;

/*畅聊卡套餐*/
public class ChatMemberBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One package. amount and frequency arrive as strings, so any arithmetic needs parsing first,
     * and mtId is a long.
     */
    public static class DataBean {
        private long mtId;
        private int isPermanent;
        private String description;
        private String amount;
        private String frequency;

        public long getMtId() {
            return mtId;
        }

        public int getIsPermanent() {
            return isPermanent;
        }

        /**
         * This is the only writable field here, so callers can change isPermanent on an entry
         * after parsing.
         */
        public void setIsPermanent(int isPermanent) {
            this.isPermanent = isPermanent;
        }

        public String getDescription() {
            return description;
        }

        public String getAmount() {
            return amount;
        }

        public String getFrequency() {
            return frequency;
        }
    }
}
