/*
 * Shows a recruiter's records in four tabs: received resumes, received phone calls, collected, and
 * interview sign-ups. The tabs map to status 1–4, and each switch passes that status to the
 * presenter through setParam followed by doRefresh. Results come back through getCoachListSuccess
 * and getCoachListMoreSuccess into RecruitDateAdapter, and other replies are dispatched by type in
 * onSuccess. A fourteen-day date grid, whose full dates are collected in dataAll, feeds both the
 * status 4 day filter and the interview-time popup. Three popups share the activity window's
 * dimming: the reminder popup, the time picker it leads to, and a position filter for status 1
 * that sets workId.
 */
package com.belvenor.ui.activity.mine

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvenor.R
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.activity.LoginActivity
import com.belvenor.ui.activity.ResumDetailActivity
import com.belvenor.ui.adapter.boss.ScreenAdapter
import com.belvenor.ui.adapter.mine.PersonalResumeDateAdapter
import com.belvenor.ui.adapter.mine.PersonalResumeDateTimeAdapter
import com.belvenor.ui.adapter.mine.RecruitDateAdapter
import com.belvenor.ui.bean.mine.DateBean
import com.belvenor.ui.dialogs.NoTimesDialog
import com.belvenor.ui.dialogs.VipOpenDialog
import com.belvenor.ui.presenter.RecruitDataPresenter
import com.belvenor.ui.view.IRecruitDataView
import com.pelvalin.http.model.login.response.JobListInfo
import com.pelvalin.http.model.login.response.ResumeCountInfo
import com.pelvalin.http.model.login.response_new.RecruitDataBean
import com.pelvalin.http.model.login.response_new.StatusBean
import com.pelvalin.http.utils.PreferUserUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

//招聘数据
class RecruitDataActivity : BaseActivity<RecruitDataPresenter>(), IRecruitDataView, View.OnClickListener, NoTimesDialog.DialogCallBack {
    /**
     * Backs the page's fourteen-day grid; a tap on a cell re-queries status 4 for that day.
     */
    lateinit var adapterData: PersonalResumeDateAdapter
    /**
     * Fills the seven-column weekday header shown above the date grid.
     */
    lateinit var adapterWeek: PersonalResumeDateAdapter
    /**
     * Created in initPopScreen, so it must exist before initClick attaches its item listener.
     */
    lateinit var mScreenAdapter: ScreenAdapter
    /**
     * These three popups are built once in onCreate and are only dismissed, never released, in
     * onDestroy.
     */
    var mPopupWindow: PopupWindow? = null
    var mPopupWindowTwo: PopupWindow? = null
    var mPopupWindowScreen: PopupWindow? = null
    lateinit var mAdapter: RecruitDateAdapter
    /**
     * Tab chosen by the RadioGroup listener; it stays 0 until the user changes tab for the first
     * time.
     */
    var status: Int = 0
    /**
     * Read from the intent in initData and normalised to 1 when it is not 2, 3 or 4.
     */
    var statusFrom: Int? = 0
    var statusStatus: Int = 0
    /**
     * Read again in initView; login.userId is passed to every presenter request in this class.
     */
    var login = PreferUserUtils.getInstance().login
    /**
     * Set by onInterviewClick just before the reminder popup opens, then read by both popups when
     * they call interviewSign.
     */
    var positionIdSign: Int? = null
    var wantUserIdSign: String? = null
    /**
     * Holds the chosen date and hour joined by two spaces; it is only filled once an hour has been
     * picked.
     */
    var interviewTime: String? = null
    var currentDate: String? = null
    var currentTimes: String? = null
    /**
     * Saved on item tap so that the ResumeCountInfo reply and the dialog callback can open the
     * matching detail page.
     */
    var coachDetailId: Long? = null
    /**
     * A value of -1 means no position filter; a pick in the filter popup replaces it, and the
     * received-resume tab reuses it.
     */
    var workId: Int? = -1
    lateinit var adapterTime: PersonalResumeDateTimeAdapter
    lateinit var adapterWeek2: PersonalResumeDateAdapter

    /**
     * Each getData call appends here. After onCreate the list holds 28 entries, two runs of
     * fourteen, each starting at today, and this class only reads index 0.
     */
    private val dataAll = java.util.ArrayList<String>()

    companion object {
        // The status travels as the "statusFrom" extra; initData turns 2, 3 or 4 into that tab and
        // any other value into tab 1.
        fun startActivity(context: Context, status: Int) {
            val intent = Intent(context, RecruitDataActivity::class.java)
            intent.putExtra("statusFrom", status)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recruit_data)
        setToolBar(findViewById(R.id.toolbar))
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("招聘数据", true, false)
        // The popups are built first because initPopScreen creates mScreenAdapter, which initClick
        // needs. initData must also run before initClick, since it creates mAdapter and
        // adapterData.
        initPopWindow()
        initPopWindowTwo()
        initPopWindowScreen()
        initView()
        initData()
        initClick()
    }

    private fun initView() {
        findViewById<RadioButton>(R.id.received_resume).isChecked = true
        login = PreferUserUtils.getInstance().login
        // The presenter is created and attached here, before initData first uses it.
        mPresenter = RecruitDataPresenter()
        mPresenter!!.attachView(this)
    }

    private fun initData() {
        initDate()
        statusFrom = intent.getIntExtra("statusFrom", 0)
        // The RadioGroup listener is only attached later in initClick, so checking a button here
        // does not fire it. That is why this block sets the tab lines and date row itself and
        // calls setParam directly. Any value other than 2, 3 or 4, including the default 0, falls
        // through to the received-resume tab and becomes its status 1.
        if (statusFrom == 2) {
            findViewById<RadioButton>(R.id.received_phone).isChecked = true
            findViewById<View>(R.id.vLine1).visibility = View.GONE
            findViewById<View>(R.id.vLine2).visibility = View.VISIBLE
            findViewById<View>(R.id.vLine3).visibility = View.GONE
            findViewById<View>(R.id.vLine4).visibility = View.GONE
            findViewById<LinearLayout>(R.id.date).visibility = View.GONE
        } else if (statusFrom == 3) {
            findViewById<RadioButton>(R.id.collect).isChecked = true
            findViewById<View>(R.id.vLine1).visibility = View.GONE
            findViewById<View>(R.id.vLine2).visibility = View.GONE
            findViewById<View>(R.id.vLine3).visibility = View.VISIBLE
            findViewById<View>(R.id.vLine4).visibility = View.GONE
            findViewById<LinearLayout>(R.id.date).visibility = View.GONE
        } else if (statusFrom == 4) {
            findViewById<RadioButton>(R.id.interview_sign).isChecked = true
            findViewById<View>(R.id.vLine1).visibility = View.GONE
            findViewById<View>(R.id.vLine2).visibility = View.GONE
            findViewById<View>(R.id.vLine3).visibility = View.GONE
            findViewById<View>(R.id.vLine4).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.date).visibility = View.VISIBLE
        } else {
            findViewById<RadioButton>(R.id.received_resume).isChecked = true
            findViewById<View>(R.id.vLine1).visibility = View.VISIBLE
            findViewById<View>(R.id.vLine2).visibility = View.GONE
            findViewById<View>(R.id.vLine3).visibility = View.GONE
            findViewById<View>(R.id.vLine4).visibility = View.GONE
            findViewById<LinearLayout>(R.id.screenLinear).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.date).visibility = View.GONE
            statusFrom = 1
        }

        // As on a tab switch, only status 4 queries by today's date.
        mPresenter!!.setParam(statusFrom!!, login.userId, if (statusFrom == 4) dataAll[0] else "", -1)
        mPresenter!!.getCategry()
        // Both gestures only forward to the presenter, which keeps the query state set by
        // setParam.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            mPresenter!!.doRefresh()
        }

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            mPresenter!!.doLoadMore()
        }
        // A new LinearLayoutManager and the same adapter are attached again each time
        // getCoachListSuccess receives a non-empty page.
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        mAdapter = RecruitDateAdapter(this)
        // Given the same status as the first query; the tab listener updates it on every switch.
        mAdapter.setStuaus(statusFrom!!)
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    /**
     * autoRefresh triggers the refresh listener registered in initData, which leads back to
     * doRefresh.
     */
    override fun onShowRefresh() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    override fun onShowLoadMore() {

    }

    /**
     * Both hide callbacks check for the view before calling it.
     */
    override fun onHideRefresh() {
        if(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout) !=null){
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        }

    }

    override fun onHideLoadMore() {
        if(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout) != null){
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
        }

    }

    /**
     * Disables load-more until the next non-empty first page turns it back on in
     * getCoachListSuccess; setNoData(1) here is reset to 0 on success.
     */
    override fun onNoMore() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        mAdapter.setNoData(1)
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPopupWindow?.dismiss()
        mPopupWindowScreen?.dismiss()
        mPopupWindowTwo?.dismiss()
    }

    override fun onShow() {

    }
    override fun onHide() {

    }

    /**
     * initData only sets parameters, so the first fetch happens here, and every later return to
     * this screen reloads the list.
     */
    override fun onResume() {
        super.onResume()
        mPresenter!!.doRefresh()
    }

    private fun initClick() {
        mScreenAdapter.setOnItemListener(object : ScreenAdapter.OnItemListener {
            // Only reachable while the filter bar is visible, which is the received-resume tab. It
            // re-queries status 1 with the picked position id but does not change the status
            // field.
            override fun onClick(context: Context, pos: Int, positionId: Int, name: String) {
                if (mPopupWindowScreen != null) {
                    findViewById<TextView>(R.id.screenText).text = name
                    workId = positionId
                    mPresenter!!.setParam(1, login.userId, "", workId)
                    mPresenter!!.doRefresh()
                    mPopupWindowScreen!!.dismiss()
                }
            }
        })

        // The popup drops down directly below the filter bar.
        findViewById<LinearLayout>(R.id.screenLinear).setOnClickListener {
            if (mPopupWindowScreen != null) {
                mPopupWindowScreen!!.showAsDropDown(findViewById<LinearLayout>(R.id.screenLinear))
            }
        }

        mAdapter.setCollectionListener(object : RecruitDateAdapter.CollectionListener {
            // The screen only asks for the remaining view count here; onSuccess decides whether to
            // open the detail page or show a dialog.
            override fun onItemClick(context: Context, pos: Int, positionId: Int, otherUserId: Int) {
                coachDetailId = positionId.toLong()
                mPresenter!!.getCount(positionId.toLong())
            }

            override fun onCallClick(context: Context, pos: Int, positionId: Int, otherUserId: Int) {
                // Sends type "2" together with the other user's id, then refreshes at once without
                // waiting for that request to finish.
                mPresenter!!.deliverAndCollection("" + login.userId, "" + positionId.toString(), "2", otherUserId.toString())
                mPresenter!!.doRefresh()
            }

            override fun onInterviewClick(context: Context, pos: Int, positionId: Int, otherUserId: Int, wantUserId: String) {
                // Lowering the window alpha to 0.7 dims the screen behind the popup; the popup's
                // dismiss listener sets it back to 1.
                if (mPopupWindow != null) {
                    val lp = window.attributes
                    lp.alpha = 0.7f
                    window.attributes = lp
                    mPopupWindow!!.showAtLocation(findViewById<RelativeLayout>(R.id.main_linear), Gravity.BOTTOM, 0, 0)
                }
                positionIdSign = positionId
                wantUserIdSign = wantUserId
            }
        })

        adapterData.setOnItemListener(object : PersonalResumeDateAdapter.OnItemListener {
            // Queries status 4 for the tapped day; currentData comes from the adapter, which
            // received dataAll through setData.
            override fun onClick(currentData: String, pos: Int, context: Context) {
                adapterData.setDefSelect(pos)
                mPresenter!!.setParam(4, login.userId, currentData,-1)
                mPresenter!!.doRefresh()
            }
        })

        // Each branch switches the underline and the filter bar or date row, then the shared code
        // after the when re-queries.
        findViewById<RadioGroup>(R.id.rbTab).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.received_resume -> {
                    findViewById<RadioButton>(R.id.received_resume).isChecked = true
                    findViewById<View>(R.id.vLine1).visibility = View.VISIBLE
                    findViewById<View>(R.id.vLine2).visibility = View.GONE
                    findViewById<View>(R.id.vLine3).visibility = View.GONE
                    findViewById<View>(R.id.vLine4).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.screenLinear).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.date).visibility = View.GONE
                    status = 1
                }
                R.id.received_phone -> {
                    findViewById<RadioButton>(R.id.received_phone).isChecked = true
                    findViewById<View>(R.id.vLine1).visibility = View.GONE
                    findViewById<View>(R.id.vLine2).visibility = View.VISIBLE
                    findViewById<View>(R.id.vLine3).visibility = View.GONE
                    findViewById<View>(R.id.vLine4).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.screenLinear).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.date).visibility = View.GONE
                    status = 2
                }
                R.id.collect -> {
                    findViewById<RadioButton>(R.id.collect).isChecked = true
                    findViewById<View>(R.id.vLine1).visibility = View.GONE
                    findViewById<View>(R.id.vLine2).visibility = View.GONE
                    findViewById<View>(R.id.vLine3).visibility = View.VISIBLE
                    findViewById<View>(R.id.vLine4).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.screenLinear).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.date).visibility = View.GONE

                    status = 3
                }
                R.id.interview_sign -> {
                    findViewById<RadioButton>(R.id.interview_sign).isChecked = true
                    findViewById<View>(R.id.vLine1).visibility = View.GONE
                    findViewById<View>(R.id.vLine2).visibility = View.GONE
                    findViewById<View>(R.id.vLine3).visibility = View.GONE
                    findViewById<View>(R.id.vLine4).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.screenLinear).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.date).visibility = View.VISIBLE
                    status = 4
                }
            }
            mAdapter.setStuaus(status)
            // Status 4 always restarts at today (dataAll[0]), even if another day was tapped
            // before. Status 1 keeps the last position filter, and statuses 2 and 3 use no filter.
            if(status == 4){
                mPresenter!!.setParam(status, login.userId,  dataAll[0], -1)
                mPresenter!!.doRefresh()
            } else if(status == 1){
                mPresenter!!.setParam(status, login.userId,  "", workId)
                mPresenter!!.doRefresh()
            } else {
                mPresenter!!.setParam(status, login.userId,  "", -1)
                mPresenter!!.doRefresh()
            }
        }
    }

    /**
     * Returns seven one-character weekday labels starting from today. For example, if today is
     * Wednesday the list begins "三", "四", so a seven-column grid lines up with both rows of dates.
     */
    private fun getWeek(): List<String> {
        val list = java.util.ArrayList<String>()
        for (i in 0..6) {
            list.add(getWeekNum("" + beforeAfterDate(i)).toString())
        }
        return list
    }

    /**
     * Returns day + 1 labels: "今天" for offset 0 and the two-digit day of month for the rest, taken
     * as the third part of the yyyy-MM-dd split (for example "07"). A negative day returns an
     * empty list and leaves dataAll unchanged.
     */
    fun getData(day: Int): List<String> {
        val list = java.util.ArrayList<String>()
        if (day >= 0) {
            for (i in 0..day) {
                val date = beforeAfterDate(i)!!
                val list0 = date.split("-")
                if (i != 0) {
                    list.add(list0[2])
                } else {
                    list.add("今天")
                }
                dataAll.add(date)
            }
        }
        return list
    }

    /**
     * Adds whole 24-hour spans to the current time; d is a Long, so days * d is computed in Long.
     * The result is formatted as yyyy-MM-dd in the default time zone.
     */
    fun beforeAfterDate(days: Int): String? {
        val now: Long = System.currentTimeMillis()
        val d = 24 * 60 * 60 * 1000L //一天的毫秒数
        val date = Date(now + days * d) ///要显示的日期
        return getStrTime(date.time.toString(), "yyyy-MM-dd")
    }

    /**
     * timeStamp must be a decimal millisecond count; here it always comes from Long.toString.
     */
    fun getStrTime(timeStamp: String, format: String): String? {
        val sdf = SimpleDateFormat(format)
        val date = Date(timeStamp.toLong())//实例化date传入手动转型的参数long型时间戳
        return sdf.format(date)
    }

    /**
     * Calendar numbers the days 1 for Sunday through 7 for Saturday, so Sunday maps to "天". If
     * parsing fails, c keeps the current time and today's weekday is returned.
     */
    private fun getWeekNum(pTime: String?): String {
        var week = ""
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val c = Calendar.getInstance()
        try {
            c.time = sdf.parse(pTime!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            week += "天"
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            week += "一"
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            week += "二"
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            week += "三"
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            week += "四"
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            week += "五"
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            week += "六"
        }
        return week
    }

    /**
     * Builds the page's day filter: fourteen date cells and seven weekday cells, both in
     * seven-column grids, so the dates wrap into two weeks under the header.
     */
    private fun initDate() {
        val dataList = getData(13)
        val weekList = getWeek()
        val mdataList = java.util.ArrayList<DateBean>()
        val mWeek = java.util.ArrayList<DateBean>()
        for (i in 0 until dataList.size) {
            val bean = DateBean()
            bean.context = dataList[i]
            mdataList.add(bean)
        }
        for (i in 0 until weekList.size) {
            val bean = DateBean()
            bean.context = weekList[i]
            mWeek.add(bean)
        }
        val gridLayoutManager = GridLayoutManager(this, 7)
        // The header grid never scrolls vertically, so only the date grid below it moves.
        val gridLayoutManager2 = object : GridLayoutManager(this, 7) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapterData = PersonalResumeDateAdapter(this)
        adapterWeek = PersonalResumeDateAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView_week).layoutManager = gridLayoutManager2
        adapterWeek.setNewData(mWeek)
        findViewById<RecyclerView>(R.id.recyclerView_week).adapter = adapterWeek

        findViewById<RecyclerView>(R.id.recyclerView_date).layoutManager = gridLayoutManager
        adapterData.setNewData(mdataList)
        adapterData.setData(dataAll)
        findViewById<RecyclerView>(R.id.recyclerView_date).adapter = adapterData
    }


    //签到面试提醒
    private fun initPopWindow() {
        val contentView = layoutInflater.inflate(R.layout.pop_reminder, null)

        if (mPopupWindow == null) {
            // Passing true makes the popup focusable; together with isOutsideTouchable false, it
            // is closed through its own buttons.
            mPopupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

            // ColorDrawable(0) gives a transparent background.
            mPopupWindow!!.setBackgroundDrawable(ColorDrawable(0))
            mPopupWindow!!.isOutsideTouchable = false
            mPopupWindow!!.isTouchable = true

            contentView.findViewById<ImageView>(R.id.cancel_pop).setOnClickListener {
                mPopupWindow!!.dismiss()
            }

            contentView.findViewById<TextView>(R.id.refuse).setOnClickListener {
                // Refusing sends type "2" with the current time, formatted yyyy-MM-dd HH:mm:ss, in
                // place of a chosen interview time.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = Date(System.currentTimeMillis())
                mPresenter!!.interviewSign("${login.userId}", "${positionIdSign}", "2", "${wantUserIdSign}", dateFormat.format(date))
                mPresenter!!.doRefresh()
                mPopupWindow!!.dismiss()
            }

            contentView.findViewById<TextView>(R.id.agreed).setOnClickListener {
                // Dismiss runs first because its listener resets the alpha to 1; the dimming is
                // then set again for the time picker. In the other order the picker would open
                // undimmed.
                mPopupWindow!!.dismiss()
                if (mPopupWindowTwo != null) {
                    val lp = window.attributes
                    lp.alpha = 0.7f
                    window.attributes = lp
                    mPopupWindowTwo!!.showAtLocation(findViewById<RelativeLayout>(R.id.main_linear), Gravity.BOTTOM, 0, 0)
                }

            }

            // Restores full opacity however the popup closes, whether by cancel, refuse or agree.
            mPopupWindow!!.setOnDismissListener {
                val lp = window.attributes
                lp.alpha = 1f
                window.attributes = lp
            }
        }
    }

    //筛选职位
    private fun initPopWindowScreen() {
        val contentView = layoutInflater.inflate(R.layout.pop_screen_position, null)

        if (mPopupWindowScreen == null) {
            // The constructor passes false, but isFocusable is set to true just below, and
            // isOutsideTouchable makes a tap outside close it.
            mPopupWindowScreen = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)

            mPopupWindowScreen!!.setBackgroundDrawable(ColorDrawable(0))
            mPopupWindowScreen!!.isOutsideTouchable = true
            mPopupWindowScreen!!.isTouchable = true
            mPopupWindowScreen!!.isFocusable = true

            contentView.findViewById<ImageView>(R.id.close).setOnClickListener {
                mPopupWindowScreen!!.dismiss()
            }
            // "全部职位" resets the received-resume query (status 1, no date) and workId to -1, the
            // same value used whenever no position filter applies.
            contentView.findViewById<LinearLayout>(R.id.allScreenPopLinear).setOnClickListener {
                findViewById<TextView>(R.id.screenText).text = "全部职位"
                workId = -1
                mPresenter!!.setParam(1, login.userId,  "", workId)
                mPresenter!!.doRefresh()
                mPopupWindowScreen!!.dismiss()
            }

            initPopScreen(contentView)

            mPopupWindowScreen!!.setOnDismissListener {
                val lp = window.attributes
                lp.alpha = 1f
                window.attributes = lp
            }
        }
    }

    /**
     * Creates mScreenAdapter with an empty list; the JobListInfo branch of onSuccess fills it
     * later.
     */
    private fun initPopScreen(contentView: View?) {
        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewPop).layoutManager = LinearLayoutManager(this)
        mScreenAdapter = ScreenAdapter(this)

        contentView!!.findViewById<RecyclerView>(R.id.recyclerViewPop).adapter = mScreenAdapter
    }

    //选择时间
    private fun initPopWindowTwo() {
        val contentView = layoutInflater.inflate(R.layout.pop_sign_interview_time, null)

        if (mPopupWindowTwo == null) {
            mPopupWindowTwo = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

            mPopupWindowTwo!!.setBackgroundDrawable(ColorDrawable(0))
            mPopupWindowTwo!!.isOutsideTouchable = false
            mPopupWindowTwo!!.isTouchable = true
            mPopupWindowTwo!!.isFocusable = true

            contentView.findViewById<TextView>(R.id.cancel_sign).setOnClickListener {
                mPopupWindowTwo!!.dismiss()
            }
            // Both checks must pass before sending. interviewTime stays empty until an hour is
            // chosen, because picking only a date never fills it.
            contentView.findViewById<TextView>(R.id.define).setOnClickListener {
                if(TextUtils.isEmpty(interviewTime)){
                    ToastUtil.shortToast("请选择面试日期和时间")
                    return@setOnClickListener
                }
                if(TextUtils.isEmpty(currentTimes)){
                    ToastUtil.shortToast("请面试选择时间")
                    return@setOnClickListener
                }
                statusStatus = 1
                // Sends type "1" with a value like "<yyyy-MM-dd>  14". The chosen date and hour
                // are not cleared on dismiss, so they carry over to the next record.
                mPresenter!!.interviewSign("${login.userId}", "${positionIdSign}", "1", "${wantUserIdSign}", interviewTime)
                mPresenter!!.doRefresh()
                mPopupWindowTwo!!.dismiss()
            }

            initDateList(contentView)

            mPopupWindowTwo!!.setOnDismissListener {
                val lp = window.attributes
                lp.alpha = 1f
                window.attributes = lp
            }
        }
    }

    /**
     * Builds the picker's own date and weekday grids plus an hour grid. The date adapter here is
     * local, so its selection is separate from the page's date row.
     */
    private fun initDateList(contentView: View?) {
        val mTime = java.util.ArrayList<String>()
        // The list gets 26 entries, each hour from 8 to 20 twice in a row ("8", "8", "9", "9", …),
        // shown five per row.
        for (i in 0..12) {
            mTime.add((i + 8).toString())
            mTime.add((i + 8).toString())
        }
        // This is the first getData call during onCreate, so dataAll's first fourteen entries come
        // from here.
        val dataList = getData(13)
        val weekList = getWeek()
        val mdataList = java.util.ArrayList<DateBean>()
        val mWeek = java.util.ArrayList<DateBean>()
        for (i in 0 until dataList.size) {
            val bean = DateBean()
            bean.context = dataList[i]
            mdataList.add(bean)
        }
        for (i in 0 until weekList.size) {
            val bean = DateBean()
            bean.context = weekList[i]
            mWeek.add(bean)
        }
        val gridLayoutManager = GridLayoutManager(this, 7)
        val gridLayoutManager2 = GridLayoutManager(this, 7)
        val gridLayoutManager3 = GridLayoutManager(this, 5)
        val adapterData2 = PersonalResumeDateAdapter(this)
        adapterWeek2 = PersonalResumeDateAdapter(this)
        adapterTime = PersonalResumeDateTimeAdapter(this)
        contentView!!.findViewById<RecyclerView>(R.id.recyclerView_week_pop).layoutManager = gridLayoutManager2
        adapterWeek2.setNewData(mWeek)
        contentView.findViewById<RecyclerView>(R.id.recyclerView_week_pop).adapter = adapterWeek2

        contentView.findViewById<RecyclerView>(R.id.recyclerView_date_pop).layoutManager = gridLayoutManager
        adapterData2.setNewData(mdataList)
        adapterData2.setData(dataAll)
        contentView.findViewById<RecyclerView>(R.id.recyclerView_date_pop).adapter = adapterData2

        contentView.findViewById<RecyclerView>(R.id.recyclerView_time_pop).layoutManager = gridLayoutManager3
        adapterTime.setData(mTime)
        contentView.findViewById<RecyclerView>(R.id.recyclerView_time_pop).adapter = adapterTime

        adapterTime.setOnItemListener(object : PersonalResumeDateTimeAdapter.OnItemListener {
            // With no date picked yet, today (dataAll[0]) is used. For example, tapping "9" first
            // gives "<today>  9" in both the label and interviewTime.
            override fun onClick(currentTime: String, pos: Int, context: Context) {
                adapterTime.setDefSelect(pos)
                currentTimes = currentTime
                if(TextUtils.isEmpty(currentDate)){
                    contentView.findViewById<TextView>(R.id.interview_time).text = "${dataAll[0]}  ${currentTime}"
                    interviewTime = "${dataAll[0]}  ${currentTime}"
                } else {
                    contentView.findViewById<TextView>(R.id.interview_time).text = "${currentDate}  ${currentTime}"
                    interviewTime = "${currentDate}  ${currentTime}"
                }
            }
        })

        adapterData2.setOnItemListener(object : PersonalResumeDateAdapter.OnItemListener {
            // The date is remembered even before an hour is chosen; the label and interviewTime
            // are only rebuilt once currentTimes is set.
            override fun onClick(currentData: String, pos: Int, context: Context) {
                adapterData2.setDefSelect(pos)
                currentDate = currentData
                if(!TextUtils.isEmpty(currentTimes)){
                    contentView.findViewById<TextView>(R.id.interview_time).text = "${currentData}  ${currentTimes}"
                    interviewTime = "${currentData}  ${currentTimes}"
                }
            }
        })
    }

    /**
     * Each reply type is checked separately; the branches are plain ifs, but an object can only
     * match one of these classes.
     */
    override fun onSuccess(data: Any) {
        if (data is JobListInfo) {
            val list = data.data as java.util.ArrayList<JobListInfo.Item>
            mScreenAdapter.setNewData(list)
        }
        if (data is StatusBean) {
            ToastUtil.shortToast(data.msg)
        }
        // More than 3 remaining views opens the detail page directly, or login when there is no
        // session. 1–3 shows NoTimesDialog, whose callback opens the detail page; for example, num
        // = 2 shows the "2" count. Zero or less shows the VIP dialog.
        if(data is ResumeCountInfo){
            val num = data.data!!
            if(num > 3){
                val instance = PreferUserUtils.getInstance()
                if (instance.login != null) {
                    ResumDetailActivity.startActivity(this, coachDetailId!!)
                } else {
                    LoginActivity.startActivity(this)
                }
            } else if(num > 0){
                val noTimesDialog = NoTimesDialog(this, this)
                noTimesDialog.show()
               noTimesDialog.setData("您今天还可查看${num}人简历详情的份数。VIP用户可查看更多份数的简历详情。")
            } else {
                val vipDialog = VipOpenDialog(this)
                vipDialog.show()
                vipDialog.setData("尊敬的用户，您今天可查看简历详情的份数已用完，为保护颜值人才手机隐私，只有VIP用户享有主动找人等多项专属权益，限时优惠不容错过。", -1L)
            }
        }

    }

    override fun onErr(errMsg: String) {
        ToastUtil.shortToast(errMsg)
    }

    /**
     * Handles the first page: a non-empty list replaces the adapter data and turns load-more back
     * on, and an empty list swaps in the noData view. A null data field returns early and leaves
     * the previous list on screen.
     */
    override fun getCoachListSuccess(response: RecruitDataBean?) {
        if(response!!.data == null){
            return
        }
        val data = response.data
        if(data != null && data.size > 0){
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.noData).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
            mAdapter.setNewData(data)
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(true)
            mAdapter.setNoData(0)
        }else{
            findViewById<RelativeLayout>(R.id.noData).visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.GONE

        }
    }

    /**
     * Appends the next page to the adapter and clears the no-more flag set by onNoMore.
     */
    override fun getCoachListMoreSuccess(response: RecruitDataBean) {
        if(response.data == null){
            return
        }
        val data = response.data
        mAdapter.setAddData(data)
        mAdapter.setNoData(0)
    }

    override fun getCoachListFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    /**
     * Called back by NoTimesDialog; the position argument is not used, and the same login check as
     * in onSuccess chooses the destination.
     */
    override fun onCallBackListener(dialog: Dialog, postion: Int) {
        val instance = PreferUserUtils.getInstance()
        if (instance.login != null) {
            ResumDetailActivity.startActivity(this, coachDetailId!!)
        } else {
            LoginActivity.startActivity(this)
        }
    }
}
