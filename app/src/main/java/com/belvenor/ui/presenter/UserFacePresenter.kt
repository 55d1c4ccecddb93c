/*
 * Fetches the logged-in user's face data and a face record list, and passes each result to the
 * attached IMainView. Both requests follow the same pattern: show the loading state on start,
 * route the response code in onNext, and hide the loading state when the stream ends. getUserFace
 * builds a JSON body from the stored login, while getFaceRecord sends only pageId.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.IMainView
import com.google.gson.Gson
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.response_new.FaceRecordBean
import com.pelvalin.http.model.login.response_new.UserFaceBean
import com.pelvalin.http.utils.PreferUserUtils
import rx.Subscriber

class UserFacePresenter : BasePresenter<IMainView>()  {

    fun getUserFace(){
        val userId = PreferUserUtils.getInstance().login.userId
        val map = HashMap<String ,String>()
        // The !! throws NullPointerException before any request is made when the stored login has
        // no userId. Every value is put in as a string, so the body looks like
        // {"userId":"42","status":"2"}.
        map["userId"] = userId!!.toString()
        map["status"] = 2.toString()
        val json = Gson().toJson(map)
        RxLoginAPI.getUserFace(pageId,json, object : Subscriber<UserFaceBean>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: UserFaceBean?) {
                // A null response skips the code check and reports ERROR_MESSAGE. Code 300 goes to
                // updLogin from the base class instead of to a view callback.
                t?.let {
                    when(it.code){
                        200-> mView!!.onSuccess(it.data!!)
                        300-> updLogin()
                        else->mView!!.onErr(it.msg)
                    }
                }?:run {mView!!.onErr(ERROR_MESSAGE)}
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                // RxJava 1 does not call onCompleted after onError, so it is called here so that
                // the loading state is also hidden on failure.
                onCompleted()
            }

        })
    }

    fun getFaceRecord(){
        RxLoginAPI.getFaceRecord(pageId, object : Subscriber<FaceRecordBean>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: FaceRecordBean?) {
                t?.let {
                    when(it.code){
                        200-> mView!!.onSuccess(it.data!!)
                        300-> updLogin()
                        else->mView!!.onErr(it.msg)
                    }
                }?:run { mView!!.onErr(ERROR_MESSAGE) }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                mView!!.onErr(ERROR_MESSAGE)
                onCompleted()
            }

        })
    }
}
