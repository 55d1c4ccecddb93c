/*
 * Runs the main screen: a pager of three pages under a two-tab bar, a gift button and a salary
 * button. showPage picks the page from the checked tab and the stored identity, and it does
 * nothing until the pager's first layout sets pagerReady. Each onResume checks the page again and,
 * for a logged-in user, asks whether positions may be posted and starts the chat login if needed.
 * The push id upload and the gift check run once per sessionUserId. Presenter answers come back
 * through onSuccess: GiftShow leads to giftInit, GiftInit decides whether the gift button shows,
 * and the clickGift answer hides it again.
 */
package com.belvenor.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import cn.jpush.android.api.JPushInterface
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback
import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.activity.dynamic.DynamicActivity
import com.belvenor.ui.adapter.MainPagerAdapter
import com.belvenor.ui.presenter.HomePresenter
import com.belvenor.ui.view.IHomeView
import com.lanravia.utils.AppUtil
import com.lanravia.utils.ToastUtil
import com.pelvalin.http.model.login.response.UpdateInfo
import com.pelvalin.http.model.login.response_new.ClickGift
import com.pelvalin.http.model.login.response_new.GiftInit
import com.pelvalin.http.model.login.response_new.GiftShow
import com.pelvalin.http.model.login.response_new.IsSendPosition
import com.pelvalin.http.utils.PreferUserUtils

/**
 * 首页：MainPagerAdapter 的三页（人才列表、职位列表、消息）和底部的“首页/消息”标签。
 * “首页”按身份显示列表：BOSS（identity 2）看人才，求职者看职位。
 * 登录后还会：登录聊天、上报推送 id、查询能否发布职位（存 isSendPosition）、领新人红包；启动时检查更新。
 */
class MainActivity : BaseActivity<HomePresenter<IHomeView>>(), IHomeView {

    private lateinit var viewPager: ViewPager
    private lateinit var tabs: RadioGroup
    /**
     * False until the first global layout of the pager; while false, showPage returns at once,
     * whether it was called from a tab change or from onResume.
     */
    private var pagerReady = false
    /** The user whose one-off jobs (push id, gift) already ran; null while logged out. */
    private var sessionUserId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mPresenter = HomePresenter()
        // The view is attached before update or any other presenter call, so every answer has a
        // view to reach.
        mPresenter!!.attachView(this)
        viewPager = findViewById(R.id.main_viewpager)
        tabs = findViewById(R.id.main_tabs)
        // The list pages touch their activity in setUserVisibleHint(true), so every page is made
        // in the first layout pass (showing page 0) before any other page is shown.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = MainPagerAdapter(supportFragmentManager)
        // The listener removes itself on its first call, so pagerReady turns true once and the
        // first showPage moves straight to the page for the stored identity.
        viewPager.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewPager.viewTreeObserver.removeOnGlobalLayoutListener(this)
                pagerReady = true
                showPage()
            }
        })
        // Both arguments are ignored; showPage reads the checked button from the group itself, so
        // this listener and onResume compute the page the same way.
        tabs.setOnCheckedChangeListener { _, _ -> showPage() }
        findViewById<View>(R.id.main_gift).setOnClickListener(this)
        findViewById<View>(R.id.main_salary).setOnClickListener(this)
        // The update check runs once per creation of this activity, not on every resume.
        mPresenter!!.update(AppUtil.versionName(this))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent, so later reads of intent see it rather than the one that first
        // created the activity.
        setIntent(intent)
        // Started again (e.g. after logout): back to the first tab.
        findViewById<RadioButton>(R.id.main_tab_home).isChecked = true
    }

    override fun onResume() {
        super.onResume()
        // The identity may have changed while another screen was on top, so the page is worked out
        // again on every resume.
        showPage()
        val userId = PreferUserUtils.getInstance().login?.userId
        if (userId == null) {
            // Clearing sessionUserId while logged out makes the next login run the push id upload
            // and gift check again, even for the same user.
            sessionUserId = null
            findViewById<View>(R.id.main_gift).visibility = View.GONE
            return
        }
        // Runs on every resume, so the stored isSendPosition follows the server.
        mPresenter!!.isSend(userId)
        if (JMessageClient.getMyInfo() == null) {
            // Starts the chat login only when the chat client has no current user; the callback
            // only logs the code and message.
            JMessageClient.login("YZ$userId", JIMPWD, object : BasicCallback() {
                override fun gotResult(code: Int, result: String?) {
                    Log.i("myMsg", "mainAC:onResume:login: $code   $result")
                }
            })
        }
        // Example: user 42 resumes twice; the first resume sets sessionUserId to 42 and runs both
        // jobs, and the second skips them. A resume while logged out resets it to null, so they
        // run again.
        if (userId != sessionUserId) {
            sessionUserId = userId
            val registrationId = JPushInterface.getRegistrationID(this)
            // An empty registration id is never sent; it is only read again once the user changes
            // or after a resume while logged out.
            if (!TextUtils.isEmpty(registrationId)) {
                mPresenter!!.updateRegisterId(userId, registrationId)
            }
            mPresenter!!.giftShow()
        }
    }

    /** “首页” shows the list for the stored identity (job seekers when none is stored). */
    private fun showPage() {
        if (!pagerReady) return
        // Example: a stored identity of 2 on the home tab gives page 0; identity 1 or none stored
        // gives page 1; the news tab gives page 2 whatever the identity.
        val identity = getSharedPreferences("user", Context.MODE_PRIVATE).getInt("identity", 1)
        val page = when {
            tabs.checkedRadioButtonId == R.id.main_tab_news -> 2
            identity == 2 -> 0
            else -> 1
        }
        // false jumps to the page without the scroll animation.
        viewPager.setCurrentItem(page, false)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // A tap with no session user does nothing, since the gift request needs the user id.
        if (v.id == R.id.main_gift && sessionUserId != null) {
            mPresenter!!.clickGift(sessionUserId.toString())
        }
        if (v.id == R.id.main_salary) {
            // Without a stored login the salary button opens the login screen instead.
            if (PreferUserUtils.getInstance().login != null) {
                DynamicActivity.startActivity(this)
            } else {
                LoginActivity.startActivity(this)
            }
        }
    }

    override fun onSuccess(o: Any) {
        when (o) {
            // 1 needs enterprise verification, 2 may post positions, 3 must finish the company page.
            is IsSendPosition -> getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putLong("isSendPosition", o.data).commit()
            // A red packet campaign is on: fetch (or create) this user's packet.
            is GiftShow -> if (o.data != null && o.data.isShow && sessionUserId != null) {
                // Needs the session user as well, so an answer that arrives after logout starts
                // nothing.
                mPresenter!!.giftInit(sessionUserId.toString())
            }
            // status 0: not claimed yet, so the packet is offered.
            is GiftInit -> if (o.data != null && o.data.status == 0) {
                findViewById<View>(R.id.main_gift).visibility = View.VISIBLE
            }
            is ClickGift -> {
                // The button hides whatever the answer holds; the page only opens when data
                // carries a non-empty url.
                findViewById<View>(R.id.main_gift).visibility = View.GONE
                ToastUtil.shortToast(o.msg)
                if (o.data != null && !TextUtils.isEmpty(o.data.url)) {
                    UpdataResumeWebViewActivity.startActivity(
                        this, o.data.url, "现金红包", "我领到了${o.data.money}元现金红包", "天天领现金 心情超美丽"
                    )
                }
            }
        }
    }

    override fun onErr(errMsg: String) {
        ToastUtil.shortToast(errMsg)
    }

    override fun getSendResumDataSuccess(data: String) {
        UpdataResumeWebViewActivity.startActivity(this, data, "发布简历")
    }

    override fun getSendResumDataFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    /** Offers the download when the server says there is an update (updateStatus 1). */
    override fun getUpdateSuccess(data: UpdateInfo.Data) {
        // Without an apk URL or with an updateStatus other than 1, no dialog is shown.
        if (TextUtils.isEmpty(data.apkUrl) || data.updateStatus != 1) return
        AlertDialog.Builder(this)
            .setTitle("发现新版本 " + (data.versionNumber ?: ""))
            .setMessage(data.updateDescription)
            .setNegativeButton("以后再说", null)
            .setPositiveButton("立即更新") { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.apkUrl)))
            }
            .show()
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    /** Pages change only with the tab bar: each identity sees one of the two list pages. */
    class MainViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
        /**
         * Never intercepting and never handling touches means a swipe can't move the pager; only
         * setCurrentItem in showPage does.
         */
        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(ev: MotionEvent): Boolean = false
    }

    companion object {
        /**
         * Both callers, GuideFourFragment and onNewIntent's return to the home tab, rely on these
         * flags to land on one main screen.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            // Reuses the main screen already in the task and closes the screens above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }
}
