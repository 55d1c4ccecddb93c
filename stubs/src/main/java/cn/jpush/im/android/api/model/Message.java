// Stand-in for JMessage's Message (JMessage IM SDK, not served by any registry).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.api.BasicCallback;

/** One message in one owner's conversation; the addressee gets its own copy when it is sent. */
public class Message {
    final String from;
    final String target;
    final MessageContent content;
    final long createTime;
    boolean haveRead;
    BasicCallback sendCallback;

    Message(String from, String target, MessageContent content, long createTime, boolean haveRead) {
        this.from = from;
        this.target = target;
        this.content = content;
        this.createTime = createTime;
        this.haveRead = haveRead;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) { sendCallback = callback; }

    public long getCreateTime() { return createTime; }

    public String getFromID() { return from; }

    public String getFromName() { return InProcessIm.info(from).displayName(); }

    public UserInfo getFromUser() { return InProcessIm.info(from); }

    public ContentType getContentType() { return content.getContentType(); }

    public MessageContent getContent() { return content; }

    public boolean haveRead() { return haveRead; }

    public void setHaveRead(BasicCallback callback) {
        haveRead = true;
        InProcessIm.result(callback, 0, "Success");
    }
}
