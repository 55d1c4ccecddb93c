// Stand-in for JMessage's UserInfo (JMessage IM SDK, not served by any registry).
package cn.jpush.im.android.api.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

/** An IM account as InProcessIm keeps it. Only Gson-safe fields: the app logs it with Gson. */
public class UserInfo {
    public enum Field { nickname, all }

    private final String userName;
    private final String appKey;
    String nickname = "";
    String avatarPath;

    UserInfo(String userName, String appKey) {
        this.userName = userName;
        this.appKey = appKey;
    }

    public String getUserName() { return userName; }

    public String getAppKey() { return appKey; }

    /** Never null: an account without a nickname has "". */
    public String getNickname() { return nickname == null ? "" : nickname; }

    public void setNickname(String nickname) { this.nickname = nickname; }

    String displayName() { return getNickname().isEmpty() ? userName : nickname; }

    public void getAvatarBitmap(final GetAvatarBitmapCallback callback) {
        final Bitmap bitmap = avatarPath != null && new File(avatarPath).isFile() ? BitmapFactory.decodeFile(avatarPath) : null;
        InProcessIm.post(() -> {
            if (bitmap != null) callback.gotResult(0, "Success", bitmap);
            else callback.gotResult(871305, "头像不存在", null);
        });
    }
}
