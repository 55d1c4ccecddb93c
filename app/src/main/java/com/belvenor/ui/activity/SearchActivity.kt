/*
 * Runs a keyword search and shows the results in one RecyclerView, which can be backed by either
 * of two adapters depending on which result callback arrives. The search keyword and the "status"
 * extra go to SearchPresenter through setParam before each refresh. The presenter reports back
 * through the ISearchView callbacks, which swap adapters and toggle the empty view. Tapping a
 * coach item asks the presenter for a count first, then getCountSuccess decides whether to open
 * the resume page directly, show a NoTimesDialog, or show a VipOpenDialog.
 */
package com.belvenor.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.app.Dialog
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory

import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.adapter.boss.BossListAdapter
import com.belvenor.ui.dialogs.NoTimesDialog
import com.belvenor.ui.dialogs.VipOpenDialog
import com.belvenor.ui.activity.job_details.JobDetailsActivity
import com.belvenor.ui.holder.HomeItem2Holder
import com.belvenor.ui.holder.HomeItemHolder
import com.belvenor.ui.presenter.SearchPresenter
import com.belvenor.ui.view.ISearchView
import com.pelvalin.http.model.login.response.CoachListInfo
import com.pelvalin.http.model.login.response_new.CoachListInfoBoss
import com.pelvalin.http.utils.PreferUserUtils
import com.lanravia.utils.SoftKeyBoardUtils
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity<SearchPresenter>(), IViewHolderFactory, ISearchView,
    BaseViewHolder.OnItemClickCallBackListener<Any?>, NoTimesDialog.DialogCallBack {

    // Taken from the launching intent's "status" extra in onCreate (0 when absent) and passed to
    // the presenter with every setParam call.
    var status: Int? = 0
    // Keyword from the search field; it stays null until the first IME search, so the initial
    // setParam in onCreate sends null.
    var jobIntention: String? = null

    lateinit var bossListAdapter: BossListAdapter

    // Boss results replace the list by making bossListAdapter the RecyclerView's adapter,
    // displacing mAdapter if coach results were shown before; an empty list hides the RecyclerView
    // and shows noData instead.
    override fun getBossListSuccess(response: CoachListInfoBoss?) {
        var data = response!!.data
        if (data!!.size > 0) {
            recyclerView.visibility = View.VISIBLE
            noData.visibility = View.GONE
            recyclerView.adapter = bossListAdapter
            bossListAdapter.setNewData(data)
        } else {
            recyclerView.visibility = View.GONE
            noData.visibility = View.VISIBLE
        }
    }

    // Appends a page to bossListAdapter without re-setting the RecyclerView's adapter, so it
    // assumes a boss list is already on screen.
    override fun getBossListMoreSuccess(response: CoachListInfoBoss) {
        var data = response!!.data
        bossListAdapter.setAddData(data)
    }


    lateinit var mAdapter: CustomMultiTypeAdapter


    // The refresh, load-more and retry lambdas only run after onCreate returns, so they can use
    // mPresenter even though it is assigned further down.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("搜索", true, false)
        status = intent.getIntExtra("status", 0)
        smartRefreshLayout.setOnRefreshListener {
            mPresenter!!.doRefresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            mPresenter!!.doLoadMore()
        }
        statusView.setOnRetryClickListener(View.OnClickListener {
            mPresenter!!.doRefresh()
        })

        serach_ed.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search key is consumed (returns true); every other editor action
                // returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SoftKeyBoardUtils.hideSoftInput(this@SearchActivity)
                    jobIntention = serach_ed.text.toString()
                    mPresenter!!.setParam(
                        jobIntention!!,
                        status!!
                    )
                    mPresenter!!.doRefresh()
                    return true;
                }
                return false;
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = CustomMultiTypeAdapter(this)
        mAdapter.setViewHolderFactory(this)
        bossListAdapter = BossListAdapter(this)
        mPresenter = SearchPresenter()
        mPresenter!!.attachView(this)
        // Sends the status before any search, with a null keyword.
        mPresenter!!.setParam(
            jobIntention,
            status!!
        )
        bossListAdapter.setOnItemListener(object : BossListAdapter.OnItemListener {
            // Logged-in users open job details for the tapped positionId; anyone else is sent to
            // the login screen.
            override fun onClick(context: Context, pos: Int, positionId: Int) {
                var login = PreferUserUtils.getInstance().login
                if (login != null) {
                    JobDetailsActivity.startActivity(context, 0, 10, positionId, 1)
                } else {
                    LoginActivity.startActivity(context)
                }
            }
        })
    }

    // Maps view types to holders: 1 gives HomeItemHolder and 2 gives HomeItem2Holder, each
    // reporting clicks to this activity. Coach results are always added with type 2, so they
    // render as HomeItem2Holder.
    override fun <V : BaseViewHolder<*>?> getViewHolder(parent: ViewGroup?, viewType: Int): V {
        var viewHolder: BaseViewHolder<*>? = null
        when (viewType) {
            1 -> viewHolder = HomeItemHolder(parent).setOnCallBackListener(this)
            2 -> viewHolder = HomeItem2Holder(parent).setOnCallBackListener(this)
        }
        return viewHolder as V
    }

    override fun onShowRefresh() {
        smartRefreshLayout.autoRefresh()
    }

    override fun onHideRefresh() {
        smartRefreshLayout.finishRefresh();
    }

    // Left empty, while onHideLoadMore and onNoMore both just end the load-more animation.
    override fun onShowLoadMore() {
    }

    override fun onHideLoadMore() {
        smartRefreshLayout.finishLoadMore();
    }

    override fun onNoMore() {
        smartRefreshLayout.finishLoadMore()
    }

    override fun onHide() {
    }

    override fun onShow() {

    }


    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }


    // Mirrors getBossListSuccess, but for coach results. It switches the RecyclerView to mAdapter
    // and clears it before adding the items as view type 2.
    override fun getCoachListSuccess(data: ArrayList<CoachListInfo.Item>?) {
        if (data!!.size > 0) {
            recyclerView.visibility = View.VISIBLE
            noData.visibility = View.GONE
            recyclerView.adapter = mAdapter
            mAdapter.clear()
            mAdapter.addAll(data, 2)
        } else {
            recyclerView.visibility = View.GONE
            noData.visibility = View.VISIBLE
        }

    }

    override fun getCoachListMoreSuccess(data: ArrayList<CoachListInfo.Item>) {
        mAdapter.addAll(data, 2)
    }

    override fun getCoachListFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    // Holds the item whose count request is in flight; getCountSuccess and the NoTimesDialog
    // callback read its coachDetailId later.
    private var clickItem: CoachListInfo.Item? = null
    override fun onItemClickCallBack(i: Int, position: Int, t: Any?) {
        // Clicks carrying any other payload type are ignored.
        if (t is CoachListInfo.Item) {
            var login = PreferUserUtils.getInstance().login
            if (login != null) {
                clickItem = t
                mPresenter!!.getCount(t.coachDetailId!!)
            } else {
                LoginActivity.startActivity(this@SearchActivity)
            }
        }
    }

    // Called back from the NoTimesDialog shown in getCountSuccess, so clickItem is the item that
    // triggered the count request; the login status is checked again before opening the resume.
    override fun onCallBackListener(dialog: Dialog, postion: Int) {
        var login1 = PreferUserUtils.getInstance().login
        if (login1 != null) {
            ResumDetailActivity.startActivity(this@SearchActivity,clickItem!!.coachDetailId!!)
        } else {
            LoginActivity.startActivity(this@SearchActivity)
        }
    }

    // Picks one of three cases from the count. If it is above 3, the resume opens at once. If it
    // is 1 to 3 (for example 2), a NoTimesDialog shows a message with that number, and confirming
    // it leads to onCallBackListener. If it is 0 or negative, a VipOpenDialog appears.
    override fun getCountSuccess(data: Int) {
        if (data > 3) {
            var login1 = PreferUserUtils.getInstance().login
            if (login1 != null) {
                ResumDetailActivity.startActivity(this@SearchActivity,clickItem!!.coachDetailId!!)
            } else {
                LoginActivity.startActivity(this@SearchActivity)
            }
        } else if (data > 0) {
            val dialog = NoTimesDialog(this@SearchActivity, this@SearchActivity)
            dialog.show()
            dialog.setData("您今天还可查看" + data + "份简历详情。开通会员份数不限。")
        } else {
            val dialog = VipOpenDialog(this@SearchActivity)
            dialog.show()
            dialog.setData("您今日查看的简历份数已达上限。您可开通会员继续查看。",-1L)
        }
    }

    override fun getCountFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }




    // Callers should launch through here so the "status" extra that onCreate reads is always set.
    companion object {
        fun startActivity(context: Context, status: Int) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra("status", status)
            context.startActivity(intent)
        }
    }
}
