/*
 * Shows one of three job lists for a user, chosen by the integer "status" extra: 1 and 2 page
 * PersonalResumeBean results into PersonalResumeAdapter, and 3 pages PersonalResumeSignBean
 * results into PersonalResumeSoonAdapter under a 14-day date strip. onCreate must run initView,
 * then initData, then initClick: status and userId come from the intent first, initDate fills
 * dataAll before the status-3 query reads dataAll[0], and the adapters exist before listeners are
 * attached. PersonalResumePresenter takes (status, userId, date) through setParam and reports back
 * through the IPersonalResumeView callbacks below. Pull-to-refresh, load-more and date taps all go
 * back through the presenter.
 */
package com.belvenor.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.activity.LoginActivity
import com.belvenor.ui.activity.job_details.JobDetailsActivity
import com.belvenor.ui.adapter.mine.PersonalResumeAdapter
import com.belvenor.ui.adapter.mine.PersonalResumeDateAdapter
import com.belvenor.ui.adapter.mine.PersonalResumeSoonAdapter
import com.belvenor.ui.bean.mine.DateBean
import com.belvenor.ui.presenter.PersonalResumePresenter
import com.belvenor.ui.view.IPersonalResumeView
import com.pelvalin.http.model.login.response.LoginAndRegisterInfo
import com.pelvalin.http.model.login.response_new.PersonalResumeBean
import com.pelvalin.http.model.login.response_new.PersonalResumeSignBean
import com.pelvalin.http.utils.PreferUserUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/** 个人简历 */
class PersonalResumeActivity : BaseActivity<PersonalResumePresenter>(), IPersonalResumeView {
    var userId: String? = null
    var login: LoginAndRegisterInfo.Data? = PreferUserUtils.getInstance().login

    override fun onErr(errMsg: String) {
        ToastUtil.shortToast(errMsg)
    }

    /**
     * Handles a first page or a refresh. A null data field returns early and leaves the views as
     * they are. An empty list shows the noData panel. A non-empty list is bound only when the bean
     * type matches the status: status 3 takes PersonalResumeSignBean and any other status takes
     * PersonalResumeBean.
     */
    override fun getCoachListSuccess(o: Any?) {
        if (o is PersonalResumeBean) {
            if (o.data == null) {
                return
            }
            val data = o.data
            if (data != null && data.size > 0) {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility =
                    View.VISIBLE
                findViewById<RelativeLayout>(R.id.noData).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                    LinearLayoutManager(this@PersonalResumeActivity)
                // A non-empty list replaces the adapter's contents, and load-more is switched back
                // on in case onNoMore turned it off.
                if (status != 3) {
                    findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
                    mAdapter.setNewData(data)
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(
                        true
                    )
                    mAdapter.setNoData(0)
                }
            } else {
                findViewById<RelativeLayout>(R.id.noData).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.GONE
            }
        }
        // 面试日程
        if (o is PersonalResumeSignBean) {
            if (o.data == null) {
                return
            }
            val data = o.data
            if (data != null && data.size > 0) {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility =
                    View.VISIBLE
                findViewById<RelativeLayout>(R.id.noData).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                    LinearLayoutManager(this@PersonalResumeActivity)
                if (status == 3) {
                    findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapterSoon
                    mAdapterSoon.setNewData(data)
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(
                        true
                    )
                    mAdapterSoon.setNoData(0)
                }
            } else {
                findViewById<RelativeLayout>(R.id.noData).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.GONE
            }
        }
    }

    /**
     * Appends a further page to the adapter that matches the status. A null data field returns
     * early and changes nothing.
     */
    override fun getCoachListMoreSuccess(o: Any) {
        // 加载更多列表
        if (o is PersonalResumeBean) {
            if (o.data == null) {
                return
            }
            val data = o.data
            if (status != 3) {
                mAdapter.setAddData(data)
                mAdapter.setNoData(0)
            }
        }
        if (o is PersonalResumeSignBean) {
            if (o.data == null) {
                return
            }
            val data = o.data
            if (status == 3) {
                mAdapterSoon.setAddData(data)
                mAdapterSoon.setNoData(0)
            }
        }
    }

    override fun getCoachListFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onShowRefresh() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    override fun onHide() {

    }

    override fun onShow() {

    }


    /**
     * The null check on the layout keeps the call harmless if the view can't be found.
     */
    override fun onHideRefresh() {
        if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout) != null) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()

        }
    }

    override fun onShowLoadMore() {

    }

    override fun onHideLoadMore() {
        if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout) != null) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
        }
    }

    /**
     * Called when the presenter has no further pages. It stops the load-more spinner, turns
     * load-more off and passes 1 to both adapters, whichever one is showing. A later successful
     * load passes 0 again.
     */
    override fun onNoMore() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        mAdapter.setNoData(1)
        mAdapterSoon.setNoData(1)
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    override fun onSuccess(o: Any) {

    }

    /**
     * Both list adapters are created in initData. Only the one chosen by status is attached to the
     * RecyclerView.
     */
    lateinit var mAdapter: PersonalResumeAdapter
    lateinit var mAdapterSoon: PersonalResumeSoonAdapter
    /**
     * adapterData holds the 14 date cells and adapterWeek holds the 7 weekday labels above them.
     * Both are created in initDate.
     */
    lateinit var adapterData: PersonalResumeDateAdapter
    lateinit var adapterWeek: PersonalResumeDateAdapter
    /**
     * 1, 2 or 3 as read from the intent. Any other value, including the default 0, gets no title
     * and uses the PersonalResumeBean path.
     */
    var status: Int = 0
    /**
     * Full yyyy-MM-dd strings, filled by getData in the same order as the date labels, so index 0
     * is today.
     */
    private val dataAll = ArrayList<String>()

    companion object {
        // Puts the extras under the keys "status" and "userId", which initView reads back.
        fun startActivity(context: Context, status: Int, userId: String) {
            val intent = Intent(context, PersonalResumeActivity::class.java)
            //投递/收藏/面试日程
            intent.putExtra("status", status)
            intent.putExtra("userId", userId)
            context.startActivity(intent)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_resume)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolBar(toolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        initView()
        initData()
        initClick()
    }

    private fun initClick() {
        mAdapterSoon.setOnItemListener(object :
            PersonalResumeSoonAdapter.OnItemListener {
            // Tapping an interview-schedule item does nothing.
            override fun onClick(context: Context, pos: Int, positionId: Int) {
            }
        })
        mAdapter.setOnItemListener(object :
            PersonalResumeAdapter.OnItemListener {
            // The login state is read again at tap time, not taken from the login field. Without a
            // login the user is sent to LoginActivity instead of the job details.
            override fun onClick(context: Context, pos: Int, positionId: Int) {
                if (PreferUserUtils.getInstance().login != null) {
                    JobDetailsActivity.startActivity(
                        context,
                        0,
                        10,
                        positionId,
                        1
                    )
                } else {
                    LoginActivity.startActivity(context)
                }
            }
        })
        adapterData.setOnItemListener(object : PersonalResumeDateAdapter.OnItemListener {
            override fun onClick(currentData: String, pos: Int, context: Context) {
                // Marks the tapped date as selected, then queries again with the tapped date
                // string.
                adapterData.setDefSelect(pos)
                mPresenter!!.setParam(status, userId, currentData)
                mPresenter!!.doRefresh()
            }
        })

    }

    private fun initData() {
        initDate()
        mPresenter = PersonalResumePresenter()
        mPresenter!!.attachView(this)
        mAdapter = PersonalResumeAdapter(this)
        mAdapterSoon = PersonalResumeSoonAdapter(this)
        when (status) {
            3 -> {
                // 设置默认筛选条件
                mPresenter!!.setParam(status, userId, dataAll[0])
                mPresenter!!.doRefresh()
            }
            else -> {
                // Other statuses pass an empty date, so no date filter is applied.
                mPresenter!!.setParam(status, userId, "")
                mPresenter!!.doRefresh()
            }
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            mPresenter!!.doRefresh()
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            mPresenter!!.doLoadMore()
        }
    }

    private fun initView() {
        // A missing "status" extra gives 0.
        status = intent.getIntExtra("status", 0)
        userId = intent.getStringExtra("userId")
        when (status) {
            1 -> {
                setTitle("已投递简历的职位", true, false)
            }
            2 -> {
                setTitle("我收藏的职位", true, false)
            }
            3 -> {
                setTitle("面试日程", true, false)
                // The date strip is shown only for the interview schedule and stays hidden for the
                // other statuses.
                findViewById<LinearLayout>(R.id.date).visibility = View.VISIBLE
            }
        }


    }

    /**
     * Returns the weekday names for today and the next six days. For example, if today is a
     * Wednesday the list is 三 一 and so on, ending with 二 on the following Tuesday. With seven grid
     * columns, each label sits above the matching date cell in the first row.
     */
    private fun getWeek(): MutableList<String> {
        val list = mutableListOf<String>()
        for (i in 0..6) {
            list.add(getWeekNum(beforeAfterDate(i).toString()))
        }
        return list
    }

    /**
     * Builds labels for today and the next `day` days, so getData(13) gives 14 entries: "今天"
     * first, then the day of the month, such as "05". Each full date is also appended to dataAll.
     * A negative value returns an empty list and adds nothing.
     */
    fun getData(day: Int): MutableList<String> {
        val list = mutableListOf<String>()
        if (day >= 0) {
            var i = 0
            do {
                // Splitting "2000-01-05" on "-" gives ["2000", "01", "05"], so s[2] is the day of
                // the month.
                val toDay2 = beforeAfterDate(i)!!
                val s = toDay2.split("-")
                if (i != 0) {
                    list.add(s[2])
                } else {
                    list.add("今天")
                }
                dataAll.add(toDay2)
                i++
            } while (i != day + 1)
        }
        return list
    }

    /**
     * Shifts the current time by whole days in milliseconds. The 24L keeps the product in Long, so
     * days=1 adds 86,400,000 ms and days=-1 gives yesterday. The result is formatted as
     * yyyy-MM-dd.
     */
    fun beforeAfterDate(days: Int): String? {
        val datetime = days * 24L * 60 * 60 * 1000 + System.currentTimeMillis()
        return getStrTime(datetime.toString(), "yyyy-MM-dd")
    }

    /**
     * 毫秒时间戳转换成指定格式的日期字符串
     *
     * @param timeStamp 毫秒时间戳
     * @param format   如：yyyy-MM-dd HH:mm:ss
     */
    fun getStrTime(timeStamp: String, format: String): String? {
        val sdf = SimpleDateFormat(format)
        // The timestamp arrives as a string. Text that is not a number throws
        // NumberFormatException here.
        val lcc_time = timeStamp.toLong()
        return sdf.format(Date(lcc_time))
    }


    /**
     * 由给定的时间算出星期
     */
    private fun getWeekNum(pTime: String): String {
        var Week = ""
        val format = SimpleDateFormat("yyyy-MM-dd")
        val c = Calendar.getInstance()
        try {
            // If parsing fails, the exception is only printed and the Calendar keeps the current
            // time, so the weekday returned is today's.
            c.setTime(format.parse(pTime))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Each branch adds the matching
        // single Chinese weekday character.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += "日"
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += "一"
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += "二"
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += "三"
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += "四"
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += "五"
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += "六"
        }
        return Week
    }

    private fun initDate() {
        // 13 gives 14 dates, which fill two rows of the seven-column grid.
        val res = getData(13)
        val week = getWeek()
        val list = ArrayList<DateBean>()
        val listWeek = ArrayList<DateBean>()
        for (i in 0 until res.size) {
            val bean = DateBean()
            bean.context = res[i]
            list.add(bean)
        }
        for (i in 0 until week.size) {
            val bean = DateBean()
            bean.context = week[i]
            listWeek.add(bean)
        }
        val gridLayoutManager = GridLayoutManager(this, 7)

        // The weekday header has only one row, so vertical scrolling is turned off. The date grid
        // uses a plain GridLayoutManager.
        val weekLayoutManager = object : GridLayoutManager(this, 7) {
            //禁止RecyclerView滚动
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapterData = PersonalResumeDateAdapter(this)
        adapterWeek = PersonalResumeDateAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView_week).layoutManager =
            weekLayoutManager
        adapterWeek.setNewData(listWeek)
        findViewById<RecyclerView>(R.id.recyclerView_week).adapter = adapterWeek
        findViewById<RecyclerView>(R.id.recyclerView_date).layoutManager =
            gridLayoutManager
        adapterData.setNewData(list)
        // The adapter gets both the display labels and the full dates. The two lists line up by
        // index.
        adapterData.setData(dataAll)
        findViewById<RecyclerView>(R.id.recyclerView_date).adapter = adapterData
    }
}
