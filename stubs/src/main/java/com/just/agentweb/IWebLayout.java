// Stand-in for AgentWeb's IWebLayout (AgentWeb, not served by any registry).
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/** A layout that holds the WebView AgentWeb drives. */
public interface IWebLayout<T extends WebView, V extends ViewGroup> {
    V getLayout();

    T getWebView();
}
