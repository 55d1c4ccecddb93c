// Stand-in for JMessage's Conversation (JMessage IM SDK, not served by any registry).
package cn.jpush.im.android.api.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;

/** A single (one-to-one) conversation of the owner with the target; messages oldest first. */
public class Conversation {
    final String owner;
    final String target;
    final String appKey;
    final long created = System.currentTimeMillis();
    final List<Message> messages = new ArrayList<>();
    final List<Message> offline = new ArrayList<>();
    int unread;

    Conversation(String owner, String target, String appKey) {
        this.owner = owner;
        this.target = target;
        this.appKey = appKey;
    }

    /** The current user's conversation with username, created when missing; null when logged out. */
    public static Conversation createSingleConversation(String username, String appKey) {
        return InProcessIm.conversation(username, appKey, true);
    }

    public List<Message> getAllMessage() {
        synchronized (InProcessIm.LOCK) { return new ArrayList<>(messages); }
    }

    public boolean resetUnreadCount() {
        unread = 0;
        return true;
    }

    public Message createSendMessage(MessageContent content) { return InProcessIm.outgoing(this, content); }

    public String getTargetId() { return target; }

    public String getTitle() { return InProcessIm.info(target).displayName(); }

    public Object getTargetInfo() { return InProcessIm.info(target); }

    public int getUnReadMsgCnt() { return unread; }

    private Message latest() {
        synchronized (InProcessIm.LOCK) { return messages.isEmpty() ? null : messages.get(messages.size() - 1); }
    }

    /** An empty conversation reads as text with "" (it only exists after a failed send). */
    public ContentType getLatestType() {
        Message m = latest();
        return m == null ? ContentType.text : m.getContentType();
    }

    public String getLatestText() {
        Message m = latest();
        return m != null && m.content instanceof TextContent ? ((TextContent) m.content).getText() : "";
    }

    public long getLastMsgDate() {
        Message m = latest();
        return m == null ? created : m.createTime;
    }

    public File getAvatarFile() {
        String path = InProcessIm.info(target).avatarPath;
        return path == null ? null : new File(path);
    }
}
