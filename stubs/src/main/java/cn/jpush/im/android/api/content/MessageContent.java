// Stand-in for JMessage's MessageContent (JMessage IM SDK, not served by any registry).
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

/** The body of a message. File-backed contents keep the local path as a String. */
public abstract class MessageContent {
    public abstract ContentType getContentType();
}
