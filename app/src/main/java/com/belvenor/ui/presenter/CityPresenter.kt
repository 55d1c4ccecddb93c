/*
 * Fetches city data (hot cities, the full city list, a name search and the counties under a code)
 * and hands every successful bean to the same IMainView.onSuccess. Each method starts a RxLoginAPI
 * request. Its Subscriber shows loading in onStart and hides it in onCompleted. On onError it
 * reports ERROR_MESSAGE before calling onCompleted, since RxJava delivers only one of the two. The
 * search and county requests send a JSON body built with Gson from a one-entry map, and unlike the
 * other two they have no branch for code 300.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.BasePresenter
import com.belvenor.ui.view.IMainView
import com.google.gson.Gson
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.response_new.AllCityBean
import com.pelvalin.http.model.login.response_new.CityHotBean
import com.pelvalin.http.model.login.response_new.CitySearchBean
import com.pelvalin.http.model.login.response_new.CountyBean
import rx.Subscriber

class CityPresenter : BasePresenter<IMainView>() {

    /**
     * 热门城市
     */
    fun getHotCity() {
        RxLoginAPI.cityListNew(pageId, object : Subscriber<CityHotBean>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: CityHotBean?) {
                // Unlike the other three methods, a null response is reported through onErr with a
                // fixed message rather than throwing.
                if (t != null) {
                    when {
                        // This bean's code is compared as a string, while the others compare it as
                        // a number; a failing response without msg throws at msg!!.
                        t.code == "200" -> mView!!.onSuccess(t)
                        t.code == "300" -> updLogin()
                        else -> mView!!.onErr(t.msg!!)
                    }
                } else
                    mView!!.onErr("服务器错误")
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

    /**
     * 全部城市
     */
    fun getAllCity() {
        RxLoginAPI.getAllCity(pageId, object : Subscriber<AllCityBean>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: AllCityBean?) {
                t!!
                if (t.code == 200) {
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

    /**
     * 搜索城市
     */
    fun searchCity(likeName: String?) {
        val map = HashMap<String, String>()
        // A null likeName throws here; otherwise the body becomes, for example, {"likeName":"Ha"}.
        map["likeName"] = likeName!!
        val param = Gson().toJson(map)

        RxLoginAPI.searchCity(pageId, param, object : Subscriber<CitySearchBean>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: CitySearchBean?) {
                t!!
                // Every code other than 200, 300 included, goes to onErr.
                if (t.code == 200) {
                    mView!!.onSuccess(t)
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

    /**
     *区县城市
     */
    fun countyCity(code: Int?) {
        val map = HashMap<String, String>()
        // A code of 42 gives {"code":"42"}; a null code becomes the string "null", since toString
        // on a nullable Int does not throw.
        map["code"] = code.toString()
        val param = Gson().toJson(map)

        RxLoginAPI.countyCity(pageId, param, object : Subscriber<CountyBean>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: CountyBean?) {
                t!!
                if (t.code == 200) {
                    mView!!.onSuccess(t)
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
