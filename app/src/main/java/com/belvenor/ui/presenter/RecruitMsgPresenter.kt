/*
 * Sends message-list and collect/apply requests and reports their results to an IMainView. Each
 * method asserts its arguments non-null, serializes them to JSON with Gson and calls RxLoginAPI.
 * The view's loading state is shown on start and hidden when the request completes or fails. Code
 * 200 replies go to onSuccess, code 300 to updLogin, and any other code passes msg to onErr.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.IMainView
import com.google.gson.Gson
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.response_new.RecruitMsgBean
import com.pelvalin.http.model.login.response_new.StatusBean
import rx.Subscriber

class RecruitMsgPresenter : BasePresenter<IMainView>() {

    /**
     * 消息列表
     */
    fun recruitMsg(type: String?, userId: String?) {

        // type and userId must be non-null; a null value throws before the request starts.
        val map = HashMap<String, Any?>()
        map["type"] = type!!
        map["userId"] = userId!!
        val json = Gson().toJson(map)

        RxLoginAPI.recruitMsg(pageId, json, object : Subscriber<RecruitMsgBean>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: RecruitMsgBean?) {

                // The reply is asserted non-null, so an empty reply throws inside onNext instead
                // of being ignored.
                if (t!!.code == 200) {
                    mView!!.onSuccess(t)
                } else if (t.code == 300) {
                    updLogin()
                } else {
                    mView!!.onErr(t.msg)
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                // A failure shows the shared ERROR_MESSAGE rather than the exception's own text.
                // It then calls onCompleted by hand, because RxJava delivers only one of the two.
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }


    /**
     * 收藏与报名
     */
    fun deliverAndCollection(userId: String?, positionId: String?, type: String?) {
        // No otherUserId is sent here, unlike the RecruitDataPresenter version; all three
        // arguments must be non-null.
        val map = HashMap<String, Any?>()
        map["userId"] = userId!!
        map["positionId"] = positionId!!
        map["type"] = type!!
        val json = Gson().toJson(map)
        RxLoginAPI.deliverAndCollection(pageId, json, object : Subscriber<StatusBean>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: StatusBean?) {
                if (t!!.code == 200) {
                    mView!!.onSuccess(t)
                } else if (t.code == 300) {
                    updLogin()
                } else {
                    mView!!.onErr(t.msg)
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
