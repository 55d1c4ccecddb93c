/*
 * Collects a password, SMS code and optional invitation code for the phone number passed in the
 * arguments, then registers through LoginSetPasswordPresenter. The presenter answers through the
 * ILoginSetPasswordView callbacks here: a sent SMS code starts a Handler-driven 60-second resend
 * countdown, and a successful registration saves the login, stores the identity in the "user"
 * preferences, signs in to JMessageClient and closes the activity. The login button only changes
 * colour as the password field fills or empties. Validation runs again on click before any request
 * is made.
 */
package com.belvenor.ui.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback
import com.belvenor.R
import com.belvenor.base.ui.BaseFragment
import com.belvenor.ui.activity.WebViewActivity
import com.belvenor.ui.presenter.LoginSetPasswordPresenter
import com.belvenor.ui.view.ILoginSetPasswordView
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo
import com.pelvalin.http.model.login.response.SendValidSmsCodeInfo
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.ToastUtil
import lanravia.dialog.LoadingDialog

/**
 * 登录设置密码
 */
class LoginSetPasswordFragment: BaseFragment<LoginSetPasswordPresenter>(), ILoginSetPasswordView {
    var phoneNumber: String? = null
    var mHandler: Handler? = null
    /**
     * Seconds left before the SMS button can be tapped again; it is set back to 60 when the
     * countdown ends.
     */
    var mTime = 60
    var sp: SharedPreferences? = null
    /**
     * Holds the value returned by getAndroidId and is sent with each register request.
     */
    var phoneId:String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This value must be set before onViewCreated, which masks it and dereferences it with !!.
        phoneNumber = arguments?.getString("phoneNumber")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_set_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the first three and the characters from index 7 on, e.g. "12345678901" becomes
        // "123****8901"; a null or shorter number throws here.
        requireView().findViewById<TextView>(R.id.tvPhoneNumber).setText("${phoneNumber!!.substring(0, 3)}****${phoneNumber!!.substring(7, phoneNumber!!.length)}")
        requireView().findViewById<TextView>(R.id.ivbSmsCode).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ivbLogin).setOnClickListener(this)
        // Starts in the inactive grey style, because the password field is empty when the view is
        // created.
        requireView().findViewById<TextView>(R.id.ivbLogin)
            .setBackgroundResource(R.drawable.shape_corner_5_999999)
        requireView().findViewById<TextView>(R.id.ivbLogin).setTextColor(resources.getColor(R.color.color_7a849c))
        sp = requireContext().getSharedPreferences("user", Context.MODE_PRIVATE)
        requireView().findViewById<EditText>(R.id.etPassword).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Only switches the button colours; an empty password still reaches onClick, which
            // rejects it with a toast.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etPassword).text)) {
                    requireView().findViewById<TextView>(R.id.ivbLogin)
                        .setBackgroundResource(R.drawable.shape_corner_5_999999)
                    requireView().findViewById<TextView>(R.id.ivbLogin).setTextColor(resources.getColor(R.color.color_7a849c))
                } else {
                    requireView().findViewById<TextView>(R.id.ivbLogin)
                        .setBackgroundResource(R.drawable.shape_corner_5_2037e1)
                    requireView().findViewById<TextView>(R.id.ivbLogin).setTextColor(resources.getColor(R.color.white))
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        requireView().findViewById<TextView>(R.id.regist_agreement_text).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.regist_agreement_private).setOnClickListener(this)
        // Counts the SMS code resend delay down once per second
        mHandler = Handler(object:Handler.Callback{
            override fun handleMessage(msg: Message): Boolean {
                if (msg.what == 1) {
                    // Each tick shows the current value, then decrements it, so the label runs
                    // from 60S down to 1S. The tick after that reaches zero, which restores the
                    // label and clickability and resets mTime.
                    if (mTime > 0) {
                        requireView().findViewById<TextView>(R.id.ivbSmsCode).text = "验证码" + "(" + mTime.toString() + "S)"
                        requireView().findViewById<TextView>(R.id.ivbSmsCode).isClickable = false
                        mHandler?.sendEmptyMessageDelayed(1, 1000)
                        mTime--

                    } else {
                        mTime = 60
                        requireView().findViewById<TextView>(R.id.ivbSmsCode).isClickable = true
                        requireView().findViewById<TextView>(R.id.ivbSmsCode).text = "获取验证码"
                    }
                }
                // Returning false lets the Handler's own handleMessage run as well.
                return false
            }
        })

        getSERIAL()
        phoneId = getAndroidId(requireActivity())
        // The presenter is attached last, after the handler and phoneId exist, because its
        // callbacks use both.
        mPresenter = LoginSetPasswordPresenter()
        mPresenter?.attachView(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ivbSmsCode -> {
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.shortToast("手机号不能为空")
                    return
                }
                // Only sends the request; the countdown starts when sendSmsCodeSuccess is called.
                mPresenter?.sendSmsCode(phoneNumber!!)
            }

            R.id.regist_agreement_private -> {
                /**增值服务协议*/
                val url = "https://agreements.example/html/#/value-added-service-agreement"
                WebViewActivity.startActivity(requireContext(),url,"增值服务协议")
            }

            R.id.regist_agreement_text -> {
                /**用户协议*/
                val url = "https://agreements.example/html/#/user-agreement"
                WebViewActivity.startActivity(requireContext(),url,"用户协议及隐私政策")
            }

            // The checks run in order: empty password, then empty code, then length. For example,
            // "abc" with a code filled in gets the length toast. The invitation code may be empty.
            R.id.ivbLogin -> {
                val password = requireView().findViewById<EditText>(R.id.etPassword).text.toString()
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.shortToast("请输入密码")
                    return
                }
                val code = requireView().findViewById<EditText>(R.id.etCode).text.toString()
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.shortToast("请输入验证码")
                    return
                }
                if (password.length < 6) {
                    ToastUtil.shortToast("密码长度不能小于6位")
                    return
                }
                mPresenter?.register(phoneNumber!!, password, requireView().findViewById<EditText>(R.id.etInvationCode).text.toString(), code, phoneId, 1, getSystemModel())
            }
        }
    }

    override fun sendSmsCodeSuccess(data: String?) {
        // Posts tick 1 without delay, so the first "(60S)" label and the disabled state appear at
        // once.
        mHandler?.sendEmptyMessage(1)
    }

    override fun sendSmsCodeFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    /**
     * When the code is valid, this repeats the password checks from the login click and registers.
     * Unlike that path, it does not reject an empty code field.
     */
    override fun checkSmsCodeSuccess(data: SendValidSmsCodeInfo.Data) {
        if (data.valid) {
            val password = requireView().findViewById<EditText>(R.id.etPassword).text.toString()
            if (TextUtils.isEmpty(password)) {
                ToastUtil.shortToast("请输入密码")
                return
            }
            if (password.length < 6) {
                ToastUtil.shortToast("密码长度不能小于6位")
                return
            }
            val code = requireView().findViewById<EditText>(R.id.etCode).text.toString()
            mPresenter?.register(phoneNumber!!, password, requireView().findViewById<EditText>(R.id.etInvationCode).text.toString(), code, phoneId, 1, getSystemModel())
        } else {
            ToastUtil.shortToast("验证码错误")
        }
    }

    override fun checkSmsCodeFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun registeSuccess(data: LoginAndRegisterInfo.Data) {
        PreferUserUtils.getInstance().setLogin(data)
        // commit writes the preferences synchronously before the activity finishes; a null
        // identity throws here.
        sp?.edit()?.putInt("identity", data.identity!!)?.commit()
        // The IM login only logs its result, and finish runs without waiting for the callback.
        JMessageClient.login("YZ" + data.userId, "YOUR_IM_PASSWORD",object :BasicCallback(){
            override fun gotResult(responseCode: Int, responseMessage: String?) {
                Log.i("myMsg", "mainAC:onResume:login: $responseCode   $responseMessage")
            }

        })
        requireActivity().finish()
    }

    override fun registeFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onShow(){
        // Shown while the presenter has a request in progress, and dismissed again in onHide.
        LoadingDialog.showLoading(context)
    }
    override fun onHide() {
        LoadingDialog.dismissLoading()
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    override fun onDestroy() {
        // Clears pending countdown ticks so that none runs after the fragment is destroyed.
        mHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
