/*
 * Runs a splash flow driven by a permission result and a delayed handler message. onCreate builds
 * the agreement popup first and then requests fine location. AndPermission routes the result to
 * onSucceed or onFailed, and both can post message 10. That message reads the welcome flag to
 * choose between dimming the window under the popup and opening MainActivity. Agreeing clears the
 * flag and opens GuideActivity, so later launches skip the popup. The popup field is shared by the
 * handler, onKeyDown and the dismiss listener, and onDestroy drops any pending message.
 */
package com.belvenor.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.app.ActivityCompat

import com.belvenor.R
import com.belvenor.base.presenter.BasePresenter
import com.belvenor.base.ui.BaseActivity
import com.belvenor.permission.AndPermission
import com.belvenor.permission.PermissionListener
import com.belvenor.ui.view.IStartView
import com.lanravia.utils.AppStatusManager
import com.lanravia.utils.LocationUtils
import com.lanravia.utils.PreferDefaultUtils
import com.lanravia.utils.StatusBarUtils

/**
 * Splash screen. It asks for fine location and waits until it is granted or finally denied. A
 * grant then configures location updates. One second later it either shows the agreement popup on
 * first launch or opens MainActivity.
 */
class StartActivity : BaseActivity<BasePresenter<*>>(), IStartView, PermissionListener {


    // Message 10: first launch shows the agreement popup, otherwise go straight to the main screen
    private val handler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            10 -> {
                if (PreferDefaultUtils.getInstance().getIsWelcome()) {
                    if (mPopupWindow != null) {
                        val lp = window.attributes
                        // Dimming to 0.7 marks the screen behind the popup; the popup's dismiss
                        // listener restores 1.
                        lp.alpha = 0.7f
                        window.attributes = lp
                        mPopupWindow!!.showAtLocation(this.findViewById<FrameLayout>(R.id.main_linear), Gravity.CENTER, 0, 0)
                        // This branch and the fallthrough below both return true, so every message
                        // is reported as handled.
                        return@Callback true 
                    }
                } else {
                    MainActivity.startActivity(this@StartActivity) 
                    finish()
                }
            }
        }
        true
    })

    override fun onShow() {

    }

    override fun onHide() {

    }

    override fun onError(error: String) {

    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The status is set before super.onCreate, so it is already in place while the base
        // class's onCreate runs.
        AppStatusManager.getInstance().setStatus("06")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        StatusBarUtils.onStatusBarOver(this@StartActivity, true, statusBarColor)
        initPopWindow()

        // Request code 100 is the one onSucceed matches and onFailed re-sends.
        AndPermission.send(this@StartActivity, 100, android.Manifest.permission.ACCESS_FINE_LOCATION)


    }


    var mPopupWindow: PopupWindow? = null
    private fun initPopWindow() {
        val contentView = layoutInflater.inflate(R.layout.pop_xieyi, null)
        // The null check builds and wires the popup only once.
        if (mPopupWindow == null) {
            mPopupWindow = PopupWindow(contentView,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
            mPopupWindow!!.setBackgroundDrawable(ColorDrawable(0))
            // Outside touches do not dismiss it. With focusable false, key events are left to this
            // activity, whose onKeyDown shows the popup again.
            mPopupWindow!!.isOutsideTouchable = false
            mPopupWindow!!.isTouchable = true
            mPopupWindow!!.isFocusable = false

            val text1 = "《示例招聘用户注册协议和隐私政策》"
            // text1 is passed as a format argument to the xieyi_pop resource, and the result is
            // parsed as HTML.
            val text = resources.getString(R.string.xieyi_pop, text1)
            // The flags overload of Html.fromHtml exists from API 24; older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                contentView.findViewById<TextView>(R.id.pop_content)
                        .text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
            } else {
                contentView.findViewById<TextView>(R.id.pop_content)
                        .text = Html.fromHtml(text)
            }
            val cancel = contentView.findViewById<TextView>(R.id.cancel)
            // Cancel leaves the welcome flag set, so the next launch shows the popup again.
            cancel.setOnClickListener(View.OnClickListener {
                mPopupWindow!!.dismiss()

                this@StartActivity.finish()
            })
            val agree = contentView.findViewById<TextView>(R.id.agree)
            agree.setOnClickListener(View.OnClickListener {


                GuideActivity.startActivity(this@StartActivity)

                // With the flag false, message 10 goes straight to MainActivity on later launches.
                PreferDefaultUtils.getInstance().setIsWelcome(false)
                mPopupWindow!!.dismiss()
                this@StartActivity.finish()

            })
            // Tapping the body text opens the agreement in WebViewActivity without dismissing the
            // popup.
            contentView.findViewById<TextView>(R.id.pop_content)
                    .setOnClickListener(View.OnClickListener {
                        WebViewActivity.startActivity(
                                this@StartActivity,
                                "https://jobs.example/html/#/user-agreement",
                                "用户协议及隐私政策"
                        )
                    })

            // Every dismiss path, including cancel and agree, restores full window alpha here.
            mPopupWindow!!.setOnDismissListener(PopupWindow.OnDismissListener { // = 菜单隐藏时背景颜色还原 =
                val lp = window.attributes
                lp.alpha = 1f
                window.attributes = lp
            })
        }
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {


        return super.dispatchTouchEvent(ev)
    }

    // Any key press shows the agreement popup again instead of being handled
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // super.onKeyDown is never called, and false is returned whether or not the popup exists.
        if (mPopupWindow != null) {
            val lp = window.attributes
            lp.alpha = 0.7f
            window.attributes = lp
            mPopupWindow!!.showAtLocation(this.findViewById<FrameLayout>(R.id.main_linear), Gravity.CENTER, 0, 0)
            return false 
        }
        return false
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // AndPermission checks the grant results and calls back into this listener's onSucceed or
        // onFailed.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this)
    }

    override fun onSucceed(requestCode: Int) {
        when (requestCode) {
            100 -> {
                // init must run before getInstance, which the next two calls use.
                LocationUtils.init(this)
                LocationUtils.getInstance().setTimes(10000)
                LocationUtils.getInstance().setDistance(100)
                // Message 10 is sent here, after permission is granted, or in onFailed after a
                // final denial, and is delayed by 1000 ms.
                handler.sendEmptyMessageDelayed(10, 1000)
            }
        }
    }

    override fun onFailed(requestCode: Int) {
        // Each denial requests the permission again while the user can still be asked. A final
        // denial (never ask again, or a policy) goes on without location, one second later.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION))
            // The re-request uses the same code 100, so a later grant still reaches onSucceed.
            AndPermission.send(this, 100, android.Manifest.permission.ACCESS_FINE_LOCATION)
        else handler.sendEmptyMessageDelayed(10, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing all messages keeps a pending message 10 from showing the popup or starting
        // MainActivity after this activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {

        /**
         * Explicit intent with no extras or flags; it restarts the splash flow from the permission
         * request.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, StartActivity::class.java)
            context.startActivity(intent)
        }
    }


}
