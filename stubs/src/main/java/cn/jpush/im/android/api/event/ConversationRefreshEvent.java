// Stand-in for JMessage's ConversationRefreshEvent (JMessage IM SDK, not served by any registry).
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

/** A conversation's content changed outside the current screen (e.g. its history came back at login). */
public class ConversationRefreshEvent {
    public enum Reason { MSG_ROAMING_COMPLETE, UNREAD_CNT_UPDATED }

    private final Conversation conversation;
    private final Reason reason;

    public ConversationRefreshEvent(Conversation conversation, Reason reason) {
        this.conversation = conversation;
        this.reason = reason;
    }

    public Conversation getConversation() { return conversation; }

    public Reason getReason() { return reason; }
}
