// Stand-in for JMessage's message ContentType enum (JMessage IM SDK, not served by any registry).
package cn.jpush.im.android.api.enums;

/** Lower-case constants, as the app compares their names with "text", "voice" and so on. */
public enum ContentType { text, image, voice, video, file, custom }
