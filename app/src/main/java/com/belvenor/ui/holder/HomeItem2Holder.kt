/*
 * Binds a CoachListInfo.Item into a coach card: the avatar through Glide, nickname, coachId, job
 * intention, a summary line and the resume text. Taps are forwarded to the registered item
 * callback with id 0 and the adapter position, so the owner decides what opening a card does.
 */
package com.belvenor.ui.holder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.lemon.view.adapter.BaseViewHolder
import com.bumptech.glide.Glide
import com.belvenor.R
import com.pelvalin.http.model.login.response.CoachListInfo

class HomeItem2Holder(parent: ViewGroup?) : BaseViewHolder<CoachListInfo.Item?>(parent, R.layout.holder_home_item_2) {
    var ivHeader: ImageView? = null
    var tvUserName: TextView
    var tvId: TextView
    var tvJob: TextView
    var tvBaseMessage: TextView
    var tvMoney: TextView
    var tvAdveage: TextView

    override fun setData(data: CoachListInfo.Item?) {
        super.setData(data)
        // The item must be non-null, and the avatar falls back to a light grey color when loading
        // fails.
        Glide.with(itemView)
                .load(data!!.coachAvatarUrl)
                .error(R.color.color_f1f1f1)
                .into(ivHeader!!)
        tvUserName.text = data.coachNickname
        tvId.text = "ID:" + data.coachId
        tvJob.text = data.jobIntention
        // Address, age and price are joined with " | ", so address A, age 28 and price P give "A |
        // 28 | P". The price also appears on its own in tvMoney. A null field is written as the
        // text null.
        tvBaseMessage.text = data.coachAddr + " | " + data.coachAge + " | " + data.coachPrice
        tvMoney.text = data.coachPrice
        tvAdveage.text = data.coachResume
    }

    override fun onItemViewClick(data: CoachListInfo.Item?) {
        super.onItemViewClick(data)
        if (onItemCallBackListener != null) {
            onItemCallBackListener.onItemClickCallBack(0, position, data)
        }
    }

    init {
        ivHeader = itemView.findViewById(R.id.ivHeader)
        tvUserName = itemView.findViewById(R.id.tvUserName)
        tvId = itemView.findViewById(R.id.tvId)
        tvJob = itemView.findViewById(R.id.tvJob)
        tvBaseMessage = itemView.findViewById(R.id.tvBaseMessage)
        tvMoney = itemView.findViewById(R.id.tvMoney)
        tvAdveage = itemView.findViewById(R.id.tvAdveage)
    }
}
