/*
 * Sends three requests for the main view: a notice list, an identity switch and a position
 * deliver-or-collect action. Each method puts its string arguments into a HashMap, serializes the
 * map to JSON with Gson, and passes that string with pageId to the matching RxLoginAPI call. All
 * the Subscribers follow one pattern. They call onShow when the request starts and onHide on
 * completion or error. Code 200 sends the whole response bean to onSuccess, 300 calls updLogin,
 * and any other code passes msg to onErr.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.IMainView
import com.google.gson.Gson
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.response_new.NoticeListBean
import com.pelvalin.http.model.login.response_new.StatusBean
import com.pelvalin.http.model.login.response_new.SwitchIdBean
import rx.Subscriber

class SwitchIdPresenter : BasePresenter<IMainView>() {

    /**
     * 获取通知列表
     */
    fun getNoticeList(userId: String?) {
        // userId must be non-null, because the !! throws before any request or progress display
        // starts.
        val map: HashMap<String, String> = HashMap()
        map["userId"] = userId!!
        // For example, userId "42" becomes the string {"userId":"42"}, which is handed to
        // getNoticeList.
        val data = Gson().toJson(map)
        RxLoginAPI.getNoticeList(pageId,
                data, object : Subscriber<NoticeListBean>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            // A null response is not handled here: t!! throws instead of reaching any view
            // callback.
            override fun onNext(t: NoticeListBean?) {
                when {
                    t!!.code == 200 -> {
                        mView!!.onSuccess(t)
                    }
                    t.code == 300 -> updLogin()
                    else -> mView!!.onErr(t.msg)
                }
            }

            // Rx does not call onCompleted after onError, so it is invoked directly to reuse its
            // onHide.
            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }

        })
    }



    /**
     * 切换身份
     */
    fun switchId(type: String?, userId: String?) {
        // HashMap gives no ordering guarantee, so the order of the type and userId keys inside the
        // JSON string is not fixed.
        val map: HashMap<String, String> = HashMap()
        map["type"] = type!!
        map["userId"] = userId!!
        val data = Gson().toJson(map)
        RxLoginAPI.switchId(pageId,
                data, object : Subscriber<SwitchIdBean?>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onNext(t: SwitchIdBean?) {
                when {
                    t!!.code == 200 -> {
                        mView!!.onSuccess(t)
                    }
                    t.code == 300 -> updLogin()
                    else -> mView!!.onErr(t.msg)
                }
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }

        })
    }

    /**
     * 职位投递/收藏
     */
    fun deliverAndCollection(userId: String?, positionId: String?, type: String?) {
        // type is passed through unchecked inside the JSON, so the caller's value alone selects
        // the action.
        val map: HashMap<String, String> = HashMap()
        map["userId"] = userId!!
        map["positionId"] = positionId!!
        map["type"] = type!!
        val data = Gson().toJson(map)
        RxLoginAPI.deliverAndCollection(pageId,
                data, object : Subscriber<StatusBean?>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            // On code 200 the StatusBean goes to the same onSuccess used by the other two calls,
            // so onSuccess receives three different bean types from this presenter.
            override fun onNext(t: StatusBean?) {
                when {
                    t!!.code == 200 -> {
                        mView!!.onSuccess(t)
                    }
                    t.code == 300 -> updLogin()
                    else -> mView!!.onErr(t.msg)
                }
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }

        })

    }
}
