/*
 * A call off the main looper is re-posted to the main looper and runs the same checks again there.
 */
package com.lanravia.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts with the application context given to {@link #init}. Null or empty text shows nothing.
 */
public class ToastUtil {

    /**
     * Holds only the application context, which lives as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void shortToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void longToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void toast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    private static void show(final String text, final int duration) {
        // Calls made before init are dropped silently.
        if (sContext == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Toast needs a looper thread, so any thread but the main one, looper or not, is
        // redirected to the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(text, duration));
            return;
        }
        Toast.makeText(sContext, text, duration).show();
    }
}
