/*
 * Hosts a TabMeFragment under a titled toolbar with a back button and a settings button. The
 * settings button goes to SettingActivity when PreferUserUtils has a stored login, and to
 * LoginActivity otherwise. onCreate registers the activity as a JMessageClient event receiver, and
 * onDestroy unregisters it, so the two calls stay paired over the activity's lifetime.
 */
package com.belvenor.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import cn.jpush.im.android.api.JMessageClient

import com.belvenor.R
import com.belvenor.base.presenter.BasePresenter
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.activity.LoginActivity
import com.belvenor.ui.activity.SettingActivity
import com.belvenor.ui.fragments.TabMeFragment
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.StatusBarUtils

class MineActivity : BaseActivity<BasePresenter<*>>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("我的", true, false)
        JMessageClient.registerEventReceiver(this)
        // A recreated screen has its fragment back already.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            // The fragment goes into the R.id.fragment container; adding it only on a first launch
            // keeps a single copy across recreation.
            transaction.add(R.id.fragment,TabMeFragment())
            transaction.commit()
        }
        // Settings require a logged-in user; otherwise go to login
        findViewById<ImageView>(R.id.ivSetting).setOnClickListener {
            if(PreferUserUtils.getInstance().login!=null){
            SettingActivity.startActivity(this@MineActivity)
            }else{
                LoginActivity.startActivity(this)
            }
        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MineActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the receiver registration made in onCreate.
        JMessageClient.unRegisterEventReceiver(this)
    }
}
