/*
 * Loads a paged coach list through RxLoginAPI.coachListBoss, and separately loads job categories,
 * cities and a resume count for the logged-in user. setParam stores the filters that each later
 * refresh or loadmore sends, so it runs before paging starts. Each request passes an RxJava 1
 * Subscriber that sends code 200 to a view success callback, 300 to updLogin, and any other code
 * to a view failure callback. The inherited paging counters change only on a 200 coach-list
 * response.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.PagerPresenter
import com.belvenor.ui.view.ITabBossView
import com.google.gson.Gson
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.CoachListBossParam
import com.pelvalin.http.model.login.request.JobListParam
import com.pelvalin.http.model.login.response.CityListInfo
import com.pelvalin.http.model.login.response.JobListInfo
import com.pelvalin.http.model.login.response.ResumeCountInfo
import com.pelvalin.http.model.login.response_new.CoachListInfoBoss
import com.pelvalin.http.utils.PreferUserUtils
import rx.Subscriber

class TabBossPresenter : PagerPresenter<ITabBossView>() {

    /**
     * Sent unchanged in every CoachListBossParam; a null filter goes out as null.
     */
    var type: Int? = null
    var cityName: String? = null
    var workId: Int? = null

    fun setParam(type: Int, cityName: String?, workId: Int?) {
        this.type = type
        this.cityName = cityName
        this.workId = workId
    }

    /**
     * Sets pagerCount back to 1 and then sends the same request as loadmore; the inherited status
     * decides which view callback gets the result.
     */
    override fun refresh() {
        pagerCount = 1
        getData()
    }

    override fun loadmore() {
        getData()
    }

    private fun getData() {
        RxLoginAPI.coachListBoss(pageId, CoachListBossParam(type, cityName, workId, nextPager, pageSize), object :
            Subscriber<CoachListInfoBoss>() {
            override fun onStart() {
                super.onStart()
            }

            override fun onNext(t: CoachListInfoBoss?) {
                if (t == null) return
                when (t.code) {
                    200 -> {
                        // The status picks the callback: STATUS_REFRESH goes to
                        // getCoachListSuccess and STATUS_LOAD_MORE to getCoachListMoreSuccess.
                        // With any other status the data reaches no callback, but nextPager still
                        // advances.
                        if (status == PagerPresenter.STATUS_REFRESH) mView!!.getCoachListSuccess(t)
                        if (status == PagerPresenter.STATUS_LOAD_MORE) mView!!.getCoachListMoreSuccess(t)
                        nextPager++
                        if (t.data!!.size >= pageSize) {
                            pagerCount++
                        } else {
                            mView!!.onNoMore()
                        }
                    }
                    300 -> {
                        updLogin()
                    }
                    else -> {
                        mView!!.getCoachListFail(t.msg)
                    }
                }
            }

            override fun onCompleted() {
                onHideView()
                // Status is reset after each finished request, so a later response reaches the
                // view only if status has been set again.
                status = PagerPresenter.STATUS_EMPTY
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                // RxJava 1 ends a stream with onError or onCompleted, never both. Calling
                // onCompleted here runs the same hide and status reset after a failure.
                this.onCompleted()
            }
        })
    }

    /**
     * 获取类别
     * */
    fun getCategry() {
        RxLoginAPI.jobList(pageId, JobListParam(), object : Subscriber<JobListInfo>() {

            override fun onStart() {
                super.onStart()
                // The loading state shown here is closed by onHide in onCompleted, which runs on
                // success and also after an error.
                mView!!.onShow()
            }

            override fun onNext(t: JobListInfo?) {
                if (t == null) return
                when (t.code) {
                    200 -> {
                        mView!!.getJobListSuccess(t.data!!)
                    }
                    300 -> {
                        updLogin()
                    }
                    else -> {
                        mView!!.getJobListFail(t.msg)
                    }
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                // Unlike the other handlers, this shows the throwable's own message when there is
                // one and falls back to ERROR_MESSAGE.
                mView!!.getJobListError(e?.message ?: ERROR_MESSAGE)
                onCompleted()
            }
        })
    }

    /**
     * 获取城市
     * */
    fun getCityData() {
        RxLoginAPI.cityList(pageId, object : Subscriber<CityListInfo>() {

            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: CityListInfo?) {
                // A null response sends a fixed failure text to getCityFail, where the other
                // handlers return early.
                t?.let {
                    when (t.code) {
                        200 -> {
                            mView!!.getCitySuccess(t.data!!)
                        }
                        300 -> {
                            updLogin()
                        }
                        else -> {
                            mView!!.getCityFail(t.msg)
                        }
                    }
                } ?: let { mView!!.getCityFail("服务器错误") }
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

    fun getCount() {
        val userId = PreferUserUtils.getInstance().getLogin().userId
        val pagerMap = HashMap<String, String>()
        // The body is a JSON object holding the user id as a string: userId 42 gives
        // {"userId":"42"}.
        pagerMap.put("userId", userId.toString())
        val strPager = Gson().toJson(pagerMap)

        RxLoginAPI.resumeCount(pageId, strPager, object : Subscriber<ResumeCountInfo>() {

            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: ResumeCountInfo?) {
                // t!! throws on a null response, where the other handlers return or report a
                // failure.
                when (t!!.code) {
                    200 -> {
                        mView!!.getCountSuccess(t.data!!)
                    }
                    300 -> {
                        updLogin()
                    }
                    else -> {
                        mView!!.getCountFail(t.msg)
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
