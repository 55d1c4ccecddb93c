/*
 * Base for the app's fragments: it holds an optional presenter that is detached in onDestroyView,
 * offers a click throttle through isFastClick, and reads device identifiers with fallbacks so none
 * of these getters returns null.
 */
package com.belvenor.base.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import com.belvenor.base.presenter.BasePresenter

/**
 * @描述 Fragment超类：持有 presenter，防快速点击，设备信息
 */
abstract class BaseFragment<T : BasePresenter<*>?> : Fragment(), View.OnClickListener {
    var mPresenter: T? = null
    private var lastClickTime: Long = 0
    private val MIN_CLICK_DELAY_TIME = 2000

    /**
     * Empty default so subclasses can be passed as a click listener and override only the clicks
     * they handle.
     */
    override fun onClick(v: View) {
    }

    /**
     * 防止快速点击：距上次调用不少于 2000 ms 时为 true，每次调用都重新计时
     */
    fun isFastClick(): Boolean {
        val currentClickTime = System.currentTimeMillis()
        // lastClickTime starts at 0, so the first call returns true; a second call 1500 ms later
        // returns false and moves the reference time to that second call.
        val flag = currentClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME
        lastClickTime = currentClickTime
        return flag
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(activity: Activity): String {
        return Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    @Suppress("DEPRECATION")
    @SuppressLint("HardwareIds")
    fun getSERIAL(): String {
        return Build.SERIAL ?: Build.UNKNOWN
    }

    fun getSystemModel(): String {
        return Build.MODEL ?: ""
    }

    /**
     * Presenters are made in onViewCreated, so the one bound to this view is dropped with it.
     */
    override fun onDestroyView() {
        mPresenter?.detachView()
        super.onDestroyView()
    }
}
