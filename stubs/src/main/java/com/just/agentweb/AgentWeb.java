// Stand-in for AgentWeb's AgentWeb (AgentWeb, not served by any registry).
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Hosts a WebView (the IWebLayout's, or a new one) in the given parent with the given clients and
 * settings, loads the URL, goes back on BACK and follows the activity's lifecycle. A main-frame
 * load error shows the error layout over the page; a tap on it reloads. No progress bar is drawn.
 */
public class AgentWeb {
    public enum SecurityType { STRICT_CHECK }

    private final FrameLayout frame;
    private final WebView webView;
    private final int errorLayout;
    private final int errorClickId;
    private View errorView;
    private final WebLifeCycle lifeCycle = new WebLifeCycle();

    public static Builder with(Activity activity) { return new Builder(activity); }

    private AgentWeb(Builder b) {
        errorLayout = b.errorLayout;
        errorClickId = b.errorClickId;
        frame = new FrameLayout(b.activity);
        View content = b.webLayout == null ? null : b.webLayout.getLayout();
        WebView web = b.webLayout == null ? null : b.webLayout.getWebView();
        if (web == null) {
            web = new WebView(b.activity);
            if (content instanceof ViewGroup) ((ViewGroup) content).addView(web);
            else content = web;
        }
        frame.addView(content);
        webView = web;
        (b.settings == null ? new AgentWebSettingsImpl() : b.settings).apply(webView);
        if (b.chromeClient != null) webView.setWebChromeClient(b.chromeClient);
        final WebViewClient client = b.webViewClient == null ? new WebViewClient() : b.webViewClient;
        webView.setWebViewClient(new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(view, request);
            }

            @SuppressWarnings("deprecation")
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                client.onPageStarted(view, url, favicon);
            }

            @Override public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
            }

            @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) showError();
                client.onReceivedError(view, request, error);
            }
        });
        b.parent.addView(frame, b.params);
    }

    private void showError() {
        if (errorView != null || errorLayout == 0) return;
        errorView = LayoutInflater.from(frame.getContext()).inflate(errorLayout, frame, false);
        View target = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
        if (target != null) target.setOnClickListener(v -> {
            frame.removeView(errorView);
            errorView = null;
            webView.reload();
        });
        frame.addView(errorView);
    }

    public AgentWeb ready() { return this; }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public void clearWebCache() { webView.clearCache(true); }

    /** BACK goes back in the page history while there is one. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }

    public WebLifeCycle getWebLifeCycle() { return lifeCycle; }

    public final class WebLifeCycle {
        public void onPause() {
            webView.onPause();
            webView.pauseTimers();
        }

        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onDestroy() {
            webView.stopLoading();
            ViewGroup parent = (ViewGroup) frame.getParent();
            if (parent != null) parent.removeView(frame);
            webView.destroy();
        }
    }

    public static final class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private WebChromeClient chromeClient;
        private WebViewClient webViewClient;
        private int errorLayout;
        private int errorClickId = -1;
        private IWebLayout<?, ?> webLayout;
        private AgentWebSettingsImpl settings;

        Builder(Activity activity) { this.activity = activity; }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        public Builder useDefaultIndicator() { return this; }

        public Builder setWebChromeClient(WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public Builder setMainFrameErrorView(int layoutRes, int clickViewId) {
            errorLayout = layoutRes;
            errorClickId = clickViewId;
            return this;
        }

        public Builder setSecurityType(SecurityType type) { return this; }

        public Builder setWebLayout(IWebLayout<?, ?> layout) {
            webLayout = layout;
            return this;
        }

        public Builder setAgentWebWebSettings(AgentWebSettingsImpl settings) {
            this.settings = settings;
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) { return this; }

        public AgentWeb createAgentWeb() { return new AgentWeb(this); }
    }
}
