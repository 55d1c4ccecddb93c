/*
 * Base for presenters that hold a nullable view from attachView until detachView. Each presenter's
 * Rx subscriptions are grouped under a page id taken from its own hash code, and detachView
 * unsubscribes that group. updLogin clears the stored user data except the home city and opens the
 * login screen. A five-second throttle in isFastClick decides whether updLogin acts.
 */
package com.belvenor.base.presenter

import android.content.Context
import com.belvenor.MyAppliaction
import com.belvenor.base.view.IView
import com.belvenor.ui.activity.LoginActivity
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.rxjava.RxAppService

abstract class BasePresenter<T : IView> {
    protected var mView: T? = null
    protected val ERROR_MESSAGE = "网络异常"
    private var lastClickTime: Long = 0
    private val MIN_CLICK_DELAY_TIME = 5000

    /*
    * 绑定视图层
    * */
    open fun attachView(view: T) {
        mView = view
    }

    open fun detachView() {
        if (null != mView) {
            mView = null
        }
        // Because pageId is hashCode, each presenter instance has its own subscription group, and
        // it is unsubscribed only while still active.
        if (!RxAppService.getInstance().getCompositeSubscription(pageId).isUnsubscribed) {
            RxAppService.getInstance().getCompositeSubscription(pageId).unsubscribe()
        }
    }

    val pageId: Int
        get() = this.hashCode()

    /*
  * 退出登录
  * */
    protected fun updLogin() {
        if (isFastClick) {
            PreferUserUtils.getInstance().login = null
            // homeCity is read before the clear and written back afterwards, so it is the one
            // "user" preference that survives logout.
            val homeCity =
                MyAppliaction.getContext().getSharedPreferences("user", Context.MODE_PRIVATE)
                    .getString("homeCity", "")
            MyAppliaction.getContext().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .clear().commit()
            MyAppliaction.getContext().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("homeCity", homeCity).commit()
            LoginActivity.startActivity(MyAppliaction.getContext())
        }
    }


    /**
     * Returns true only if at least MIN_CLICK_DELAY_TIME ms passed since the previous read, and
     * every read resets the timer. For example, reads at t, t+3 s and t+7 s give true, false,
     * false, because the third read is only 4 s after the second.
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
}
