// Stand-in for UMeng analytics' MobclickAgent (UMeng SDK, not served by any registry).
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/** Analytics is off here: events and page visits are accepted and recorded nowhere. */
public final class MobclickAgent {
    private MobclickAgent() {}

    public static void onEvent(Context context, String eventId) {}

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {}

    public static void onResume(Context context) {}

    public static void onPause(Context context) {}
}
