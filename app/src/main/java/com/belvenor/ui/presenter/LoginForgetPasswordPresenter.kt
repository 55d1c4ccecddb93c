/*
 * Drives the forgot-password screen in two steps. sendSmsCode asks the server to send a
 * verification code to the phone, and updatePassword submits the phone, new password and that
 * code. Both calls show the view's loader in onStart and hide it when the stream ends. They map
 * response code 200 to success, 300 to updLogin, and any other code to a failure carrying the
 * server message.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.ILoginForgetPasswordView
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.SendSmsCodeParam
import com.pelvalin.http.model.login.request.UpdatePasswordParam
import com.pelvalin.http.model.login.response.SendSmsCodeInfo
import com.pelvalin.http.model.login.response.UpdatePasswordInfo
import rx.Subscriber

/**
 * desc:  LoginForgetPassword Presenter
 */
class LoginForgetPasswordPresenter: BasePresenter<ILoginForgetPasswordView>(){

    fun sendSmsCode(phone: String){
        // The second SendSmsCodeParam argument is 2 here, while the password-login presenter sends
        // 3 to the same endpoint.
        RxLoginAPI.sendsmscode(pageId,SendSmsCodeParam(phone,2),object :Subscriber<SendSmsCodeInfo>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: SendSmsCodeInfo?) {
                if(t == null){return}
                when(t.code){
                    200 ->          mView!!.sendSmsCodeSuccess(t.data!! )
                    300 ->          updLogin()
                    else -> {       mView!!.sendSmsCodeFail(t.msg) }
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                onCompleted()
                mView!!.onError(ERROR_MESSAGE)
            }
        })
    }


    fun updatePassword(phone: String,password: String,code: String){
        RxLoginAPI.updatePassword(1, UpdatePasswordParam(phone,password,code), object  : Subscriber<UpdatePasswordInfo>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: UpdatePasswordInfo?) {
                // Unlike sendSmsCode, a null response here is reported to the view as a fixed
                // server-error failure instead of being dropped.
                if(t == null){mView!!.resetPasswordFail("服务错误");return}
                when(t.code){
                    200 ->          mView!!.resetPasswordSuccess(t.data )
                    300 ->          updLogin()
                    else -> {       mView!!.resetPasswordFail(t.msg!!) }
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            // Here the error message is shown before onCompleted hides the loader; sendSmsCode
            // does these two steps in the opposite order.
            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }
}
