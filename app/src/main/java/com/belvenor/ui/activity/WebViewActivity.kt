/*
 * Shows one web page in a full-screen WebView under a toolbar: the "url" and "title" extras given
 * to startActivity are read in onCreate. Back steps through the page history before closing the
 * screen, and the WebView is destroyed with the activity.
 */
package com.belvenor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.belvenor.R
import com.belvenor.base.presenter.BasePresenter
import com.belvenor.base.ui.BaseActivity
import com.lanravia.utils.StatusBarUtils

/**
 * 网页页面：标题栏显示 title，页面加载 url；返回键先回退网页历史。
 */
class WebViewActivity : BaseActivity<BasePresenter<*>>() {

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setToolBar(findViewById<Toolbar>(R.id.toolbar))
        // A missing title extra leaves the toolbar title empty.
        setTitle(intent.getStringExtra("title") ?: "", true, false)
        webView = findViewById(R.id.web_view)
        // JavaScript and DOM storage are both turned on for the loaded page.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Links open inside this page instead of an outside browser.
        webView.webViewClient = WebViewClient()
        // A missing url extra loads an empty string.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is torn down before the activity's own onDestroy runs.
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        fun startActivity(context: Context, url: String, title: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
}
