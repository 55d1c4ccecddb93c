/*
 * Lets a user reset a forgotten password for the phone number passed in the fragment arguments. It
 * asks the presenter for an SMS code, checks the new password and code, then asks the presenter to
 * update the password. The presenter reports back through the ILoginForgetPasswordView callbacks,
 * which start a 60-second resend countdown, show toasts, toggle a loading dialog or return to
 * login. The countdown is a Handler that reposts its own message once a second and shares mTime
 * with its callback, and onDestroy clears those pending messages.
 */
package com.belvenor.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.belvenor.R
import com.belvenor.base.ui.BaseFragment
import com.belvenor.ui.activity.LoginActivity
import com.belvenor.ui.presenter.LoginForgetPasswordPresenter
import com.belvenor.ui.view.ILoginForgetPasswordView
import com.pelvalin.http.model.login.response.UpdatePasswordInfo
import com.lanravia.utils.ToastUtil
import lanravia.dialog.LoadingDialog

class LoginForgetPasswordFragment:BaseFragment<LoginForgetPasswordPresenter>() , ILoginForgetPasswordView{


    /**
     * Created in onViewCreated and null until then; sendSmsCodeSuccess assumes it exists.
     */
    var mHandler: Handler?=null


    /**
     * Seconds left in the resend countdown; set back to 60 when it reaches zero.
     */
    var mTime = 60

    var phoneNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        phoneNumber = arguments?.getString("phoneNumber")

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_forget_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Masks the middle digits, e.g. 13812345678 becomes 138****5678; needs a non-null number
        // of at least 7 characters.
        requireView().findViewById<TextView>(R.id.tvPhoneNumber).text = phoneNumber!!.substring(0, 3) + "****" + phoneNumber!!.substring(7, phoneNumber!!.length)

        val ivbSmsCode: TextView = requireView().findViewById(R.id.ivbSmsCode)
        ivbSmsCode.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ivbLogin).setOnClickListener(this)

        // The submit button starts with the grey look, and the watcher below switches it to the
        // active colours once the password field is non-empty. Only the look changes, and clicks
        // are handled either way.
        requireView().findViewById<TextView>(R.id.ivbLogin).setBackgroundResource(R.drawable.shape_corner_5_999999)
        requireView().findViewById<TextView>(R.id.ivbLogin).setTextColor(resources.getColor(R.color.color_7a849c))

        requireView().findViewById<EditText>(R.id.etPassword).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val etPassword = requireView().findViewById<EditText>(R.id.etPassword)
                if (TextUtils.isEmpty(etPassword.text)) {
                    requireView().findViewById<TextView>(R.id.ivbLogin).setBackgroundResource(R.drawable.shape_corner_5_999999)
                    requireView().findViewById<TextView>(R.id.ivbLogin).setTextColor(resources.getColor(R.color.color_7a849c))
                } else {
                    requireView().findViewById<TextView>(R.id.ivbLogin).setBackgroundResource(R.drawable.shape_corner_5_2037e1)
                    requireView().findViewById<TextView>(R.id.ivbLogin).setTextColor(resources.getColor(R.color.white))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })


        mHandler = Handler(object : Handler.Callback {

            // Each tick shows the remaining seconds, blocks clicks and reposts itself after one
            // second. Starting at 60, the label counts 60 down to 1, and the tick that finds 0
            // resets mTime and makes the button clickable again.
            override fun handleMessage(msg: Message): Boolean {
                if (msg.what == 1) {
                    if (mTime > 0) {
                        requireView().findViewById<TextView>(R.id.ivbSmsCode).text = "验证码(" + mTime.toString() + "S)"
                        requireView().findViewById<TextView>(R.id.ivbSmsCode).isClickable = false
                        mHandler!!.sendEmptyMessageDelayed(1, 1000)
                        mTime--
                    } else {
                        mTime = 60
                        requireView().findViewById<TextView>(R.id.ivbSmsCode).isClickable = true
                        requireView().findViewById<TextView>(R.id.ivbSmsCode).text = "获取验证码"
                    }
                }
                return false
            }
        })


       // The presenter is attached only after the views and handler exist, since its callbacks use
       // both.
       mPresenter = LoginForgetPasswordPresenter()
        mPresenter!!.attachView(this)

    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Checks run in this order: empty password, empty code, then a length under 6. The
            // first failure shows a toast and stops.
            R.id.ivbLogin -> {
                val etPassword = requireView().findViewById<EditText>(R.id.etPassword)
                val password: String = etPassword.text.toString()
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.shortToast("请输入密码")
                    return
                }
                val etCode = requireView().findViewById<EditText>(R.id.etCode)
                val code: String = etCode.text.toString()
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.shortToast("请输入验证码")
                    return
                }
                if (password.length < 6) {
                    ToastUtil.shortToast("密码长度不能小于6位")
                    return
                }
                mPresenter!!.updatePassword(phoneNumber!!, password, code)
            }
            // No countdown starts here; it begins only when sendSmsCodeSuccess is reported.
            R.id.ivbSmsCode -> {
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.shortToast("手机号不能为空")
                    return
                }
                mPresenter!!.sendSmsCode(phoneNumber!!)
            }
        }
    }


    override fun sendSmsCodeSuccess(data: String?) {
        // Message 1 starts the countdown handled by the callback set up in onViewCreated.
        mHandler!!.sendEmptyMessage(1)
    }

    override fun sendSmsCodeFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun resetPasswordSuccess(data: UpdatePasswordInfo.Data?) {
        // Opens the login screen and finishes the host activity so back does not return here.
        LoginActivity.startActivity(context!!)
        activity!!.finish()
    }

    override fun resetPasswordFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onShow() {
        LoadingDialog.showLoading(context)
    }

    override fun onHide() {
        LoadingDialog.dismissLoading()
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    override fun onDestroy() {
        if (null != mHandler) {
            // Drops queued countdown ticks so none run after the fragment is destroyed.
            mHandler!!.removeCallbacksAndMessages(null)
        }
        super.onDestroy()
    }


}
