/*
 * Drives the withdrawal screen in two steps: getData asks the server whether the given user may
 * withdraw, and withDraw submits a withdrawal for a card and an amount. Both report to
 * IWithDrawView and show a loading state until the request ends. In each, 200 means success, 300
 * goes to updLogin and any other code goes to a failure callback, while getData also treats 400 as
 * a user-auth case.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.IWithDrawView
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.ChackCanOrderParam
import com.pelvalin.http.model.login.request.SaveWithParam
import com.pelvalin.http.model.login.response.ChackCanOrderInfo
import com.pelvalin.http.model.login.response.SaveWithInfo
import com.pelvalin.http.utils.PreferUserUtils
import rx.Subscriber

class WithDrawPresenter : BasePresenter<IWithDrawView> (){

    fun getData(userId: Long){
        RxLoginAPI.chackCanOrder(pageId,ChackCanOrderParam(userId), object : Subscriber<ChackCanOrderInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(info: ChackCanOrderInfo?) {
              when{
                  info!!.code == 200 ->mView!!.getWithDrawDataSuccess(info.data!!)
                  // Code 400 passes the server message to getWithDrawDataUserAuth rather than to
                  // the generic failure callback.
                  info.code == 400 ->mView?.getWithDrawDataUserAuth(info.msg)
                  info.code == 300 ->updLogin()
                  else ->  mView!!.getWithDrawDataFail(info.msg)
              }

            }

            override fun onCompleted() {
                mView?.onHide()
            }

            override fun onError(e: Throwable?) {
                // The throwable's own message is shown when it has one, and ERROR_MESSAGE
                // otherwise. onCompleted is then called by hand because RxJava 1 skips it after
                // onError.
                mView?.onError(e?.message ?: ERROR_MESSAGE)
                onCompleted()
            }

        })
    }

    fun withDraw(cardId:Int,money:Double){
        // Unlike getData, this takes the user id from the stored login, and the !! throws before
        // the request is sent when that id is absent.
        RxLoginAPI.saveWith(pageId,SaveWithParam(PreferUserUtils.getInstance().login.userId!!,cardId,money), object : Subscriber<SaveWithInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: SaveWithInfo?) {
                when{
                    t!!.code == 200 ->{
                        mView!!.withDrawSuccess()
                    }
                    t!!.code == 300 ->{
                        updLogin()
                    }
                    else ->{
                        mView!!.withDrawFail(t.msg)
                    }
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
