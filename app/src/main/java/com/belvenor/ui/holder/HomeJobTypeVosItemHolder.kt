/*
 * Binds one job-type entry to a list row and colors its label by the entry's status. A tap marks
 * the entry with status true, then passes it, its position and the row view id to the adapter's
 * click listener.
 */
package com.belvenor.ui.holder

import android.view.ViewGroup
import android.widget.TextView

import cn.lemon.view.adapter.BaseViewHolder

import com.belvenor.R
import com.pelvalin.http.model.login.response.CityListInfo

class HomeJobTypeVosItemHolder(parent: ViewGroup?) :
    BaseViewHolder<CityListInfo.Data.JobTypeVos>(parent, R.layout.holder_city_item) {
    var btnCity: TextView

    init {
        btnCity = itemView.findViewById(R.id.btnCity)
    }

    override fun setData(data: CityListInfo.Data.JobTypeVos?) {
        super.setData(data)
        if (data == null) {
            throw NullPointerException()
        }

        // Status false uses color_333333 and true uses color_004ec5. Setting the color in both
        // branches keeps a reused row from keeping the previous item's color.
        if (!data.status) {
            btnCity.setTextColor(itemView.resources.getColor(R.color.color_333333))
        } else {
            btnCity.setTextColor(itemView.resources.getColor(R.color.color_004ec5))
        }

        btnCity.text = data.jobName
    }

    override fun onItemViewClick(data: CityListInfo.Data.JobTypeVos?) {
        super.onItemViewClick(data)
        if (data == null) {
            throw NullPointerException()
        }
        // Only this entry's status changes here. Other entries are not cleared, and the color
        // changes only when setData runs again.
        data.status = true

        if (onItemCallBackListener != null) {
            onItemCallBackListener.onItemClickCallBack(itemView.id, position, data)
        }
    }
}
