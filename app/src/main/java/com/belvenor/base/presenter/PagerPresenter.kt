/*
 * Adds paging state on top of BasePresenter. status records whether a refresh or load-more is
 * running or the presenter is idle (STATUS_EMPTY), and the view's loading indicators are shown or
 * hidden to match it. doRefresh starts over from page 1 only when idle. doLoadMore keeps going
 * while nextPager does not exceed pagerCount. Nothing here sets status back to STATUS_EMPTY, so
 * the subclass's refresh and loadmore code must do that before a later refresh can start.
 */
package com.belvenor.base.presenter

import com.belvenor.base.view.IPagerView

/**
 * 分页置
 *
 */
abstract class PagerPresenter<T : IPagerView> :
    BasePresenter<T>() {
    //错误状态值
    protected var errorString = "服务器错误"
    /**
     * Starts idle, so the first doRefresh call goes ahead.
     */
    var status = STATUS_EMPTY
    protected var pagerCount = 0
    /**
     * 下一页页码
     */
    protected var nextPager = 0
    //总数据数量
    protected var totallCount = 0

    //分页大小
    protected var pageSize = 20

    /**
     * 加载更多
     */
    protected abstract fun loadmore()

    /**
     * 刷新
     */
    protected abstract fun refresh()

    fun isEmpty(): Boolean {
        return status == STATUS_EMPTY
    }

    /**
     * With nextPager 3 and pagerCount 2 this returns false, and doLoadMore tells the view there is
     * no more data.
     */
    fun canLoadMore(): Boolean {
        return nextPager <= pagerCount
    }

    /**
     * Only hides the indicator that matches the current status; in STATUS_EMPTY neither is
     * touched.
     */
    protected fun onHideView() {
        if (status == STATUS_LOAD_MORE && null != mView) {
                mView!!.onHideLoadMore()
        }
        if (status == STATUS_REFRESH && null != mView) {
                mView!!.onHideRefresh()
        }
    }

    protected fun onShowView() {
        if (status == STATUS_LOAD_MORE && null != mView) {
                mView!!.onShowLoadMore()
        }
        if (status == STATUS_REFRESH && null != mView) {
                mView!!.onShowRefresh()
        }
    }

    /**
     * 加载更多
     */
    fun doLoadMore() {
        if (canLoadMore()) {
            if (null != mView) {
                    mView!!.onShowLoadMore()
            }
            // status is set before loadmore runs, so the subclass and onHideView see
            // STATUS_LOAD_MORE.
            status = STATUS_LOAD_MORE
            loadmore()
        } else {
            if (null != mView) {
                    mView!!.onNoMore()
            }
        }
    }

    fun doRefresh() {
        // When a load is already running, the view's refresh indicator is hidden instead of
        // starting a second request.
        if (isEmpty()) {
            if (null != mView) {
                    mView!!.onShowRefresh()
            }
            // Refresh always begins from page 1; pagerCount and totallCount are left for the
            // subclass to update.
            nextPager = 1
            status = STATUS_REFRESH
            refresh()
        } else {
            if (null != mView) {
                    mView!!.onHideRefresh()
            }
        }
    }

    companion object {
        val STATUS_EMPTY = 1
        val STATUS_REFRESH = 2
        val STATUS_LOAD_MORE = 3
        val STATUS_FIRST = 4
    }
}
