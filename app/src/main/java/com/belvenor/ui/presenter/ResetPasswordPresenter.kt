/*
 * Runs the two network calls of the reset-password screen, each an RxLoginAPI request tagged with
 * pageId and handled by an anonymous Subscriber that reports to the view. Each request calls
 * onShow on the view when it starts and onHide when the stream completes or fails. Responses are
 * routed by their code field: 200 goes to a success callback, 300 calls updLogin, and any other
 * code passes the server message to a failure callback.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.IResetPasswordView
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.ResetPasswordParam
import com.pelvalin.http.model.login.request.SendSmsCodeParam
import com.pelvalin.http.model.login.response.ResetPasswordInfo
import com.pelvalin.http.model.login.response.SendSmsCodeInfo
import rx.Subscriber

class ResetPasswordPresenter : BasePresenter<IResetPasswordView>() {

    /**
     * 短信验证码
     */
    fun sendSmsCode(phone: String) {
        // The view must stay attached until the request finishes, since every callback
        // dereferences mView with !!.
        RxLoginAPI.sendsmscode(pageId, SendSmsCodeParam(phone, 2), object : Subscriber<SendSmsCodeInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            // A null response is ignored here and reaches no view callback.
            override fun onNext(t: SendSmsCodeInfo?) {
                if (t != null) {
                    if (t.code == 200) {
                        // Both branches pass the value of t.data, so a missing payload reaches
                        // sendSmsCodeSuccess as null.
                        if (t.data != null) {
                            mView!!.sendSmsCodeSuccess(t.data)
                        } else {
                            mView!!.sendSmsCodeSuccess(null)
                        }
                    } else if (t.code == 300) {
                        updLogin()
                    } else {
                        mView!!.sendSmsCodeFail(t.msg)
                    }
                }
            }

            // Rx never calls onCompleted after onError, so the progress display is hidden here
            // directly.
            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                mView!!.onHide()
            }
        })
    }

    /**
     * 重置密码
     */
    fun updatePassword(phone: String, password: String, code: String) {
        RxLoginAPI.resetPassword(pageId, ResetPasswordParam(phone, password, code), object : Subscriber<ResetPasswordInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onNext(t: ResetPasswordInfo?) {
                if (t != null) {
                    if (t.code == 200) {
                        mView!!.resetPasswordSuccess()
                    } else if (t.code == 300) {
                        updLogin()
                    } else {
                        mView!!.resetPasswordFail(t.msg!!)
                    }
                } else {
                    // A null response is reported as a failure with a fixed message.
                    mView!!.resetPasswordFail("服务错误")
                }
            }

            override fun onError(e: Throwable?) {
                // Calling onCompleted by hand reuses its onHide, so the progress display is
                // dismissed before the error is shown.
                onCompleted()
                mView!!.onError(ERROR_MESSAGE)
            }
        })
    }
}
