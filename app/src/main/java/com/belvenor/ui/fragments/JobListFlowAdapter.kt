/*
 * Shows job items in a flow layout as text chips and styles the item whose workStatus is 1 as the
 * selected one. A click moves that mark from the fragment's mCurrentJobType to the clicked item
 * and stores its workId on the fragment. It then redraws the chips and asks the fragment's
 * presenter to reload with the new filter. Because the adapter reads and writes TabHomeFragment's
 * fields directly, mCurrentJobType, flowLayoutAdapter and mPresenter must all be set before any
 * chip is clicked.
 */
package com.belvenor.ui.fragments

import android.text.TextUtils
import com.cy.cyflowlayoutlibrary.FlowLayoutAdapter
import com.belvenor.R
import com.pelvalin.http.model.login.response.JobListInfo

class JobListFlowAdapter(var fragment: TabHomeFragment,var data:ArrayList<*>,list: List<JobListInfo.Item>) :
    FlowLayoutAdapter<JobListInfo.Item>(list) {

    override fun getItemLayoutID(position: Int,data:JobListInfo.Item): Int {
        return R.layout.adapter_flow_item
    }

    override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int,data:JobListInfo.Item) {
        holder.setText(R.id.tv,data.workName)
        if(data.workStatus==1)
        {
            holder.setTextColor(R.id.tv,fragment.resources.getColor(R.color.color_333333))
            holder.setBackgroundResource(R.id.tv,R.drawable.shape_corner_border_5_84b0f9)
        }
        else
        {
            holder.setTextColor(R.id.tv,fragment.resources.getColor(R.color.color_999999))
        }
    }

    override fun onItemClick(position: Int,data:JobListInfo.Item) {
        // Clearing the old selection first keeps at most one item with workStatus 1. If
        // mCurrentJobType is still null, the !! throws.
        fragment.mCurrentJobType!!.workStatus = 0
        data.workStatus=1
        fragment.mCurrentJobType = data
        fragment.workId=data.workId
        fragment.flowLayoutAdapter!!.notifyDataSetChanged()
        // A saved historyCity takes precedence over cityId; for example, an empty historyCity
        // falls back to cityId.
        if(!TextUtils.isEmpty(fragment.historyCity)) {
            fragment.mPresenter!!.setParam(fragment.type,fragment.historyCity,fragment.coachType,fragment.workId,fragment.userName)
        } else {
            fragment.mPresenter!!.setParam(fragment.type,fragment.cityId,fragment.coachType,fragment.workId,fragment.userName)
        }
        // setParam has to run before doRefresh, so the refresh uses the new workId.
        fragment.mPresenter!!.doRefresh()
    }
}
