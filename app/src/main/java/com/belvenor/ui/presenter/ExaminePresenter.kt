/*
 * Sends a JSON string to the examine endpoint and hands the whole ExamineBean to IExamineView
 * without checking its response code.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.IExamineView
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.response_new.ExamineBean
import rx.Subscriber

class ExaminePresenter : BasePresenter<IExamineView>() {


    fun  examine(json:String?){
        RxLoginAPI.examine(pageId,json,object :Subscriber<ExamineBean>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: ExamineBean?) {
                mView!!.examine(t!!)
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                // The error is shown first. Then onCompleted is called by hand to hide the loading
                // state, because Rx skips onCompleted after an error.
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }

        })
    }

}
