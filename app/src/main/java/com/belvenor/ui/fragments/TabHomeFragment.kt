/*
 * Runs the home tab: a list of coach entries loaded through TabHomePresenter and filtered by sort
 * order, city, job type, work category and the all_screen, fullTime and part_time popup options.
 * Every filter change takes the same path: update the matching field, pass type, a city,
 * coachType, workId and userName to setParam, then call doRefresh; results come back through the
 * ITabHomeView callbacks such as getCoachListSuccess, getCoachListMoreSuccess and onNoMore. The
 * city is shared through the "user" SharedPreferences key homeCity and the flag isStartCity, while
 * PreferUserUtils keeps the chosen city and job type objects between launches. Tapping an entry
 * requires login and calls getCount, and getCountSuccess then opens the detail screen, a
 * NoTimesDialog or a VipOpenDialog. The first list refresh is issued from getJobListSuccess, not
 * from onViewCreated.
 */
package com.belvenor.ui.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.lemon.view.SpaceItemDecoration
import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory

import com.cy.cyflowlayoutlibrary.FlowLayout
import com.cy.cyflowlayoutlibrary.FlowLayoutAdapter
import com.belvenor.R
import com.belvenor.base.ui.BaseFragment
import com.belvenor.customview.CommonCityDialog
import com.belvenor.customview.CommonStatusView
import com.belvenor.ui.activity.LoginActivity
import com.belvenor.ui.activity.ResumDetailActivity
import com.belvenor.ui.activity.SearchActivity
import com.belvenor.ui.activity.home.CityChoiceActivity
import com.belvenor.ui.activity.mine.MineActivity
import com.belvenor.ui.dialogs.NoTimesDialog
import com.belvenor.ui.dialogs.VipOpenDialog
import com.belvenor.ui.holder.HomeCityItemHolder
import com.belvenor.ui.holder.HomeItem2Holder
import com.belvenor.ui.holder.HomeItemHolder
import com.belvenor.ui.holder.HomeJobTypeVosItemHolder
import com.belvenor.ui.holder.HomeNoMoreHolder
import com.belvenor.ui.presenter.TabHomePresenter
import com.belvenor.ui.view.ITabHomeView
import com.pelvalin.http.model.login.response.CityListInfo
import com.pelvalin.http.model.login.response.CoachListInfo
import com.pelvalin.http.model.login.response.JobListInfo
import com.pelvalin.http.model.login.response_new.NumberBean
import com.pelvalin.http.utils.PreferUserUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil
import com.umeng.analytics.MobclickAgent

/**
 * Serves as the presenter's view, as the view holder factory for all three adapters, as the click
 * callback for every clickable holder, and as the NoTimesDialog callback.
 */
class TabHomeFragment : BaseFragment<TabHomePresenter>(), RadioGroup.OnCheckedChangeListener,
        IViewHolderFactory, ITabHomeView, BaseViewHolder.OnItemClickCallBackListener<Any>, NoTimesDialog.DialogCallBack{



    /**
     * Built in getJobListSuccess for the work-category flow layout and replaced each time that
     * callback runs.
     */
    var flowLayoutAdapter: FlowLayoutAdapter<*>? = null
    /**
     * Sent with every setParam until a flow-layout item is tapped, and also passed to
     * ResumDetailActivity and to the list_classification event.
     */
    var workId = 20

    /**
     * Recreated for each non-empty first page in getCoachListSuccess; getCoachListMoreSuccess and
     * onNoMore append to whichever instance is current.
     */
    lateinit var mAdapter: CustomMultiTypeAdapter
    /**
     * Sort order sent to the presenter: 1 after rbRecommend is checked, 2 after rbNewest; the
     * scroll listener only restyles rbRecommend while it is 1.
     */
    var type = 1
    /**
     * Entry tapped last, kept so its coachDetailId can be used once getCount answers or the
     * NoTimesDialog is confirmed.
     */
    private var clickItem: CoachListInfo.Item? = null
    private var drawerbar: ActionBarDrawerToggle? = null
    /**
     * Both grid adapters are created in getCitySuccess, which must have run before any grid tap
     * reaches onItemClickCallBack.
     */
    lateinit var mAdapterCity: CustomMultiTypeAdapter
    lateinit var mAdapterJobTypeVos: CustomMultiTypeAdapter
    /**
     * Restored from the cached "city" object, otherwise set to the first popular city in
     * getCitySuccess and cached there.
     */
    var mCurrentCity: CityListInfo.Data.City? = null
    /**
     * Index of the highlighted entry in mAdapterCity; it starts at 0 to match the first popular
     * city that getCitySuccess marks with status true.
     */
    var mCurrentCityPostion = 0
    var mCurrentJobType: JobListInfo.Item? = null
    var mCurrentJobTypeVos: CityListInfo.Data.JobTypeVos? = null
    /**
     * Same role as mCurrentCityPostion for mAdapterJobTypeVos, whose first entry is also marked in
     * getCitySuccess.
     */
    var mCurrentJobTypeVosPostion = 0
    /**
     * Set to 0, 1 or 2 by the all_screen, fullTime and part_time popup options and to a jobId by
     * the job type grid; whichever ran last decides the value sent.
     */
    var coachType = 0
    /**
     * Holds a city name, taken from homeCity or from a tapped city's cityName; empty on a first
     * run with no homeCity.
     */
    var cityId: String? = null
    /**
     * City name returned by getCityData; shown in the switch dialog and written to homeCity when
     * that dialog is confirmed.
     */
    var cityCurrent: String? = null
    /**
     * When non-empty it is preferred over cityId in the popup, sort and flow-layout reloads;
     * onResume sets it from homeCity each time.
     */
    var historyCity: String? = null
    var numberNow: String? = null
    var count = 0
    /**
     * The "user" preferences, read for userName, homeCity and isStartCity.
     */
    var sp: SharedPreferences? = null
    var userName: String? = null
    /**
     * Created once by initPopWindow; onClick only shows it if it exists.
     */
    var mPopupWindow: PopupWindow? = null

    /**
     * Presenter callback; the value is stored in memory and under "numberNow" only when code is
     * 200, otherwise nothing changes.
     */
    override fun number(data: NumberBean) {
        if (data.code == 200) {
            numberNow = data.data
            PreferUserUtils.getInstance()!!.setObject("numberNow", numberNow)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_home, container, false)
    }

    /**
     * Wires the listeners, restores cached city and job type, then creates the presenter and sends
     * the first requests; the listeners call mPresenter with !! but only fire on later events,
     * after the presenter has been assigned below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read here as well as in onResume because the requests at the end of this method already
        // need userName.
        sp = activity!!.getSharedPreferences("user", Context.MODE_PRIVATE)
        userName = sp!!.getString("userName", "")
        //创建弹出层
        initPopWindow()
        // Both gestures only forward to the presenter; it answers through onHideRefresh,
        // onHideLoadMore, onNoMore and the list callbacks.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            //下拉刷新
            mPresenter!!.doRefresh()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            //上拉加载
            mPresenter!!.doLoadMore()
        }
        // Retrying re-requests the categories, and getJobListSuccess then shows the content and
        // refreshes the list.
        requireView().findViewById<CommonStatusView>(R.id.statusView).setOnRetryClickListener(View.OnClickListener {
            mPresenter!!.getCategry()
        })
        requireView().findViewById<CommonStatusView>(R.id.statusRecycleView).setOnRetryClickListener(View.OnClickListener { })
        requireView().findViewById<ImageView>(R.id.ivSearch).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivSearMine).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvPosition).setOnClickListener(this)
        // Checked before rbTabHome gets its listener below, so onCheckedChanged does not run here.
        requireView().findViewById<RadioButton>(R.id.rbRecommend).setChecked(true)
        requireView().findViewById<LinearLayout>(R.id.main_right_drawer_layout).setOnTouchListener(object : View.OnTouchListener {
            // 消费触摸事件，避免穿透到下层视图
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return true
            }
        })
        //城市与职位筛选之间的切换
        requireView().findViewById<RadioGroup>(R.id.rbTab).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbCity -> {
                    requireView().findViewById<LinearLayout>(R.id.llCityContent).setVisibility(View.VISIBLE)
                    requireView().findViewById<LinearLayout>(R.id.llJobContent).setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.vLine1).setVisibility(View.VISIBLE)
                    requireView().findViewById<View>(R.id.vLine2).setVisibility(View.GONE)
                }
                R.id.rbJob -> {
                    requireView().findViewById<LinearLayout>(R.id.llCityContent).setVisibility(View.GONE)
                    requireView().findViewById<LinearLayout>(R.id.llJobContent).setVisibility(View.VISIBLE)
                    requireView().findViewById<View>(R.id.vLine1).setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.vLine2).setVisibility(View.VISIBLE)
                }
            }
        }
        // Checked after the rbTab listener is attached, so the city panel and its underline are
        // shown from the start.
        requireView().findViewById<RadioButton>(R.id.rbCity).setChecked(true)
        requireView().findViewById<RadioGroup>(R.id.rbTabHome).setOnCheckedChangeListener(this)
        requireView().findViewById<TextView>(R.id.screen).setOnClickListener(this)

        //加入缓存判断当前城市状态
        val cachedCity = PreferUserUtils.getInstance().getObject("city", CityListInfo.Data.City::class.java)
        if (cachedCity != null) {
            mCurrentCity = cachedCity as CityListInfo.Data.City
            if (mCurrentCity != null) {
                mCurrentCity!!.status = true
                requireView().findViewById<TextView>(R.id.tvPosition).setText(sp!!.getString("homeCity", ""))
                requireView().findViewById<Button>(R.id.btnCurrentCity).setText(sp!!.getString("homeCity", ""))
            }
        }
        // A cached job type likewise restores btnCurrentJob from its jobName.
        val cachedJobType = PreferUserUtils.getInstance().getObject("jobType", CityListInfo.Data.JobTypeVos::class.java)
        if (cachedJobType != null) {
            mCurrentJobTypeVos = cachedJobType as CityListInfo.Data.JobTypeVos
            if (mCurrentJobTypeVos != null) {
                mCurrentJobTypeVos!!.status = true
                requireView().findViewById<Button>(R.id.btnCurrentJob).setText(mCurrentJobTypeVos?.jobName)
            }
        }


        mPresenter = TabHomePresenter()
        mPresenter!!.attachView(this)
        // Its result arrives in number().
        mPresenter!!.number()
        // Empty on a first run; getCitySuccess then stores the located city name as homeCity.
        cityId = sp!!.getString("homeCity", "")
        // getCityData fills the two grids through getCitySuccess or reports through getCityFail;
        // getCategry leads to getJobListSuccess or one of its error callbacks.
        mPresenter!!.setParam(type, cityId, coachType, workId, userName)
        mPresenter!!.getCityData()
        mPresenter!!.getCategry()


    }

    /**
     * Dispatches taps on the views that were given this fragment as click listener; isStartCity is
     * written before leaving so that onResume knows whether to reload with homeCity.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ivSearMine -> {
                val preferUserUtils = PreferUserUtils.getInstance()
                // The mine screen needs a login; otherwise the login screen opens instead.
                if (preferUserUtils.login != null) {
                    MineActivity.startActivity(context!!)
                } else {
                    LoginActivity.startActivity(activity!!)
                }
            }
            R.id.ivSearch -> {
                // False so that returning from search does not trigger the homeCity reload in
                // onResume; commit writes synchronously before the new screen starts.
                sp!!.edit().putBoolean("isStartCity", false).commit()
                SearchActivity.startActivity(context!!, 0)
            }
            R.id.screen ->               //直接使用PopupWindow弹出  向下弹出
                if (mPopupWindow != null) {
                    // The dimmed activity window stays at 0.7 until the popup's dismiss listener
                    // puts alpha back to 1.0.
                    val wl= activity!!.getWindow().attributes
                    //设置背景半透明
                    wl.alpha = 0.7f
                    activity!!.getWindow().setAttributes(wl)
                    // Anchored right below the screen label with no offset.
                    mPopupWindow!!.showAsDropDown(requireView().findViewById<TextView>(R.id.screen), 0, 0)
                }
            R.id.tvPosition -> {
                // True so that onResume reloads the list with the homeCity the city screen leaves
                // behind.
                sp!!.edit().putBoolean("isStartCity", true).commit()
                CityChoiceActivity.startActivity(activity!!)
            }
            else -> {
            }
        }
    }


    /**
     * 确认切换到定位城市后，保存城市并刷新列表
     */

    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    /**
     * Bound to the looper of the thread creating the fragment; addressUpd posts message 0 here
     * when the user accepts the located city, and any other message is ignored.
     */
    object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg != null && msg.what == 0) {
                // Saving cityCurrent as homeCity makes onResume and later filter changes use it as
                // well.
                sp!!.edit().putString("homeCity", cityCurrent).commit()
                val tvPosition =requireView().findViewById<TextView>(R.id.tvPosition)
                tvPosition.setText(cityCurrent)
                cityId = cityCurrent
                historyCity = cityCurrent
                mPresenter!!.setParam(type, cityId, coachType, workId, userName)
                mPresenter!!.doRefresh()
            }
        }
    }

    /**
     * Builds the popup once: each option highlights itself with color_2037E1, greys the other two,
     * sets coachType, reloads with historyCity (or cityId when that is empty), and dismisses.
     */
    private fun initPopWindow() {
        val popView = layoutInflater.inflate(R.layout.pop_home_screen, null)
        //若是没有创建，则创建，下次就不用创建了
        if (mPopupWindow == null) {
            mPopupWindow = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            // PopupWindow浮动下拉框布局
            // 创建PopupWindow对象，其中：
            // 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
            // 第三个参数是PopupWindow的高度，第四个参数指定PopupWindow能否获得焦点
            //设置PopupWindow背景
            mPopupWindow!!.setBackgroundDrawable(ColorDrawable(0))
            //设置PopupWindow外部区域是否可触摸
            mPopupWindow!!.setOutsideTouchable(true) //设置非PopupWindow区域可触摸
            mPopupWindow!!.setTouchable(true) //设置点击事件
            // coachType 0 replaces any job type chosen in the grid as well.
            popView.findViewById<TextView>(R.id.all_screen).setOnClickListener {
                popView.findViewById<TextView>(R.id.all_screen).setTextColor(activity!!.getResources().getColor(R.color.color_2037E1))
                popView.findViewById<TextView>(R.id.fullTime).setTextColor(activity!!.getResources().getColor(R.color.color_333333))
                popView.findViewById<TextView>(R.id.part_time).setTextColor(activity!!.getResources().getColor(R.color.color_333333))
                coachType = 0
                if (!TextUtils.isEmpty(historyCity)) {
                    mPresenter!!.setParam(type, historyCity, coachType, workId, userName)
                } else {
                    mPresenter!!.setParam(type, cityId, coachType, workId, userName)
                }
                mPresenter!!.doRefresh()
                mPopupWindow!!.dismiss()
            }
            // Same steps as all_screen, with coachType 1.
            popView.findViewById<TextView>(R.id.fullTime).setOnClickListener {
                popView.findViewById<TextView>(R.id.all_screen).setTextColor(activity!!.getResources().getColor(R.color.color_333333))
                popView.findViewById<TextView>(R.id.fullTime).setTextColor(activity!!.getResources().getColor(R.color.color_2037E1))
                popView.findViewById<TextView>(R.id.part_time).setTextColor(activity!!.getResources().getColor(R.color.color_333333))
                coachType = 1
                if (!TextUtils.isEmpty(historyCity)) {
                    mPresenter!!.setParam(type, historyCity, coachType, workId, userName)
                } else {
                    mPresenter!!.setParam(type, cityId, coachType, workId, userName)
                }
                mPresenter!!.doRefresh()
                mPopupWindow!!.dismiss()
            }
            // Same steps as all_screen, with coachType 2.
            popView.findViewById<TextView>(R.id.part_time).setOnClickListener {
                popView.findViewById<TextView>(R.id.all_screen).setTextColor(activity!!.getResources().getColor(R.color.color_333333))
                popView.findViewById<TextView>(R.id.fullTime).setTextColor(activity!!.getResources().getColor(R.color.color_333333))
                popView.findViewById<TextView>(R.id.part_time).setTextColor(activity!!.getResources().getColor(R.color.color_2037E1))
                coachType = 2
                if (!TextUtils.isEmpty(historyCity)) {
                    mPresenter!!.setParam(type, historyCity, coachType, workId, userName)
                } else {
                    mPresenter!!.setParam(type, cityId, coachType, workId, userName)
                }
                mPresenter!!.doRefresh()
                mPopupWindow!!.dismiss()
            }
            // Runs on every dismissal, including option taps, outside taps and onPause, so the
            // dimming from onClick never outlives the popup.
            mPopupWindow!!.setOnDismissListener(PopupWindow.OnDismissListener {
                val wl: WindowManager.LayoutParams = activity!!.getWindow().getAttributes()
                //恢复背景不透明
                wl.alpha = 1.0f
                activity!!.getWindow().setAttributes(wl)
            })
        }
    }

    fun openRightLayout() {}

    /**
     * 切换推荐、最新排序
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Resets the background before either branch, undoing the transparent background the
        // scroll listener may have set.
        requireView().findViewById<RadioButton>(R.id.rbRecommend).setBackgroundResource(R.drawable.selector_tab_home)
        when (checkedId) {
            R.id.rbNewest -> {
                requireView().findViewById<RadioButton>(R.id.rbRecommend).setText("推荐")
                requireView().findViewById<RadioButton>(R.id.rbRecommend).setTextColor(activity!!.resources.getColor(R.color.black))
                requireView().findViewById<RadioButton>(R.id.rbNewest).setText("")
                // 2 also stops the scroll listener from restyling rbRecommend.
                type = 2
                // When homeCity was read in onResume, it takes priority over cityId. A city
                // chosen in CityChoiceActivity, in the grid or in the located-city dialog is
                // saved there and kept in historyCity too.
                if (!TextUtils.isEmpty(historyCity)) {
                    mPresenter!!.setParam(type, historyCity, coachType, workId, userName)
                } else {
                    mPresenter!!.setParam(type, cityId, coachType, workId, userName)
                }
                mPresenter!!.doRefresh()
            }
            R.id.rbRecommend -> {
                requireView().findViewById<RadioButton>(R.id.rbRecommend).setBackgroundResource(R.drawable.selector_tab_home)
                requireView().findViewById<RadioButton>(R.id.rbRecommend).setText("")
                requireView().findViewById<RadioButton>(R.id.rbNewest).setText("最新")
                // With 1 the scroll listener restyles rbRecommend again from the next scroll on.
                type = 1
                if (!TextUtils.isEmpty(historyCity)) {
                    mPresenter!!.setParam(type, historyCity, coachType, workId, userName)
                } else {
                    mPresenter!!.setParam(type, cityId, coachType, workId, userName)
                }
                mPresenter!!.doRefresh()
            }
        }
    }

    override fun onHide() {}
    override fun onShow() {}
    override fun onPause() {
        super.onPause()
        // Dismissing also fires the dismiss listener, which restores the window alpha.
        if (mPopupWindow != null) {
            mPopupWindow!!.dismiss()
        }
    }

    /**
     * View types 1 and 2 are list entries (chosen by item status), 3 city cells, 4 job type cells
     * and 5 the end-of-list footer; every type except 5 reports taps back to onItemClickCallBack,
     * and any other value yields null.
     */
    override fun <V : BaseViewHolder<*>?> getViewHolder(parent: ViewGroup?, viewType: Int): V? {
        return when (viewType) {
            1 -> HomeItemHolder(parent).setOnCallBackListener(this)
            2 -> HomeItem2Holder(parent).setOnCallBackListener(this)
            3 -> HomeCityItemHolder(parent).setOnCallBackListener(this)
            4 -> HomeJobTypeVosItemHolder(parent).setOnCallBackListener(this)
            5 -> HomeNoMoreHolder(parent)
            else -> {
                null
            }
        } as V?
    }

    /**
     * Dispatches on the clicked data's class: a city or job type cell changes the filter and
     * reloads, while a list entry starts the count check for its detail screen.
     */
    override fun onItemClickCallBack(i: Int, position: Int, data: Any?) {
        if (data is CityListInfo.Data.City) {
            // Clicking the already selected position does nothing. Otherwise the old entry is
            // unmarked and redrawn before the new one is stored.
            if (mCurrentCityPostion != position) {
                (mAdapterCity.data[mCurrentCityPostion] as CityListInfo.Data.City).status = false
                // Redraws the old cell after clearing its status. For example, with 0 selected and
                // cell 3 tapped, cell 0 is redrawn, the position becomes 3 and cell 3 is redrawn.
                mAdapterCity.notifyItemChanged(mCurrentCityPostion)
                mCurrentCityPostion = position
                mCurrentCity = data
                requireView().findViewById<TextView>(R.id.tvPosition).setText(mCurrentCity!!.cityName)
                requireView().findViewById<Button>(R.id.btnCurrentCity).setText(mCurrentCity!!.cityName)
                mAdapterCity.notifyItemChanged(position)
                // cityId gets the city name itself, null if the name is null.
                cityId = if (mCurrentCity!!.cityName != null) mCurrentCity!!.cityName else null
                // Saved as homeCity, as a city picked on the city screen is, so that later reloads
                // (sort, filters, onResume) keep it.
                sp!!.edit().putString("homeCity", cityId).commit()
                // Kept in historyCity so the popup and sort reloads, which prefer historyCity,
                // also use this city.
                historyCity = cityId
                mPresenter!!.setParam(type, cityId, coachType, workId, userName)
                mPresenter!!.doRefresh()
            }
        } else if (data is CityListInfo.Data.JobTypeVos) {
            // Same unmark, store and redraw steps as the city grid, but it sets coachType from
            // jobId, which must be non-null.
            if (mCurrentJobTypeVosPostion != position) {
                (mAdapterJobTypeVos.data[mCurrentJobTypeVosPostion] as CityListInfo.Data.JobTypeVos).status = false
                mAdapterJobTypeVos.notifyItemChanged(mCurrentJobTypeVosPostion)
                mCurrentJobTypeVosPostion = position
                mCurrentJobTypeVos = data
                requireView().findViewById<Button>(R.id.btnCurrentJob).setText(if (mCurrentJobTypeVos != null) mCurrentJobTypeVos!!.jobName else null)
                mAdapterJobTypeVos.notifyItemChanged(position)
                coachType = mCurrentJobTypeVos!!.jobId!!
                // This reload passes cityId directly, not historyCity.
                mPresenter!!.setParam(type, cityId, coachType, workId, userName)
                mPresenter!!.doRefresh()
                // The event records workId, not the job type that was tapped.
                val map= HashMap<String, String>()
                map.put("workId", workId.toString())
                MobclickAgent.onEvent(activity, "list_classification", map)
            }
        } else if (data is CoachListInfo.Item) {
            //登入否
            val preferUserUtils = PreferUserUtils.getInstance()
            // Without a login the tap only opens the login screen and logs list_login; with one,
            // getCount's answer goes to getCountSuccess.
            if (preferUserUtils.login != null) {
                clickItem = data
                MobclickAgent.onEvent(activity, "classification_list")
                mPresenter!!.getCount(clickItem!!.coachDetailId!!)
            } else {
                LoginActivity.startActivity(context!!)
                MobclickAgent.onEvent(activity, "list_login")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Re-reads the preferences because the city screen, search and detail screens may have changed
     * them while this fragment was paused.
     */
    override fun onResume() {
        super.onResume()
        StatusBarUtils.onStatusBarColor(activity!!, R.color.color_f8f9fe)
        sp = activity!!.getSharedPreferences("user", Context.MODE_PRIVATE)
        userName = sp!!.getString("userName", "")
        // historyCity always follows homeCity here, so later filter reloads use it even when no
        // reload happens below.
        historyCity = sp!!.getString("homeCity", "")
        // Reloads only when homeCity is non-empty and isStartCity is true, for example after
        // returning from CityChoiceActivity; the flag is not cleared here, so each resume reloads
        // until search or a detail screen sets it to false.
        if (!TextUtils.isEmpty(historyCity) && sp!!.getBoolean("isStartCity", false)) {
            MobclickAgent.onEvent(activity, "list_city_search")
            requireView().findViewById<TextView>(R.id.tvPosition).setText(historyCity)
            mPresenter!!.setParam(type, historyCity, coachType, workId, userName)
            mPresenter!!.doRefresh()
        }
    }

    /**
     * Fills the work-category flow layout; tapping a tag sets workId and reloads, and this
     * callback then runs a refresh of its own.
     */
    override fun getJobListSuccess(data: ArrayList<JobListInfo.Item>) {
        flowLayoutAdapter = object : FlowLayoutAdapter<JobListInfo.Item>(data) {
            override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int, bean: JobListInfo.Item) {
                holder.setText(R.id.tv, bean.workName)
            }

            override fun onItemClick(position: Int, bean: JobListInfo.Item) {
                // data[position] is the same object as bean.
                mCurrentJobType = data[position]
                workId = bean.workId
                if (!TextUtils.isEmpty(historyCity)) {
                    mPresenter!!.setParam(type, historyCity, coachType, workId, userName)
                } else {
                    mPresenter!!.setParam(type, cityId, coachType, workId, userName)
                }
                mPresenter!!.doRefresh()
            }

            override fun getItemLayoutID(position: Int, bean: JobListInfo.Item): Int {
                return R.layout.item_job_flow
            }
        }
        // The first entry, if any, is tracked as current.
        mCurrentJobType = data.getOrNull(0)
        requireView().findViewById<CommonStatusView>(R.id.statusView).showContent()
        requireView().findViewById<FlowLayout>(R.id.flowLayout).setAdapter(flowLayoutAdapter)
        // Uses cityId, not historyCity, for this refresh.
        mPresenter!!.setParam(type, cityId, coachType, workId, userName)
        mPresenter!!.doRefresh()
    }

    /**
     * Both error callbacks show the error state whose retry button calls getCategry again.
     */
    override fun getJobListError(fail: String?) {
        ToastUtil.shortToast(fail)
        requireView().findViewById<CommonStatusView>(R.id.statusView).showError()
    }

    /**
     * Called when the NoTimesDialog is confirmed; it opens the detail screen for clickItem if the
     * user is still logged in.
     */
    override fun onCallBackListener(dialog: Dialog, postion: Int) {
        val preferUserUtils = PreferUserUtils.getInstance()
        if (preferUserUtils.login != null) {
            // False so that returning from the detail screen does not trigger the homeCity reload
            // in onResume.
            sp!!.edit().putBoolean("isStartCity", false).commit()
            ResumDetailActivity.startActivity(context!!, clickItem!!.coachDetailId!!, workId)
        } else {
            LoginActivity.startActivity(context!!)
        }
    }

    override fun getJobListFail(fail: String?) {
        ToastUtil.shortToast(fail)
        requireView().findViewById<CommonStatusView>(R.id.statusView).showError()
    }

    /**
     * Builds two-column city and job type grids (view types 3 and 4), marks each first entry as
     * selected to match position 0, then compares the located city with homeCity.
     */
    override fun getCitySuccess(data: CityListInfo.Data) {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewCity).setLayoutManager(GridLayoutManager(context, 2))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewCity).setHasFixedSize(true)
        mAdapterCity = CustomMultiTypeAdapter(context)
        mAdapterCity.setViewHolderFactory(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewCity).addItemDecoration(SpaceItemDecoration(0, 10, 10, 10))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewCity).setAdapter(mAdapterCity)
        // systemPopularCities and jobTypeVos must not be null; an empty list leaves its grid
        // empty.
        if (data.systemPopularCities!!.size > 0) {
            data.systemPopularCities!![0].status = true
            mAdapterCity.addAll(data.systemPopularCities, 3)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewJob).setLayoutManager(GridLayoutManager(context, 2))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewJob).setHasFixedSize(true)
        mAdapterJobTypeVos = CustomMultiTypeAdapter(context)
        mAdapterJobTypeVos.setViewHolderFactory(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewJob).addItemDecoration(SpaceItemDecoration(0, 10, 10, 10))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewJob).setAdapter(mAdapterJobTypeVos)
        if (data.jobTypeVos!!.size > 0) {
            data.jobTypeVos!![0].status = true
            mAdapterJobTypeVos.addAll(data.jobTypeVos, 4)
        }
        cityCurrent = data.cityName
        // If homeCity is empty the located name is stored; if it differs, the switch dialog is
        // shown. For example, homeCity "A" and located "B" shows the dialog, and accepting it
        // saves "B".
        if (!TextUtils.isEmpty(sp!!.getString("homeCity", ""))) {
            // Exact, case-sensitive comparison.
            if (!data.cityName.equals(sp!!.getString("homeCity", ""), ignoreCase = false)) {
                addressUpd()
            }
        } else {
            sp!!.edit().putString("homeCity", data.cityName).commit()
        }
        // Without a cached city the first popular city becomes current and is cached, while
        // tvPosition and btnCurrentCity show the located city name.
        if (mCurrentCity == null) {
            if (mAdapterCity.data.size > 0) {
                mCurrentCity = mAdapterCity.data[0] as CityListInfo.Data.City
                requireView().findViewById<TextView>(R.id.tvPosition).text = data.cityName
                requireView().findViewById<Button>(R.id.btnCurrentCity).setText(data.cityName)
                PreferUserUtils.getInstance().setObject("city", mCurrentCity)
            }
        }
        // Without a cached job type the first grid entry becomes current and is cached under
        // "jobType".
        if (mCurrentJobTypeVos == null) {
            if (mAdapterJobTypeVos.data.size > 0) {
                mCurrentJobTypeVos = mAdapterJobTypeVos.data[0] as CityListInfo.Data.JobTypeVos
                requireView().findViewById<Button>(R.id.btnCurrentJob).setText(if (mCurrentJobTypeVos != null) mCurrentJobTypeVos!!.jobName else null)
                PreferUserUtils.getInstance().setObject("jobType", mCurrentJobTypeVos)
            }
        }
    }

    /**
     * Accepting posts message 0 to mHandler, which saves and loads cityCurrent; declining only
     * closes the dialog, so homeCity keeps its value and the dialog comes back the next time
     * getCitySuccess finds a mismatch.
     */
    private fun addressUpd() {
        val dialog = CommonCityDialog(activity)
        dialog.setMessage("定位显示你在" + cityCurrent + "，确定要切换吗？").setImageResId(R.mipmap.ic_launcher).setSingle(false).setOnClickBottomListener(object : CommonCityDialog.OnClickBottomListener {
            override fun onPositiveClick() {
                mHandler.sendEmptyMessage(0)
                dialog.cancel()
            }

            override fun onNegtiveClick() {
                dialog.cancel()
            }
        }).show()
    }

    override fun getCityFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    /**
     * Branches on the count returned for clickItem: above 3 opens the detail screen, 1 to 3 shows
     * NoTimesDialog with the number (for example 2 puts "2" in its message), and 0 or less shows
     * VipOpenDialog.
     */
    override fun getCountSuccess(data: Int) {
        if (data > 3) {
            val preferUserUtils = PreferUserUtils.getInstance()
            if (preferUserUtils.login != null) {
                sp!!.edit().putBoolean("isStartCity", false).commit()
                ResumDetailActivity.startActivity(context!!, clickItem!!.coachDetailId!!, workId)
            } else {
                LoginActivity.startActivity(context!!)
            }
        } else if (data > 0) {
            val dialog= NoTimesDialog(context!!, this)
            dialog.show()
            // setData is called after show.
            dialog.setData("您今天还可查看" + data + "人简历详情的份数。VIP用户可查看更多份数的简历详情。")
        } else {
            val openDialog= VipOpenDialog(context!!)
            openDialog.show()
            openDialog.setData("尊敬的用户，您今天可查看简历详情的份数已用完，为保护颜值人才手机隐私，只有VIP用户享有主动找人等多项专属权益，限时优惠不容错过。", -1L)
        }
    }

    override fun getCountFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    /**
     * Handles a first page: a non-empty result replaces the list adapter, maps status 2 to view
     * type 1 and any other status to type 2, and re-enables load more; null or empty hides the
     * list and shows the empty state.
     */
    override fun getCoachListSuccess(data: ArrayList<CoachListInfo.Item>?) {
        if (data != null && data.size > 0) {
            requireView().findViewById<CommonStatusView>(R.id.statusRecycleView).showContent()
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setVisibility(View.VISIBLE)
            mAdapter = CustomMultiTypeAdapter(context)

            requireView().findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(context))
            mAdapter.setViewHolderFactory(this)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).setAdapter(mAdapter)
            for (item in data) {
                if (item.status == 2) {
                    mAdapter.add(item, 1)
                } else {
                    mAdapter.add(item, 2)
                }
            }
            // Turns load more back on after onNoMore has switched it off.
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(true)
        } else {
            requireView().findViewById<CommonStatusView>(R.id.statusRecycleView).showEmpty()
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setVisibility(View.GONE)
        }
        // Restyles rbRecommend from the scroll position while type is 1.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val findFirstVisibleItemPosition = linearLayoutManager!!.findFirstVisibleItemPosition() // 判断第一个可见的item位置
                if (type == 1) {
                    // Past index 19, for example first visible item 20, rbRecommend shows a plain
                    // black "推荐" on a transparent background; at 19 or less it goes back to the
                    // selector with no text.
                    if (findFirstVisibleItemPosition > 19) {
                        requireView().findViewById<RadioButton>(R.id.rbRecommend).setBackgroundResource(R.color.color_00000000)
                        requireView().findViewById<RadioButton>(R.id.rbRecommend).setText("推荐")
                        requireView().findViewById<RadioButton>(R.id.rbRecommend).setTextColor(activity!!.resources.getColor(R.color.black))
                    } else {
                        requireView().findViewById<RadioButton>(R.id.rbRecommend).setBackgroundResource(R.drawable.selector_tab_home)
                        requireView().findViewById<RadioButton>(R.id.rbRecommend).setText("")
                        requireView().findViewById<RadioButton>(R.id.rbRecommend).setTextColor(activity!!.resources.getColor(R.color.white))
                    }
                }
            }
        })
    }

    /**
     * Appends a further page with the same status-to-view-type mapping; mAdapter must already
     * exist from a non-empty first page.
     */
    override fun getCoachListMoreSuccess(data: ArrayList<CoachListInfo.Item>) {
        for (item in data) {
            if (item.status == 2) {
                mAdapter.add(item, 1)
            } else {
                mAdapter.add(item, 2)
            }
        }
    }

    override fun getCoachListFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    /**
     * Starts the pull-to-refresh animation when the presenter reports a refresh.
     */
    override fun onShowRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    override fun onShowLoadMore() {}
    override fun onHideRefresh() {
        if (requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout) != null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        }
    }

    override fun onHideLoadMore() {
        if (requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout) != null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
        }
    }

    override fun onNoMore() {
        // Ends the pending load and stops further load-more requests.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        // Appends the footer row of view type 5 (an empty first page builds no list to add it to).
        // Load more stays off until the next non-empty refresh.
        if (::mAdapter.isInitialized) mAdapter.add("", 5)
    }

    /**
     * Errors are only shown as a toast; the list and status views keep their current state.
     */
    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

}
