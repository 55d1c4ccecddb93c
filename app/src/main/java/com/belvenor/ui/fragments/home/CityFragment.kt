/*
 * Drives a city picker screen: it shows the current city, up to three recently chosen cities, a
 * grid of hot cities, a full list grouped by initial letter with a letter index, and a search
 * result list. CityPresenter loads data, and its answers come back through onSuccess, which
 * branches on the response type and fills the matching adapter. A sticky DateBean event carries
 * the search text and switches between the full list and the result list. Any city tap stores the
 * name in the "user" preferences, updates the recent history through latelyText and finishes the
 * activity. onViewCreated must run initView, initData and initClick in that order, because the
 * listeners attach to adapters created in initData.
 */
package com.belvenor.ui.fragments.home

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.belvenor.R
import com.belvenor.base.ui.BaseFragment
import com.belvenor.ui.adapter.city.CityAllAdapter
import com.belvenor.ui.adapter.city.CityAllContentAdapter
import com.belvenor.ui.adapter.city.CityHotAdapter
import com.belvenor.ui.adapter.city.LetterAllAdapter
import com.belvenor.ui.bean.mine.DateBean
import com.belvenor.ui.presenter.CityPresenter
import com.belvenor.ui.view.IMainView
import com.pelvalin.http.model.login.response_new.AllCityBean
import com.pelvalin.http.model.login.response_new.CityHotBean
import com.pelvalin.http.model.login.response_new.CitySearchBean
import com.lanravia.utils.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CityFragment : BaseFragment<CityPresenter>(), IMainView {

    /**
     * The "user" preferences file, set in initView. Its keys are homeCity, historyCity,
     * historyCityStatus and historyCityStatus2, where historyCityStatus2 is the comma-separated
     * recent list.
     */
    var sp: SharedPreferences? = null

    lateinit var cityHotAdapter: CityHotAdapter

    lateinit var cityAllAdapter: CityAllAdapter

    /**
     * Holds the last history string built by latelyText. The local variable of the same name in
     * initView shadows it.
     */
    var text: String? = null

    /**
     * The previous history string that latelyText appends after a newly chosen city, trimmed to
     * two names once three are stored.
     */
    var keptHistory: String? = null

    lateinit var mAdapter: CityAllContentAdapter

    lateinit var letterAdapter: LetterAllAdapter

    /**
     * Index letters, one per group of the full list, so index position x matches group x in
     * cityAllAdapter. The list is appended to and never cleared.
     */
    private val letterAll: ArrayList<String> = ArrayList<String>()

    /**
     * Layout manager of the full list, kept so that letter taps can jump within it.
     */
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Last position reported by CityAllAdapter.onScroll. The top header is shown only while this
     * is 0 and the first visible row is 0.
     */
    var scrollStatus: Int = 0

    /**
     * Last search query, quoted in the no-results toast.
     */
    var likeName: String? = null

    /**
     * The three type checks are independent ifs, so each response fills only its own adapter.
     */
    override fun onSuccess(o: Any) {

        if (o is AllCityBean) {

            cityAllAdapter.setNewData(o.data)

            // Adds each group's code in list order, so a letter tapped at pos maps to group pos of
            // the full list.
            for (x in o.data.indices) {

                letterAll.add(o.data[x].code)

            }

            letterAdapter.setNewData(letterAll)

        }


        if (o is CityHotBean) {

            // Throws if the response has no popular-city list.
            cityHotAdapter.setNewData(o.data.systemPopularCities!!)

        }

        if (o is CitySearchBean) {

            // A non-empty result hides the top header and shows the matches. An empty result shows
            // a toast and switches back from the result list to the full list.
            if (o.data.size > 0) {

                requireView().findViewById<LinearLayout>(R.id.top_linear).visibility = View.GONE

                mAdapter.setNewData(o.data)

            } else {

                ToastUtil.shortToast("没有搜索到  $likeName")

                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

                requireView().findViewById<RecyclerView>(R.id.recyclerViewSearch).visibility = View.GONE

            }

        }

    }

    /**
     * Presenter failures only show the message, and the lists keep their current data.
     */
    override fun onErr(errMsg: String) {

        ToastUtil.shortToast(errMsg)

    }

    override fun onError(error: String) {

        ToastUtil.shortToast(error)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_city, container, false)

    }

    override fun onShow() {

    }

    override fun onHide() {

    }

    /**
     * Order matters: initView reads preferences and creates the presenter, initData builds the
     * adapters, and initClick attaches listeners to those adapters.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        initView()

        initData()

        initClick()

    }

    private fun initView() {

        // Registering also delivers any pending sticky DateBean to onMoonEvent. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this)

        mPresenter = CityPresenter()

        mPresenter!!.attachView(this)

        sp = activity!!.getSharedPreferences("user", Context.MODE_PRIVATE)

        requireView().findViewById<TextView>(R.id.position_current).text = sp!!.getString("homeCity", "")

        // The stored list ends with a comma, so the split has one more element than there are
        // names. For example, "A,B," splits to [A, B, ""], which has size 3 and shows two cities.
        // An empty stored value gives size 1 and hides the section. Sizes above 4 match no branch.
        var text = sp!!.getString("historyCityStatus2", "")

        val split = text!!.split(",")

        if (split.size == 1) {

            requireView().findViewById<TextView>(R.id.lately_visit).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.lately_visit_title).visibility = View.GONE

        } else if (split.size == 2) {


            requireView().findViewById<TextView>(R.id.lately_visit).text = split[0]

        } else if (split.size == 3) {

            requireView().findViewById<TextView>(R.id.lately_visit).text = split[0]

            requireView().findViewById<TextView>(R.id.lately_visit2).text = split[1]

            requireView().findViewById<TextView>(R.id.lately_visit2).visibility = View.VISIBLE

        } else if (split.size == 4) {


            requireView().findViewById<TextView>(R.id.lately_visit).text = split[0]

            requireView().findViewById<TextView>(R.id.lately_visit2).text = split[1]

            requireView().findViewById<TextView>(R.id.lately_visit2).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.lately_visit3).text = split[2]

            requireView().findViewById<TextView>(R.id.lately_visit3).visibility = View.VISIBLE
        }


    }

    /**
     * The requests are sent before the adapters are assigned. onSuccess uses these lateinit
     * adapters, so a response must not arrive before this method finishes.
     */
    private fun initData() {

        mPresenter!!.getAllCity()

        mPresenter!!.getHotCity()

        // Five hot cities per row.
        var manager = GridLayoutManager(activity, 5)

        requireView().findViewById<RecyclerView>(R.id.recyclerViewCity).layoutManager = manager

        cityHotAdapter = CityHotAdapter(activity!!)

        requireView().findViewById<RecyclerView>(R.id.recyclerViewCity).adapter = cityHotAdapter


        layoutManager = LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager

        cityAllAdapter = CityAllAdapter(activity!!)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = cityAllAdapter


        var searchManager = LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id.recyclerViewSearch).layoutManager = searchManager

        mAdapter = CityAllContentAdapter(activity!!)

        requireView().findViewById<RecyclerView>(R.id.recyclerViewSearch).adapter = mAdapter


        requireView().findViewById<RecyclerView>(R.id.recyclerViewLetter).layoutManager = LinearLayoutManager(activity)

        letterAdapter = LetterAllAdapter(activity!!)

        requireView().findViewById<RecyclerView>(R.id.recyclerViewLetter).adapter = letterAdapter

    }


    /**
     * Records a chosen city. homeCity and historyCityStatus are always set to it. The recent list
     * changes only when the name is not already a case-insensitive substring of it, in which case
     * the new name is put in front and at most three names are kept.
     */
    private fun latelyText(latelytext: String) {

        val oldText = sp!!.getString("historyCityStatus2", "")!!

        // This is a substring test, not a whole-name test, so a name contained inside a stored
        // entry also counts as present.
        var contains = oldText.contains(latelytext, true)

        if (!contains) {

            keptHistory = oldText

            val split = sp!!.getString("historyCityStatus2", "")!!.split(",")

            var list = ArrayList<String>()

            for (x in split.indices) {

                list.add(split[x])

            }

            // Size above 3 means three names plus the trailing empty element. The new name will
            // take the first slot, so only two of the old names are kept.
            if (list.size > 3) {
                keptHistory = null
                // Each pass removes the current third element, list.size - 2 times, which leaves
                // the first two names.
                for (y in 2 until list.size) {

                    list.remove(list[2])
                }

                // keptHistory starts as null, so this builds "nullA,B,".
                for (z in 0 until list.size) {

                    keptHistory += list[z] + ","
                }

            }


            // Traced example: the old value "A,B,D," splits to [A, B, D, ""], is trimmed to [A,
            // B], and builds "C,nullA,B,", which becomes "C,A,B,". With the old value "A," nothing
            // is trimmed, and the result is "C,A,".
            text = "$latelytext,$keptHistory"

            // Strips the "null" that string concatenation adds onto null keptHistory, so "C,nullA,B,"
            // becomes "C,A,B,".
            val history = text!!.replace("null", "")

            // commit() writes synchronously, so the new values are stored before the caller
            // finishes the activity.
            sp!!.edit().putString("homeCity", latelytext).putString("historyCityStatus", latelytext).putString("historyCityStatus2", history).commit()


        } else {

            sp!!.edit().putString("homeCity", latelytext).putString("historyCityStatus", latelytext).commit()

        }

    }

    private fun initClick() {

        // Shows the header (current and recent cities) only when the full list is scrolled to its
        // very top.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                super.onScrolled(recyclerView, dx, dy)

                var layoutManager = recyclerView.layoutManager as LinearLayoutManager

                val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                if (findFirstVisibleItemPosition == 0 && scrollStatus == 0) {

                    //  滚动到顶部
                    requireView().findViewById<LinearLayout>(R.id.top_linear).visibility = View.VISIBLE

                } else {

                    requireView().findViewById<LinearLayout>(R.id.top_linear).visibility = View.GONE

                }

            }
        })

        // Places the tapped letter's group at the top of the full list. The header is hidden for
        // every letter except the first.
        letterAdapter.setOnItemListener(object : LetterAllAdapter.OnItemListener {

            override fun onClick(context: Context, pos: Int, letterName: String) {

                if (pos != 0) {

                    requireView().findViewById<LinearLayout>(R.id.top_linear).visibility = View.GONE

                }

                layoutManager!!.scrollToPositionWithOffset(pos, 0)

                ToastUtil.shortToast(letterName)

            }

        })

        // The recent, current and list taps below all follow the same flow: save historyCity,
        // update the history, then close the screen.
        requireView().findViewById<TextView>(R.id.lately_visit).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                sp!!.edit().putString("historyCity", requireView().findViewById<TextView>(R.id.lately_visit).text.toString()).commit()

                latelyText(requireView().findViewById<TextView>(R.id.lately_visit).text.toString())

                activity!!.finish()
            }
        })

        requireView().findViewById<TextView>(R.id.lately_visit2).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                sp!!.edit().putString("historyCity", requireView().findViewById<TextView>(R.id.lately_visit2).text.toString()).commit()

                latelyText(requireView().findViewById<TextView>(R.id.lately_visit2).text.toString())

                activity!!.finish()
            }
        })
        requireView().findViewById<TextView>(R.id.lately_visit3).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                sp!!.edit().putString("historyCity", requireView().findViewById<TextView>(R.id.lately_visit3).text.toString()).commit()

                latelyText(requireView().findViewById<TextView>(R.id.lately_visit3).text.toString())

                activity!!.finish()
            }
        })

        requireView().findViewById<TextView>(R.id.position_current).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                sp!!.edit().putString("historyCity", requireView().findViewById<TextView>(R.id.position_current).text.toString()).commit()

                latelyText(requireView().findViewById<TextView>(R.id.position_current).text.toString())

                activity!!.finish()
            }
        })


        cityAllAdapter.setOnItemListener(object : CityAllAdapter.OnItemListener {

            // The adapter reports a position here, and the scroll listener reads it to decide
            // whether the header is visible.
            override fun onScroll(context: Context, pos: Int) {

                scrollStatus = pos

            }

            override fun onClick(context: Context, pos: Int, cityName: String) {

                sp!!.edit().putString("historyCity", cityName).commit()

                latelyText(cityName)

                activity!!.finish()

            }

        })

        cityHotAdapter.setOnItemListener(object : CityHotAdapter.OnItemListener {

            override fun onClick(context: Context, pos: Int, cityName: String) {

                sp!!.edit().putString("historyCity", cityName).commit()

                latelyText(cityName)

                activity!!.finish()

            }

        })

        mAdapter.setOnItemListener(object : CityAllContentAdapter.OnItemListener {

            override fun onClick(context: Context, pos: Int, cityName: String) {

                sp!!.edit().putString("historyCity", cityName).commit()

                latelyText(cityName)

                activity!!.finish()

            }

        })

    }


    /**
     * A non-empty text starts a search and shows the result list. An empty text returns to the
     * full list. As a sticky subscriber, this also receives the last posted DateBean when the
     * fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMoonEvent(msg: DateBean) {

        if (!TextUtils.isEmpty(msg.context)) {

            likeName = msg.context

            mPresenter!!.searchCity(msg.context)

            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE

            requireView().findViewById<RecyclerView>(R.id.recyclerViewSearch).visibility = View.VISIBLE

        } else {

            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

            requireView().findViewById<RecyclerView>(R.id.recyclerViewSearch).visibility = View.GONE

        }


        EventBus.getDefault().cancelEventDelivery(msg)

    }

    /**
     * Unregisters from EventBus; the fragment registers once in initView, so this is the only
     * unregister.
     */
    override fun onDestroy() {

        super.onDestroy()

        EventBus.getDefault().unregister(this)

    }

    /**
     * SNAP_TO_START: the target item ends aligned with the start of the list instead of scrolling
     * only until it becomes visible.
     */
    inner class TopSmoothScroller(context: Context) :
        LinearSmoothScroller(context) {

        /**
         * Vertical snapping is what the full list uses, because the list scrolls vertically.
         */
        override fun getVerticalSnapPreference(): Int {
            // Snap the target item to the start
            return SNAP_TO_START
        }

        override fun getHorizontalSnapPreference(): Int {
            // Snap the target item to the start
            return SNAP_TO_START
        }
    }
}
