/*
 * Handles login by password or SMS code. login sends the username with the password or code plus
 * device identifiers, and sendSmsCode requests a verification code for the phone. Both share one
 * Rx subscriber pattern: the loader turns on at start and off at the end. Response code 200 goes
 * to the view's success callback, 300 goes to updLogin, and other codes go to the failure callback
 * with the server's msg.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.ILoginPasswordView
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.LoginParam
import com.pelvalin.http.model.login.request.SendSmsCodeParam
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo
import com.pelvalin.http.model.login.response.SendSmsCodeInfo
import rx.Subscriber

/**
 * desc:  LoginPassword Presenter
 */

class LoginPasswordPresenter: BasePresenter<ILoginPasswordView>(){

    /**
     * password and code are both nullable and are forwarded unchanged in LoginParam together with
     * the phone UUID, type and model. This presenter does not check which of them is set.
     */
    fun login(username:String, password:String?, code:String?, phoneUUID:String?, phoneType:Int?, phoneModel:String?){
        RxLoginAPI.login(pageId,LoginParam(username,password,code,phoneUUID,phoneType,phoneModel),object : Subscriber<LoginAndRegisterInfo>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }
            override fun onNext(t: LoginAndRegisterInfo?) {
                if(t == null){return}
                when(t.code){
                    200 ->      mView!!.loginSuccess(t.data!!)
                    300 ->      updLogin()
                    else -> {   mView!!.loginFail(t.msg) }
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            // onCompleted is called by hand because Rx ends a stream with either onError or
            // onCompleted, never both. The loader must still be hidden after a failure.
            override fun onError(e: Throwable?) {
                onCompleted()
                mView!!.onError(ERROR_MESSAGE)
            }
        })
    }


    fun sendSmsCode(phone: String){
        RxLoginAPI.sendsmscode(pageId,SendSmsCodeParam(phone,3),object :Subscriber<SendSmsCodeInfo>(){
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
}
