/*
 * Shows an about screen with the app version and three link rows. Tapping a row opens
 * WebViewActivity on a fixed page URL with its own title. onCreate sets up the toolbar, the status
 * bar color and the click listeners, and onClick dispatches by view id.
 */
package com.belvenor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.belvenor.R
import com.belvenor.base.presenter.BasePresenter
import com.belvenor.base.ui.BaseActivity
import com.lanravia.utils.AppUtil
import com.lanravia.utils.StatusBarUtils

class AboutAsActivity : BaseActivity<BasePresenter<*>>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.activity_about_us)
        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("关于我们", true, false)
        var version = findViewById<TextView>(R.id.version)
        // Shows the literal prefix followed by the version name that AppUtil reports for this
        // context.
        version.text = "示例应用 ${AppUtil.versionName(this)}"
        findViewById<LinearLayout>(R.id.ll_user_order).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_user_privacy).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_user_sd).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Ids other than the three rows fall through and get only the base handling.
        when (v.id) {
            R.id.ll_user_order -> WebViewActivity.startActivity(
                this,
                "https://app.example/html/#/user-agreement",
                "用户协议及隐私政策"
            )
            R.id.ll_user_privacy -> WebViewActivity.startActivity(
                this,
                "https://app.example/html/#/value-added-service-agreement",
                "增值服务协议"
            )
            R.id.ll_user_sd -> WebViewActivity.startActivity(
                this,
                "https://app.example/html/#/publishing-rules",
                "职位信息发布规则"
            )
        }
    }

    companion object {
        /**
         * Adds no FLAG_ACTIVITY_NEW_TASK, so it needs an Activity context; Android refuses such a
         * start from other contexts.
         */
        fun startActivity(context: Context) {
            var intent = Intent(context, AboutAsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
