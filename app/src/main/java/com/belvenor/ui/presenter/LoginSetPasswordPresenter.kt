/*
 * Drives a password-setting screen's SMS-code, code-check and registration requests, sending each
 * through RxLoginAPI under the presenter's pageId and reporting the result through
 * ILoginSetPasswordView. Every call follows the same cycle: onStart shows the view's progress
 * indicator, onNext turns the response code into a success call, updLogin or a failure call, and
 * onCompleted hides the indicator. The presenter keeps no state of its own between calls.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.ILoginSetPasswordView
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.RegisteredParam
import com.pelvalin.http.model.login.request.SendSmsCodeParam
import com.pelvalin.http.model.login.request.SendValidSmsCodeParam
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo
import com.pelvalin.http.model.login.response.SendSmsCodeInfo
import com.pelvalin.http.model.login.response.SendValidSmsCodeInfo

import rx.Subscriber

class LoginSetPasswordPresenter : BasePresenter<ILoginSetPasswordView>() {

    /**
     * 获取验证码
     */
    fun sendSmsCode(phone: String) {
        val mParams = SendSmsCodeParam(phone, 1)
        RxLoginAPI.sendsmscode(pageId, mParams, object : Subscriber<SendSmsCodeInfo>() {
            override fun onStart() {
                super.onStart()
                // mView!! throws if the view reference is null when the callback fires, so every
                // callback here relies on the view staying attached for the whole request.
                mView!!.onShow()
            }

            override fun onError(e: Throwable?) {
                // In RxJava, onError and onCompleted are alternative terminal events, so
                // onCompleted is called by hand to hide the indicator on failure too; the hide
                // happens first, then the error message is shown.
                onCompleted()
                mView!!.onError(ERROR_MESSAGE)
            }

            override fun onNext(t: SendSmsCodeInfo?) {
                // A null response is dropped here: no success or failure callback reaches the
                // view, only the hide from onCompleted.
                if (t != null) {
                    when {
                        // Example: code 200 passes data to the view, and !! throws if data is
                        // null; code 300 goes to the base presenter's updLogin instead of the
                        // view; any other code, such as 500, reports msg through sendSmsCodeFail.
                        t.code == 200 -> mView!!.sendSmsCodeSuccess(t.data!!)
                        t.code == 300 -> updLogin()
                        else -> mView!!.sendSmsCodeFail(t.msg)
                    }
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }
        })
    }


    /**
     * 注册
     */
    fun register(phone: String, password: String, precode: String, code: String, phoneUUID: String?, phoneType: Int?, phoneModel: String?) {
        // Named arguments map phone to userName and precode to proCode, and the three nullable
        // device fields are passed through as given.
        val mParams = RegisteredParam(
                userName = phone,
                password = password,
                proCode = precode,
                code = code,
                phoneUUID = phoneUUID,
                phoneType = phoneType,
                phoneModel = phoneModel
        )

        RxLoginAPI.registered(pageId, mParams, object : Subscriber<LoginAndRegisterInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onError(e: Throwable?) {
                onCompleted()
                mView!!.onError(ERROR_MESSAGE)
            }

            override fun onNext(t: LoginAndRegisterInfo?) {
                if (t != null) {
                    when {
                        t.code == 200 -> mView!!.registeSuccess(t.data!!)
                        t.code == 300 -> updLogin()
                        else -> mView!!.registeFail(t.msg!!)
                    }
                } else {
                    // Unlike sendSmsCode and checkSmsCode, a null registration response still
                    // reaches the view, as a failure with a fixed service-error message.
                    mView!!.registeFail("服务错误")
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }
        })
    }


    /**
     * 验证验证码
     */
    fun checkSmsCode(smsId: String, code: String) {
        // smsId is sent as msgId alongside the code the user entered.
        val mParams = SendValidSmsCodeParam(code = code, msgId = smsId)
        RxLoginAPI.sendvalidsmscode(pageId, mParams, object : Subscriber<SendValidSmsCodeInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onError(e: Throwable?) {
                onCompleted()
                mView!!.onError(ERROR_MESSAGE)
            }

            override fun onNext(t: SendValidSmsCodeInfo?) {
                if (t != null) {
                    when {
                        t.code == 200 -> mView!!.checkSmsCodeSuccess(t.data!!)
                        t.code == 300 -> updLogin()
                        else -> mView!!.checkSmsCodeFail(t.msg)
                    }
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }
        })
    }
}
