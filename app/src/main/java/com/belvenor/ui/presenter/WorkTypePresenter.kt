/*
 * Fetches job types from the city list API and routes the answer to IMainView. onShow runs when
 * the request starts and onHide when it ends. Success passes CityListInfo.Data to onSuccess; other
 * codes go to updLogin or onErr.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.IMainView
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.response.CityListInfo
import rx.Subscriber

/**
 * 工作类型：取城市列表接口里的 jobTypeVos，成功时把 CityListInfo.Data 交给 onSuccess。
 */
class WorkTypePresenter : BasePresenter<IMainView>() {

    fun getWorkType() {
        RxLoginAPI.cityList(pageId, object : Subscriber<CityListInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: CityListInfo?) {
                // Code 200 hands over the data, 300 calls updLogin, and anything else, null
                // included, reports the server message or a default.
                when (t?.code) {
                    200 -> mView!!.onSuccess(t.data!!)
                    300 -> updLogin()
                    else -> mView!!.onErr(t?.msg ?: "服务器错误")
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                // A failed request gets no onCompleted of its own, so it is called here to make
                // sure onHide runs.
                onCompleted()
            }
        })
    }
}
