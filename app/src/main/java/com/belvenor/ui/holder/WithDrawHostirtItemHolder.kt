/*
 * Fills a WithListInfo.Item row with its createTime, recordsInfo and money as plain text; a tap
 * only runs the base class handling.
 */
package com.belvenor.ui.holder

import android.view.ViewGroup
import android.widget.TextView

import cn.lemon.view.adapter.BaseViewHolder

import com.belvenor.R
import com.pelvalin.http.model.login.response.WithListInfo

class WithDrawHostirtItemHolder(parent: ViewGroup?) :
    BaseViewHolder<WithListInfo.Item>(parent, R.layout.holder_with_draw_hostiry_item) {

    /**
     * 提现时间
     */
    var tvTimes: TextView = itemView.findViewById(R.id.tvTimes)

    /**
     * 提现类型
     */
    var tvType: TextView = itemView.findViewById(R.id.tvType)
    /**
     * 金额
     */
    var tvMoney: TextView = itemView.findViewById(R.id.tvMoney)

    override fun setData(data: WithListInfo.Item?) {
        super.setData(data)
        // Null data throws before any view is touched.
        if (data == null) throw NullPointerException()
        tvTimes.text=data.createTime
        tvType.text=data.recordsInfo
        // The money value is shown through toString, with no formatting or currency sign added.
        tvMoney.text=data.money.toString()
    }

    override fun onItemViewClick(data: WithListInfo.Item?) {
        super.onItemViewClick(data)
    }
}
