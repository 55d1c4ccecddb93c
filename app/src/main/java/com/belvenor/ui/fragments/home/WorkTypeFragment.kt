/*
 * Loads the job types through WorkTypePresenter as soon as the view exists, then builds one text
 * row per type in a vertical list. The row whose jobId matches the stored "jobType" is drawn
 * selected. Tapping a row stores that type and finishes the activity. An empty list or an error
 * shows the retry button, which reloads.
 */
package com.belvenor.ui.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.belvenor.R
import com.belvenor.base.ui.BaseFragment
import com.belvenor.ui.presenter.WorkTypePresenter
import com.belvenor.ui.view.IMainView
import com.lanravia.utils.ToastUtil
import com.pelvalin.http.model.login.response.CityListInfo
import com.pelvalin.http.utils.PreferUserUtils

/**
 * 城市选择的第三页：选工作类型。选中的类型存为 "jobType"（首页列表恢复的同一份），然后关闭页面。
 */
class WorkTypeFragment : BaseFragment<WorkTypePresenter>(), IMainView {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_work_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<View>(R.id.work_type_retry).setOnClickListener(this)
        mPresenter = WorkTypePresenter()
        // The presenter is made and attached here, so a reload through the retry button uses the
        // same presenter.
        mPresenter!!.attachView(this)
        mPresenter!!.getWorkType()
    }

    override fun onSuccess(o: Any) {
        // A null jobTypeVos counts as an empty list, which leaves the list blank and shows retry.
        val types = (o as CityListInfo.Data).jobTypeVos ?: arrayListOf()
        val current = PreferUserUtils.getInstance()
            .getObject("jobType", CityListInfo.Data.JobTypeVos::class.java) as CityListInfo.Data.JobTypeVos?
        val list = requireView().findViewById<LinearLayout>(R.id.work_type_list)
        // Clearing first keeps a reload after retry from adding a second set of rows.
        list.removeAllViews()
        requireView().findViewById<View>(R.id.work_type_retry).visibility = if (types.isEmpty()) View.VISIBLE else View.GONE
        for (type in types) {
            val item = layoutInflater.inflate(R.layout.item_work_type, list, false) as TextView
            item.text = type.jobName
            // Example: with a stored jobId of 3, only the row for type 3 is selected; with nothing
            // stored, no row is.
            item.isSelected = current != null && current.jobId == type.jobId
            item.setOnClickListener {
                // status is set on the chosen object before it is stored.
                type.status = true
                PreferUserUtils.getInstance().setObject("jobType", type)
                // Finishes the hosting activity, closing the whole city selection screen, not just
                // this page.
                activity!!.finish()
            }
            list.addView(item)
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.work_type_retry) {
            mPresenter!!.getWorkType()
        }
    }

    override fun onErr(errMsg: String) {
        ToastUtil.shortToast(errMsg)
        // Any failure shows the retry button, so the user can ask again.
        requireView().findViewById<View>(R.id.work_type_retry).visibility = View.VISIBLE
    }

    override fun onError(error: String) {
        onErr(error)
    }

    override fun onShow() {
    }

    override fun onHide() {
    }
}
