/*
 * Shows the second login step for the phone number passed in the arguments, letting the user sign
 * in either by password or by SMS code. Clicks and text watchers drive the form, and valid input
 * goes to LoginPasswordPresenter.login, which answers through the ILoginPasswordView callbacks in
 * this class. The status and passWordLogin fields hold the chosen mode and decide which field the
 * login button reads. A send-code success starts a Handler countdown on the SMS button. A login
 * success saves the user to preferences, starts a JMessageClient login and finishes the activity.
 * The presenter is created in onViewCreated, so clicks and callbacks depend on that having run
 * first.
 */
package com.belvenor.ui.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback

import com.belvenor.R
import com.belvenor.base.ui.BaseFragment
import com.belvenor.ui.presenter.LoginPasswordPresenter
import com.belvenor.ui.view.ILoginPasswordView
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.ToastUtil

import lanravia.dialog.LoadingDialog

/**
 * Clicks from every registered view arrive in onClick, which calls super first; the presenter
 * calls back through the ILoginPasswordView methods below.
 */
class LoginPasswordFragmnet :  BaseFragment<LoginPasswordPresenter>(),ILoginPasswordView {
    var phoneNumber:String? = null
    var sp:SharedPreferences? = null
    /**
     * 0 means password mode and 1 means code mode; only the tvSwitchLoginModle branch changes it,
     * and the ivbLogin branch reads it.
     */
    var status:Int = 0
    var mHandler:Handler? = null
    var phoneId:String? =null
    /**
     * Seconds left in the SMS countdown; each handler tick shows the value and then decrements it.
     */
    var mTime:Int = 60
    /**
     * Mirrors status as a boolean, true while status is 0; the switch branch tests this and
     * updates both together.
     */
    var passWordLogin:Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle:Bundle? = arguments
        phoneNumber = bundle?.getString("phoneNumber")
        // activity!! throws if the fragment is not attached; the "user" file is written in
        // loginSuccess.
        sp = activity!!.getSharedPreferences("user", Context.MODE_PRIVATE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Masks the middle digits, e.g. "12345678901" becomes "123" + "****" + "8901"; phoneNumber
        // must be non-null and at least 7 characters or this throws.
        var phoneNubShow:String =phoneNumber!!.substring(0,3)+"****"+phoneNumber!!.substring(7,phoneNumber!!.length)
        requireView().findViewById<TextView>(R.id.tvPhoneNumber).text = phoneNubShow
        requireView().findViewById<TextView>(R.id.ivbLogin).setOnClickListener(this)
        // Only colours change with input; the click listener stays set, so onClick still has to
        // reject empty fields itself.
        requireView().findViewById<TextView>(R.id.ivbLogin).setBackgroundResource(R.drawable.shape_corner_5_999999)
        requireView().findViewById<ImageButton>(R.id.ivbCodeLogin).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.ivbCodeLogin).setColorFilter(context!!.resources.getColor(R.color.color_999999))
        requireView().findViewById<TextView>(R.id.ivbLogin).setTextColor(resources.getColor(R.color.color_7a849c))
        // Switches the login button between grey and blue styling as the password field empties or
        // fills.
        requireView().findViewById<EditText>(R.id.etPassword).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etPassword).text)){
                    requireView().findViewById<TextView>(R.id.ivbLogin).setBackgroundResource(R.drawable.shape_corner_5_999999)
                    requireView().findViewById<TextView>(R.id.ivbLogin).setTextColor(resources.getColor(R.color.color_7a849c))
                }else{
                    requireView().findViewById<TextView>(R.id.ivbLogin).setBackgroundResource(R.drawable.shape_corner_5_2037e1)
                    requireView().findViewById<TextView>(R.id.ivbLogin).setTextColor(resources.getColor(R.color.white))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // First of two watchers on etCode; it only tints the code-login image button.
        requireView().findViewById<EditText>(R.id.etCode).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etCode).text)){
                    requireView().findViewById<ImageButton>(R.id.ivbCodeLogin).setColorFilter(context!!.resources.getColor(R.color.color_999999))
                }else{
                    requireView().findViewById<ImageButton>(R.id.ivbCodeLogin).setColorFilter(context!!.resources.getColor(R.color.color_004ec52))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        requireView().findViewById<TextView>(R.id.btnForgetPassword).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvSwitchLoginModle).setOnClickListener(this)
        // Second watcher on etCode, run after the first; it restyles the login button from the
        // code field and shows the SMS button and divider only while the code field is empty,
        // hiding ivbCodeLogin in both branches.
        requireView().findViewById<EditText>(R.id.etCode).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etCode).text)){
                    requireView().findViewById<TextView>(R.id.ivbLogin).setBackgroundResource(R.drawable.shape_corner_5_999999)
                    requireView().findViewById<TextView>(R.id.ivbLogin).setTextColor(resources.getColor(R.color.color_7a849c))
                    requireView().findViewById<ImageButton>(R.id.ivbCodeLogin).visibility = View.GONE
                    requireView().findViewById<View>(R.id.vLine).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.btnGetSMSCode).visibility = View.VISIBLE
                }else{
                    requireView().findViewById<TextView>(R.id.ivbLogin).setBackgroundResource(R.drawable.shape_corner_5_2037e1)
                    requireView().findViewById<TextView>(R.id.ivbLogin).setTextColor(resources.getColor(R.color.white))
                    requireView().findViewById<ImageButton>(R.id.ivbCodeLogin).visibility = View.GONE
                    requireView().findViewById<View>(R.id.vLine).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.btnGetSMSCode).visibility = View.GONE

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        requireView().findViewById<TextView>(R.id.btnGetSMSCode).setOnClickListener(this)
        // SMS button countdown. Message 1 reschedules itself every 1000 ms while mTime is above
        // zero, so the label counts from 60S down to 1S. Then the else branch resets mTime to 60
        // and makes the button clickable again. The countdown goes on while the forget-password
        // step has this view destroyed (on the back stack); the label is then skipped.
        mHandler = Handler(Handler.Callback {
            if (it.what == 1) {
                if (mTime>0) {
                    this.view?.findViewById<TextView>(R.id.btnGetSMSCode)?.setText("验证码(${mTime}S)")
                    this.view?.findViewById<TextView>(R.id.btnGetSMSCode)?.setClickable(false)
                    mHandler!!.sendEmptyMessageDelayed(1, 1000)
                    mTime--

                } else {
                    mTime = 60
                    this.view?.findViewById<TextView>(R.id.btnGetSMSCode)?.setClickable(true)
                    this.view?.findViewById<TextView>(R.id.btnGetSMSCode)?.setText("获取验证码")
                }
            }
            false
        })
        // phoneId is passed as the fourth argument of every login call below.
        getSERIAL()
        phoneId = getAndroidId(activity!!)
        Log.i("mymsg",phoneId)
        // Created here rather than in onCreate, so each new view gets a freshly attached
        // presenter; onClick and the callbacks use mPresenter!!.
        mPresenter = LoginPasswordPresenter()
        mPresenter!!.attachView(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.btnGetSMSCode->{
                // The countdown is not started here; only sendSmsCodeSuccess starts it, so a
                // failed send leaves the button clickable.
                mPresenter!!.sendSmsCode(phoneNumber!!)
            }
            R.id.tvSwitchLoginModle->{
                // Flips between modes: the password row and the code row are shown one at a time,
                // and the link text names the other mode.
                if (passWordLogin){
                    status = 1
                    passWordLogin = false
                    requireView().findViewById<LinearLayout>(R.id.llPassword).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llSmsCode).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvSwitchLoginModle).setText("密码登录")
                }
                else{
                    status = 0
                    passWordLogin = true
                    requireView().findViewById<LinearLayout>(R.id.llPassword).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llSmsCode).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvSwitchLoginModle).setText("验证码登录")
                }
            }
            R.id.btnForgetPassword->{
                val fragment = LoginForgetPasswordFragment()
                val bundle = Bundle()
                bundle.putString("phoneNumber",phoneNumber)
                fragment.arguments = bundle
                // Added to the back stack, so Back returns to this fragment and rebuilds its view
                // through onViewCreated.
                val transaction = fragmentManager!!.beginTransaction()
                transaction.replace(R.id.llContent, fragment)
                transaction.addToBackStack(null)
                transaction.commit()
            }
            R.id.ivbCodeLogin->{
                // Sends a code login directly, whatever the current status value.
                val code = requireView().findViewById<EditText>(R.id.etCode).text.toString()
                if (TextUtils.isEmpty(code)){
                    ToastUtil.shortToast("请输入验证码")
                }else{
                    mPresenter!!.login(phoneNumber!!,null,code,phoneId,1,getSystemModel())
                }
            }
            R.id.ivbLogin->{
                val passWord = requireView().findViewById<EditText>(R.id.etPassword).text.toString()
                // status picks the field; the password text is read first but is not used in code
                // mode.
                if (status == 0){
                    if (TextUtils.isEmpty(passWord)){
                        ToastUtil.shortToast("请输入密码")
                    }else if(passWord.length<4)
                    {
                        ToastUtil.shortToast("密码长度不能小于6位")
                    }else{
                        // Password login passes null for the code, and code login passes null for
                        // the password; the other arguments are the same.
                        mPresenter!!.login(phoneNumber!!,passWord,null,phoneId,1,getSystemModel())
                    }
                }else{
                    val code = requireView().findViewById<EditText>(R.id.etCode).text.toString()
                    if (TextUtils.isEmpty(code)){
                        ToastUtil.shortToast("请输入验证码")
                    }else{
                        mPresenter!!.login(phoneNumber!!,null,code,phoneId,1,getSystemModel())
                    }
                }

            }
        }
    }

//登录成功
    override fun loginSuccess(data: LoginAndRegisterInfo.Data) {
        // The user is saved before finishing, so the next screen can read the login state.
        PreferUserUtils.getInstance().setLogin(data)
        sp!!.edit().putString("userName",data.userName).commit()
        // identity!! throws when identity is null, after userName has already been committed; each
        // commit writes synchronously.
        sp!!.edit().putInt("identity",data.identity!!).commit()
        // The IM account name is "YZ" plus the user id, e.g. userId 42 gives "YZ42"; the result is
        // only logged, never checked.
        JMessageClient.login("YZ" + data.userId, "IM_PASSWORD_PLACEHOLDER", object : BasicCallback() {
            override fun gotResult(code: Int, result: String) {
                Log.i("myMsg", "mainAC:onResume:" + "login: " + code + "   " + result)
            }
        })
        // Finishes at once without waiting for the IM callback, so that callback can arrive after
        // the activity is gone; it only writes a log line.
        activity!!.finish()
    }
//    登陆失败
    override fun loginFail(fail: String?) {
        // Shows the presenter's failure text as given; the form keeps its input for another try.
        ToastUtil.shortToast(fail)
    }
//    获取验证吗成功
    override fun sendSmsCodeSuccess(data: String?) {
        // Message 1 enters the handler loop, which shows 60S first and then reschedules itself.
        mHandler!!.sendEmptyMessage(1)
    }
//    获取验证码失败
    override fun sendSmsCodeFail(fail: String?) {
        // A failed send leaves mTime and the button untouched.
        ToastUtil.shortToast(fail)
    }
//    加载数据
    override fun onShow() {
        // onShow and onHide are paired: one shows a loading dialog for the context and the other
        // dismisses it.
        LoadingDialog.showLoading(context)
    }

    override fun onHide() {
        LoadingDialog.dismissLoading()
    }

    override fun onError(error: String) {
        // Shows the error text as a short toast.
        ToastUtil.shortToast(error)
    }

    override fun onDestroy() {
        // Drops any queued countdown ticks, so the callback does not run once the
        // fragment is destroyed.
        mHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
