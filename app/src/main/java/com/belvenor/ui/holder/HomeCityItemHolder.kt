/*
 * Shows one city name as a row, in blue when its status flag is true and dark grey otherwise.
 */
package com.belvenor.ui.holder

import android.view.ViewGroup
import android.widget.TextView
import cn.lemon.view.adapter.BaseViewHolder
import com.belvenor.R
import com.pelvalin.http.model.login.response.CityListInfo

class HomeCityItemHolder(parent: ViewGroup?) : BaseViewHolder<CityListInfo.Data.City?>(parent, R.layout.holder_city_item) {
    var btnCity: TextView
    override fun setData(data: CityListInfo.Data.City?) {
        super.setData(data)
        if (!data!!.status) {
            btnCity.setTextColor(itemView.resources.getColor(R.color.color_333333))
        } else {
            btnCity.setTextColor(itemView.resources.getColor(R.color.color_004ec5))
        }
        btnCity.text = data.cityName
    }

    override fun onItemViewClick(data: CityListInfo.Data.City?) {
        super.onItemViewClick(data)
        // Marks the tapped city as selected, then reports it with the row's view id and position.
        // The new color appears only after setData runs again for this item.
        data!!.status = true
        onItemCallBackListener?.onItemClickCallBack(itemView.id, position, data)
    }

    init {
        btnCity = itemView.findViewById(R.id.btnCity)
    }
}
