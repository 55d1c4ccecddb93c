/*
 * Base activity that sets density, locale, analytics hooks and a JMessage event receiver for every
 * subclass, and detaches the presenter and receiver on destroy. A toolbar given to setToolBar
 * backs the title, the right-side menu text and the navigation button. Clicks go to optional
 * listeners, and with no navigation listener the button finishes the activity. A login-state event
 * whose reason is user_logout opens a non-cancelable logout dialog, gated by a two-second
 * isFastClick throttle. Its confirm button clears stored user data except the home city and opens
 * the login screen.
 */
package com.belvenor.base.ui

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.event.LoginStateChangeEvent
import com.belvenor.R
import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.activity.LoginActivity
import com.belvenor.ui.activity.StartActivity
import com.google.gson.Gson
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.AppLanguageUtils
import com.lanravia.utils.AppStatusManager
import com.lanravia.utils.DensityUtils
import com.lanravia.utils.PreferDefaultUtils
import com.lanravia.utils.StatusBarUtils
import com.umeng.analytics.MobclickAgent
import java.util.Locale

/**
 * @描述 Activity超类
 *
 */
abstract class BaseActivity<T : BasePresenter<*>> : AppCompatActivity(),
    View.OnClickListener {
    private var menuOnClickListener: MenuOnClickListener? = null
    private var lastClickTime: Long = 0
    private val MIN_CLICK_DELAY_TIME = 2000
    @JvmField var mPresenter: T? = null
    fun setMPresenter(p: T?) { mPresenter = p }
    protected val JIMPWD = "YOUR_JIM_PASSWORD"
    protected val APPKEY = "YOUR_JPUSH_APPKEY"
    override fun onClick(v: View) {
    }

    private var mToolbar: Toolbar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DensityUtils.setDensity(application, this)
        // onCreate runs after attachBaseContext has applied the saved language, so at this point
        // resources are switched to simplified Chinese.
        setLanguage(Locale.SIMPLIFIED_CHINESE)
        // On status "01" the activity finishes and launches StartActivity, but onCreate keeps
        // going and still registers the receiver.
        if (AppStatusManager.getInstance().status == "01") {
            finish()
            StartActivity.startActivity(this)
        }
        // Registration is what delivers login events to onEventMainThread, and onDestroy undoes
        // it.
        JMessageClient.registerEventReceiver(this)
    }

    /**
     * Walks the view tree depth first. Every view that is not an EditText, containers included,
     * gets a listener that hides the keyboard and returns false, so the touch still reaches the
     * view's own handling.
     */
    fun setupUI(view: View) { //Set up touch listener for non-text box views to hide keyboard.
        if (view !is EditText) {
            view.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    hideSoftKeyboard(this@BaseActivity)
                    return false
                }
            })
        }
        //If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                setupUI(innerView)
            }
        }
    }

    fun hideSoftKeyboard(activity: Activity) {
        val inputMethodManager =
            activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard only when some view has focus, because the window token comes from
        // that focused view.
        if (activity.currentFocus != null) inputMethodManager.hideSoftInputFromWindow(
            activity.currentFocus!!.windowToken, 0
        )
    }

    var statusBarColor = android.R.color.transparent

    public override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
    public override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
    /**
     * 将View移到状态栏下面
     */
    protected fun marginTop() {
        // Needs setToolBar to have run first, because mToolbar!! throws otherwise. Top padding
        // equal to the status bar height pushes the toolbar's contents below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val statusBarHeight = StatusBarUtils().getStatusBarHeight(this)
            mToolbar!!.setPadding(0, statusBarHeight, 0, 0)
        }
    }

    /**
     * 获取偏好设置语言
     *
     * @param newBase
     */
    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped with the saved language before super, so this activity's
        // resources use it from the start.
        val language = PreferDefaultUtils.getInstance().languages
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, language))
        AppLanguageUtils.changeAppLanguage(this, PreferDefaultUtils.getInstance().languages)
        // Applies the enter animations for every subclass that does not override this method.
        inOverridePendingTransition() //TODO 全局共享动画,需要所有Activity都继承该类才能生效
    }

    protected fun inOverridePendingTransition() {
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * 监听配置
     *
     * @param newConfig
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * 定义退出动画效果
     */
    protected fun outOverridePendingTransition() {
        // overridePendingTransition only takes effect when called right after finish() or
        // startActivity, so call this right after one of them.
        overridePendingTransition(R.anim.activity_in_finish, R.anim.activity_out_finish)
    }

    override fun onDestroy() {
        // The presenter is detached first, which drops its view reference and unsubscribes its Rx
        // group before the activity is torn down.
        if (null != mPresenter) mPresenter!!.detachView()
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy()
    }


    /**
     * 设置右侧图标
     *
     * @param menu
     */
    fun setMenu(menu: String) {
        //设置显示右侧图标
        if (mToolbar != null) {
            // The toolbar layout must contain tv_default_right; a missing id throws here because
            // the type is non-null.
            val tv_default_right: TextView = mToolbar!!.findViewById(R.id.tv_default_right)
            tv_default_right.visibility = View.VISIBLE
            tv_default_right.text = menu
            tv_default_right.setOnClickListener {
                // With no menu listener set, the click does nothing.
                if (menuOnClickListener != null) menuOnClickListener!!.menuOnClick(
                    tv_default_right
                )
            }
        }
    }
    fun setNavigationOnClickListener(navigationOnClickListener: NavigationOnClickListener) {
        this.navigationOnClickListener = navigationOnClickListener
    }
    fun setMenuOnClickListener(menuOnClickListener: MenuOnClickListener) {
        this.menuOnClickListener = menuOnClickListener
    }

    /**
     * Read when the click happens, so setting it before or after setToolBar works the same.
     */
    private var navigationOnClickListener: NavigationOnClickListener? = null

    fun setToolBar(mToolbar: Toolbar) {
        this.mToolbar = mToolbar
        setSupportActionBar(mToolbar)
        // The default of finishing the activity applies only while no navigation listener is set.
        this.mToolbar!!.setNavigationOnClickListener { v ->
            if (navigationOnClickListener != null) {
                navigationOnClickListener!!.navigationOnClick(v)
            } else {
                finish()
            }
        }
    }

    private fun setLanguage(locale: Locale) {
        val config = resources.configuration
        val dm = resources.displayMetrics
        // Changes the live configuration object and writes it back, so resources loaded from then
        // on use this locale.
        config.locale = locale
        resources.updateConfiguration(config, dm)
    }

    /**
     * 设置标题
     * @param title     标题
     * @param isShowBack   是否显示返回按钮
     * @param isMarginTop   toolbar是否下移（android 4.4后移到状态栏下面）
     * */
    fun setTitle(title: String, isShowBack: Boolean, isMarginTop: Boolean) {
        val actionBar = supportActionBar
        // Clears the action bar's own title so only the custom tv_default_title text shows.
        actionBar?.title = ""
        if (mToolbar != null) {
            val tv_default_title: TextView = mToolbar!!.findViewById(R.id.tv_default_title)
            tv_default_title.text = title
        }
        if (isShowBack) showBackIcon(true) else hideBackIcon()
        // Passing true for isMarginTop before setToolBar throws inside marginTop.
        if (isMarginTop) marginTop()
    }

    /**
     * 设置标题栏返回按钮
     *
     * @param isShow true:不隐藏 false：隐藏
     */
    private fun showBackIcon(isShow: Boolean) {
        val actionBar = supportActionBar
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(isShow)
            actionBar.setHomeButtonEnabled(isShow)
            actionBar.setDisplayShowHomeEnabled(isShow)
        }
    }

    private fun hideBackIcon() {
        val actionBar = supportActionBar
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setDisplayUseLogoEnabled(false)
        }
    }

    /**
     * 防止快速点击
     */
    val isFastClick: Boolean
        get() {
            var flag = false
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                flag = true
            }
            lastClickTime = currentClickTime
            return flag
        }

    fun userLogout() {
        // Repeated logout events within two seconds show only one dialog.
        if (!isFastClick) {
            return
        }
        val dialog = AlertDialog.Builder(this).setView(R.layout.dialog_user_logout).create()
        // Back and outside taps cannot close it, so only the submit button dismisses it.
        dialog.setCancelable(false)
        dialog.show()
        // findViewById works only after show(), because the dialog's view is inflated then.
        // dialog_user_logout must contain a TextView with id submit.
        dialog.window!!.findViewById<TextView>(R.id.submit).setOnClickListener {
            PreferUserUtils.getInstance().login = null
            // Like BasePresenter.updLogin, this keeps homeCity across the clear of the "user"
            // preferences.
            val homeCity = getSharedPreferences("user", Context.MODE_PRIVATE).getString("homeCity", "")
            getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit()
            getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("homeCity",homeCity).commit()
            // Login is started while this activity stays in the back stack; nothing here finishes
            // it.
            LoginActivity.startActivity(this)
            JMessageClient.logout()
            dialog.dismiss()
        }
    }
    /**
     * Handles login-state events for the receiver registered in onCreate. Every event is logged as
     * JSON, and only the reason whose string form is user_logout leads to any action.
     */
    fun onEventMainThread(event: LoginStateChangeEvent) {
        val reason = event.reason
        Log.i("mymsg",reason.toString()+"\n"+Gson().toJson(event))
        when (reason.toString()) {
            "user_logout" -> {
                userLogout()
            }
        }
    }
    interface NavigationOnClickListener {
        fun navigationOnClick(v: View)
    }
    interface MenuOnClickListener {
        fun menuOnClick(v: View)
    }
    /**
     * 设置状态栏字体黑色
     * @param activity
     * @param dark
     */
    fun setAndroidNativeLightStatusBar(
        activity: Activity,
        dark: Boolean
    ) {
        // Each branch replaces all existing system UI flags. Both keep LAYOUT_FULLSCREEN so
        // content draws behind the status bar, and dark adds LIGHT_STATUS_BAR, which makes the
        // status bar icons dark.
        val decor = activity.window.decorView
        if (dark) {
            decor.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }
}
