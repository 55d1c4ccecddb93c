/*
 * Hosts the login flow in one container. LoginFragmnet is added on first creation, and later steps
 * come off the fragment back stack. Each creation also resets "isStartCity" in the "user"
 * preferences to false.
 */
package com.belvenor.ui.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import butterknife.ButterKnife

import com.belvenor.R
import com.belvenor.base.presenter.BasePresenter
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.fragments.LoginFragmnet
import com.lanravia.utils.StatusBarUtils

class LoginActivity : BaseActivity<BasePresenter<*>>() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    var sp: SharedPreferences? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // setupUI gets the root of the inflated layout, the first child of the content frame.
        val contentView = findViewById<View>(android.R.id.content) as ViewGroup
        val firstChild = contentView.getChildAt(0)
        setupUI(firstChild)
        ButterKnife.bind(this)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolBar(toolbar)
        setTitle("", true, false)//标题设置
        val fragmnet = LoginFragmnet()
        // The login fragment is added without a back stack entry, under the tag "first". A
        // recreated screen has its steps back already.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.llContent, fragmnet, "first").commit()
        sp = getSharedPreferences("user", Context.MODE_PRIVATE)
        // commit() writes the flag synchronously, so it is stored before the screen goes on.
        sp!!.edit().putBoolean("isStartCity", false).commit()
    }


    /**
     * A back press pops one fragment step. The first login fragment has no entry, so back from it
     * closes the screen.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
        } else {
            supportFragmentManager.popBackStack()

        }

    }

}
