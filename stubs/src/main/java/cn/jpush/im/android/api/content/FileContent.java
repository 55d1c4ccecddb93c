// Stand-in for JMessage's FileContent (JMessage IM SDK, not served by any registry).
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.InProcessIm;
import cn.jpush.im.android.api.model.Message;

public class FileContent extends MessageContent {
    private final String localPath;

    public FileContent(File file) throws FileNotFoundException {
        localPath = InProcessIm.existing(file);
    }

    public String getLocalPath() { return localPath; }

    /**
     * The message argument is ignored; the SDK uses it to fetch that message's file.
     */
    public void downloadFile(Message message, DownloadCompletionCallback callback) {
        InProcessIm.download(localPath, callback);
    }

    @Override public ContentType getContentType() { return ContentType.file; }
}
