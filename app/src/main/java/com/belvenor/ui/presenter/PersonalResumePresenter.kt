/*
 * Loads a paged personal-resume list for a user into an IPersonalResumeView, and separately
 * submits a deliver-or-collect action for a position. setParam must run before refresh or
 * loadmore, because type picks the endpoint and type, time and userId go into the request. Both
 * list requests share PagerPresenter's state: status picks the view callback, and nextPager is
 * sent as pageNum and advanced on success. Status is reset to STATUS_EMPTY when a request ends.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.PagerPresenter
import com.belvenor.ui.view.IPersonalResumeView
import com.google.gson.Gson
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.response_new.PersonalResumeBean
import com.pelvalin.http.model.login.response_new.PersonalResumeSignBean
import com.pelvalin.http.model.login.response_new.StatusBean
import rx.Subscriber

class PersonalResumePresenter : PagerPresenter<IPersonalResumeView>() {
    /**
     * Type 3 selects the sign list, keyed by time. Any other value, including null, selects the
     * resume list, keyed by type.
     */
    var type :Int?=null
    var time :String?=null
    var userId:String?=null
    fun setParam(type:Int,userId:String?,time: String?){
        this.type=type
        this.userId=userId
        this.time=time
    }

    /**
     * refresh and loadmore differ only in refresh resetting pagerCount to 1. Both send whatever
     * nextPager currently holds as the page number.
     */
    override fun refresh() {
        pagerCount = 1
        when(type){
            3->getDataIinterview()
            else-> getData()
        }
    }

    override fun loadmore() {
        when(type){
            3->getDataIinterview()
            else-> getData()
        }
    }

    private fun getData() {
        // Each value is turned into text with "" + x, and the map is sent as one JSON object, such
        // as {"pageNum":"2","pageSize":"10","type":"1","userId":"42"}. A null type or userId
        // becomes the text null.
        val parmas = HashMap<String, String>()
        parmas["pageNum"] = "" + nextPager
        parmas["pageSize"] = "" + pageSize
        parmas["type"] = "" + type
        parmas["userId"] = "" + userId
        val datas = Gson().toJson(parmas)
        RxLoginAPI.rersonalResume(pageId, datas, object : Subscriber<PersonalResumeBean>() {
            override fun onStart() {
                super.onStart()
            }

            override fun onNext(data: PersonalResumeBean?) {
                data?.apply {
                    if (code == 200) {
                        // Neither branch runs while status is STATUS_EMPTY, so the list reaches
                        // the view only when status was set to refresh or load more.
                        if (status == STATUS_REFRESH){
                            mView!!.getCoachListSuccess(this)
                        }
                        if (status == STATUS_LOAD_MORE) {
                            mView!!.getCoachListMoreSuccess(this)
                        }
                        nextPager++
                        if (this.data!!.size >= pageSize) {
                            pagerCount++
                        } else mView!!.onNoMore()
                    } else if (code == 300) updLogin()
                    else mView!!.getCoachListFail(msg)
                }

            }

            override fun onCompleted() {
                onHideView()
                // This reset keeps a later response from reaching the view until status is set
                // again.
                status = STATUS_EMPTY
            }

            override fun onError(e: Throwable?) {
                // The error is shown first. Rx sends no onCompleted after onError, so onCompleted
                // is called by hand for the same hide and status reset.
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }
    /**
     * Same flow as getData, but it sends time instead of type and parses a PersonalResumeSignBean.
     */
    private fun getDataIinterview() {
        val parmas = HashMap<String, String>()
        parmas["pageNum"] = "" + nextPager
        parmas["pageSize"] = "" + pageSize
        parmas["time"] = "" + time
        parmas["userId"] = "" + userId
        val datas = Gson().toJson(parmas)
        RxLoginAPI.rersonalResumeSign(pageId, datas, object : Subscriber<PersonalResumeSignBean>() {
            override fun onStart() {
                super.onStart()
            }

            override fun onNext(data: PersonalResumeSignBean?) {
                data?.apply {
                    if (code == 200) {
                        if (status == STATUS_REFRESH){
                            mView!!.getCoachListSuccess(this)
                        }
                        if (status == STATUS_LOAD_MORE) {
                            mView!!.getCoachListMoreSuccess(this)
                        }
                        nextPager++
                        if (this.data!!.size >= pageSize) {
                            pagerCount++
                        } else mView!!.onNoMore()
                    } else if (code == 300) updLogin()
                    else mView!!.getCoachListFail(msg)
                }

            }

            override fun onCompleted() {
                onHideView()
                status = STATUS_EMPTY
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }

    /**
     * All three arguments must be non-null, since !! throws before any request is made. The
     * response must also be non-null, and its code picks onSuccess, updLogin or onErr.
     */
    fun deliverAndCollection(userId:String?,positionId:String?,type: String?){
        val parmas = HashMap<String, String>()
        parmas["userId"] = userId!!
        parmas["positionId"] = positionId!!
        parmas["type"] = type!!
        val datas = Gson().toJson(parmas)
        RxLoginAPI.deliverAndCollection(pageId,datas,object : Subscriber<StatusBean>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(data: StatusBean?) {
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
}
