/*
 * Drives a home tab screen that pages through a coach list and also loads job categories, cities,
 * a count figure and a per-coach resume count, handing each result to an ITabHomeView. Filters
 * stored by setParam are read by every page request, so they should be set before refresh or
 * loadmore. The paging state (pagerCount, nextPager, pageSize, status) comes from PagerPresenter
 * and is advanced here after each successful page. All requests follow the same response pattern:
 * code 200 delivers data, 300 triggers updLogin, any other code reports the server message, and
 * transport errors fall through to the subscriber's own onCompleted so the loading UI is hidden
 * either way.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.PagerPresenter
import com.belvenor.ui.view.ITabHomeView
import com.google.gson.Gson
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.CoachListParam
import com.pelvalin.http.model.login.request.JobListParam
import com.pelvalin.http.model.login.response.CityListInfo
import com.pelvalin.http.model.login.response.CoachListInfo
import com.pelvalin.http.model.login.response.JobListInfo
import com.pelvalin.http.model.login.response.ResumeCountInfo
import com.pelvalin.http.model.login.response_new.NumberBean
import com.pelvalin.http.utils.PreferUserUtils

import java.util.HashMap

import rx.Subscriber

class TabHomePresenter : PagerPresenter<ITabHomeView>() {
    /**
     * Filter values copied into each CoachListParam; they all start null, so a request made before
     * setParam sends nulls.
     */
    var type: Int? = null
    var cityName: String? = null
    var coachType: Int? = null
    var workId: Int? = null
    var userName:String?=null

    /**
     * type and coachType are non-null here, while cityName, workId and userName may stay null.
     */
    fun setParam(type: Int, cityName: String?, coachType: Int, workId: Int?,userName:String?) {
        this.type = type
        this.cityName = cityName
        this.coachType = coachType
        this.workId = workId
        this.userName=userName
    }

    /**
     * Sets pagerCount back to 1 before requesting; nextPager is not touched here.
     */
    override fun refresh() {
        pagerCount = 1
        getData()
    }

    /**
     * Requests with the paging counters as they stand, relying on the last successful page to have
     * advanced them.
     */
    override fun loadmore() {
        getData()
    }

    /**
     * Which view callback receives the list depends on the inherited status, so the caller must
     * set STATUS_REFRESH or STATUS_LOAD_MORE before this runs.
     */
    private fun getData() {
        RxLoginAPI.coachList(pageId,
                CoachListParam(type, cityName, coachType, workId, nextPager, pageSize,userName),
                object : Subscriber<CoachListInfo>() {
                    override fun onStart() {
                        super.onStart()
                    }

                    override fun onNext(result: CoachListInfo?) {
                        result?.let {
                            if (it.code == 200) {
                                if (status == STATUS_REFRESH) {
                                    mView!!.getCoachListSuccess(it.data)
                                }
                                if (status == STATUS_LOAD_MORE) {
                                    mView!!.getCoachListMoreSuccess(it.data!!)
                                }
                                // Example: with pageSize 10, a page of 10 items advances both
                                // nextPager and pagerCount, while a page of 7 advances only
                                // nextPager and calls onNoMore. The counters advance even when
                                // status matched neither branch above.
                                nextPager++
                                if (it.data!!.size >= pageSize) {
                                    pagerCount++
                                } else {
                                    mView!!.onNoMore()
                                }
                            } else if(it.code==300) {
                                // code 300 asks for a fresh login
                                updLogin()
                            }else{
                                mView!!.getCoachListFail(it.msg)
                            } }
                    }

                    // Unlike the other requests, cleanup here goes through onHideView and also
                    // resets status to STATUS_EMPTY, so the next page call must set it again.
                    override fun onCompleted() {
                        onHideView()
                        status= STATUS_EMPTY
                    }

                    override fun onError(e: Throwable?) {
                        mView!!.onError(ERROR_MESSAGE)
                        // Calling onCompleted directly reuses the same cleanup, since Rx does not
                        // call onCompleted after onError.
                        onCompleted()
                    }
                })
    }


    fun getCategry() {
        RxLoginAPI.jobList(pageId, JobListParam(), object : Subscriber<JobListInfo>() {
            override fun onStart() {
                super.onStart()
                // onShow here pairs with onHide in onCompleted; because onError routes through
                // onCompleted, the loader is hidden on failure as well as on success.
                mView!!.onShow()
            }

            override fun onNext(result: JobListInfo?) {
                // A null body is silently ignored here, with no view callback.
                result?.let {
                    if (it.code == 200) {
                        mView!!.getJobListSuccess(it.data!!)
                    } else if(it.code==300) {
                        updLogin()
                    }else{
                        mView!!.getJobListFail(it.msg)
                    } }

            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                // Failures report the exception message here (ERROR_MESSAGE when it has none),
                // unlike the other requests, which show ERROR_MESSAGE.
                mView!!.getJobListError(e?.message ?: ERROR_MESSAGE)
                onCompleted()
            }
        })

    }


    fun number(){
        RxLoginAPI.number(pageId,object : Subscriber<NumberBean>(){
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(result: NumberBean?) {
                if (result!!.code == 200) {
                    mView!!.number(result)
                } else if(result.code==300) {
                    updLogin()
                }else{
                    mView!!.onError(result.msg)
                } }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }

        })
    }
    fun getCityData() {
        RxLoginAPI.cityList(pageId, object : Subscriber<CityListInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(result: CityListInfo?) {
                // A null body is reported through getCityFail with a fixed message, unlike
                // getCategry, which ignores it.
                if (result != null) {
                    if(result.code==200) {
                        mView!!.getCitySuccess(result.data!!)
                    }else if(result.code==300){
                        updLogin()
                    }else{
                        mView!!.getCityFail(result.msg)
                    } }else{
                    mView!!.getCityFail("\u670d\u52a1\u5668\u9519\u8bef")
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




    fun getCount(coachDetailId: Long) {
        // The userId is read from the stored login at call time. Both values are turned into
        // strings by the templates, so userId 42 and coachDetailId 7 give the body
        // {"userId":"42","coachDetailId":"7"}, with key order set by the HashMap.
        val userId = PreferUserUtils.getInstance().getLogin().userId
        val map = HashMap<String, String>()
        map["userId"] = "$userId"
        map["coachDetailId"] = "$coachDetailId"
        val param = Gson().toJson(map)
        RxLoginAPI.resumeCount(pageId, param, object : Subscriber<ResumeCountInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(result: ResumeCountInfo?) {
                result!!.let {
                    if (it.code == 200) {
                        mView!!.getCountSuccess(it.data!!)
                    } else if(it.code==300) {
                        updLogin()
                    }else{
                        mView!!.getCountFail(it.msg)
                    } }

            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            // Reports the generic ERROR_MESSAGE rather than the exception text, then hides the
            // loader through onCompleted.
            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }
        })
    }
}
