/*
 * Shows a static "个人简历" screen with a toolbar, a white status bar and no presenter of its own.
 */
package com.belvenor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.belvenor.R
import com.belvenor.base.presenter.BasePresenter
import com.belvenor.base.ui.BaseActivity
import com.lanravia.utils.StatusBarUtils

class UserResumeActivity : BaseActivity<BasePresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_resume)
        setToolBar(findViewById(R.id.toolbar))
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("个人简历", true, false)
    }

    companion object {
        /**
         * This launcher passes no extras; the screen needs none.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, UserResumeActivity::class.java))
        }
    }
}
