/*
 * Binds one MemberTypeGetInfo.Data plan into a list row and reports taps on it. setData fills the
 * texts, the permanent tag, the tier icon and the selection styling, and the data's status flag
 * drives both the background and the text colours. onItemViewClick marks the tapped plan's status
 * true and passes the item view id, position and data to the registered callback. The row is only
 * restyled when setData runs again for it.
 */
package com.belvenor.ui.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.lemon.view.adapter.BaseViewHolder

import com.belvenor.R
import com.pelvalin.http.model.login.response.MemberTypeGetInfo

/**
 * 成员中心
 */
class MemberCenterHolder(parent: ViewGroup?) :
    BaseViewHolder<MemberTypeGetInfo.Data>(parent, R.layout.holder_member_center_item) {

    /**
     * Root container of the row; its selected state and its background both follow data.status in
     * setData.
     */
    var llContentView: LinearLayout = itemView.findViewById(R.id.llContent)
    var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    var vLine: View = itemView.findViewById(R.id.vLine)
    /**
     * Only this label's colour is set in setData; its text is not assigned anywhere in this class.
     */
    var tvLable: TextView = itemView.findViewById(R.id.tvLable)
    var tvDateView: TextView = itemView.findViewById(R.id.tvDate)

    var tvMoneyView: TextView = itemView.findViewById(R.id.tvPrice)
    var tvMounth: TextView = itemView.findViewById(R.id.tvMounth)
    var ivTagView: ImageView = itemView.findViewById(R.id.ivTag)
    var zuanshi: ImageView = itemView.findViewById(R.id.zuanshi)


    /**
     * Every view except the tier icon is assigned in both branches of its condition, so a reused
     * holder shows only this item's values.
     */
    override fun setData(data: MemberTypeGetInfo.Data?) {
        super.setData(data)
        // A null item is rejected with NullPointerException, but only after super.setData has
        // already received it.
        if (data == null) throw NullPointerException()
        // INVISIBLE rather than GONE keeps the tag's space, so the layout does not shift between
        // permanent and other plans.
        if (data.isPermanent == 1) {
            ivTagView.visibility = View.VISIBLE
        } else {
            ivTagView.visibility = View.INVISIBLE
        }
        // The duration gets the 份/天 suffix; for example, a duration of 30 gives "30份/天".
        tvDateView.text = "${data.duration}份/天"


        tvMoneyView.text = data.amount.toString()
        // The description is shown after a leading slash; for example, description "X" becomes
        // "/X".
        tvMounth.text = "/" + data.description
        tvTitle.text = data.name
        // Status sets both the selected flag and the background drawable; the colour block further
        // down reads the same flag.
        if (data.status) {
            llContentView.isSelected = true
            llContentView.setBackgroundResource(R.drawable.vip_list_check)
        } else {
            llContentView.isSelected = false
            llContentView.setBackgroundResource(R.drawable.vip_list_check_false)
        }
        // Types 1 to 6 each map to one icon; any other value sets no image, so the view keeps
        // whatever it showed before.
        if (data.type == 6) {
            zuanshi.setImageResource(R.drawable.zuanshi_shouchong)
        } else if (data.type == 1) {
            zuanshi.setImageResource(R.drawable.zuanshi_baiyin)
        } else if (data.type == 2) {
            zuanshi.setImageResource(R.drawable.zuanshi_huangjin)
        } else if (data.type == 3) {
            zuanshi.setImageResource(R.drawable.zuanshi_bojin)
        } else if (data.type == 4) {
            zuanshi.setImageResource(R.drawable.zuanshi_zuanshi)
        } else if (data.type == 5) {
            zuanshi.setImageResource(R.drawable.zuanshi_wangzhe)

        }
        // Every branch applies the same rule: accent colours when selected, grey when not. Rows at
        // position 4 or later take the last branch.
        when (position) {
            0 -> {
                if (data.status) {
                    tvTitle.setTextColor(itemView.resources.getColor(R.color.color_232ED2))
                    tvLable.setTextColor(itemView.resources.getColor(R.color.color_232ED2))
                    tvMoneyView.setTextColor(itemView.resources.getColor(R.color.color_232ED2))
                    tvMounth.setTextColor(itemView.resources.getColor(R.color.color_9DA2EB))
                } else {
                    tvTitle.setTextColor(itemView.resources.getColor(R.color.color_333333))
                    tvLable.setTextColor(itemView.resources.getColor(R.color.color_333333))
                    tvMoneyView.setTextColor(itemView.resources.getColor(R.color.color_333333))
                    tvMounth.setTextColor(itemView.resources.getColor(R.color.color_bebebe))
                }

            }
            1 -> {
                if (data.status) {
                    tvTitle.setTextColor(itemView.resources.getColor(R.color.color_232ED2))
                    tvLable.setTextColor(itemView.resources.getColor(R.color.color_232ED2))
                    tvMoneyView.setTextColor(itemView.resources.getColor(R.color.color_232ED2))
                    tvMounth.setTextColor(itemView.resources.getColor(R.color.color_9DA2EB))
                } else {
                    tvTitle.setTextColor(itemView.resources.getColor(R.color.color_333333))
                    tvLable.setTextColor(itemView.resources.getColor(R.color.color_333333))
                    tvMoneyView.setTextColor(itemView.resources.getColor(R.color.color_333333))
                    tvMounth.setTextColor(itemView.resources.getColor(R.color.color_bebebe))
                }

            }
            2 -> {
                if (data.status) {
                    tvTitle.setTextColor(itemView.resources.getColor(R.color.color_232ED2))
                    tvLable.setTextColor(itemView.resources.getColor(R.color.color_232ED2))
                    tvMoneyView.setTextColor(itemView.resources.getColor(R.color.color_232ED2))
                    tvMounth.setTextColor(itemView.resources.getColor(R.color.color_9DA2EB))
                } else {
                    tvTitle.setTextColor(itemView.resources.getColor(R.color.color_333333))
                    tvLable.setTextColor(itemView.resources.getColor(R.color.color_333333))
                    tvMoneyView.setTextColor(itemView.resources.getColor(R.color.color_333333))
                    tvMounth.setTextColor(itemView.resources.getColor(R.color.color_bebebe))
                }

            }
            3 -> {
                if (data.status) {
                    tvTitle.setTextColor(itemView.resources.getColor(R.color.color_232ED2))
                    tvLable.setTextColor(itemView.resources.getColor(R.color.color_232ED2))
                    tvMoneyView.setTextColor(itemView.resources.getColor(R.color.color_232ED2))
                    tvMounth.setTextColor(itemView.resources.getColor(R.color.color_9DA2EB))
                } else {
                    tvTitle.setTextColor(itemView.resources.getColor(R.color.color_333333))
                    tvLable.setTextColor(itemView.resources.getColor(R.color.color_333333))
                    tvMoneyView.setTextColor(itemView.resources.getColor(R.color.color_333333))
                    tvMounth.setTextColor(itemView.resources.getColor(R.color.color_bebebe))
                }

            }
            else -> {


                if (data.status) {
                    tvTitle.setTextColor(itemView.resources.getColor(R.color.color_232ED2))
                    tvLable.setTextColor(itemView.resources.getColor(R.color.color_232ED2))
                    tvMoneyView.setTextColor(itemView.resources.getColor(R.color.color_232ED2))
                    tvMounth.setTextColor(itemView.resources.getColor(R.color.color_9DA2EB))
                } else {
                    tvTitle.setTextColor(itemView.resources.getColor(R.color.color_333333))
                    tvLable.setTextColor(itemView.resources.getColor(R.color.color_333333))
                    tvMoneyView.setTextColor(itemView.resources.getColor(R.color.color_333333))
                    tvMounth.setTextColor(itemView.resources.getColor(R.color.color_bebebe))
                }

            }
        }
    }

    /**
     * Called when the row is tapped; null data throws instead of reaching the listener.
     */
    override fun onItemViewClick(data: MemberTypeGetInfo.Data?) {
        super.onItemViewClick(data)
        if (data == null) throw NullPointerException()
        // Changes the shared data object only; no view is restyled here and no other item's status
        // is cleared, so the visible change waits for the list to be rebound.
        data.status = true
        // The callback receives the row view's id, this holder's position and the now-selected
        // data; with no listener set, only the status change happens.
        if (onItemCallBackListener != null) {
            onItemCallBackListener.onItemClickCallBack(itemView.id, position, data)
        }
    }
}
