/*
 * Notice list response: a code, a message, and a list of notices, each with text, a creation time
 * and an html url.
 */
package com.pelvalin.http.model.login.response_new;

import java.util.List;

/*通知列表*/
public class NoticeListBean {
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

    public static class DataBean {
        private String content;
        /**
         * createTime stays a String, so it is shown as sent, and any sorting or date math needs
         * parsing first.
         */
        private String createTime;
        private String htmlUrl;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }
    }
}
