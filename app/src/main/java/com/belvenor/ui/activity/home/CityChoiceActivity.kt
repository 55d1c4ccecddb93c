/*
 * Lets the user pick from three pages in a ViewPager (city, township, work type) under a
 * RadioGroup tab bar with one underline view per tab. onCreate runs initView to tint the status
 * bar white, then initData to build the pager, then initClick to wire the listeners. Swiping
 * checks the matching radio button, and checking a button moves the pager, so both stay in step.
 * Submitting a search in the text field posts a sticky DateBean on EventBus and returns to the
 * first page.
 */
package com.belvenor.ui.activity.home

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import com.belvenor.R
import com.belvenor.base.presenter.BasePresenter
import com.belvenor.base.ui.BaseActivity
import com.belvenor.base.ui.BaseFragment
import com.belvenor.ui.adapter.MainFragmentPageAdapter
import com.belvenor.ui.bean.mine.DateBean
import com.belvenor.ui.fragments.home.CityFragment
import com.belvenor.ui.fragments.home.TownshipFragment
import com.belvenor.ui.fragments.home.WorkTypeFragment
import com.lanravia.utils.SoftKeyBoardUtils
import kotlinx.android.synthetic.main.activity_city_choice.*
import org.greenrobot.eventbus.EventBus

class CityChoiceActivity :
    BaseActivity<BasePresenter<*>>() {

    private var adapter: MainFragmentPageAdapter? = null

    /**
     * List order fixes the page indices 0, 1 and 2 that the tab listeners map to buttons.
     */
    private val fragemnts = ArrayList<BaseFragment<*>>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_city_choice)
        setAndroidNativeLightStatusBar(this, true)
        initView()
        initData()
        initClick()
    }

    private fun initData() {
        // With only three pages, a limit of 3 keeps every page's fragment alive while the user
        // switches tabs.
        viewPager.offscreenPageLimit = 3
        fragemnts.add(CityFragment())
        fragemnts.add(TownshipFragment())
        fragemnts.add(WorkTypeFragment())
        adapter = MainFragmentPageAdapter(supportFragmentManager, fragemnts)
        viewPager.adapter = adapter
    }

    private fun initView() {
        try {
            // Runs only on API 21 and up. The flag is needed for statusBarColor to apply, and any
            // exception is printed and ignored.
            if (Build.VERSION.SDK_INT >= 21) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                //设置状态栏颜色
                window.statusBarColor = resources.getColor(R.color.white)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Holds the most recent submitted search text and keeps it after the search.
     */
    var jobIntention: String? = null

    private fun initClick() {

        // Only the search action is handled and consumed by returning true. Other actions return
        // false so the field's default handling still runs.
        editText.setOnEditorActionListener { v, actionId, event ->
            if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
                //隐藏键盘
                SoftKeyBoardUtils.hideSoftInput(this)
                jobIntention = editText.text.toString()
                val dateBean =
                    DateBean()
                // Empty input gives an empty context, and it is still posted.
                dateBean.context = jobIntention.toString()
                // A sticky post is kept by EventBus, so a subscriber that registers later still
                // receives the latest DateBean.
                EventBus.getDefault().postSticky(dateBean)
                viewPager.setCurrentItem(0)
                return@setOnEditorActionListener true
            }
            false
        }

        close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Page 2, and any higher index, maps to the work-type button.
            override fun onPageSelected(position: Int) {
                // RadioGroup.check expects a button id, not a page index
                rbTab.check(
                    when (position) {
                        0 -> R.id.btnCity
                        1 -> R.id.btnTownship
                        else -> R.id.btnWorkType
                    }
                )
                // Exactly one underline is visible: the one under the selected page's tab.
                if (position == 0) {
                    vLine1.visibility = View.VISIBLE
                    vLine2.visibility = View.GONE
                    vLine3.visibility = View.GONE
                } else if (position == 1) {
                    vLine1.visibility = View.GONE
                    vLine2.visibility = View.VISIBLE
                    vLine3.visibility = View.GONE
                } else {
                    vLine1.visibility = View.GONE
                    vLine2.visibility = View.GONE
                    vLine3.visibility = View.VISIBLE
                }

            }
        })
        // The two listeners feed each other. A swipe to page 1 checks btnTownship, which calls
        // setCurrentItem(1) on the page that is already current. No new page selection follows, so
        // the cycle stops there. A tap on btnCity moves the pager to page 0, and onPageSelected
        // then re-checks the same button, which raises no further change.
        rbTab.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.btnCity -> {
                        viewPager.setCurrentItem(0)
                        vLine1.visibility = View.VISIBLE
                        vLine2.visibility = View.GONE
                        vLine3.visibility = View.GONE
                    }
                    R.id.btnTownship -> {
                        viewPager.setCurrentItem(1)
                        vLine1.visibility = View.GONE
                        vLine2.visibility = View.VISIBLE
                        vLine3.visibility = View.GONE
                    }
                    R.id.btnWorkType -> {
                        viewPager.setCurrentItem(2)
                        vLine1.visibility = View.GONE
                        vLine2.visibility = View.GONE
                        vLine3.visibility = View.VISIBLE
                    }
                }
            }

        })
    }




    companion object {
        /**
         * The screen takes no extras.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, CityChoiceActivity::class.java)
            context.startActivity(intent)
        }
    }
}
