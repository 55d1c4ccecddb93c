/*
 * Sends add-card and edit-card requests through RxLoginAPI and relays each outcome to an attached
 * IAddBankView. Each method packs its arguments into a request object. Its Subscriber shows the
 * loading state in onStart, routes the response by code in onNext, and hides the loading state
 * when the call ends. Code 200 reaches a success callback, 300 goes to updLogin, and any other
 * code passes the server's msg to a fail callback. mView must be attached before either method
 * runs, since every callback dereferences it with !!.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.IAddBankView
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.SaveBankParam
import com.pelvalin.http.model.login.request.UpdateBankParam
import com.pelvalin.http.model.login.response.SaveBankInfo
import com.pelvalin.http.model.login.response.UpdateBankInfo
import rx.Subscriber

class AddBankPresenter:BasePresenter<IAddBankView>(){
    fun addBank(coachId: Long?, cardBank: String?, cardHolderName: String?, cardNo: String?, cardBankName: String?){
        RxLoginAPI.saveBank(pageId,SaveBankParam(coachId,cardBank,cardHolderName,cardNo,cardBankName),object :Subscriber<SaveBankInfo>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: SaveBankInfo?) {
                // A null response throws a NullPointerException here, as does null data on code
                // 200 below.
                t!!
                if (t.code == 200){
                    mView!!.addBankSuccess(t.data!!)
                }else if (t.code == 300){
                    updLogin()
                }else{
                    mView!!.addBankFail(t.msg)
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            // RxJava ends a stream with either onError or onCompleted but never both, so onError
            // calls onCompleted itself to hide the loading state.
            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }

        })
    }

    fun updateBank(cardId: Int?, userId: Long, cardStatus: Int?, cardBank: String?, cardBankName: String?
                   , cardHolderName: String?, cardNo: String?){
        RxLoginAPI.updateBank(pageId, UpdateBankParam(cardId, userId, cardStatus, cardBank, cardBankName, cardHolderName, cardNo)
                ,object : Subscriber<UpdateBankInfo>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: UpdateBankInfo?) {
                t!!
                if (t.code == 200){
                    mView!!.updateBankSuccess()
                }else if (t.code == 300){
                    updLogin()
                }else{
                    mView!!.updateBankFail(t.msg)
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }

        })
    }
}
