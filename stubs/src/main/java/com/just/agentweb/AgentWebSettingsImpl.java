// Stand-in for AgentWeb's AgentWebSettingsImpl (AgentWeb, not served by any registry).
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** AgentWeb's default WebView settings. */
public class AgentWebSettingsImpl {
    public static AgentWebSettingsImpl getInstance() { return new AgentWebSettingsImpl(); }

    void apply(WebView webView) {
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setDefaultTextEncodingName("utf-8");
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setAllowFileAccess(true);
    }
}
