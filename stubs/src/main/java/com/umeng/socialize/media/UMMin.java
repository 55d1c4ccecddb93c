// Stand-in for UMeng share's UMMin (UMeng SDK, not served by any registry).
package com.umeng.socialize.media;

/** A WeChat mini program page to share. */
public class UMMin {
    private final String url;
    private String title;
    private String description;
    private String path;
    private String userName;
    private UMImage thumb;

    public UMMin(String url) { this.url = url; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getUserName() { return userName; }

    public void setUserName(String userName) { this.userName = userName; }

    public void setThumb(UMImage thumb) { this.thumb = thumb; }
}
