/*
 * Sends two JSON requests for a user and reports the results to an IMainView. positionManager
 * loads position data by type, and getWeb fetches a StatusDataBean by type and an optional id.
 * Both show the view on start, and route code 200 to onSuccess, code 300 to updLogin and any other
 * code to onErr. Both hide the view on completion or error.
 */
package com.belvenor.ui.presenter

import android.text.TextUtils
import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.IMainView
import com.google.gson.Gson
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.response_new.PositionManagerBean
import com.pelvalin.http.model.login.response_new.StatusDataBean
import rx.Subscriber

class PositionManagerPresenter : BasePresenter<IMainView>() {

    fun positionManager(userId:String?,type:String?){
        val parmas = HashMap<String, String>()
        // This request keys the user as user_id, unlike getWeb's userId. Both arguments must be
        // non-null.
        parmas["user_id"] = userId!!
        parmas["type"] = type!!
        val datas = Gson().toJson(parmas)
        RxLoginAPI.positionManager(pageId,datas,object : Subscriber<PositionManagerBean>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(data: PositionManagerBean?) {
                data!!.apply {
                    if (code == 200) {
                        mView!!.onSuccess(this)
                    } else if (code == 300) updLogin()
                    else mView!!.onErr(msg)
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

    fun getWeb(id:String?,type:Int?,userId:String?){
        val parmas = HashMap<String, String>()
        // id is left out of the body when it is null or empty. type is turned into text, so a null
        // type is sent as the text null.
        if (!TextUtils.isEmpty(id)){
            parmas["id"] = id!!
        }
        parmas["type"] = "" + type
        parmas["userId"] = userId!!
        val datas = Gson().toJson(parmas)
        RxLoginAPI.getWeb(pageId,datas,object : Subscriber<StatusDataBean>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(data: StatusDataBean?) {
                // A null response throws on !! before any view callback runs.
                data!!.apply {
                    if (code == 200) {
                        mView!!.onSuccess(this)
                    } else if (code == 300) updLogin()
                    else mView!!.onErr(msg)
                }

            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                // onCompleted is called directly, so the view is hidden right after the error
                // message is shown.
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }
}
