// Stand-in for JMessage's GetUserInfoCallback (JMessage IM SDK, not served by any registry).
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public abstract class GetUserInfoCallback extends BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage, UserInfo info);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        gotResult(responseCode, responseMessage, null);
    }
}
