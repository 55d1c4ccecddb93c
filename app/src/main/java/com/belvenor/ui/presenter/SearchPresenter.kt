/*
 * Runs a paged keyword search and passes each page to the view, and separately fetches a count for
 * one coachDetailId. refresh() and loadmore() both choose getData() or getDataBoss() by
 * statusFrom; only refresh() first sets pagerCount back to 1. Both requests send keyWord,
 * nextPager and pageSize, and send the returned list to the refresh or load-more callback
 * according to status. The paging counters, status and pageId are inherited from PagerPresenter
 * and shared by every request. A response code of 300 calls updLogin() on every path.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.PagerPresenter
import com.belvenor.ui.view.ISearchView
import com.google.gson.Gson
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.SearchParam
import com.pelvalin.http.model.login.response.CoachListInfo
import com.pelvalin.http.model.login.response.ResumeCountInfo
import com.pelvalin.http.model.login.response_new.CoachListInfoBoss
import com.pelvalin.http.utils.PreferUserUtils
import rx.Subscriber

/**
 * statusFrom picks the endpoint: 0 uses search, any other value uses searchPosition.
 */
class SearchPresenter : PagerPresenter<ISearchView>() {
    var statusFrom:Int=0

    private var keyWord: String? = null

    /**
     * Both values are read on every later request, so set them before refresh() or loadmore().
     */
    fun setParam(keyword: String?,status:Int) {
        this.keyWord = keyword
        this.statusFrom=status
    }

    override fun refresh() {
        // pagerCount starts again at 1 and rises by one for each full page received afterwards.
        pagerCount = 1
        if (statusFrom==0){
            getData()
        }else{
            getDataBoss()
        }

    }

    override fun loadmore() {
        if (statusFrom==0){
            getData()
        }else{
            getDataBoss()
        }
    }

    /**
     * Same paging and status handling as getData(), but against searchPosition with the boss
     * response types.
     */
    private fun getDataBoss() {
        // nextPager is the page requested. It only advances on code 200, so a failed page is asked
        // for again.
        RxLoginAPI.searchPosition(pageId, SearchParam(keyWord, nextPager, pageSize), object : Subscriber<CoachListInfoBoss>() {
            override fun onStart() {
                super.onStart()
            }

            override fun onCompleted() {
                onHideView()
                // Resets status after every request. The caller must set STATUS_REFRESH or
                // STATUS_LOAD_MORE before each call, or onNext drops the list.
                status = STATUS_EMPTY
            }

            // A null response is dropped without a view callback, and onCompleted still hides the
            // view.
            override fun onNext(t: CoachListInfoBoss?) {
                if (t == null) return
                when {
                    t.code == 200 -> {
                        nextPager++
                        if (t.data!!.size >= pageSize) {
                            pagerCount++
                        }
                        if (status == STATUS_REFRESH) {
                            // This path gives the view the whole response, while getData() gives
                            // only t.data.
                            mView!!.getBossListSuccess(t)
                        }
                        if (status == STATUS_LOAD_MORE) {
                            mView!!.getBossListMoreSuccess(t)
                        }
                    }
                    // Failures on this path are reported through the coach-list fail callback as
                    // well.
                    t.code == 300 -> updLogin()
                    else -> mView!!.getCoachListFail(t.msg)
                }
            }

            // Rx skips onCompleted after an error, so it is called here to hide the view and reset
            // status.
            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }


    /**
     * Requests the search endpoint; nextPager advances only on code 200, as in getDataBoss().
     */
    private fun getData() {
        RxLoginAPI.search(pageId, SearchParam(keyWord, nextPager, pageSize), object : Subscriber<CoachListInfo>() {
            override fun onStart() {
                super.onStart()
            }

            override fun onCompleted() {
                onHideView()
                status = STATUS_EMPTY
            }

            override fun onNext(t: CoachListInfo?) {
                if (t == null) return
                when {
                    t.code == 200 -> {
                        nextPager++
                        if (t.data!!.size >= pageSize) {
                            pagerCount++
                        }
                        if (status == STATUS_REFRESH) {
                            mView!!.getCoachListSuccess(t.data!!)
                        }
                        // The two status checks are independent, so exactly one callback fires
                        // when status is refresh or load-more, and none otherwise.
                        if (status == STATUS_LOAD_MORE) {
                            mView!!.getCoachListMoreSuccess(t.data!!)
                        }
                    }
                    t.code == 300 -> updLogin()
                    else -> mView!!.getCoachListFail(t.msg)
                }
            }

            // Shows the error, then runs onCompleted to hide the view and reset status, since Rx
            // will not call it after an error.
            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }

    /**
     * Sends a JSON object of string values, e.g. {"userId":"5","coachDetailId":"12"}. The returned
     * data is the count.
     */
    fun getCount(coachDetailId: Long) {
        // The user id comes from the stored login and is sent as a string, like coachDetailId.
        val userId = PreferUserUtils.getInstance().login.userId
        val map = hashMapOf<String, String>()
        map["userId"] = userId.toString()
        map["coachDetailId"] = coachDetailId.toString()
        val data = Gson().toJson(map)
        RxLoginAPI.resumeCount(pageId, data, object : Subscriber<ResumeCountInfo>() {
            override fun onStart() {
                super.onStart()
                // Unlike the search requests, this call shows and hides the loading view itself.
                mView!!.onShow()
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onNext(t: ResumeCountInfo?) {
                // The response is not null-checked here, unlike in the search callbacks.
                when (t!!.code) {
                    200 -> {
                        mView!!.getCountSuccess(t.data!!)
                    }
                    300 -> updLogin()
                    else -> mView!!.getCountFail(t.msg)
                }
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }
}
