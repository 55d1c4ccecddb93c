/*
 * Shows the logged-in user's posted positions in a list filtered by a status tab, and lets the
 * user open a position's details or start posting a new one. The activity creates and attaches a
 * PositionManagerPresenter, which sends its replies back through the IMainView callbacks.
 * onSuccess tells the list reply and the posting reply apart by their type. Every onResume and
 * every tab change asks for the list again with the user's id and the current status code. The
 * status field is shared by the tab listener, the adapter and every request.
 */
package com.belvenor.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.activity.UpdataResumeWebViewActivity
import com.belvenor.ui.activity.job_details.JobDetailsActivity
import com.belvenor.ui.adapter.mine.PositionManagerDateAdapter
import com.belvenor.ui.presenter.PositionManagerPresenter
import com.belvenor.ui.view.IMainView
import com.pelvalin.http.model.login.response_new.PositionManagerBean
import com.pelvalin.http.model.login.response_new.StatusDataBean
import com.pelvalin.http.utils.PreferUserUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

class PositionManagementActivity : BaseActivity<PositionManagerPresenter>(),IMainView {
    lateinit var mAdapter: PositionManagerDateAdapter
    /**
     * Status filter sent with each list request and passed to the adapter; it starts at 0 for the
     * all tab, and the tab listener sets 2, 1, 3 or 4 for the other tabs.
     */
    var status = 0
    /**
     * Cached login record whose userId goes into each presenter request; the refresh listener
     * reads it again.
     */
    var login = PreferUserUtils.getInstance().login
    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun onSuccess(o: Any) {
        // A StatusDataBean is the reply to getWeb from the post button; its data is passed to the
        // web view screen along with the page title.
        if (o is StatusDataBean) {
            UpdataResumeWebViewActivity.startActivity(
                this@PositionManagementActivity,
                o.data,
                "发布职位"
            )

        }
        if (o is PositionManagerBean) {

            // An empty list hides the refresh layout and shows the no-data view instead. Otherwise
            // the adapter is given the new list, and the list area is made visible again in case
            // an earlier empty reply hid it.
            if (o.data.size==0){
                findViewById<RelativeLayout>(R.id.noData).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.GONE
            }else{
                findViewById<RelativeLayout>(R.id.noData).visibility = View.GONE
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.VISIBLE
                mAdapter.setNewData(o.data)
            }
        }
    }

    override fun onErr(errMsg: String) {
        ToastUtil.shortToast(errMsg)
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }
    /**
     * initClick must run after initData, because it registers a listener on mAdapter, which is a
     * lateinit property only assigned in initData. Calling them in the other order would throw
     * UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_position_management)
        setToolBar(findViewById<Toolbar>(R.id.toolbar))
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("职位管理", true, false)
        initView()
        initData()
        initClick()
    }
    /**
     * Runs after onCreate, so the presenter is already attached. The current tab's list is
     * reloaded each time the screen returns to the foreground, for example after the detail or
     * posting screens close.
     */
    override fun onResume() {
        super.onResume()
        mPresenter!!.positionManager(login!!.userId.toString(),status.toString())

    }

    private fun initData() {
        // The presenter is attached here so that the request in onResume has a view to report to.
        mPresenter = PositionManagerPresenter()
        mPresenter!!.attachView(this)
        // Pull-to-refresh and load-more are both turned off, so the listeners set in initClick are
        // not reached through gestures.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        mAdapter = PositionManagerDateAdapter(this)
        // The adapter starts with the same status as the first request, which is 0.
        mAdapter.setStuaus(status)
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

    }

    private fun initView() {
        // The tab listener is not registered yet at this point, so checking the all tab sends no
        // request; the first load comes from onResume.
        findViewById<RadioButton>(R.id.all).isChecked = true

    }


    private fun initClick() {
        //发布
        findViewById<TextView>(R.id.post).setOnClickListener {
            // Asks for posting data with an empty string, type 4 and the user id; the reply
            // reaches onSuccess as a StatusDataBean.
            mPresenter!!.getWeb("", 4,login!!.userId.toString())
        }
        //上啦刷新与下啦加载
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            // The refresh handler only reads the login record again and does not reload the list.
            login = PreferUserUtils.getInstance().login
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {

        }

        //点击职位进入详情
        mAdapter.setOnItemListener(object : PositionManagerDateAdapter.OnItemListener {
            override fun onClick(pos: Int, context: Context, positionId: Int, positionStatus: Int) {
                // Opens the detail screen with the row's status and id, plus the constants 1 and 2
                // as they stand.
                JobDetailsActivity.startActivity(context,1,positionStatus,positionId,2)
            }
        })

        // 点击切换状态
        findViewById<RadioGroup>(R.id.rbTab).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.all -> {
                    findViewById<View>(R.id.vLine1).visibility = View.VISIBLE
                    findViewById<View>(R.id.vLine2).visibility = View.GONE
                    findViewById<View>(R.id.vLine3).visibility = View.GONE
                    findViewById<View>(R.id.vLine4).visibility = View.GONE
                    findViewById<View>(R.id.vLine5).visibility = View.GONE
                    status = 0
                }
                R.id.opening -> {
                    findViewById<View>(R.id.vLine1).visibility = View.GONE
                    findViewById<View>(R.id.vLine2).visibility = View.VISIBLE
                    findViewById<View>(R.id.vLine3).visibility = View.GONE
                    findViewById<View>(R.id.vLine4).visibility = View.GONE
                    findViewById<View>(R.id.vLine5).visibility = View.GONE
                    status = 2
                }
                R.id.examine -> {
                    findViewById<View>(R.id.vLine1).visibility = View.GONE
                    findViewById<View>(R.id.vLine2).visibility = View.GONE
                    findViewById<View>(R.id.vLine3).visibility = View.VISIBLE
                    findViewById<View>(R.id.vLine4).visibility = View.GONE
                    findViewById<View>(R.id.vLine5).visibility = View.GONE
                    status = 1
                }
                R.id.examine_error -> {
                    findViewById<View>(R.id.vLine1).visibility = View.GONE
                    findViewById<View>(R.id.vLine2).visibility = View.GONE
                    findViewById<View>(R.id.vLine3).visibility = View.GONE
                    findViewById<View>(R.id.vLine4).visibility = View.VISIBLE
                    findViewById<View>(R.id.vLine5).visibility = View.GONE
                    status = 3
                }
                R.id.closed -> {
                    findViewById<View>(R.id.vLine1).visibility = View.GONE
                    findViewById<View>(R.id.vLine2).visibility = View.GONE
                    findViewById<View>(R.id.vLine3).visibility = View.GONE
                    findViewById<View>(R.id.vLine4).visibility = View.GONE
                    findViewById<View>(R.id.vLine5).visibility = View.VISIBLE
                    status = 4
                }
            }
            // The adapter learns the new status before the list is requested again for that
            // status.
            mAdapter.setStuaus(status)
            mPresenter!!.positionManager(login!!.userId.toString(),status.toString())
        }

    }
    companion object {
        /**
         * Starts the screen with no extras, because it loads everything it needs by itself.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, PositionManagementActivity::class.java)
            context.startActivity(intent)
        }
    }



}
