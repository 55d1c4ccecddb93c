/*
 * Renders one chat-list row from a ChatInfo.Item: the avatar, job intention with coach type,
 * expected salary, and a contact button whose style depends on seeStatus. The constructor's type
 * decides once whether that button is visible, and setData restyles it for each item bound. A tap
 * logs an analytics event when seeStatus is 1 and opens ResumDetailActivity with the item's
 * coachDetailId.
 */
package com.belvenor.ui.holder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.lemon.view.adapter.BaseViewHolder
import com.bumptech.glide.Glide
import com.belvenor.R
import com.belvenor.ui.activity.ResumDetailActivity
import com.pelvalin.http.model.login.response.ChatInfo
import com.umeng.analytics.MobclickAgent

class ChatItemHolder(parent: ViewGroup?, type: Int) : BaseViewHolder<ChatInfo.Item?>(parent, R.layout.holder_chat_item) {
    var ivHeader: ImageView? = null
    var tvUserName: TextView
    var tvBaseMessage: TextView
    var tvLookCanect: TextView
    var type: Int

    /**
     * The item must be non-null because data!! throws otherwise. If the avatar URL fails to load,
     * Glide shows the light grey color resource instead.
     */
    override fun setData(data: ChatInfo.Item?) {
        super.setData(data)
        Glide.with(itemView)
                .load(data!!.headPortraitUrl)
                .error(R.color.color_f1f1f1)
                .into(ivHeader!!)
        tvUserName.text = data.jobIntention + " " + data.coachTypeName
        tvBaseMessage.text = "期望薪资：" + data.coachPrice
        // A seeStatus of 1 shows the blue "get contact info" button. Any other value shows the
        // phone number, or wxName when the phone is null or empty, on a pale background.
        if (1 == data.seeStatus) {
            tvLookCanect.text = "获取联系方式"
            tvLookCanect.setBackgroundDrawable(itemView.resources.getDrawable(R.drawable.shape_corner_2_004ec5))
            tvLookCanect.setTextColor(itemView.resources.getColor(R.color.color_ffffff))
        } else {
            if (TextUtils.isEmpty(data.phone)) {
                tvLookCanect.text = data.wxName
            } else {
                tvLookCanect.text = data.phone
            }
            tvLookCanect.setBackgroundColor(itemView.resources.getColor(R.color.color_f8f9fe))
            tvLookCanect.setTextColor(itemView.resources.getColor(R.color.color_004ec5))
        }
    }

    override fun onItemViewClick(data: ChatInfo.Item?) {
        super.onItemViewClick(data)
        // Only rows with seeStatus 1 record the no_phone_list event. Every tap opens the detail
        // screen, which needs a non-null coachDetailId.
        if (1 == data!!.seeStatus) {
            MobclickAgent.onEvent(itemView.context, "no_phone_list")
        }
        ResumDetailActivity.startActivity(itemView.context, data.coachDetailId!!)
    }

    init {
        ivHeader = itemView.findViewById(R.id.ivHeader)
        tvUserName = itemView.findViewById(R.id.tvUserName)
        tvBaseMessage = itemView.findViewById(R.id.tvBaseMessage)
        tvLookCanect = itemView.findViewById(R.id.tvLookCanect)
        // The contact button is only shown for type 1
        if (type == 1) {
            tvLookCanect.setVisibility(View.VISIBLE)
        } else {
            tvLookCanect.setVisibility(View.GONE)
        }
        this.type = type
    }
}
