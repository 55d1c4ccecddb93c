// Stand-in for JMessage's JMessageClient (JMessage IM SDK, not served by any registry); the work is
// done by the in-process service model.InProcessIm. Needs no init.
package cn.jpush.im.android.api;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.callback.GetBlacklistCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.VideoContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.InProcessIm;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public final class JMessageClient {
    private JMessageClient() {}

    public static void register(String userName, String password, BasicCallback callback) {
        InProcessIm.register(userName, password, callback);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        InProcessIm.login(userName, password, callback);
    }

    public static void logout() { InProcessIm.logout(); }

    /** Null when nobody is logged in. */
    public static UserInfo getMyInfo() { return InProcessIm.myInfo(); }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        InProcessIm.updateMyInfo(field, info, callback);
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        InProcessIm.updateAvatar(avatar, callback);
    }

    /**
     * The appKey argument is ignored here, so the name is always looked up among this app's users,
     * whereas the JMessage SDK uses appKey to choose the user's app and treats null as the current
     * app.
     */
    public static void getUserInfo(String userName, String appKey, GetUserInfoCallback callback) {
        InProcessIm.getUserInfo(userName, callback);
    }

    public static void getBlacklist(GetBlacklistCallback callback) { InProcessIm.getBlacklist(callback); }

    public static void addUsersToBlacklist(List<String> userNames, BasicCallback callback) {
        InProcessIm.addToBlacklist(userNames, callback);
    }

    public static void registerEventReceiver(Object receiver) { InProcessIm.registerReceiver(receiver); }

    public static void unRegisterEventReceiver(Object receiver) { InProcessIm.unregisterReceiver(receiver); }

    /** Null when no conversation with userName exists yet. */
    public static Conversation getSingleConversation(String userName) { return InProcessIm.single(userName); }

    public static List<Conversation> getConversationList() { return InProcessIm.list(); }

    /** Sends message (null is ignored); its send-complete callback gets the result. */
    public static void sendMessage(Message message) { InProcessIm.send(message); }

    public static Message createSingleCustomMessage(String userName, String appKey, Map<String, String> values) {
        CustomContent content = new CustomContent();
        content.setAllValues(values);
        return InProcessIm.outgoing(userName, appKey, content);
    }

    public static Message createSingleImageMessage(String userName, String appKey, File image) throws FileNotFoundException {
        return InProcessIm.outgoing(userName, appKey, new ImageContent(image));
    }

    public static Message createSingleVoiceMessage(String userName, String appKey, File voice, int duration)
            throws FileNotFoundException {
        return InProcessIm.outgoing(userName, appKey, new VoiceContent(voice, duration));
    }

    public static Message createSingleVideoMessage(String userName, String appKey, Bitmap thumb, String thumbFormat,
            File video, String videoFileName, int duration) throws IOException {
        return InProcessIm.outgoing(userName, appKey, new VideoContent(thumb, thumbFormat, video, videoFileName, duration));
    }
}
