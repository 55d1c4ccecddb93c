// Stand-in for JMessage's OfflineMessageEvent (JMessage IM SDK, not served by any registry).
package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/** Messages that reached a conversation while its owner was logged out, posted at login. */
public class OfflineMessageEvent {
    private final Conversation conversation;
    private final List<Message> messages;

    public OfflineMessageEvent(Conversation conversation, List<Message> messages) {
        this.conversation = conversation;
        this.messages = messages;
    }

    public Conversation getConversation() { return conversation; }

    public List<Message> getOfflineMessageList() { return messages; }
}
