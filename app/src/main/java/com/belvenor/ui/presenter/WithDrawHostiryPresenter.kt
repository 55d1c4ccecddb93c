/*
 * Loads a user's withdrawal history one page at a time and hands each page to
 * IWithDrawHostiryView. refresh and loadmore both go through getData. The base PagerPresenter
 * supplies nextPager, pagerCount, pageSize and status, and the status at response time decides
 * which view callback receives the list. The subscriber advances the paging counters on success
 * and clears status when the request ends.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.PagerPresenter
import com.belvenor.ui.view.IWithDrawHostiryView
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.WithListParam
import com.pelvalin.http.model.login.response.WithListInfo
import com.pelvalin.http.utils.PreferUserUtils
import rx.Subscriber

/**
 * Refresh and load-more send the same request, for the page in nextPager. The status field decides
 * which view callback gets the page.
 */
class WithDrawHostiryPresenter : PagerPresenter<IWithDrawHostiryView>() {

    override fun refresh() {
        pagerCount = 1
        getData()
    }

    override fun loadmore() {
        getData()
    }

    fun getData(){
        val userId = PreferUserUtils.getInstance().login.userId
        RxLoginAPI.withList(pageId,WithListParam(userId, nextPager, pageSize),object : Subscriber<WithListInfo>() {
            override fun onStart() {
                super.onStart()
                mView!!.onShow()
            }

            override fun onNext(info: WithListInfo?) {
                when {
                    info!!.code == 200 -> {
                        if (status == STATUS_REFRESH) {
                            mView!!.getWithDrawListSuccess(info.data)
                        }
                        if (status == STATUS_LOAD_MORE) {
                            mView!!.getWithDrawListMoreSuccess(info.data!!)
                        }
                        // nextPager advances after every successful page, whatever the status was.
                        // With a pageSize of 10, a page of 10 items also increments pagerCount,
                        // while a page of 7 items calls onNoMore instead.
                        nextPager++
                        // a full page means there may be more to load
                        if (info.data!!.size >= pageSize) {
                            pagerCount++
                        } else {
                            mView!!.onNoMore()
                        }
                    }
                    info.code == 300 -> {
                        updLogin()

                    }
                    else -> {
                        mView!!.getWithDrawListFail(info.msg)
                    }
                }
            }

            override fun onCompleted() {
                onHideView()
                // This runs on success, and on failure through onError, so status goes back to
                // STATUS_EMPTY whichever way the request ends.
                status = STATUS_EMPTY
            }

            override fun onError(e: Throwable?) {
                mView!!.onError(ERROR_MESSAGE)
                onCompleted()
            }

        })
    }
}
