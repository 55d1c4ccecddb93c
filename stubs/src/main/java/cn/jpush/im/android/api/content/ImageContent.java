// Stand-in for JMessage's ImageContent (JMessage IM SDK, not served by any registry).
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.InProcessIm;
import cn.jpush.im.android.api.model.Message;

/** The image stays where it is; the original doubles as the thumbnail. */
public class ImageContent extends MessageContent {
    private final String localPath;

    public ImageContent(File image) throws FileNotFoundException {
        localPath = InProcessIm.existing(image);
    }

    public String getLocalPath() { return localPath; }

    public String getLocalThumbnailPath() { return localPath; }

    public void downloadOriginImage(Message message, DownloadCompletionCallback callback) {
        InProcessIm.download(localPath, callback);
    }

    @Override public ContentType getContentType() { return ContentType.image; }
}
