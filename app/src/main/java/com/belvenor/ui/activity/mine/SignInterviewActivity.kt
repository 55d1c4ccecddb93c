/*
 * Shows an interview-booking screen with two seven-column grids. One is a fixed row of weekday
 * labels starting from today. The other holds fourteen date cells: the first reads 今天 and the rest
 * show the day of the month. Dates come from shifting the current time by whole days and
 * formatting the result as yyyy-MM-dd. getData also fills dataAll with the full date strings,
 * which are handed to the date adapter. Tapping a date cell only marks that position as selected.
 */
package com.belvenor.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvenor.R
import com.belvenor.base.presenter.BasePresenter
import com.belvenor.base.ui.BaseActivity
import com.belvenor.ui.adapter.mine.PersonalResumeDateAdapter
import com.belvenor.ui.bean.mine.DateBean
import com.lanravia.utils.StatusBarUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SignInterviewActivity : BaseActivity<BasePresenter<*>>(), View.OnClickListener {

    /**
     * Holds the full yyyy-MM-dd strings in the same order as the date grid labels; getData appends
     * to it, so each call adds more entries.
     */
    private val dataAll = ArrayList<String>()
    lateinit var adapterData: PersonalResumeDateAdapter
    lateinit var adapterWeek: PersonalResumeDateAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_interview)
        val mToolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolBar(mToolbar)
        StatusBarUtils.onStatusBarColor(this, R.color.color_ffffff)
        setTitle("预约面试",true,false)


        // This must run before the listener below, because adapterData is lateinit and is only
        // assigned inside initDateList; touching it first would throw
        // UninitializedPropertyAccessException.
        initDateList()
        adapterData.setOnItemListener(object:PersonalResumeDateAdapter.OnItemListener{
            override fun onClick(currentData: String, pos: Int, context: Context) {
                adapterData.setDefSelect(pos)
                //选中日期处理
            }
        })
    }

    companion object {
        fun startActivity(context:Context,){
            context.startActivity(Intent(context,SignInterviewActivity::class.java))
        }
    }

    private fun initDateList(){

        val dData = ArrayList<String>()

        for (index in 8..20){
            dData.add("$index")
            dData.add("$index")
        }

         // Passing 13 yields 14 entries (offsets 0 through 13), which is exactly two full rows of
         // the 7-column grid.
         val d = getData(13)
         val week = getWeek()

        val dTitle = ArrayList<DateBean>()
        val dWeek = ArrayList<DateBean>()

        for(index in d.indices){
            val bean = DateBean()
            bean.context = d[index]
            dTitle.add(bean)
        }

        for(index in week.indices){
            val bean = DateBean()
            bean.context = week[index]
            dWeek.add(bean)
        }

        val manager: RecyclerView.LayoutManager = GridLayoutManager(this, 7)

        // The weekday header is a single fixed row, so vertical scrolling is turned off on its
        // grid.
        val manager1: RecyclerView.LayoutManager = object : GridLayoutManager(this, 7){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        adapterData = PersonalResumeDateAdapter(this)
        adapterWeek = PersonalResumeDateAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView_week).layoutManager = manager1
        adapterWeek.setNewData(dWeek)
        findViewById<RecyclerView>(R.id.recyclerView_week).adapter = adapterWeek


        findViewById<RecyclerView>(R.id.recyclerView_date).layoutManager = manager
        adapterData.setNewData(dTitle)
        // Gives the adapter the full date for each label position; for example, position 0 holds
        // today's yyyy-MM-dd.
        adapterData.setData(dataAll)
        findViewById<RecyclerView>(R.id.recyclerView_date).adapter = adapterData

    }

    private fun getWeek():List<String>{
        val l = ArrayList<String>()
        // Offsets 0..6 cover today and the next six days, so the header starts on today's weekday
        // rather than on a fixed first day.
        for (index in 0..6){
            l.add(getWeekNum(beforeAfterDate(index).toString()))
        }

        return l
    }

    fun getData(day: Int):List<String>{
        val homeDates = ArrayList<String>()
        // A negative day skips the loop and returns an empty list without touching dataAll.
        if (day >= 0) {
            var i = 0
            while (true) {
                val s = beforeAfterDate(i)!!
                val dateTimes = s.split("-").toTypedArray()
                // Element 2 of the split is the dd part, so a date two days ahead shows only its
                // day of the month; offset 0 is labelled 今天 instead.
                if (i != 0) homeDates.add(dateTimes[2]) else homeDates.add("今天")
                dataAll.add(s)
                if (i == day) break
                i++
            }
        }

        return homeDates
    }

    fun beforeAfterDate(days: Int): String? {
        val date = System.currentTimeMillis()
        val s = 60L
        // The 24L makes the product a Long, so large offsets do not overflow Int; for example,
        // days = 2 adds 2 × 86,400,000 = 172,800,000 ms before formatting.
        val dd = (date + days * 24L * s * s * 1000).toString()
        return getStrTime(dd, "yyyy-MM-dd")
    }

    fun getStrTime(timeStamp: String, format: String): String? {
        //timeStamp为毫秒数
        val sdf = SimpleDateFormat(format)
        // A non-numeric string throws NumberFormatException here; SimpleDateFormat formats in the
        // device's default time zone.
        val longTime = timeStamp.toLong()
        return sdf.format(Date(longTime))
    }

    // 根据日期算星期几(即周几)
    private fun getWeekNum(pTime: String):String {
        var Week = ""
        val format = SimpleDateFormat("yyyy-MM-dd")
        val c = Calendar.getInstance()
        try {
            // If parsing fails, the exception is only printed and c keeps the current time, so
            // today's weekday is returned.
            c.time = format.parse(pTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and exactly one branch matches, so Week
        // ends as a single character; for example, 4 (Wednesday) gives 三.
        if (c[Calendar.DAY_OF_WEEK] == 1) {
            Week += "天"
        }
        if (c[Calendar.DAY_OF_WEEK] == 2) {
            Week += "一"
        }
        if (c[Calendar.DAY_OF_WEEK] == 3) {
            Week += "二"
        }
        if (c[Calendar.DAY_OF_WEEK] == 4) {
            Week += "三"
        }
        if (c[Calendar.DAY_OF_WEEK] == 5) {
            Week += "四"
        }
        if (c[Calendar.DAY_OF_WEEK] == 6) {
            Week += "五"
        }
        if (c[Calendar.DAY_OF_WEEK] == 7) {
            Week += "六"
        }
        return Week
    }

}
