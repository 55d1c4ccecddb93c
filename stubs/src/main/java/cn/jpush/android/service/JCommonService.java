// Stand-in for JPush's cn.jpush.android.service.JCommonService (JPush SDK, not served by any registry).
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push SDK's service; there is no push connection here, so it binds nothing. */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) { return null; }
}
