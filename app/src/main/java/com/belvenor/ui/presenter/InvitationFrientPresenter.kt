/*
 * Base presenter for invitation screens. It is generic over the view, so subclasses such as the
 * detail presenter reuse getUserInfo with a narrower view type. getUserInfo requests
 * personal-center data for a uid and type. On a 200 response it hands that data to the view as the
 * invitation code, and it sends 300 to updLogin.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.IInvitationFrientView
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.UserCenterParam
import com.pelvalin.http.model.login.response.PersonalCenterInfo
import rx.Subscriber

/**
 * desc:  InvitationFrient Presenter
 */
open class InvitationFrientPresenter<T:IInvitationFrientView>: BasePresenter<T>(){

    /**
     * 获取邀请码
     */
    fun getUserInfo(uid: Long,type:Int) {
        RxLoginAPI.personalCenterNew(pageId, UserCenterParam(uid,type),object : Subscriber<PersonalCenterInfo>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }
            override fun onNext(t: PersonalCenterInfo?) {
                // A null response is dropped without any view callback, so only onCompleted's
                // loader hiding follows it.
                if(t == null){ return }
                when(t.code){
                    200 ->          mView!!.getInvationCodeSuccess(t.data!!)
                    300 ->          updLogin()
                    else -> {       mView!!.getInvationCodeFail(t.msg) }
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
