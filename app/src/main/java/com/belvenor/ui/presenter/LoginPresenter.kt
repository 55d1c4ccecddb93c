/*
 * Checks a phone number against the retrieve endpoint as the first step of the login and register
 * flow, and reports the result to the login view. The class is open, so other presenters may
 * extend it and inherit this call.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.ILoginView
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.RetrieveParam
import com.pelvalin.http.model.login.response.RetrieveInfo
import rx.Subscriber

/**
 * desc:  Login Presenter
 * 登录注册paresent
 */
open class LoginPresenter: BasePresenter<ILoginView>(){

    fun login(phoneNumber:String){
        RxLoginAPI.retrieve(pageId,RetrieveParam(phoneNumber),object :Subscriber<RetrieveInfo>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }
            override fun onNext(t: RetrieveInfo?) {
                // A null body is reported to the view as a server-error failure instead of being
                // dropped silently.
                if(t == null){
                    mView!!.checkLoginFail("服务器错误")
                }
                else{
                    when(t.code){
                        200 ->          mView!!.checkLoginSuccess(t.data!!)
                        300 ->          updLogin()
                        else -> {       mView!!.checkLoginFail(t.msg) }
                    }
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                // The message is shown first, and the loader is then hidden through the manual
                // onCompleted call, since Rx will not call onCompleted after onError.
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }
}
