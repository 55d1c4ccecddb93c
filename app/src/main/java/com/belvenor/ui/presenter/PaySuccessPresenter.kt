/*
 * Fetches a user's personal-center info by uid and drives an IPaySuccessView through it. The view
 * is shown on start, gets a success, re-login or failure result by response code, and is hidden at
 * the end. Every callback dereferences mView with !!, so the view must stay attached for the whole
 * request.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.IPaySuccessView
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.PersonalCenterParam
import com.pelvalin.http.model.login.response.PersonalCenterInfo
import rx.Subscriber

class PaySuccessPresenter : BasePresenter<IPaySuccessView>() {

    fun getUserInfo(uid:Long) {
        RxLoginAPI.personalCenter(pageId, PersonalCenterParam(uid), object : Subscriber<PersonalCenterInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            // A null response is ignored. Code 200 needs a non-null data payload, code 300 goes to
            // the base updLogin, and any other code passes msg to getUserInfoFail.
            override fun onNext(data: PersonalCenterInfo?) {
                data?.apply {
                    when {
                        code == 200 -> mView!!.getUserInfoSuccess(this.data!!)
                        code == 300 -> updLogin()
                        else -> mView!!.getUserInfoFail(msg)
                    }
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                // Rx delivers onError instead of onCompleted, so onCompleted is called by hand to
                // hide the view before the error is shown.
                onCompleted()
                mView!!.onError(ERROR_MESSAGE)
            }
        })
    }
}
