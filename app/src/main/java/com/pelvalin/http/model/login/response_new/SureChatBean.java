/*
 * Pre-chat check response. It and its nested types are Serializable, so the parsed object can be
 * written with Java serialization, for example into a Bundle.
 */
package com.pelvalin.http.model.login.response_new;

import java.io.Serializable;
import java.util.List;

/*能否沟通*/
public class SureChatBean implements Serializable {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * tResume is typed Object, so Gson fills it with maps, lists or primitives rather than a
         * resume type. Callers must cast it or read it again.
         */
        private Object tResume;
        private boolean resumeStatus;
        private List<ChatListBean> chatList;

        public Object getTResume() {
            return tResume;
        }

        public boolean isResumeStatus() {
            return resumeStatus;
        }

        public List<ChatListBean> getChatList() {
            return chatList;
        }

        public static class ChatListBean implements Serializable {
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
