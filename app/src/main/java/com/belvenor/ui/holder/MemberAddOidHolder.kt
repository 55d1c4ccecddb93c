/*
 * Binds one purchasable package to a selectable row. The row's selected state follows the
 * package's status, the date label shows the duration plus a fixed suffix, and the price label
 * shows the amount. A tap sets the package's status to true and hands the item, its position and
 * the row view id to the adapter's click listener.
 */
package com.belvenor.ui.holder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.lemon.view.adapter.BaseViewHolder

import com.belvenor.R
import com.pelvalin.http.model.login.response.BuyPackageInfo

class MemberAddOidHolder(parent: ViewGroup?) :
    BaseViewHolder<BuyPackageInfo.Data>(parent, R.layout.holder_member_add_oid_item) {
    var tvDateView: TextView
    var tvMoneyView: TextView
    var ivTagView: ImageView
    var llContentView: LinearLayout

    init {
        llContentView = itemView.findViewById(R.id.llContent)
        tvDateView = itemView.findViewById(R.id.tvDate)
        tvMoneyView = itemView.findViewById(R.id.tvPrice)
        ivTagView = itemView.findViewById(R.id.ivTag)
    }

    override fun setData(data: BuyPackageInfo.Data?) {
        super.setData(data)
        if (data == null) {
            throw NullPointerException()
        }

        // Selected is set in both branches, so a recycled row never keeps the highlight of the
        // item it showed before.
        if (data.status) {
            llContentView.isSelected = true
        } else {
            llContentView.isSelected = false
        }

        // The duration goes in unformatted: a duration of 10 gives "10" followed by the suffix.
        tvDateView.text =StringBuilder().append(data.duration).append("份简历").toString()
        // The amount is shown via toString with no currency formatting.
        tvMoneyView.text = data.amount.toString()
    }

    override fun onItemViewClick(data: BuyPackageInfo.Data?) {
        super.onItemViewClick(data)
        if (data == null) {
            throw NullPointerException()
        }
        // This changes only the model. The row's selected state catches up when setData binds this
        // item again.
        data.status = true
        if (onItemCallBackListener != null) {
            onItemCallBackListener.onItemClickCallBack(itemView.id, position, data)
        }
    }
}
