// Stand-in for AgentWeb's DefaultWebClient (AgentWeb, not served by any registry).
package com.just.agentweb;

public class DefaultWebClient {
    /** How links to other apps open; the stand-in leaves such links to the page's own WebViewClient. */
    public enum OpenOtherPageWays { ASK }
}
