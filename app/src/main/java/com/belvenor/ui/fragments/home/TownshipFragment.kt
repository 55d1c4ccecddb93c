/*
 * Lets the user pick a location by drilling down through three levels of lists loaded by
 * CityPresenter, or by tapping the current or a recently visited entry, and then closes the host
 * activity. status counts how many levels have been chosen: each adapter item click raises it,
 * stores that level's code and name, and asks the presenter for the next level by code. That
 * result arrives in onSuccess and refills the same adapter. The chosen name is written to the
 * "user" SharedPreferences under historyCity, and latelyText updates homeCity, historyCityStatus
 * and the comma-separated recent list historyCityStatus2, which initView reads back into up to
 * three views.
 */
package com.belvenor.ui.fragments.home

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvenor.R
import com.belvenor.base.ui.BaseFragment
import com.belvenor.ui.adapter.city.CountyAdapter
import com.belvenor.ui.presenter.CityPresenter
import com.belvenor.ui.view.IMainView
import com.pelvalin.http.model.login.response_new.CountyBean
import com.lanravia.utils.ToastUtil

class TownshipFragment : BaseFragment<CityPresenter?>(), IMainView, View.OnClickListener {
    var sp: SharedPreferences? = null
    lateinit var mAdapter: CountyAdapter
    /**
     * Levels already chosen: 0 while the first list is shown, 1 after a first-level pick, 2 after
     * a second-level pick; reaching 3 in the item listener means the last level was picked.
     */
    var status = 0
    var text: String? = null
    /**
     * Code of the first-level pick, kept so the city tab can reload its children without picking
     * again.
     */
    var codeProvince: String? = null
    var codeCity: String? = null
    var nameProvince: String? = null
    var nameCity: String? = null
    var nameCounty: String? = null


    /**
     * An empty list means the last-picked entry has no lower level, so the name matching status
     * (province at 1, city at 2) is saved and the activity finishes; at status 0 it finishes
     * without saving. A non-empty list replaces the adapter contents.
     */
    override fun onSuccess(o: Any) {
        if (o is CountyBean) {
            if (o.data!!.size == 0) {
                if (status == 1) {
                    sp!!.edit().putString("historyCity", nameProvince).commit()
                    latelyText(nameProvince!!)

                } else if (status == 2) {
                    sp!!.edit().putString("historyCity", nameCity).commit()
                    latelyText(nameCity!!)
                }
                activity!!.finish()
            } else {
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_township, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initClick uses mAdapter, which initData assigns, so these calls must keep this order.
        initView()
        initData()
        initClick()
    }

    private fun initView() {
        requireView().findViewById<View>(R.id.province).setOnClickListener(this)
        requireView().findViewById<View>(R.id.city).setOnClickListener(this)
        requireView().findViewById<View>(R.id.position_current).setOnClickListener(this)
        requireView().findViewById<View>(R.id.lately_visit).setOnClickListener(this)
        requireView().findViewById<View>(R.id.lately_visit2).setOnClickListener(this)
        requireView().findViewById<View>(R.id.lately_visit3).setOnClickListener(this)
        mPresenter = CityPresenter()
        mPresenter!!.attachView(this)
        // Code 0 requests the top-level list, the same request the province tab sends.
        mPresenter!!.countyCity(0)
        sp = activity!!.getSharedPreferences("user", Context.MODE_PRIVATE)
        (requireView().findViewById<View>(R.id.position_current) as TextView).text = sp!!.getString("homeCity", "")
        val latelytext = sp!!.getString("historyCityStatus2", "")
        // latelyText stores this list with a trailing comma, so split yields one more element than
        // there are entries: "" gives 1 and hides the views, "A," gives 2, "A,B,C," gives 4 with
        // an empty last element.
        val arrays = latelytext.split(",")
        // lately_visit2 and lately_visit3 are made visible only in the branches that have a second
        // or third entry.
        if (arrays.size == 1) {
            (requireView().findViewById<View>(R.id.lately_visit) as TextView).visibility = View.GONE
            (requireView().findViewById<View>(R.id.lately_visit_title) as TextView).visibility = View.GONE
        } else if (arrays.size == 2) {
            (requireView().findViewById<View>(R.id.lately_visit) as TextView).text = arrays[0]
        } else if (arrays.size == 3) {
            (requireView().findViewById<View>(R.id.lately_visit) as TextView).text = arrays[0]
            (requireView().findViewById<View>(R.id.lately_visit2) as TextView).text = arrays[1]
            (requireView().findViewById<View>(R.id.lately_visit2) as TextView).visibility = View.VISIBLE
        } else if (arrays.size == 4) {
            (requireView().findViewById<View>(R.id.lately_visit) as TextView).text = arrays[0]
            (requireView().findViewById<View>(R.id.lately_visit2) as TextView).text = arrays[1]
            (requireView().findViewById<View>(R.id.lately_visit2) as TextView).visibility = View.VISIBLE
            (requireView().findViewById<View>(R.id.lately_visit3) as TextView).text = arrays[2]
            (requireView().findViewById<View>(R.id.lately_visit3) as TextView).visibility = View.VISIBLE

        }

    }

    /**
     * Scratch value in latelyText holding the older entries that follow the new one.
     */
    var keptHistory: String? = null

    // Prepends the chosen city to the recent-visit history, trimming older entries
    private fun latelyText(latelytext: String) {
        val oldText = sp!!.getString("historyCityStatus2", "")
        // A case-insensitive substring match over the whole stored string, so a name already
        // stored, or contained in a stored entry, skips the reorder and only updates the
        // current-city keys.
        if (!oldText.contains(latelytext,true)) {
            keptHistory = oldText
            var history = sp!!.getString("historyCityStatus2", "")
            var split = history.split(",")
            var list =  mutableListOf<String>()
            for (i in split.indices) {
                list!!.add(split[i])
            }
            // More than three elements means three entries plus the trailing empty one; the list
            // is cut to its first two so the new name makes three. Example: "A,B,C," splits to
            // [A,B,C,""] and is cut to [A,B].
            if (list!!.size > 3) {
                keptHistory = null
                // Each pass removes whatever now sits at index 2, so after size minus 2 passes
                // only indexes 0 and 1 remain.
                for (i in 2 until list!!.size) {
                    list!!.remove(list!![2])
                }
                for (i in list!!.indices) {
                    // keptHistory starts as null, and appending to a null String? puts the text
                    // "null" first, giving "nullA,B,"; the replace below strips it.
                    keptHistory += list!!.get(i) + ","
                }
            }
            // Below four elements the old string is kept whole: old "A," and new "X" give "X,A,".
            // In the trimmed case "X,nullA,B," becomes "X,A,B," after the replace.
            text = "$latelytext,$keptHistory"
            val newHistory = text!!.replace("null", "")
            val editor = sp!!.edit()
            editor.putString("homeCity", latelytext)
            editor.putString("historyCityStatus", latelytext)
            editor.putString("historyCityStatus2", newHistory)
            editor.commit()

        }else{
            // Existing entries keep their order; only the current-city keys change.
            val editor = sp!!.edit()
            editor.putString("historyCityStatus", latelytext)
            editor.putString("homeCity", latelytext)
            editor.commit()

        }

    }

    private fun initData() {
        val layoutManager: LinearLayoutManager?
        layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        (requireView().findViewById<View>(R.id.recyclerView) as RecyclerView).layoutManager = layoutManager
        mAdapter = CountyAdapter(activity!!)
        (requireView().findViewById<View>(R.id.recyclerView) as RecyclerView).adapter = mAdapter

    }

    private fun initClick() {

        mAdapter!!.setOnItemListener(object : CountyAdapter.OnItemListener {
            override fun onClick(context: Context, pos: String, cityName: String) {
                // Raising status first makes it the level just picked: 1 stores the province and 2
                // the city, and both then load that entry's children by code. 3 is the final
                // level.
                status++
                if (status != 3) {

                    if (status == 1) {
                        (requireView().findViewById<View>(R.id.city) as TextView).setTextColor(activity!!.resources.getColor(R.color.color_2037E1))
                        (requireView().findViewById<View>(R.id.province) as TextView).text = cityName
                        codeProvince = pos
                        nameProvince = cityName
                    } else {
                        (requireView().findViewById<View>(R.id.city) as TextView).text = cityName
                        (requireView().findViewById<View>(R.id.county) as TextView).setTextColor(activity!!.resources.getColor(R.color.color_2037E1))
                        codeCity = pos
                        nameCity = cityName
                    }
                    // pos carries the entry's code as text; toInt throws NumberFormatException if
                    // it is not a whole number.
                    mPresenter!!.countyCity(pos.toInt())

                } else {
                    (requireView().findViewById<View>(R.id.county) as TextView).text = cityName
                    // Same save-and-finish order as onSuccess and the recent-visit taps:
                    // historyCity, then latelyText, then finish.
                    sp!!.edit().putString("historyCity", cityName).commit()
                    latelyText(cityName)
                    activity!!.finish()

                }

            }

        })

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.city -> {
                // Acts only once the county level is showing; resetting status to 1 makes the next
                // item click count as a city pick again.
                if (status > 1) {
                    status = 1
                    // codeProvince is set by the item listener at status 1, which any status above
                    // 1 has passed through.
                    mPresenter!!.countyCity(codeProvince!!.toInt())
                    (requireView().findViewById<View>(R.id.province) as TextView).setTextColor(activity!!.resources.getColor(R.color.color_2037E1))
                    (requireView().findViewById<View>(R.id.city) as TextView).setTextColor(activity!!.resources.getColor(R.color.color_2037E1))
                    (requireView().findViewById<View>(R.id.county) as TextView).setTextColor(activity!!.resources.getColor(R.color.color_333333))
                    (requireView().findViewById<View>(R.id.city) as TextView).text = "城市"
                    (requireView().findViewById<View>(R.id.county) as TextView).text = "区县"
                }
            }
            // Any level past the first returns to the top-level list, and the next item click
            // raises status to 1 again.
            R.id.province -> if (status != 0) {
                mPresenter!!.countyCity(0)
                status = 0
                (requireView().findViewById<View>(R.id.province) as TextView).setTextColor(activity!!.resources.getColor(R.color.color_2037E1))
                (requireView().findViewById<View>(R.id.city) as TextView).setTextColor(activity!!.resources.getColor(R.color.color_333333))
                (requireView().findViewById<View>(R.id.county) as TextView).setTextColor(activity!!.resources.getColor(R.color.color_333333))
                (requireView().findViewById<View>(R.id.province) as TextView).text = "省份"
                (requireView().findViewById<View>(R.id.city) as TextView).text = "城市"
                (requireView().findViewById<View>(R.id.county) as TextView).text = "区县"
            }
            // The recent-visit and current-location views select their shown text directly,
            // bypassing the lists.
            R.id.lately_visit->{
                sp!!.edit().putString("historyCity", (requireView().findViewById<View>(R.id.lately_visit) as TextView).text.toString()).commit()
                latelyText((requireView().findViewById<View>(R.id.lately_visit) as TextView).text.toString())
                activity!!.finish()
            }
            R.id.lately_visit2->{
                sp!!.edit().putString("historyCity", (requireView().findViewById<View>(R.id.lately_visit2) as TextView).text.toString()).commit()
                latelyText((requireView().findViewById<View>(R.id.lately_visit2) as TextView).text.toString())
                activity!!.finish()
            }
            R.id.lately_visit3->{
                sp!!.edit().putString("historyCity", (requireView().findViewById<View>(R.id.lately_visit3) as TextView).text.toString()).commit()
                latelyText((requireView().findViewById<View>(R.id.lately_visit3) as TextView).text.toString())
                activity!!.finish()
            }
            R.id.position_current->{
                // position_current shows homeCity, which latelyText writes on each call.
                sp!!.edit().putString("historyCity", (requireView().findViewById<View>(R.id.position_current) as TextView).text.toString()).commit()
                latelyText((requireView().findViewById<View>(R.id.position_current) as TextView).text.toString())
                activity!!.finish()
            }
        }
    }

    /**
     * Hide and show from the base fragment need no work here.
     */
    override fun onHide() {}

    override fun onShow() {}

}
