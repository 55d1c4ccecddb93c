// Stand-in for JMessage's LoginStateChangeEvent (JMessage IM SDK, not served by any registry).
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

/** The current account lost its login (user_logout: it logged in elsewhere). Gson-safe fields. */
public class LoginStateChangeEvent {
    public enum Reason { user_logout, user_password_change, user_deleted, user_disabled }

    private final Reason reason;
    private final UserInfo myInfo;

    public LoginStateChangeEvent(Reason reason, UserInfo myInfo) {
        this.reason = reason;
        this.myInfo = myInfo;
    }

    public Reason getReason() { return reason; }

    public UserInfo getMyInfo() { return myInfo; }
}
