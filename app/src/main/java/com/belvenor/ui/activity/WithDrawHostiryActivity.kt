/*
 * Shows the asset detail list titled "资产明细" in a pull-to-refresh, load-more list that
 * WithDrawHostiryPresenter fills. onCreate wires retry, refresh and load-more gestures to the
 * presenter and builds the adapter with this activity as its view holder factory. It then creates
 * and attaches the presenter and starts the first refresh. The presenter reports back through the
 * IWithDrawHostiryView callbacks: the first page replaces the rows or shows the empty state, later
 * pages are appended, and onNoMore stops paging. Every row is added with view type 1, which
 * getViewHolder maps to WithDrawHostirtItemHolder.
 */
package com.belvenor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import cn.lemon.view.SpaceItemDecoration
import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory

import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.holder.HomeNoMoreHolder
import com.belvenor.ui.holder.WithDrawHostirtItemHolder
import com.belvenor.ui.presenter.WithDrawHostiryPresenter
import com.belvenor.ui.view.IWithDrawHostiryView
import com.pelvalin.http.model.login.response.WithListInfo
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_with_draw_hostiry.*

class WithDrawHostiryActivity : BaseActivity<WithDrawHostiryPresenter>(), IWithDrawHostiryView,
    IViewHolderFactory {

    // Assigned in onCreate, so any view callback that arrives before onCreate has run would throw
    // UninitializedPropertyAccessException.
    lateinit var mAdapter: CustomMultiTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_draw_hostiry)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("资产明细", true, false)

        // These lambdas read mPresenter only when they run, not when they are registered, so the
        // presenter only has to exist by the time the user triggers them; it is assigned near the
        // end of onCreate.
        statusView.setOnRetryClickListener {
            mPresenter!!.doRefresh()
        }

        smartRefreshLayout.setOnRefreshListener {
            mPresenter!!.doRefresh()
        }

        smartRefreshLayout.setOnLoadMoreListener {
            mPresenter!!.doLoadMore()
        }

        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.addItemDecoration(
            SpaceItemDecoration(
                0,
                0,
                0,
                1
            )
        )
        // The activity passes itself as the factory, so getViewHolder below decides which holder
        // class each view type gets.
        mAdapter = CustomMultiTypeAdapter(this)
        mAdapter.setViewHolderFactory(this)
        recyclerView.setAdapter(mAdapter)

        mPresenter = WithDrawHostiryPresenter()
        mPresenter!!.attachView(this)
        mPresenter!!.doRefresh()
    }

    // 1: 明细条目, 5: 没有更多
    @Suppress("UNCHECKED_CAST")
    override fun <V : BaseViewHolder<*>> getViewHolder(parent: ViewGroup?, viewType: Int): V? {
        // Any view type other than 1 or 5 returns null, and the unchecked cast to V relies on the
        // adapter expecting whichever holder type is returned.
        return when (viewType) {
            // parent is force-unwrapped here and throws if it is null, while HomeNoMoreHolder is
            // handed the nullable value as is.
            1 -> WithDrawHostirtItemHolder(parent!!)
            5 -> HomeNoMoreHolder(parent)
            else -> null
        } as V?
    }


    // A non-null, non-empty first page clears the adapter and replaces all rows, while a null or
    // empty array shows the empty state and hides the whole refresh layout.
    override fun getWithDrawListSuccess(items: Array<WithListInfo.Item>?) {
        if (items != null && items.size > 0) {
            statusView.showContent()
            smartRefreshLayout.setVisibility(View.VISIBLE)
            mAdapter.clear()
            mAdapter.addAll(items, 1)
            // This undoes the setEnableLoadMore(false) from onNoMore, so paging works again after
            // a fresh non-empty refresh.
            smartRefreshLayout.setEnableLoadMore(true)
        } else {
            statusView.showEmpty()
            findViewById<TextView>(R.id.empty_retry_view).setText("还没有数据～")
            smartRefreshLayout.setVisibility(View.GONE)
        }
    }

    // Appends the page below the existing rows without clearing them and without checking for an
    // empty array.
    override fun getWithDrawListMoreSuccess(items: Array<WithListInfo.Item>) {
        mAdapter.addAll(items, 1)
    }

    override fun getWithDrawListFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onHideRefresh() {
        smartRefreshLayout.finishRefresh()
    }

    override fun onHideLoadMore() {
        smartRefreshLayout.finishLoadMore()
    }

    override fun onNoMore() {
        // Ends the pending load-more animation first and then turns off load-more until the next
        // non-empty refresh.
        smartRefreshLayout.finishLoadMore()
        smartRefreshLayout.setEnableLoadMore(false)
    }

    override fun onShowRefresh() {
    }

    override fun onShowLoadMore() {
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    companion object {
        /**
         * Starts the screen with a plain intent that has no extras and no new-task flag, so
         * callers normally pass an Activity context.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, WithDrawHostiryActivity::class.java)
            context.startActivity(intent)
        }
    }
}
