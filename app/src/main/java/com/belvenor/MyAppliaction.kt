/*
 * Runs once per process start: it stores the Application in a static field exposed through
 * getContext, initializes the preference and toast helpers with it, and gives the shared
 * ModelCProxy the API base URL, client type, version, package name and JPush app key. It then
 * initializes JPush. Activities started through this context get FLAG_ACTIVITY_NEW_TASK added.
 */
package com.belvenor

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.lanravia.utils.AppStatusManager
import com.lanravia.utils.PrefHelper
import com.lanravia.utils.PreferDefaultUtils
import com.lanravia.utils.ToastUtil
import com.pelvalin.http.net.ModelCProxy
import com.pelvalin.http.utils.PreferUserUtils

/**
 * 应用入口：保存应用上下文，初始化各工具类、网络参数和推送。
 */
class MyAppliaction : Application() {

    override fun onCreate() {
        super.onCreate()
        // context is lateinit, so getContext throws until this line has run.
        context = this
        // "01" until StartActivity marks a normal start; BaseActivity restarts the app while it stays "01".
        AppStatusManager.getInstance().setStatus("01")
        PreferUserUtils.init(this)
        PrefHelper.init(this)
        PreferDefaultUtils.init(this)
        ToastUtil.init(this)
        // Flags 0 requests basic package info only; versionName can be null, hence the
        // empty-string fallback below.
        val info = packageManager.getPackageInfo(packageName, 0)
        ModelCProxy.getInstance()
            .setDomanName(getString(R.string.api_base_url))
            .setClienttype("android")
            .setVersionName(info.versionName ?: "")
            .setVersionCode(info.versionCode.toString())
            .setPackageName(packageName)
            .setJMessageAppKey(JMESSAGE_APPKEY)
        JPushInterface.init(this)
    }

    /**
     * The application context has no task of its own (BasePresenter opens LoginActivity with it).
     */
    override fun startActivity(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        super.startActivity(intent)
    }

    companion object {
        const val JMESSAGE_APPKEY = "YOUR_JPUSH_APPKEY"

        @SuppressLint("StaticFieldLeak")
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context
    }
}
