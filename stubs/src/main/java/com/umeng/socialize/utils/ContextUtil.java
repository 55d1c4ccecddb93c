// Stand-in for UMeng share's ContextUtil (UMeng SDK, not served by any registry).
package com.umeng.socialize.utils;

import android.app.Application;

public final class ContextUtil {
    private ContextUtil() {}

    /** The app's package name, from the running Application (no init needed). */
    public static String getPackageName() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getPackageName();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
