// Stand-in for JMessage's cn.jpush.im.api.BasicCallback (JMessage IM SDK, not served by any registry).
package cn.jpush.im.api;

/** Result of an IM call; the stand-in always calls it on the main thread with a non-null message. */
public abstract class BasicCallback {
    public BasicCallback() {}

    public abstract void gotResult(int responseCode, String responseMessage);
}
