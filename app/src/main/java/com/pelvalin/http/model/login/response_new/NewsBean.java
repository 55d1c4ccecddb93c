/*
 * Message page response. Unlike most responses here it maps only data, so Gson skips any code or
 * msg in the JSON.
 */
package com.pelvalin.http.model.login.response_new;

/*消息页*/
public class NewsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * peopleNum and seeNum read as 0 when absent, and content and seeName read as null.
     */
    public static class DataBean {
        private String content;
        private int peopleNum;
        private String seeName;
        private int seeNum;

        public String getContent() {
            return content;
        }

        public int getPeopleNum() {
            return peopleNum;
        }

        public String getSeeName() {
            return seeName;
        }

        public int getSeeNum() {
            return seeNum;
        }
    }
}
