// Stand-in for JMessage's VideoContent (JMessage IM SDK, not served by any registry).
package cn.jpush.im.android.api.content;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.InProcessIm;
import cn.jpush.im.android.api.model.Message;

/** The thumbnail is written as a JPEG beside the video; no thumbnail leaves its path null. */
public class VideoContent extends MessageContent {
    private final String videoPath;
    private String thumbPath;
    private final int duration;

    public VideoContent(Bitmap thumb, String thumbFormat, File video, String videoFileName, int durationSeconds)
            throws IOException {
        videoPath = InProcessIm.existing(video);
        duration = durationSeconds;
        if (thumb != null) {
            File out = new File(video.getParentFile(), video.getName() + "_thumb.jpg");
            try (FileOutputStream os = new FileOutputStream(out)) {
                thumb.compress(Bitmap.CompressFormat.JPEG, 80, os);
                thumbPath = out.getPath();
            } catch (FileNotFoundException e) {
                thumbPath = null; // the video's folder is read-only
            }
        }
    }

    public String getThumbLocalPath() { return thumbPath; }

    public String getVideoLocalPath() { return videoPath; }

    public int getDuration() { return duration; }

    public void downloadVideoFile(Message message, DownloadCompletionCallback callback) {
        InProcessIm.download(videoPath, callback);
    }

    @Override public ContentType getContentType() { return ContentType.video; }
}
