/*
 * Shows a pull-to-refresh, pageable list of entries from TabBossPresenter, filtered by a sort
 * mode, a city and a job filter. A right-side drawer offers grids for city and job type. Every
 * reload follows the same pattern: setParam(type, city, workId), then doRefresh. The presenter
 * answers through the ITabBossView callbacks below. The "user" SharedPreferences coordinate with
 * other screens: "homeCity" holds the chosen city name, and "isStartCity" tells onResume whether
 * to reload on return. Tapping a list entry needs a login, then a count check through getCount,
 * before the details screen or a dialog opens.
 */
package com.belvenor.ui.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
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
import com.belvenor.customview.CommonStatusView
import com.belvenor.ui.activity.LoginActivity
import com.belvenor.ui.activity.SearchActivity
import com.belvenor.ui.activity.home.CityChoiceActivity
import com.belvenor.ui.activity.job_details.JobDetailsActivity
import com.belvenor.ui.activity.mine.MineActivity
import com.belvenor.ui.adapter.boss.BossListAdapter
import com.belvenor.ui.dialogs.NoTimesDialog
import com.belvenor.ui.dialogs.VipOpenDialog
import com.belvenor.ui.holder.BossNoDataHolder
import com.belvenor.ui.holder.BossNoMoreHolder
import com.belvenor.ui.holder.HomeCityItemHolder
import com.belvenor.ui.holder.HomeItem2Holder
import com.belvenor.ui.holder.HomeItemHolder
import com.belvenor.ui.holder.HomeJobTypeVosItemHolder
import com.belvenor.ui.presenter.TabBossPresenter
import com.belvenor.ui.view.ITabBossView
import com.pelvalin.http.model.login.response.CityListInfo
import com.pelvalin.http.model.login.response.CoachListInfo
import com.pelvalin.http.model.login.response.JobListInfo
import com.pelvalin.http.model.login.response_new.CoachListInfoBoss
import com.pelvalin.http.utils.PreferUserUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lanravia.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

class TabBossFragment : BaseFragment<TabBossPresenter>(), RadioGroup.OnCheckedChangeListener,
    IViewHolderFactory,
    ITabBossView, BaseViewHolder.OnItemClickCallBackListener<Any>, NoTimesDialog.DialogCallBack {
    /**
     * Job chip whose workStatus is currently 1. Chip taps reset it to 0 before flagging the tapped
     * chip.
     */
    var mCurrentJobType: JobListInfo.Item? = null
    var flowLayoutAdapter: FlowLayoutAdapter<*>? = null
    var sp: SharedPreferences? = null
    /**
     * Sort mode sent to the presenter: 2 when rbRecommend is checked, 1 when rbNewest is. It
     * starts at 2 to match rbRecommend being checked in onViewCreated.
     */
    var type = 2
    /**
     * Job filter sent with every setParam. It starts at 20 until a job chip or a job grid pick
     * replaces it.
     */
    var workId = 20
    /**
     * Holds a city name, not a numeric id. It is set from getCitySuccess, from drawer picks and
     * from homeCity in setUserVisibleHint, and stays null until one of these runs.
     */
    var cityId: String? = null
    /**
     * Copy of the homeCity preference, read in onResume and updated on drawer picks. Sort and chip
     * reloads use it instead of cityId whenever it is non-empty.
     */
    var historyCity: String? = null
    var userName: String? = null
    lateinit var bossListAdapter: BossListAdapter

    /**
     * List entry kept between the tap and getCountSuccess or the dialog callback, which both read
     * its coachId.
     */
    private var clickItem: CoachListInfo.Item? = null

    /**
     * Last jobId taken from the job grid, copied into workId.
     */
    var coachType = 0

    lateinit var mAdapter: CustomMultiTypeAdapter
    /**
     * City and job grids are built only in getCitySuccess, so touching them before that throws.
     * The drawer listener checks isInitialized first for that reason.
     */
    lateinit var mAdapterCity: CustomMultiTypeAdapter
    lateinit var mAdapterJobTypeVos: CustomMultiTypeAdapter
    var mCurrentCity: CityListInfo.Data.City? = null
    /**
     * Index in mAdapterCity of the highlighted city. It starts at 0, matching getCitySuccess
     * flagging the first city.
     */
    var mCurrentCityPostion = 0

    var mCurrentJobTypeVos: CityListInfo.Data.JobTypeVos? = null
    /**
     * Index in mAdapterJobTypeVos of the highlighted job type. It starts at 0 for the same reason
     * as the city index.
     */
    var mCurrentJobTypeVosPostion = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout holds the list, the job chips, the status views and the right drawer that the
        // rest of the class looks up by id.
        return inflater.inflate(R.layout.fragment_tab_home, container, false)
    }

    /**
     * Wires every listener first, then restores the cached picks, and creates the presenter last.
     * The first requests go out only after the view is fully set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sp = activity!!.getSharedPreferences("user", Context.MODE_PRIVATE)
        userName = sp!!.getString("userName", "")

        // Built before initClick, which attaches its item listener.
        bossListAdapter = BossListAdapter(activity!!)

        val screenTextView = requireView().findViewById<TextView>(R.id.screen)
        screenTextView.visibility = View.GONE

        // Pull and swipe-up gestures delegate paging to the presenter, which reports back through
        // onHideRefresh, onHideLoadMore and onNoMore.
        val smartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mPresenter!!.doRefresh()
            }
        })
        smartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                mPresenter!!.doLoadMore()
            }
        })
        requireView().findViewById<CommonStatusView>(R.id.statusView)
            .setOnRetryClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // A failed chip load shows the error state of statusView, and retrying there
                    // requests the categories again.
                    mPresenter!!.getCategry()
                }
            })

        requireView().findViewById<CommonStatusView>(R.id.statusRecycleView)
            .setOnRetryClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                }
            })
        // These three views are routed to the onClick override below.
        requireView().findViewById<ImageView>(R.id.ivSearMine).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivSearch).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvPosition).setOnClickListener(this)

        val rbRecommend = requireView().findViewById<RadioButton>(R.id.rbRecommend)
        // Checked before the rbTabHome listener is attached further down, so no sort reload fires
        // here. The first list load comes from getJobListSuccess.
        rbRecommend.isChecked = true

        // The toggle serves only as a drawer listener. Opening the drawer can trigger a city
        // fetch, and closing it does nothing extra.
        drawerbar =
            object : ActionBarDrawerToggle(activity as Activity, requireView().findViewById<DrawerLayout>(R.id.drawerLayout), null, 0, 0) {
                override fun onDrawerOpened(drawerView: View) {
                    super.onDrawerOpened(drawerView)
                    // Cities are fetched again on open only when the city grid is empty or was
                    // never built, so opening the drawer retries a failed first load.
                    if (!this@TabBossFragment::mAdapterCity.isInitialized || mAdapterCity.data == null || mAdapterCity.data.size == 0) {
                        mPresenter!!.getCityData()
                    }
                }

                override fun onDrawerClosed(drawerView: View) {
                    super.onDrawerClosed(drawerView)
                }
            }
        requireView().findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(drawerbar)

        // Swallow touches so they don't reach the content behind the drawer
        requireView().findViewById<LinearLayout>(R.id.main_right_drawer_layout).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                return true
            }
        })

        // Inner tabs of the drawer switch between the city pane and the job pane, along with their
        // underline views.
        requireView().findViewById<RadioGroup>(R.id.rbTab)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(p0: RadioGroup?, checkedId: Int) {
                    when (checkedId) {
                        R.id.rbCity -> {
                            requireView().findViewById<LinearLayout>(R.id.llCityContent).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.llJobContent).visibility = View.GONE
                            requireView().findViewById<View>(R.id.vLine1).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.vLine2).visibility = View.GONE
                        }
                        R.id.rbJob -> {
                            requireView().findViewById<LinearLayout>(R.id.llCityContent).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.llJobContent).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.vLine1).visibility = View.GONE
                            requireView().findViewById<View>(R.id.vLine2).visibility = View.VISIBLE
                        }
                    }
                }
            })
        val rbCity = requireView().findViewById<RadioButton>(R.id.rbCity)
        // Checked after the listener above is attached, so the listener runs once and shows the
        // city pane at start.
        rbCity.isChecked = true

        // The fragment itself handles the sort tabs in its onCheckedChanged.
        requireView().findViewById<RadioGroup>(R.id.rbTabHome).setOnCheckedChangeListener(this)

        // A city cached by an earlier getCitySuccess is restored. The labels come from the
        // homeCity preference, not from the cached object's name.
        val cachedCity = PreferUserUtils.getInstance()
            .getObject("city", CityListInfo.Data.City::class.java)
        if (cachedCity != null) {
            mCurrentCity = cachedCity as CityListInfo.Data.City
            if (mCurrentCity != null) {
                mCurrentCity!!.status = true
                requireView().findViewById<TextView>(R.id.tvPosition).text = sp!!.getString("homeCity", "")
                requireView().findViewById<Button>(R.id.btnCurrentCity).text = sp!!.getString("homeCity", "")
            }
        }

        // A cached job type is restored the same way, so getCitySuccess will not overwrite it with
        // the first grid entry.
        val cachedJobType = PreferUserUtils.getInstance()
            .getObject("jobType", CityListInfo.Data.JobTypeVos::class.java)
        if (cachedJobType != null) {
            mCurrentJobTypeVos = cachedJobType as CityListInfo.Data.JobTypeVos
            if (mCurrentJobTypeVos != null) {
                mCurrentJobTypeVos!!.status = true
                requireView().findViewById<Button>(R.id.btnCurrentJob).text = mCurrentJobTypeVos!!.jobName
            }
        }

        mPresenter = TabBossPresenter()
        mPresenter!!.attachView(this)
        // At this point cityId is still null and workId is still 20. Both requests below answer
        // through getCitySuccess and getJobListSuccess, and the latter starts the first list load.
        mPresenter!!.setParam(type, cityId, workId)
        mPresenter!!.getCityData()
        mPresenter!!.getCategry()

        initClick()
    }

    /**
     * Runs when a pager shows or hides the fragment. Nothing happens until cityId has been set,
     * normally by getCitySuccess.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            sp = activity!!.getSharedPreferences("user", Context.MODE_PRIVATE)
            if (sp?.getString("homeCity", "") == null
                || cityId == null
            ) {
                return
            }
            // The label update is queued on the handler rather than set directly.
            mHandler.sendEmptyMessage(0)
            // Reloads only when homeCity differs from cityId. For example, cityId "A" and homeCity
            // "B" make the label, cityId and the list switch to "B". If both are "A", only the
            // label is rewritten.
            if (cityId!!.equals(sp?.getString("homeCity", ""), ignoreCase = false)) {
                return
            }
            val homeState = sp!!.getString("homeCity", "")
            requireView().findViewById<TextView>(R.id.tvPosition).text = homeState
            cityId = homeState
            mPresenter!!.setParam(type, cityId, workId)
            mPresenter!!.doRefresh()
        }
    }

    /**
     * Message 0 rewrites the tvPosition label from the homeCity preference. No other message code
     * is handled.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    sp = activity!!.getSharedPreferences("user", Context.MODE_PRIVATE)
                    requireView().findViewById<TextView>(R.id.tvPosition).text = sp!!.getString("homeCity", "")
                }
            }
        }
    }

    /**
     * A click on a list row opens the details screen for positionId with the current workId when
     * logged in, and the login screen otherwise.
     */
    private fun initClick() {
        bossListAdapter.setOnItemListener(object : BossListAdapter.OnItemListener {
            override fun onClick(context: Context, pos: Int, positionId:Int) {
                val preferUserUtils = PreferUserUtils.getInstance()
                if (preferUserUtils.login != null) {
                   JobDetailsActivity.startActivity(context,0,10,positionId,1,workId)
                    // Clearing isStartCity stops onResume from reloading when the details screen
                    // returns. commit writes synchronously, so the flag is stored before onResume
                    // can read it.
                    sp!!.edit().putBoolean("isStartCity", false).commit()
                } else {
                    LoginActivity.startActivity(context)
                }
            }
        })
    }


    override fun onClick(view: View) {
        // BaseFragment gets the click first, then this override dispatches on the view id.
        super.onClick(view)
        when (view.id) {
            R.id.ivSearMine -> {
                val preferUserUtils = PreferUserUtils.getInstance()
                if (preferUserUtils.login != null) {
                  /**
                   * 我的入口
                   */
                    MineActivity.startActivity(context!!)
                } else {
                    LoginActivity.startActivity(activity!!)
                }
            }
            R.id.ivSearch -> {
                /**
                 * 搜索入口
                 */
                SearchActivity.startActivity(context!!, 1)
                // Returning from search must not trigger the onResume reload, so the flag is
                // cleared.
                sp!!.edit().putBoolean("isStartCity", false).commit()
            }
            R.id.tvPosition -> {
                /**
                 * 城市入口
                 */
                CityChoiceActivity.startActivity(activity!!)
                // Setting the flag makes onResume reload the list with the homeCity chosen on the
                // city screen.
                sp!!.edit().putBoolean("isStartCity", true).commit()
            }
        }
    }

    /**
     * Switches the sort mode. Only the checked button keeps a label. The reload uses historyCity
     * when it is non-empty and falls back to cityId.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup?, checkId: Int) {
        when (checkId) {
            R.id.rbNewest -> {//最新
                type = 1
                requireView().findViewById<RadioButton>(R.id.rbRecommend).setText("")
                requireView().findViewById<RadioButton>(R.id.rbNewest).setText("最新")
                if (!TextUtils.isEmpty(historyCity)) {
                    mPresenter!!.setParam(type, historyCity, workId)
                } else {
                    mPresenter!!.setParam(type, cityId, workId)
                }
                mPresenter!!.doRefresh()
            }
            R.id.rbRecommend -> {//推荐
                type = 2
                requireView().findViewById<RadioButton>(R.id.rbRecommend).setText("推荐")
                requireView().findViewById<RadioButton>(R.id.rbNewest).setText("")
                if (!TextUtils.isEmpty(historyCity)) {
                    mPresenter!!.setParam(type, historyCity, workId)
                } else {
                    mPresenter!!.setParam(type, cityId, workId)
                }
                mPresenter!!.doRefresh()
            }
        }
    }

    /**
     * The viewType codes match the second argument of addAll: 3 for cities and 4 for job types, as
     * set in getCitySuccess. Types 1 to 4 report clicks to onItemClickCallBack, types 5 and 6 get
     * no listener, and any other code leaves the holder null.
     */
    override fun <V : BaseViewHolder<*>?> getViewHolder(parent: ViewGroup?, viewType: Int): V {
        var holder: BaseViewHolder<*>? = null
        when (viewType) {
            1 -> {
                holder = HomeItemHolder(parent)
                holder.setOnCallBackListener(this)
            }
            2 -> {
                holder = HomeItem2Holder(parent)
                holder.setOnCallBackListener(this)
            }
            3 -> {
                holder = HomeCityItemHolder(parent)
                holder.setOnCallBackListener(this)
            }
            4 -> {
                holder = HomeJobTypeVosItemHolder(parent)
                holder.setOnCallBackListener(this)
            }
            5 -> {
                holder = BossNoDataHolder(parent)
            }
            6 -> {
                holder = BossNoMoreHolder(parent)
            }
            else -> {
            }
        }
        return holder as V
    }

    /**
     * Dispatches on the clicked item's type: a city pick, a job type pick, or a list entry that
     * needs the daily count check. Tapping the already highlighted city or job type does nothing.
     */
    override fun onItemClickCallBack(i: Int, position: Int, data: Any?) {
        if (data is CityListInfo.Data.City) {
            if (mCurrentCityPostion != position) {
                (mAdapterCity.data[mCurrentCityPostion] as CityListInfo.Data.City).status = false
                mAdapterCity.notifyItemChanged(mCurrentCityPostion)
                mCurrentCityPostion = position
                mCurrentCity = data
                requireView().findViewById<TextView>(R.id.tvPosition).text = mCurrentCity!!.cityName
                requireView().findViewById<Button>(R.id.btnCurrentCity).text = mCurrentCity!!.cityName
                mAdapterCity.notifyItemChanged(position)
                cityId = mCurrentCity!!.cityName
                // Saved as homeCity, as a city picked on the city screen is, so that later reloads
                // (sort, chips, onResume) keep it.
                sp!!.edit().putString("homeCity", cityId).commit()
                // historyCity is updated as well, so a later sort or chip reload uses the new city
                // instead of the old preference copy.
                historyCity = cityId
                mPresenter!!.setParam(type, cityId, workId)
                mPresenter!!.doRefresh()
            }
        } else if (data is CityListInfo.Data.JobTypeVos) {
            if (mCurrentJobTypeVosPostion != position) {
                (mAdapterJobTypeVos.data[mCurrentJobTypeVosPostion] as CityListInfo.Data.JobTypeVos).status = false
                mAdapterJobTypeVos.notifyItemChanged(mCurrentJobTypeVosPostion)
                mCurrentJobTypeVosPostion = position
                mCurrentJobTypeVos = data
                requireView().findViewById<Button>(R.id.btnCurrentJob).text = mCurrentJobTypeVos!!.jobName
                mAdapterJobTypeVos.notifyItemChanged(position)
                // jobId must not be null here, or !! throws. It is the work filter of the list.
                coachType = mCurrentJobTypeVos!!.jobId!!
                workId = coachType
                mPresenter!!.setParam(type, cityId, workId)
                mPresenter!!.doRefresh()
            }
        } else if (data is CoachListInfo.Item) {
            val preferUserUtils = PreferUserUtils.getInstance()
            // Logged-in users go through the count check. getCountSuccess decides between opening
            // the details directly and showing a dialog.
            if (preferUserUtils.login != null) {
                clickItem = data
                mPresenter!!.getCount()
            } else {
                LoginActivity.startActivity(context!!)
            }
        }
    }




    /**
     * 右侧滑出边栏
     */
    fun openRightLayout() {
        // Toggles the right drawer: it closes it when open and opens it otherwise.
        if (requireView().findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(requireView().findViewById<LinearLayout>(R.id.main_right_drawer_layout))) {
            requireView().findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(requireView().findViewById<LinearLayout>(R.id.main_right_drawer_layout))
        } else {
            requireView().findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(requireView().findViewById<LinearLayout>(R.id.main_right_drawer_layout))
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the name and homeCity on every resume, since other screens can change them.
        StatusBarUtils.onStatusBarColor(activity!!, R.color.color_f8f9fe)

        sp = activity!!.getSharedPreferences("user", Context.MODE_PRIVATE)
        userName = sp!!.getString("userName", "")
        historyCity = sp!!.getString("homeCity", "")

        requireView().findViewById<TextView>(R.id.tvPosition).text = historyCity

        if (!TextUtils.isEmpty(historyCity)) {
            // Reloads only when homeCity is non-empty and isStartCity is true. The flag is not
            // cleared here, so every resume reloads until search, details or onDestroy clears it.
            if (sp!!.getBoolean("isStartCity", false)) {
                requireView().findViewById<TextView>(R.id.tvPosition).text = historyCity
                mPresenter!!.setParam(type, historyCity, workId)
                mPresenter!!.doRefresh()
            }
        }
    }

    override fun getJobListSuccess(data: ArrayList<JobListInfo.Item>) {

        // Rebuilds the chip adapter on every success. A chip with workStatus 1 is drawn in the
        // highlight colour and every other chip in grey.
        flowLayoutAdapter =
            object : FlowLayoutAdapter<JobListInfo.Item>(
                data
            ) {
                override fun bindDataToView(
                    holder: FlowLayoutAdapter.ViewHolder,
                    position: Int,
                    bean: JobListInfo.Item
                ) {
                    holder!!.setText(R.id.tv, bean.workName)
                    if (bean.workStatus == 1) {
                        holder!!.setTextColor(R.id.tv, resources.getColor(R.color.color_004ec5))
                    } else {
                        holder!!.setTextColor(R.id.tv, resources.getColor(R.color.color_999999))
                    }
                }

                override fun onItemClick(position: Int, bean: JobListInfo.Item) {
                    //处理点击事件
                    mCurrentJobType!!.workStatus = 0
                    bean.workStatus = 1
                    mCurrentJobType = bean
                    workId = bean.workId
                    // The whole chip row is redrawn because two chips changed.
                    flowLayoutAdapter!!.notifyDataSetChanged()
                    if (!TextUtils.isEmpty(historyCity)) {
                        mPresenter!!.setParam(type, historyCity, workId)
                    } else {
                        mPresenter!!.setParam(type, cityId, workId)
                    }
                    mPresenter!!.doRefresh()
                }

                override fun getItemLayoutID(position: Int, bean: JobListInfo.Item): Int {
                    return R.layout.adapter_flow_item
                }
            }
        // The first job, if any, is tracked as current so the first chip tap can unflag it.
        mCurrentJobType = data.getOrNull(0)
        // Shows the chips, then starts the list load with the current filters. This is the first
        // list request after onViewCreated, and it uses cityId rather than historyCity.
        requireView().findViewById<CommonStatusView>(R.id.statusView).showContent()
        requireView().findViewById<FlowLayout>(R.id.flowLayout).setAdapter(flowLayoutAdapter)

        mPresenter!!.setParam(type, cityId, workId)
        mPresenter!!.doRefresh()
    }

    override fun getJobListError(fail: String?) {
        ToastUtil.shortToast(fail)
        // Shows the error state, whose retry button requests the categories again.
        requireView().findViewById<CommonStatusView>(R.id.statusView).showError()
    }

    /**
     * Called from NoTimesDialog. It opens the details for the stored clickItem when logged in, and
     * the login screen otherwise.
     */
    override fun onCallBackListener(dialog: Dialog, postion: Int) {
        val preferUserUtils = PreferUserUtils.getInstance()
        if (preferUserUtils.login != null) {
            JobDetailsActivity.startActivity(context!!,0,10,clickItem!!.coachId,1,workId)
        } else {
            LoginActivity.startActivity(context!!)
        }
    }

    override fun getJobListFail(fail: String?) {
        ToastUtil.shortToast(fail)
        // Handled the same way as getJobListError: a toast plus the error state with its retry.
        requireView().findViewById<CommonStatusView>(R.id.statusView).showError()
    }

    override fun getCitySuccess(data: CityListInfo.Data) {
        // cityId takes the city name from the response, which later reloads and setUserVisibleHint
        // compare against homeCity.
        cityId = data.cityName

        // Both grids use two columns and get new adapters on each success. The first entry of each
        // list is flagged so it matches the indices that start at 0.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewCity).setLayoutManager(GridLayoutManager(activity, 2))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewCity).setHasFixedSize(true)
        mAdapterCity = CustomMultiTypeAdapter(context)
        mAdapterCity.setViewHolderFactory(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewCity).addItemDecoration(
            SpaceItemDecoration(
                0,
                10,
                10,
                10
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerViewCity).setAdapter(mAdapterCity)

        val systemPopularCities = data.systemPopularCities
        // A null list here throws because of the !!. An empty list leaves the grid empty, so the
        // next drawer open fetches again.
        if (systemPopularCities!!.size > 0) {
            systemPopularCities[0].status = true
            mAdapterCity.addAll(systemPopularCities, 3)
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerViewJob).setLayoutManager(GridLayoutManager(context, 2))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewJob).setHasFixedSize(true)
        mAdapterJobTypeVos = CustomMultiTypeAdapter(context)
        mAdapterJobTypeVos.setViewHolderFactory(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewJob).addItemDecoration(
            SpaceItemDecoration(
                0,
                10,
                10,
                10
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerViewJob).setAdapter(mAdapterJobTypeVos)

        val jobTypeVos = data.jobTypeVos
        if (jobTypeVos!!.size > 0) {
            jobTypeVos[0].status = true
            mAdapterJobTypeVos.addAll(jobTypeVos, 4)
        }

        // Defaults apply only when nothing was restored from the cache in onViewCreated. The
        // labels and homeCity use data.cityName, and the first grid city is cached as "city" for
        // the next start.
        if (mCurrentCity == null) {
            if (mAdapterCity.data.size > 0) {
                mCurrentCity =
                    mAdapterCity.data[0] as CityListInfo.Data.City //设置默认城市
                requireView().findViewById<TextView>(R.id.tvPosition).text = data.cityName
                requireView().findViewById<Button>(R.id.btnCurrentCity).text = data.cityName
                sp!!.edit().putString("homeCity", data.cityName).commit()
                PreferUserUtils.getInstance().setObject("city", mCurrentCity)
            }
        }
        // The first job type becomes the default and is cached as "jobType", which onViewCreated
        // restores on the next start.
        if (mCurrentJobTypeVos == null) {
            if (mAdapterJobTypeVos.data.size > 0) {
                mCurrentJobTypeVos =
                    mAdapterJobTypeVos.data[0] as CityListInfo.Data.JobTypeVos //设置默认职位
                requireView().findViewById<Button>(R.id.btnCurrentJob).text = mCurrentJobTypeVos!!.jobName
                PreferUserUtils.getInstance().setObject("jobType", mCurrentJobTypeVos)
            }
        }

    }

    override fun getCityFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    /**
     * Branches on the remaining count. Above 3 it opens the details directly. For 1 to 3 it shows
     * NoTimesDialog with the count, for example 2, and the dialog's callback can still open the
     * details. At 0 or below it shows VipOpenDialog.
     */
    override fun getCountSuccess(data: Int) {
        if (data > 3) {
            val preferUserUtils = PreferUserUtils.getInstance()
            if (preferUserUtils.login != null) {
                JobDetailsActivity.startActivity(
                    context!!,
                    0,
                    10,
                    clickItem!!.coachId, 1, workId
                )
            } else {
                LoginActivity.startActivity(context!!)
            }
        } else {
            if (data > 0) {
                val dialog = NoTimesDialog(context!!, this)
                dialog.show()
                dialog.setData("您今天还可查看" + data + "人简历详情的份数。VIP用户可查看更多份数的简历详情。")
            } else {
                val vipOpenDialog = VipOpenDialog(context!!)
                vipOpenDialog.show()
                vipOpenDialog.setData("尊敬的用户，您今天可查看简历详情的份数已用完，为保护颜值人才手机隐私，只有VIP用户享有主动找人等多项专属权益，限时优惠不容错过。", -1L)
            }
        }
    }

    override fun getCountFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    /**
     * A response with null data is ignored. Non-empty data replaces the list, re-enables load more
     * and resets the footer with setNoData(0). Empty data hides the list and shows the empty
     * state.
     */
    override fun getCoachListSuccess(response: CoachListInfoBoss?) {
        if(response!!.data==null)return
        val data = response.data;
        if (data != null && data.size > 0) {
            requireView().findViewById<CommonStatusView>(R.id.statusRecycleView).showContent()
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.VISIBLE
            // The layout manager and adapter are set again on every first page before setNewData
            // replaces the rows.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = bossListAdapter
            bossListAdapter.setNewData(data)
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(true)
            bossListAdapter.setNoData(0)
        } else {
            requireView().findViewById<CommonStatusView>(R.id.statusRecycleView).showBossEmpty()
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.GONE
        }
    }

    /**
     * Appends a further page to the rows already shown. A response with null data is ignored.
     */
    override fun getCoachListMoreSuccess(response: CoachListInfoBoss) {
        if(response!!.data==null)return
        val data = response.data
        bossListAdapter.setAddData(data)
        bossListAdapter.setNoData(0)
    }

    override fun getCoachListFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onShowRefresh() {
        // Starts the refresh animation when the presenter asks for it.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    override fun onShowLoadMore() {}
    override fun onHideRefresh() {
        // Stops the refresh indicator when the presenter finishes loading.
        if(requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!=null){
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()}
    }
    override fun onHideLoadMore() {
        // Stops the load-more indicator when a further page has finished loading.
        if(requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!=null){
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()}
    }
    /**
     * Stops paging until the next non-empty first page turns load more back on. setNoData(1) marks
     * the adapter's end of list.
     */
    override fun onNoMore() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        bossListAdapter.setNoData(1)
    }
    override fun onShow() {}
    override fun onHide() {}
    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    /**
     * Both keys are cleared so that a new instance does not reload on its first onResume.
     */
    override fun onDestroy() {
        super.onDestroy()
        sp!!.edit().putString("historyCityStatus", "").commit()
        sp!!.edit().putBoolean("isStartCity", false).commit()
    }

    /**
     * Assigned in onViewCreated and registered with the DrawerLayout as its listener.
     */
    private lateinit var drawerbar: ActionBarDrawerToggle
}
