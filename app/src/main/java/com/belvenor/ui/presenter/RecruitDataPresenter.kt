/*
 * Runs a recruitment screen's server requests through RxLoginAPI and reports each result to an
 * IRecruitDataView. The paged list is configured by setParam and then fetched by refresh or
 * loadmore, which share getData. Its reply goes to the refresh or load-more callback according to
 * the inherited status, and nextPager and pagerCount only advance on a code-200 reply. The
 * one-shot requests (interview invitation, collect/apply, resume-view count and categories) show
 * the view's loading state on start and hide it when the request ends or fails. In every handler,
 * code 200 is success, 300 is passed to updLogin, and any other code sends the message to the
 * view.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.PagerPresenter
import com.belvenor.ui.view.IRecruitDataView
import com.google.gson.Gson
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.ResumeParam
import com.pelvalin.http.model.login.response.JobListInfo
import com.pelvalin.http.model.login.response.ResumeCountInfo
import com.pelvalin.http.model.login.response_new.RecruitDataBean
import com.pelvalin.http.model.login.response_new.StatusBean
import com.pelvalin.http.utils.PreferUserUtils
import rx.Subscriber

/**
 * Holds the list-query parameters between calls; getData reads them only when it builds the
 * request, so setParam must run before refresh or loadmore.
 */
class RecruitDataPresenter : PagerPresenter<IRecruitDataView>() {

    /**
     * 请求类型，为4时附带 time
     */
    var type: Int? = null
    var userId: Long? = null
    /**
     * Required whenever type is 4: getData asserts it non-null in that case and throws
     * NullPointerException otherwise.
     */
    var time: String? = null
    /**
     * The value -1 keeps workId out of the request body entirely.
     */
    var workId: Int? = null

    /**
     * @param type   请求类型，为4时附带 time
     * @param userId 用户ID
     * @param time   日期
     * @param workId 为-1时不传
     */
    fun setParam(type: Int, userId: Long?, time: String?, workId: Int?) {
        this.type = type
        this.userId = userId
        this.time = time
        this.workId = workId
    }

    override fun refresh() {
        // Only pagerCount is reset here; the pageNum that getData sends comes from nextPager,
        // which this method leaves as it is.
        pagerCount = 1
        getData()
    }

    override fun loadmore() {
        getData()
    }


    /**
     * 求职信息
     */
    private fun getData() {
        val map = HashMap<String, Any?>()
        // Each value except time is turned into a string by concatenation, so Gson writes them as
        // JSON strings, for example pageNum "3" rather than 3.
        map["pageNum"] = "" + nextPager
        map["pageSize"] = "" + pageSize
        map["type"] = "" + type
        map["userId"] = "" + userId
        if (type == 4) {
            map["time"] = time!!
        }
        if (workId != -1) {
            map["workId"] = "" + workId
        }
        val json = Gson().toJson(map)

        RxLoginAPI.recruitData(pageId, json, object : Subscriber<RecruitDataBean>() {
            override fun onStart() {
                // No loading indicator is shown here, unlike the other requests, though
                // onCompleted still calls onHideView.
                super.onStart()
            }

            override fun onNext(t: RecruitDataBean?) {
                // A null reply is dropped without telling the view.
                if (null != t) {
                    if (t.code == 200) {
                        // status decides whether the page replaces the list or is appended; with
                        // any other status neither callback fires, but nextPager still advances.
                        if (status == STATUS_REFRESH)
                            mView!!.getCoachListSuccess(t)
                        if (status == STATUS_LOAD_MORE)
                            mView!!.getCoachListMoreSuccess(t)
                        nextPager++
                        val list = t.data!!
                        // A full page means more may follow. With a pageSize of 10, a reply of 10
                        // items bumps pagerCount, while 7 items end paging through onNoMore. data
                        // is asserted non-null, so a 200 reply without data throws.
                        if (list.size >= pageSize) {
                            pagerCount++
                        } else {
                            mView!!.onNoMore()
                        }
                    } else if (t.code == 300) {
                        // Code 300 goes to updLogin instead of the view.
                        updLogin()
                    } else {
                        mView!!.getCoachListFail(t.msg)
                    }
                }

            }

            override fun onCompleted() {
                onHideView()
                // Returns the pager to STATUS_EMPTY after each request, whether it completed or
                // failed.
                status = STATUS_EMPTY
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                // RxJava delivers either onError or onCompleted, not both, so the cleanup is
                // called by hand here.
                onCompleted()
            }
        })
    }

    //=================================求职End=========================================================

    /**
     * 面试邀约
     */
    fun interviewSign(userId: String?,
                      positionId: String?,
                      interviewStatus: String?,
                      wantUserId: String?,
                      interviewTime: String?) {
        val map = HashMap<String, Any?>()
        // Each argument is asserted non-null, so a missing value throws before any request is
        // sent.
        map["userId"] = userId!!
        map["wantUserId"] = wantUserId!!
        map["positionId"] = positionId!!   //报名的职位ID
        map["interviewTime"] = interviewTime!!   //面试时间
        map["interviewStatus"] = interviewStatus!!  //报名状态
        val json = Gson().toJson(map)
        RxLoginAPI.interviewSign(pageId, json, object : Subscriber<StatusBean>() {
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
                // Reuses onCompleted so the loading state shown in onStart is also hidden after a
                // failure.
                onCompleted()
            }
        })
    }

    /**
     * 收藏与报名
     */
    fun deliverAndCollection(userId: String?, positionId: String?, type: String?, otherUserId: String?) {
        // This version also sends otherUserId, unlike the one in RecruitMsgPresenter; all four
        // arguments must be non-null.
        val map = HashMap<String, Any?>()
        map["userId"] = userId!!
        map["otherUserId"] = otherUserId!!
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


    /**
     * 取谁看过我的简历 数量
     */
    fun getCount(coachDetailId: Long){

        // The user id comes from the stored login rather than from a parameter; it is sent as a
        // string together with coachDetailId.
        val userId = PreferUserUtils.getInstance().login.userId

        val map = HashMap<String, Any?>()
        map["userId"] = userId.toString()
        map["coachDetailId"] = coachDetailId.toString()
        val json = Gson().toJson(map)

        RxLoginAPI.resumeCount(pageId, json, object : Subscriber<ResumeCountInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: ResumeCountInfo?) {
                if (t!!.code == 200) {
                    mView!!.onSuccess(t)
                }else if (t.code == 300) {
                    updLogin()
                }else{
                    // msg is asserted non-null here, so a failure reply without a message throws
                    // instead of reaching the view.
                    mView!!.onErr(t.msg!!)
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
     * 获取分类
     */
    fun getCategry(){
        val userId = PreferUserUtils.getInstance().login.userId!!
        // This request passes a ResumeParam object built from the stored login's user id instead
        // of a Gson-built JSON string.
        RxLoginAPI.jobListScreen(pageId, ResumeParam(userId), object : Subscriber<JobListInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(t: JobListInfo?) {
                // A null reply is ignored here, whereas the other one-shot handlers assert it
                // non-null.
                if (t != null) {
                    if (t.code == 200) {
                        mView!!.onSuccess(t)
                    }else if (t.code == 300) {
                        updLogin()
                    }else{
                        mView!!.onErr(t.msg!!)
                    }
                }
            }

            override fun onCompleted() {
                mView!!.onHide()
            }

            override fun onError(e: Throwable?) {
                // Unlike the other requests, this one shows the exception's own message, or
                // ERROR_MESSAGE when it has none.
                mView!!.onErr(e?.message ?: ERROR_MESSAGE)
                onCompleted()
            }
        })
    }
}
