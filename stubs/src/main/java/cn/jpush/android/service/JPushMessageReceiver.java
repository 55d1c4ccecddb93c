// Stand-in for JPush's cn.jpush.android.service.JPushMessageReceiver (JPush SDK, not served by any registry).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Base of the app's push receiver; the push callbacks it would dispatch to are not used by the app. */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {}
}
