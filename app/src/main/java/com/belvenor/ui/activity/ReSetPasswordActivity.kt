/*
 * Lets the logged-in user change their password, using the stored login user name as the phone
 * number. The SMS-code button asks the presenter to send a code. A successful send posts message 1
 * to a Handler, which runs a 60-second countdown on the button. The submit button checks that the
 * password and code are filled in before asking the presenter to update the password. On success a
 * toast is shown and the screen closes. onCreate attaches the presenter, and onDestroy drops any
 * pending countdown ticks.
 */
package com.belvenor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.presenter.ResetPasswordPresenter
import com.belvenor.ui.view.IResetPasswordView
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

import lanravia.dialog.LoadingDialog

class ReSetPasswordActivity : BaseActivity<ResetPasswordPresenter>(), IResetPasswordView {
    override fun sendSmsCodeSuccess(data: String?) {
        // Starts the countdown; this relies on onCreate having created mHandler first.
        mHandler!!.sendEmptyMessage(1)
    }

    override fun sendSmsCodeFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun resetPasswordSuccess() {
        ToastUtil.shortToast("密码修改成功，请注意保管新密码")
        finish()
    }

    override fun resetPasswordFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onShow() {
        LoadingDialog.showLoading(this)
    }

    override fun onHide() {
        LoadingDialog.dismissLoading()
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    /**
     * Read when the activity object is constructed, before onCreate, so a missing login fails here
     * and not later.
     */
    val phoneNumber: String? = PreferUserUtils.getInstance().login.userName
    /**
     * Seconds left on the SMS-code button; the countdown sets it back to 60 when it ends, so the
     * next send starts again from 60.
     */
    var mTime = 60
    var mHandler: Handler? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_re_set_password)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("修改密码", true, false)

        findViewById<View>(R.id.ivbSmsCode).setOnClickListener(this)
        findViewById<View>(R.id.ivbLogin).setOnClickListener(this)
        // Countdown for the SMS code button, ticking once a second
        mHandler = Handler(object : Handler.Callback {
            override fun handleMessage(msg: Message?): Boolean {
                when (msg!!.what) {
                    // Worked example: the first tick shows 60S and leaves mTime at 59. The tick
                    // that shows 1S leaves it at 0, and the tick after that, about 60 s after the
                    // start, restores the button.
                    1 -> if (mTime > 0) {
                        findViewById<TextView>(R.id.ivbSmsCode).text = "验证码(" + mTime.toString() + "S)"
                        // The button stays unclickable while counting, so no second code can be
                        // requested until the countdown ends.
                        findViewById<TextView>(R.id.ivbSmsCode).isClickable = false
                        // The handler posts itself again after 1000 ms, and that loop keeps the
                        // countdown going until mTime reaches 0.
                        mHandler!!.sendEmptyMessageDelayed(1, 1000)
                        mTime--
                    } else {
                        mTime = 60
                        findViewById<TextView>(R.id.ivbSmsCode).isClickable = true
                        findViewById<TextView>(R.id.ivbSmsCode).text = "获取验证码"

                    }
                    else -> {}
                }
                // Returning false lets the Handler's own handleMessage run after this callback as
                // well.
                return false
            }

        })
        setMPresenter(ResetPasswordPresenter())
        mPresenter!!.attachView(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ivbLogin -> {
                val password = findViewById<EditText>(R.id.etPassword).text.toString()
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.shortToast("请输入密码")
                    return
                }
                val smsCode = findViewById<EditText>(R.id.etCode).text.toString()
                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtil.shortToast("请输入验证码")
                    return
                }
                // phoneNumber is only checked for empty on the SMS branch, so a null value throws
                // here.
                mPresenter!!.updatePassword(phoneNumber!!, password, smsCode)
            }
            R.id.ivbSmsCode -> {
                // TextUtils.isEmpty is true for both null and "".
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.shortToast("手机号不能为空")
                    return
                }
                mPresenter!!.sendSmsCode(phoneNumber!!)
            }
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ReSetPasswordActivity::class.java))
        }

    }

    override fun onDestroy() {
        // Clears the queued ticks so the countdown does not touch views after the activity is
        // destroyed.
        mHandler!!.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
