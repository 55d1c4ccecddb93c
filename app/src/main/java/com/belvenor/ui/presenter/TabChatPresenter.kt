/*
 * Loads a paged chat list through RxLoginAPI.chat, with the same refresh and loadmore flow as
 * TabBossPresenter. The inherited status picks the view callback. A 200 response advances
 * nextPager and then either increments pagerCount or calls onNoMore.
 */
package com.belvenor.ui.presenter

import com.belvenor.base.presenter.PagerPresenter
import com.belvenor.ui.view.ITabChatView
import com.pelvalin.http.model.login.RxLoginAPI
import com.pelvalin.http.model.login.request.ChatParam
import com.pelvalin.http.model.login.response.ChatInfo
import rx.Subscriber

class TabChatPresenter : PagerPresenter<ITabChatView>() {
    var type: Int? = null
    var userId: Long? = null

    var findStatus: Int? = null

    /**
     * Must run before the first request, because getData dereferences type with !! and throws if
     * it is null.
     */
    fun setParam(userId: Long, type: Int, findStatus: Int?) {
        this.type = type
        this.userId = userId
        this.findStatus = findStatus
    }

    override fun refresh() {
        pagerCount = 1
        getData()
    }

    override fun loadmore() {
        getData()
    }

    private fun getData() {
        RxLoginAPI.chat(pageId, ChatParam(nextPager, pageSize, userId, type!!, findStatus), object : Subscriber<ChatInfo>() {
            override fun onStart() {
                super.onStart()
            }

            override fun onNext(t: ChatInfo?) {
                if (t == null) return
                when (t.code) {
                    200 -> {
                        if (status == PagerPresenter.STATUS_REFRESH) mView!!.getChatListSuccess(t.data!!)
                        if (status == PagerPresenter.STATUS_LOAD_MORE) mView!!.getChatListMoreSuccess(t.data!!)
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
                        mView!!.getChatListFail(t.msg)
                    }
                }
            }

            override fun onCompleted() {
                onHideView()
                status = PagerPresenter.STATUS_EMPTY
            }

            override fun onError(e: Throwable?) {
                // Cleanup runs before the error is shown, the reverse of the coach list's order.
                // onCompleted is called here because RxJava 1 does not call it after onError.
                this.onCompleted()
                mView!!.onError(ERROR_MESSAGE)
            }
        })
    }
}
