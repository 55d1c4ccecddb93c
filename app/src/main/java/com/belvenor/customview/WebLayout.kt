/*
 * Inflates one layout when the object is built and hands its root group and inner WebView to the
 * AgentWeb library. The library reads them back through the IWebLayout methods getLayout and
 * getWebView.
 */
package com.belvenor.customview

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout

import com.belvenor.R
import com.just.agentweb.IWebLayout

class WebLayout(private val mActivity: Activity) : IWebLayout<WebView, ViewGroup> {
    private var mWebView: WebView? = null

    private val mTwinklingRefreshLayout: LinearLayout

    override fun getLayout(): ViewGroup {
        return mTwinklingRefreshLayout
    }

    init {
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // resolved against any container.
        mTwinklingRefreshLayout = LayoutInflater.from(mActivity)
            .inflate(R.layout.fragment_twk_web, null) as LinearLayout
        // The cast throws if the layout has no view with this id, so construction fails.
        mWebView = mTwinklingRefreshLayout.findViewById(R.id.webView) as WebView
    }

    override fun getWebView(): WebView? {
        return mWebView
    }
}
