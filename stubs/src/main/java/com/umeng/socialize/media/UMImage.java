// Stand-in for UMeng share's UMImage (UMeng SDK, not served by any registry).
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/** An image to share: a resource, a file (kept as its path) or a URL. */
public class UMImage {
    private final int resId;
    private final String source;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.source = null;
    }

    public UMImage(Context context, File file) {
        this.resId = 0;
        this.source = file == null ? null : file.getPath();
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.source = url;
    }
}
