// Stand-in for UMeng share's WXCallbackActivity (UMeng SDK, not served by any registry).
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** The screen WeChat opens to answer a share. ShareAction never reaches WeChat, so it only closes. */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
