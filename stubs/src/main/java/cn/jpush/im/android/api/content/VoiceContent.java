// Stand-in for JMessage's VoiceContent (JMessage IM SDK, not served by any registry).
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.InProcessIm;

public class VoiceContent extends MessageContent {
    private final String localPath;
    private final int duration;

    public VoiceContent(File voice, int durationSeconds) throws FileNotFoundException {
        localPath = InProcessIm.existing(voice);
        duration = durationSeconds;
    }

    public String getLocalPath() { return localPath; }

    public int getDuration() { return duration; }

    @Override public ContentType getContentType() { return ContentType.voice; }
}
