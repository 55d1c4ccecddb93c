// Stand-in for JMessage's MessageEvent (JMessage IM SDK, not served by any registry).
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

/** A message received while its addressee is logged in. */
public class MessageEvent {
    private final Message message;

    public MessageEvent(Message message) { this.message = message; }

    public Message getMessage() { return message; }
}
