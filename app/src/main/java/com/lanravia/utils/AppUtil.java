package com.lanravia.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /** The app's versionName from its manifest, or "" when it has none. */
    public static String versionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
