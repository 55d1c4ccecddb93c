/*
 * Loads a friend's invitation detail for a user id and routes the outcome to the detail view,
 * while inheriting the invitation-code request from its parent presenter. The view's loader is
 * shown on start. The response code then decides the callback: 200 goes to success, 300 goes to
 * updLogin, and anything else goes to failure.
 */
package com.belvenor.ui.presenter

import com.belvenor.ui.view.IInvatitionFriendDetailView
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.InvationDetailParam
import com.pelvalin.http.model.login.response.InvationDetailParamInfo
import rx.Subscriber

/**
 * desc:  InvationDetailParamInfo Presenter
 * 邀请详情paresent
 */
class InvatitionFriendDetailPresenter: InvitationFrientPresenter<IInvatitionFriendDetailView>(){

    fun getData(userId: Long){
        RxLoginAPI.invationDetail(pageId,InvationDetailParam(userId),object : Subscriber<InvationDetailParamInfo>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }
            override fun onNext(t: InvationDetailParamInfo?) {
                when(t!!.code){
                    200 ->          mView!!.getDataSuccess(t.data)
                    300 ->          updLogin()
                    else -> {       mView!!.getDataFail(t.msg) }
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                // Rx ends a stream with either onError or onCompleted, never both, so the manual
                // onCompleted call is what hides the loader after a failure.
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }
}
